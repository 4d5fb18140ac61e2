/*
 * Shows the About screen. After inflating the layout, it makes the back arrow call onBackPressed
 * and fills the version label with "v " plus the result of BaseActivity's getAppVersionName, so a
 * name of "1.2" displays as "v 1.2".
 */
package com.valdevan.Acticity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.common.view.CTextView
import com.valdevan.R

class AboutUsScreen : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us_screen)

        setWidgetOperations()
        setData()
    }

    private fun setWidgetOperations() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
    }

    private fun setData() {
        findViewById<CTextView>(R.id.tvAppVersionName).text = "v " + getAppVersionName(this)
    }



    /**
     * The v!! dereference throws if a null view is ever passed.
     */
    override fun onClick(v: View?) {
        when {
            v!!.id == R.id.ivBack -> onBackPressed()
        }
    }

}
