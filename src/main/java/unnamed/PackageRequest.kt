/*
 * Wraps only a token in a BaseRequest data class.
 */
package unnamed

data class PackageRequest(
    val token: String,
) : BaseRequest()
