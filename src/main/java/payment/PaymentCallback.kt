/*
 * How the host activity learns the payment flow's outcome.
 */
package payment

interface PaymentCallback {
    fun onPaymentResult(result: PaymentResult, error: Throwable?)

    enum class PaymentResult { OK, Cancel, RESULT_PROCESSES_FAILED }
}
