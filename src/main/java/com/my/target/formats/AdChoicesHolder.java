package com.my.target.formats;

import androidx.annotation.Nullable;

/**
 * AdChoicesHolder  - holder for adChoices
 */
public interface AdChoicesHolder {
    /**
     * get AdChoicesMenu or null if no menu in ad
     */
    @Nullable
    AdChoicesMenu getMenu();
}
