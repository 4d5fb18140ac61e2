/*
 * Shows a titled WebView page: the title comes from the appName extra and the URL from appUrl,
 * which must be present or the !! throws.
 */
package com.valdevan.Acticity

import android.os.Bundle
import android.webkit.WebView
import com.common.view.CBTextView
import com.valdevan.R

class WebSocialMediaScreen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_social_media_screen)
        findViewById<CBTextView>(R.id.tvTitle).text = intent.getStringExtra("appName")
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("appUrl")!!)
    }
}
