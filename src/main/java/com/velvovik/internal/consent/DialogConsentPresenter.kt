/*
 * Shows the SDK's own consent dialog and turns its button clicks into a stored status. present
 * decides on the worker thread whether the dialog is needed; if it is, it posts run to the main
 * thread, which calls showOnActivity once an activity is available. showOnActivity repeats the
 * check, builds the dialog with createConsentDialog, fills its views and keeps the dialog so
 * postResult can dismiss it. Accept reports 1 and decline reports 2; a build failure reports the
 * status already stored.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.PaintDrawable
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.ShowRequest

internal class DialogConsentPresenter(
    flow: ShowRequest
) : ConsentPresenter(flow), View.OnClickListener {

    private var dialog: Dialog? = null
    /**
     * Set by present; it lets an explicit request show the dialog even when a status is already
     * stored.
     */
    private var explicitRequest = false

    override fun postResult(result: Int) {
        // Dismisses before passing the result on, so a cancel with -1 closes the dialog without
        // storing anything.
        dialog?.dismiss()
        super.postResult(result)
    }

    override fun present(context: Context, isExplicit: Boolean) {
        explicitRequest = isExplicit
        val settings = Sdk.settings()
        // An implicit request with consent mode 1 or any non-zero stored status finishes directly.
        // For example, a stored 2 is written again and reported to the listener.
        if (!isExplicit && (settings.consentMode() == 1 ||
                    settings.consentStatus() != 0)
        ) {
            finishFlow(settings.consentStatus())
        } else {
            MainExecutor.post(this)
        }
    }

    override fun showOnActivity(activity: Activity) {
        // Drops any dialog left from an earlier run, so at most one is kept.
        dialog?.dismiss()
        dialog = null

        val settings = Sdk.settings()
        // As in present, only an implicit request ends with a stored status; an explicit one
        // shows the dialog, so the user can change the answer.
        if (!explicitRequest && (settings.consentMode() == 1
            || settings.consentStatus() != 0)
        ) {
            postResult(settings.consentStatus())
            return
        }

        try {
            val newDialog = createConsentDialog(activity)
            bindDialogViews(newDialog, activity)
            newDialog.show()
            // The dialog is kept only after show succeeds, so a dialog that failed is never
            // dismissed later.
            dialog = newDialog
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Create GDPR dialog failed: ${e.javaClass.name}", e)
            postResult(settings.consentStatus())
        }
    }

    private fun bindDialogViews(dialog: Dialog, context: Context) {
        val tmp = TypedValue()
        val hasAccent = context.theme?.resolveAttribute(
            R.attr.colorPrimary,
            tmp,
            true
        ) == true
        // Uses the theme's colorPrimary when it resolves, otherwise a fixed color. The result is
        // used for the logo, the link and the accept button.
        val accentColor = if (hasAccent) tmp.data else Color.rgb(25, 118, 210)

        dialog.findViewById<ImageView>(R.id.cas_consent_logo)
            ?.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)

        dialog.findViewById<TextView>(R.id.cas_consent_body)?.apply {
            val html = StringBuilder()
            // The app's label starts the text, and privacyPolicyUrl fills the link, which
            // LinkMovementMethod below makes clickable.
            html.append(context.packageManager.getApplicationLabel(context.applicationInfo))
            html.append(" personalizes your advertising experience by showing you ")
            html.append("ads that our partners believe are more relevant and useful ")
            html.append("to you. Refer to our <a href=\"")
            html.append(privacyPolicyUrl)
            html.append("\">Privacy Policy</a> for details.")
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html.toString())
            }
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(accentColor)
        }


        dialog.findViewById<Button>(R.id.cas_consent_accept)?.apply {
            setOnClickListener(this@DialogConsentPresenter)
            // Without a resolved accent, or before Lollipop, the button gets a pill-shaped
            // PaintDrawable; otherwise it is tinted, since backgroundTintList needs API 21.
            if (!hasAccent || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                background = PaintDrawable(accentColor).apply {
                    setCornerRadius(100f)
                }
            } else {
                backgroundTintList = ColorStateList.valueOf(accentColor)
            }
            // Chooses the text color by the accent's luminance. Before API 24 it uses a weighted
            // sum of the raw channels: for the default color (25,118,210) that is about 0.02 +
            // 0.33 + 0.06 = 0.41, below 0.5, so the text is white.
            val isDark = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Color.luminance(accentColor) < 0.5f
            } else {
                (Color.red(accentColor) / 255.0 * 0.2126
                        + Color.green(accentColor) / 255.0 * 0.7152
                        + Color.blue(accentColor) / 255.0 * 0.0722).toFloat() < 0.5f
            }
            setTextColor(if (isDark) Color.WHITE else Color.BLACK)
        }
        dialog.findViewById<TextView>(R.id.cas_consent_decline)?.apply {
            setOnClickListener(this@DialogConsentPresenter)
            // In the ccpa region the decline button gets the do-not-sell text, and the last
            // agreement row below changes the same way.
            if (Sdk.settings().consentRegion() == "ccpa") {
                setText(R.string.cas_consent_do_not_sell)
            }
        }

        dialog.findViewById<LinearLayout>(R.id.cas_consent_agrees)?.apply {
            addView(createAgreementRow(context, "You would like a personalized ad experience", R.drawable.cas_megaphone))
            addView(createAgreementRow(context, "You help to keep our content free for everyone", R.drawable.cas_heart))
            if (Sdk.settings().consentRegion() == "ccpa") {
                addView(createAgreementRow(context, "You authorize the sale or sharing of device information", R.drawable.cas_file))
            } else {
                addView(createAgreementRow(context, "You authorize the store or access to device information", R.drawable.cas_file))
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Disables the clicked button, so a second tap cannot post another result.
        if (id == R.id.cas_consent_accept || id == R.id.cas_consent_decline) {
            v?.isEnabled = false
            postResult(
                if (id == R.id.cas_consent_accept) {
                    1
                } else {
                    2
                }
            )
        }
    }

    companion object {
        private fun createAgreementRow(context: Context, text: String, @DrawableRes icon: Int): TextView {
            return TextView(context).apply {
                setText(text)
                setTextColor(Color.BLACK)
                // Converts 5 dp to pixels and rounds it, for example 5 × 3.0 + 0.5 = 15.5, which
                // becomes 15 px at density 3.0.
                compoundDrawablePadding = (5 * context.resources.displayMetrics.density + 0.5f).toInt()
                setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            }
        }
    }
}
