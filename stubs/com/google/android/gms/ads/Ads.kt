// Stand-in for the Google Mobile Ads classes that the app calls, with no network: a loaded banner shows "Ad";
// an interstitial loads at once and shows as a toast.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.Toast

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) { text = "Ad" }
}

class InterstitialAd(private val context: Context) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = adListener?.onAdLoaded()

    fun show() = Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show()
}
