/*
 * Receives barcode detection results for a BarcodeQRFragment and shows the first detected code on
 * it. Detections arrive off the main thread, so the view changes are posted through the
 * barcodeValue view to run on the UI thread.
 */
package com.ixlavio.kinesis.views.fragments

import android.util.SparseArray
import android.view.View

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

import com.ixlavio.kinesis.R

class BarcodeProcessor(private val fragment : BarcodeQRFragment) : Detector.Processor<Barcode> {


    override fun release() {
        //Empty
    }

    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
        val barcodes: SparseArray<Barcode> = detections.detectedItems

        // Empty frames are ignored, so the last shown value stays until a new code is seen; with
        // several codes only index 0 is used.
        if (barcodes.size() != 0) {
            fragment.barcodeValue.post(
                object: Runnable {
                    override fun run() {
                        fragment.barcodeValue.text = barcodes.valueAt(0).displayValue
                        fragment.infoView.setText(R.string.imeicode)
                        fragment.buttonView.visibility = View.VISIBLE
                    }
                }

            )
        }
    }

}
