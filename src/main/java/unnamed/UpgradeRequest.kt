/*
 * A fieldless, non-data BaseRequest subclass, so instances compare by identity, not content.
 */
package unnamed

class UpgradeRequest() : BaseRequest()
