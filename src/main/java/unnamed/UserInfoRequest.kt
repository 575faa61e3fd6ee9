/*
 * Carries just a token, compared by value as a data class.
 */
package unnamed

data class UserInfoRequest(
    val token: String
) : BaseRequest()
