/*
 * Lists error messages, each tagged with the identifier kind and the SDK it concerns; either tag
 * may be null. A static block indexes every constant by a one-entry map of those two values, and
 * fromMapping looks an error up by an equal map.
 */
package app.sdk.errors;

import static app.sdk.errors.IdTag.DEVICE_ID_TAG;
import static app.sdk.errors.IdTag.USER_ID_TAG;
import static app.sdk.errors.SdkName.FOLLOW_ANALYTICS;
import static app.sdk.errors.SdkName.TUNE;

import java.util.HashMap;
import java.util.Map;

public enum SdkError {
	MISSING_FA_DEVICE_ID("FollowAnalytics SDK device identifier is null", DEVICE_ID_TAG,
			FOLLOW_ANALYTICS),
	MISSING_FA_USER_ID("FollowAnalytics SDK user identifier is null", USER_ID_TAG,
			FOLLOW_ANALYTICS),
	MISSING_TUNE_DEVICE_ID("Tune SDK device identifier is null", DEVICE_ID_TAG, TUNE),
	MISSING_TUNE_USER_ID("Tune SDK user identifier is null", USER_ID_TAG, TUNE),
	MISS_MATCHING_DEVICE_ID("FollowAnalytics SDK and Tune SDK device identifiers does not match",
			DEVICE_ID_TAG, null),
	MISS_MATCHING_USER_ID("FollowAnalytics SDK and Tune SDK user identifiers does not match",
			USER_ID_TAG, null),
	DEFAULT_TUNE_ERROR_MESSAGE("Tune SDK is not correctly set up", null, null)
	;

	/**
	 * Map keys compare by content, so any one-entry map holding the same pair finds the error; all
	 * seven pairs differ, so no constant overwrites another.
	 */
	public static final Map<Map<IdTag, SdkName>, SdkError> lookup
			= new HashMap<Map<IdTag, SdkName>, SdkError>();

	public String message;

	public IdTag idTag;

	public SdkName sdk;

	SdkError(String message, IdTag idTag, SdkName sdk) {
		this.message = message;
		this.idTag = idTag;
		this.sdk = sdk;
	}

	static {
		for (SdkError sdkError : SdkError.values()) {
			Map<IdTag, SdkName> map = new HashMap<IdTag, SdkName>();
			// HashMap accepts null keys and values, so the constant with no tags is stored under a
			// map of null to null.
			map.put(sdkError.idTag, sdkError.sdk);
			lookup.put(map, sdkError);
		}
	}

	public static SdkError fromMapping(Map<IdTag, SdkName> mapping) {
		// Returns null for any map not matching a listed pair, e.g. an empty map or one with two
		// entries.
		return lookup.get(mapping);
	}
}
