// Stand-in for the vision library's Detector: the camera hands it decoded items, which reach its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Hands items decoded from a camera frame to the processor. */
    @SafeVarargs
    public final void receiveDecoded(T... items) {
        SparseArray<T> detected = new SparseArray<>();
        for (int i = 0; i < items.length; i++) {
            detected.put(i, items[i]);
        }
        if (processor != null) {
            processor.receiveDetections(new Detections<>(detected));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /**
     * Holds only the items; the library's also carries frame metadata.
     */
    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
