/*
 * Carries one token, and two instances are equal when their tokens match.
 */
package unnamed

data class ReceiveRequest(
    val token: String
) : BaseRequest()
