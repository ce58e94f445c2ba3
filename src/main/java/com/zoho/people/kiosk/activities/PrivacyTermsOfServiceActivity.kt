/*
 * Shows either a privacy policy or a terms of service page in an embedded WebView, chosen by the
 * "option" intent extra. onCreate uses that one extra to set both the screen title and the URL to
 * load. The nested chrome client shares the activity's binding and swaps the WebView and a
 * progress bar as load progress is reported.
 */
package com.zoho.people.kiosk.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import app.kiosk.core.common.base.BaseActivity
import app.kiosk.core.common.data.url.UrlHelper
import app.kiosk.core.common.databinding.ActivityPrivacyTermsBinding
import app.util.view.helper.ViewHelper

import com.zoho.people.kiosk.PeopleKioskApplication
import com.zoho.people.kiosk.R

class PrivacyTermsOfServiceActivity : BaseActivity() {

    /**
     * viewBinding reads this Lazy's value, and its first read in onCreate inflates the layout with
     * the activity as context.
     */
    val binding: Lazy<ActivityPrivacyTermsBinding> = ViewHelper.lazyBinding {
        ActivityPrivacyTermsBinding.inflate(LayoutInflater.from(this))
    }

    val viewBinding: ActivityPrivacyTermsBinding
        get() = binding.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setLowBatteryView(viewBinding.lowBattery.root)
        // The result is set before anything else, so the caller receives RESULT_OK however the
        // screen finishes, including through the back button.
        setResult(Activity.RESULT_OK)

        with(viewBinding) {
            back.setOnClickListener {
                finish()
            }

            // A null option takes the else branch for the title but skips loading below, so the
            // screen shows the terms title over an empty page.
            val option = intent.getStringExtra("option")
            if (option == "privacy_policy") {
                title.text =
                        PeopleKioskApplication.getAppContext().resources.getString(R.string.privacy_policy)
            } else {
                title.text =
                        PeopleKioskApplication.getAppContext().resources.getString(R.string.terms_of_service)
            }
            ViewHelper.applyFont("Zoho Puvi Bold.ttf", arrayOf<TextView>(title))

            webview.webViewClient = WebViewClient()
            // The client is given the binding so it can switch the visibility of the page and the
            // progress bar.
            webview.webChromeClient = ProgressWebChromeClient(viewBinding)

            if (option != null) {
                val url = if (option == "privacy_policy") {
                    UrlHelper.prepareUrl("https://www.company.example/privacy.html")
                } else {
                    UrlHelper.prepareUrl("https://www.company.example/terms.html")
                }
                webview.loadUrl(url)
            }
        }
    }

    // Keeps the page hidden behind the progress bar until loading completes.
    class ProgressWebChromeClient(
        private val viewBinding: ActivityPrivacyTermsBinding
    ) : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At progress 40 the page is hidden and the bar is shown; at 100 they swap, so a page
            // that never reports 100 stays hidden.
            if (newProgress < 100) {
                viewBinding.webview.visibility = View.INVISIBLE
                viewBinding.progressBar.visibility = View.VISIBLE
            } else {
                viewBinding.webview.visibility = View.VISIBLE
                viewBinding.progressBar.visibility = View.INVISIBLE
            }
        }
    }
}
