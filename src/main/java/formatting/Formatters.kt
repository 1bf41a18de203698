/*
 * Two-decimal euro amounts: 33.3 gives "33.30 €" under a point-decimal default locale.
 */
package formatting

object Formatters {
    object Amounts {
        fun money(amount: Double) = "%.2f €".format(amount)
    }
}
