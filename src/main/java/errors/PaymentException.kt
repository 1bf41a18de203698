/*
 * Error for a registration OgoneService reports as unpaid.
 */
package errors

class PaymentException : Exception("The payment was not made")
