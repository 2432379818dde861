package app.features;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's session: login state, user id and name, and the profile saved at login
 * ({@link #userInfo}, filled by AppUtils.saveUserProfile from the GetProfileData reply). One
 * instance per process ({@link #getInstance}); {@link #saveToPreferences} stores it and the first
 * {@link #getInstance} of a process reads it back.
 *
 * <p>The values of the LMS applications are kept per application code in
 * {@code userInfo.lmsUserInfo} (code to a JSON object with lmsUserId, appCode, tokenId,
 * organizationId and LMSorganizationId); the getters that take an application code read from it.
 */
public class UserSessionManager {

    private static final String PREFS_NAME = "USER_SESSION";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_INFO = "userInfo";

    /** The session of this process, created by {@link #getInstance}. */
    public static UserSessionManager instance;

    /** The profile of the logged-in user. */
    public UserInfo userInfo = new UserInfo();

    private final Context context;
    private boolean loggedIn;
    private String userId = "";
    private String userName = "";

    /** Postal address of the user. */
    public static class Address {
        public String addressFull = "";
        public String cityId = "";
        public String stateId = "";
        public String countryId = "";
    }

    /** Profile of the user as the server sends it at login. */
    public static class UserInfo {
        public String firstName = "";
        public String lastName = "";
        public String emailId = "";
        public String mobileNumber = "";
        public String gender = "";
        public String dob = "";
        public String occupationId = "";
        public String occupationName = "";
        public String userOccupationName = "";
        public String panNumber = "";
        public Address address = new Address();
        public String profilePicPath = "";
        public String userType = "";
        /** Application code to the JSON text of that application's LMS user values. */
        public Map<String, String> lmsUserInfo = new HashMap<>();
        public String billingType = "0";
        public String designationName = "";
        public String organizationLogoPath = "";
        public String orgLogoPath = "";
        public String managerId = "";
        public String department = "";
        public String dateOfJoining = "";
        public String grade = "";
        public String branch = "";
        public String businessUnit = "";
        public String reportingManager = "";
        public String organizationStartDate = "";
        public String organizationEndDate = "";
        public String organizationType = "";
    }

    private UserSessionManager(Context context) {
        this.context = context;
        loadFromPreferences();
    }

    /**
     * The session of this process, read from the preferences on first use (and again when the
     * application object changes, as between test runs in one process).
     */
    public static synchronized UserSessionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.context != appContext) {
            instance = new UserSessionManager(appContext);
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void loadFromPreferences() {
        SharedPreferences prefs = preferences();
        loggedIn = prefs.getBoolean(KEY_LOGGED_IN, false);
        userId = prefs.getString(KEY_USER_ID, "");
        userName = prefs.getString(KEY_USER_NAME, "");
        String info = prefs.getString(KEY_USER_INFO, null);
        if (info != null) {
            UserInfo stored = new Gson().fromJson(info, UserInfo.class);
            if (stored != null) {
                userInfo = stored;
            }
        }
        if (userInfo.address == null) {
            userInfo.address = new Address();
        }
        if (userInfo.lmsUserInfo == null) {
            userInfo.lmsUserInfo = new HashMap<>();
        }
    }

    /** Stores the login state, the user id and name and the profile. */
    public void saveToPreferences() {
        // The organisation logo is read as orgLogoPath; the profile stores it as organizationLogoPath.
        if (userInfo.organizationLogoPath != null && !userInfo.organizationLogoPath.isEmpty()) {
            userInfo.orgLogoPath = userInfo.organizationLogoPath;
        }
        preferences().edit()
                .putBoolean(KEY_LOGGED_IN, loggedIn)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_USER_INFO, new Gson().toJson(userInfo))
                .commit();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    /** The name the user logged in with. */
    public String getLoginName() {
        return userName;
    }

    // ---- Values of one LMS application (by application code) ----

    private JSONObject lmsValues(String appCode) {
        String json = userInfo.lmsUserInfo == null ? null : userInfo.lmsUserInfo.get(appCode);
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The user's id in the LMS application {@code appCode}. */
    public String getLmsUserId(String appCode) {
        return lmsValues(appCode).optString("lmsUserId", "");
    }

    public String getUserIdForApp(String appCode) {
        return getLmsUserId(appCode);
    }

    /** The LMS user id of {@code appCode} (sent encrypted as the upload folder and key). */
    public String getValue(String appCode) {
        return getLmsUserId(appCode);
    }

    public String getString(String appCode) {
        return getLmsUserId(appCode);
    }

    public String getProductKey(String appCode) {
        return getLmsUserId(appCode);
    }

    /** The user's organisation in the application {@code appCode}. */
    public String getOrganizationId(String appCode) {
        return lmsValues(appCode).optString("organizationId", "");
    }

    /** The LMS's own id of the user's organisation in the application {@code appCode}. */
    public String getOrganizationReferenceId(String appCode) {
        return lmsValues(appCode).optString("LMSorganizationId", "");
    }

    // ---- Profile ----

    public String getFirstName() {
        return userInfo.firstName;
    }

    public String getLastName() {
        return userInfo.lastName;
    }

    public String getEmailId() {
        return userInfo.emailId;
    }

    public String getUserType() {
        return userInfo.userType;
    }

    public String getOrganizationType() {
        return userInfo.organizationType;
    }

    public String getOrgStartDate() {
        return userInfo.organizationStartDate;
    }

    public String getOrgEndDate() {
        return userInfo.organizationEndDate;
    }

    public String getManagerId() {
        return userInfo.managerId;
    }

    public String getReportingManager() {
        return userInfo.reportingManager;
    }

    public String getGrade() {
        return userInfo.grade;
    }

    public String getDesignation() {
        return userInfo.designationName;
    }

    public String getDepartment() {
        return userInfo.department;
    }

    public String getDateOfJoining() {
        return userInfo.dateOfJoining;
    }

    public String getBusinessUnit() {
        return userInfo.businessUnit;
    }

    public String getBranch() {
        return userInfo.branch;
    }

    /** Path of the profile picture as the server gave it (may be relative to the base URL). */
    public String getProfilePicPath() {
        return userInfo.profilePicPath;
    }

    public String getProfileImagePath() {
        return userInfo.profilePicPath;
    }

    public String getProfileImageUrl() {
        return userInfo.profilePicPath;
    }
}
