/*
 * Serializable so it can travel in intent extras and fragment arguments.
 */
package orders

data class PaymentOrder(val stepTitle: String, val title: String, val amount: Double, val isSubscribe: Boolean) : java.io.Serializable
