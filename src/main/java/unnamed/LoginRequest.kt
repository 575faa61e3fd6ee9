/*
 * Holds the username, password and token sent for a login.
 */
package unnamed

data class LoginRequest(
    val username: String,
    val password: String,
    val token: String
) : BaseRequest()
