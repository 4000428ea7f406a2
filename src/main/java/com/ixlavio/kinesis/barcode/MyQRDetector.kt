package com.ixlavio.kinesis.barcode

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

/**
 * The scanner's detector, wrapping the BarcodeDetector built for QR codes: the camera hands it
 * what it decodes, which reaches the processor set on it.
 */
class MyQRDetector(val delegate: Detector<Barcode>) : Detector<Barcode>()
