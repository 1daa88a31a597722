package com.my.target.formats;

import androidx.annotation.Nullable;

import com.my.target.common.menu.MenuFactory;

/**
 * Same members as AdConfig; NativeAd.load accepts this type, not AdConfig.
 */
public interface AdConfigSettings extends BaseAdConfig {
    @Nullable
    MenuFactory getMenuFactory();

    /**
     * Defines how ad should be cached
     *
     * @return cache policy
     */
    int getCachePolicy();
}
