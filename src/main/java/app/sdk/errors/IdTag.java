/*
 * Identifier kinds, device or user, combined with SdkName to look up an SdkError.
 */
package app.sdk.errors;

public enum IdTag {
	DEVICE_ID_TAG("deviceId"),
	USER_ID_TAG("userId")
	;

	IdTag(String tag) {
	}
}
