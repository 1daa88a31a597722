package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * The consent dialog used when Material's bottom sheet is absent: a plain dialog at the bottom of
 * the screen, with the bottom sheet's settings that the consent flow gives.
 */
internal class FallbackConsentDialog(context: Context) : Dialog(context) {

    /** Whether the dialog slides out when dismissed. */
    var dismissWithAnimation = false

    private val behavior = Behavior()

    fun behavior() = behavior

    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The expanded state (3) takes the full width of the screen.
            if (behavior.state == 3) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (dismissWithAnimation) setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }

    /** The bottom sheet's state: 3 is expanded; a plain dialog is never dragged. */
    class Behavior {
        var isDraggable = false
        var state = 3
    }
}
