package com.velvovik.internal.content

/**
 * The fullscreen content on screen.
 */
object ContentState {

    @Volatile
    private var content: BaseContentWrapper? = null

    /** The fullscreen content on screen, or null. */
    fun current() = content

    internal fun onShown(wrapper: BaseContentWrapper) {
        content = wrapper
    }

    internal fun onClosed(wrapper: BaseContentWrapper) {
        if (content === wrapper) content = null
    }
}
