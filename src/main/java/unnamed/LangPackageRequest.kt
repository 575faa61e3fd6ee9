/*
 * An empty request type that only inherits from BaseRequest.
 */
package unnamed

class LangPackageRequest: BaseRequest()
