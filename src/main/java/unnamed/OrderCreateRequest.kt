/*
 * Bundles a token with package and pay type identifiers, all strings.
 */
package unnamed

data class OrderCreateRequest(
    val token: String,
    val package_id: String,
    val pay_type_id: String
) : BaseRequest()
