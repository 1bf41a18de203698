/*
 * Reads the payment redirect base URL from string resources.
 */
package config

import android.content.Context
import com.telmerio.vls.seville.R

class PayBehavior(private val context: Context) {
    fun redirectBaseUrl(): String = context.getString(R.string.redirect_base_url)
}
