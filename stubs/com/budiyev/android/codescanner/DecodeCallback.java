/* Stand-in for the code scanner library com.budiyev.android.codescanner: told of each decoded code. */
package com.budiyev.android.codescanner;

import android.support.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
