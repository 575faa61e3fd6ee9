/*
 * A user record where only user and username are non-null, and vip_time_ alone can be reassigned.
 */
package unnamed

data class User(
    val token: String?, val user: String, val username: String,
    val vip_time: String?, var vip_time_: String?, val vip_time_pc: String?, val left_time_pc: String?, val left_time: Int?,
    val received: String?, val uuid: String?, val usertype: String?, val reg_time: String?, val need_bind: String?, val model: String?
)
