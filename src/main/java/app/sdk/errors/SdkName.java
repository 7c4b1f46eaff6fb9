/*
 * SDK kinds combined with IdTag as the key that selects an SdkError.
 */
package app.sdk.errors;

public enum SdkName {
	FOLLOW_ANALYTICS("FollowAnalytics"),
	TUNE("Tune SDK");

	SdkName(String name) {
	}
}
