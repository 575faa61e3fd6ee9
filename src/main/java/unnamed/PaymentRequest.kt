/*
 * Holds a single token, and equality and hashing come from that field.
 */
package unnamed

data class PaymentRequest(
    val token: String
) : BaseRequest()
