// AppCompat's AppCompatTextView, the Toolbar's title view, under its shrunk name.
package androidx.appcompat.widget

typealias x0_2 = AppCompatTextView
