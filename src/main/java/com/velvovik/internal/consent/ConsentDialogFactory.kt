/*
 * Builds the consent dialog and chooses the presenter that runs the consent flow.
 * createConsentDialog first tries a Material BottomSheetDialog, reached only through reflection,
 * so that class need not be on the classpath. If any step throws, it builds FallbackConsentDialog
 * with the same settings. createPresenter checks whether the UMP SDK class can be loaded. It
 * returns an UmpConsentPresenter only when it can and the mode or stored TCF data calls for it.
 * Every other case, including a failure to build the UMP presenter, yields DialogConsentPresenter.
 */
package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import android.preference.PreferenceManager
import androidx.annotation.MainThread
import com.velvovik.internal.NotInlineFunction
import com.velvovik.sdk.android.R
import h.ads.events.ShowRequest

/**
 * Returns a non-cancelable dialog that already holds the consent layout; the caller binds its
 * views and shows it.
 */
@MainThread
internal fun createConsentDialog(context: Context): Dialog {
    // Catching Throwable covers reflection exceptions as well as Errors, such as a class that
    // fails to link, so every failure lands in the fallback.
    return try {
        createBottomSheetDialog(context)
    } catch (e: Throwable) {
        FallbackConsentDialog(context).apply {
            setCancelable(false)
            dismissWithAnimation = true
            setContentView(R.layout.cas_consent_layout)
            behavior().apply {
                isDraggable = false
                // Applies the same non-draggable state 3 as the reflective path, so both dialogs
                // behave alike.
                state = 3
            }
        }
    }
}

/**
 * consentMode here is the manager's autoPresentDelay, passed in by ConsentManager.present.
 */
internal fun createPresenter(
    flow: ShowRequest,
    consentMode: Int,
    context: Context
): ConsentPresenter {
    // This is a presence check only: Class.forName throws when the UMP library is absent, and that
    // maps to false.
    val hasUmpSdk = try {
        Class.forName("com.google.android.ump.UserMessagingPlatform")
    } catch (e: Throwable) {
        null
    } != null
    // Without forced mode the UMP form is used only when IAB TCF consents are already stored
    if (hasUmpSdk && (consentMode == 2
                || PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .contains("IABTCF_VendorConsents"))
    ) {
        // Any exception while building the UMP presenter falls through to the built-in dialog
        // presenter.
        try {
            return createUmpPresenter(flow, context)
        } catch (ignored: Exception) {
        }
    }
    return DialogConsentPresenter(flow)
}

/**
 * Keeps the UmpConsentPresenter reference in its own function, which createPresenter reaches only
 * after the class check.
 */
@NotInlineFunction
private fun createUmpPresenter(
    flow: ShowRequest, context: Context
): ConsentPresenter {
    return UmpConsentPresenter(flow, context)
}

/**
 * Mirrors the fallback setup through reflection: not cancelable, animated dismissal, the consent
 * layout, and a behavior made non-draggable with state 3. A missing class or method throws, and
 * createConsentDialog catches it.
 */
private fun createBottomSheetDialog(context: Context): Dialog {
    val bottomSheetDialogClass =
        Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog")
    val dialog = (bottomSheetDialogClass.getConstructor(Context::class.java)
        .newInstance(context)) as Dialog
    bottomSheetDialogClass.getMethod("setCancelable", Boolean::class.javaPrimitiveType)
        .invoke(dialog, false)
    bottomSheetDialogClass.getMethod("setDismissWithAnimation", Boolean::class.javaPrimitiveType)
        .invoke(dialog, true)

    bottomSheetDialogClass.getMethod("setContentView", Int::class.javaPrimitiveType)
        .invoke(dialog, R.layout.cas_consent_layout)

    val bottomSheetBehavior = bottomSheetDialogClass.getMethod("getBehavior").invoke(dialog)
    // The !! throws if getBehavior returns null, which also sends createConsentDialog to the
    // fallback.
    val bottomSheetBehaviorClass = bottomSheetBehavior!!.javaClass
    bottomSheetBehaviorClass.getMethod("setDraggable", Boolean::class.javaPrimitiveType)
        .invoke(bottomSheetBehavior, false)
    bottomSheetBehaviorClass.getMethod("setState", Int::class.javaPrimitiveType)
        .invoke(bottomSheetBehavior, 3)
    return dialog
}
