/*
 * Pairs a token with an order number in a BaseRequest data class.
 */
package unnamed

data class OrderCheckRequest(
    val token: String,
    val order_no: String
) : BaseRequest()
