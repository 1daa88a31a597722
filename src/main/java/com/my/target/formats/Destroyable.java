/*
 * Contract for objects that release their resources through destroy().
 */
package com.my.target.formats;

public interface Destroyable {
    void destroy();
}
