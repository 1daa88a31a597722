package com.my.target.formats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * AdChoicesMenu  - menu for adChoices
 */
public interface AdChoicesMenu {

    /**
     * Sets a listener on an AdChoicesMenu object
     */
    void setListener(@Nullable AdChoicesMenuListener listener);

    /**
     * Takes the Context per call, so the menu need not hold one between calls.
     */
    void openLink(@NonNull String adChoicesLink, @NonNull Context context);

    interface AdChoicesMenuListener {
    }
}
