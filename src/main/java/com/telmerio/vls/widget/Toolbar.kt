/*
 * Intercepts views added to the AppCompat toolbar so that each AppCompatTextView child spans the
 * full width with centered text.
 */
package com.telmerio.vls.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * Toolbar that center align the content if it stretch the full width
 */
class Toolbar : androidx.appcompat.widget.Toolbar {

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (child is AppCompatTextView) {
            // The width is changed before super.addView, so the child is laid out with it; other
            // child types pass through unchanged.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            child.gravity = Gravity.CENTER
        }
        super.addView(child, params)
    }
}
