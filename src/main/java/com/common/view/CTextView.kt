/*
 * Text views for layout inflation; CBTextView applies the bold style to whatever typeface the view
 * already has when it is built.
 */
package com.common.view

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

open class CTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

class CBTextView(context: Context, attrs: AttributeSet?) : CTextView(context, attrs) {
    init {
        setTypeface(typeface, Typeface.BOLD)
    }
}
