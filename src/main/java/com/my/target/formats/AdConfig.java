package com.my.target.formats;

import androidx.annotation.Nullable;

import com.my.target.common.menu.MenuFactory;

/**
 * Declares the same members as AdConfigSettings on top of BaseAdConfig.
 */
public interface AdConfig extends BaseAdConfig {
    @Nullable
    MenuFactory getMenuFactory();

    /**
     * Defines how ad should be cached
     *
     * @return cache policy
     */
    int getCachePolicy();
}
