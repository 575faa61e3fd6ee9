/*
 * Password change body with old and new passwords and a token, plus the inherited base fields.
 */
package unnamed

data class ChangePasswordRequest(
    val password_old: String,
    val password_new: String,
    val token: String
) : BaseRequest()
