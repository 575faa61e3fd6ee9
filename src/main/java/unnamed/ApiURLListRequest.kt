/*
 * Request body with no fields of its own, so it sends only the app and device fields inherited
 * from BaseRequest.
 */
package unnamed

class ApiURLListRequest() : BaseRequest()
