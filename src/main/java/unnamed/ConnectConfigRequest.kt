/*
 * Request body carrying the line id, mode, token and ignored server ids for a connect call.
 */
package unnamed

data class ConnectConfigRequest(
    val line_id: String,
    val mode: String,
    val token: String,
    val ignore_server_ids: String
) : BaseRequest()
