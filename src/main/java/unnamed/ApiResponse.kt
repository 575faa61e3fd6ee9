/*
 * Generic response envelope holding a status code, message, typed payload and optional duration.
 */
package unnamed

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    val data: T,
    val duration: Float?
)
