/*
 * Holds the server base address, the relative endpoint paths for the app's API calls, and the
 * request timeout, retry count and Basic authorization prefix. All of them are public static
 * fields that are not final, so any code can reassign them at run time, and every later reader
 * sees the change.
 */
package com.s2s.skil.share;

public class Urls {
	public static String MAIN_URL= "https://api.mentorapp.example";

	/**
	 * In milliseconds, so 60000 is 60 seconds.
	 */
	public static int INITIALTIMEOUTMS= 60000;
	public static int MAXNUMBERRETRIES= 2;

	/**
	 * Scheme prefix for an HTTP Basic Authorization header; the trailing space separates it from
	 * the encoded credentials appended after it.
	 */
	public static String URL_HEADER= "Basic ";

	public static String SKILL_URL= "/v1/skill/suggest/";
	public static String COMPANY_URL= "/v1/company/suggest/";
	public static String ROLE_URL= "/v1/roles/suggest/";

	/**
	 * This is the only full address here, and it is built from MAIN_URL once, when the class is
	 * initialized, so reassigning MAIN_URL later leaves it unchanged.
	 */
	public static String REFRESH_TOKEN_URL = MAIN_URL+"/oauth/token";
	public static String REGISTER_URL = "/v1/user/signup";

	public static String VERIFY_CODE_URL = "/v1/user/signin/verify";
	public static String LOGIN_URL = "/v1/user/signin" ;
	public static String RE_REQUEST_CODE_URL = "/v1/user/signin/request_token";

	public static String EDIT_PROFILE_URL = "/v1/user/profile/update";
	public static String USER_INFO = "/v1/user/info/";

	public static String REQUEST_MENTOR_URL = "/v1/service/create";
	public static String ALL_USER_SERVICE ="/v1/service/all-user-services/";
	public static String ALL_MENTOR_SERVICE ="/v1/service/all-mentor-services/";

	public static String MENTOR_NOTIFICATION ="/v1/notification/mentor/";
	public static String USER_NOTIFICATION ="/v1/notification/user/";

	// guest and onboarding
	public static String USER_URL = "/v1/onboard/user";
	public static String REFRESH_URL ="/v1/onboard/waitlist/refresh/device/";
	public static String OTP_VERIFY ="/v1/onboard/verify/invitecode/";

	public static String REQUEST_MEETING_TYPE = "/v1/service/find-meeting-types";
	public static String FIND_MATCHING_MENTORS ="/v1/service/find-matching-mentors";

	public static String FIND_MEETING_TYPES ="/v1/user/find-all-meeting-types";
}
