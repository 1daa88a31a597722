/*
 * Callback contract for a click on an ad-choices element, given a Context.
 */
package com.my.target.formats;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdChoicesClickListener {
    void handleAdChoicesClick(@NonNull Context context);
}
