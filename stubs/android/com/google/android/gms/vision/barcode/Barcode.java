// Stand-in for the vision library's Barcode: a decoded value.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    /**
     * Only displayValue; the library's Barcode also has rawValue.
     */
    public final String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
