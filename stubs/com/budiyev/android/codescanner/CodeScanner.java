/*
 * Stand-in for the code scanner library com.budiyev.android.codescanner, which no registry
 * serves here. There is no camera: the preview is a switch, and the frames come from the
 * CodeScannerView, decoded with zxing.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.Result;

public class CodeScanner {
    private final DecodeCallback decodeCallback;
    private boolean previewActive;

    private CodeScanner(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** A code decoded from a frame reaches the callback only while the preview runs. */
    void onFrameDecoded(Result result) {
        if (previewActive && decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }

    public static class Builder {
        private DecodeCallback decodeCallback;

        /**
         * The argument is ignored here; in the library it turns camera autofocus on or off.
         */
        public Builder autoFocus(boolean autoFocus) {
            return this;
        }

        /**
         * The argument is ignored here; in the library it turns the flash on or off.
         */
        public Builder flash(boolean flash) {
            return this;
        }

        public Builder onDecoded(DecodeCallback callback) {
            this.decodeCallback = callback;
            return this;
        }

        public CodeScanner build(Context context, CodeScannerView view) {
            CodeScanner scanner = new CodeScanner(decodeCallback);
            view.setCodeScanner(scanner);
            return scanner;
        }
    }
}
