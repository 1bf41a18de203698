/*
 * Builds a one-button message dialog and queues its display on the main looper.
 */
package alerts

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes

object Snackbars {
    /**
     * Returns before the dialog appears; OK only dismisses it.
     */
    fun showMessage(context: Context, @StringRes message: Int): AlertDialog =
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create()
            .also { Handler(Looper.getMainLooper()).post(it::show) }
}
