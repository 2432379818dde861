/*
 * Static helpers shared by the app's screens. They cover network checks, drawables and dialogs,
 * parsing and comparing the date strings that arrive from the server, file type detection and
 * opening, locale and theme, and encryption with javax.crypto. Server JSON flows through
 * saveFeatureToggles and saveUserProfile into the FeatureManager and UserSessionManager
 * singletons, which are then persisted. logoutAndClearData tears that state down again by deleting
 * a database, the cache and the shared preferences files before starting SplashActivity. The class
 * keeps mutable static state: lastClickTime is shared by openFile and openTalroVanAsset as a
 * one-second repeat-tap guard, and encrypt and decrypt build their cipher from four static string
 * fields that must hold suitable values before either is called. Most date helpers catch parse
 * errors and fall back to a default or to part of the input instead of throwing.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;
import com.excel.saksham.R;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.CourseItem;
import app.config.AppConstants;
import app.data.task.MediaPayload;
import app.data.task.ProgramDataTask;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;

public class AppUtils {

    /**
     * Holds the time of the last accepted open, as SystemClock.elapsedRealtime truncated to int,
     * and isRepeatedClick compares against it. openFile and openTalroVanAsset share this field, so
     * an accepted open in either one blocks both for a second.
     */
    public static int lastClickTime;
    public static int appVersionCode;
    public static String appVersionName = "";
    // Base64-encoded key, IV and cipher names used by encrypt and decrypt
    public static String encryptionKey = "";
    /**
     * The UTF-8 bytes of the Base64-decoded key and IV text become the raw key and IV. Their
     * decoded lengths must therefore be ones the named cipher accepts; otherwise Cipher.init
     * throws and encrypt and decrypt return null.
     */
    public static String encryptionIv = "";
    public static String cipherTransformation = "";
    public static String cipherAlgorithm = "";
    public static boolean pendingFlag;
    public static String gender = "";
    public static String dateOfBirth = "";
    public static String mobileNumber = "";
    public static String emailId = "";
    public static String occupationId = "";
    public static String occupationName = "";
    public static boolean pendingOtherFlag;
    /**
     * Every entry is lowercase and starts with a dot, which suits endsWith checks on lowercased
     * names like the ones getFileType makes.
     */
    public static String[] supportedFileExtensions = {".doc", ".docx", ".pdf", ".ppt", ".pptx", ".xls", ".xlsx", ".txt", ".mp3", ".wav",
            ".mp4", ".jpg", ".jpeg", ".png"};
    /**
     * Holds only the office and plain-text formats; the audio, video and image types of
     * supportedFileExtensions are left out.
     */
    public static String[] documentFileExtensions = {".doc", ".docx", ".pdf", ".ppt", ".pptx", ".xls", ".xlsx", ".txt"};
    /** The name the file pickers use for supportedFileExtensions. */
    public static String[] mediaExtensions = supportedFileExtensions;
    /**
     * Holds only word-processor, spreadsheet and text formats. Unlike documentFileExtensions, it
     * has no PDF or presentation entries.
     */
    public static String[] officeFileExtensions = {".doc", ".docx", ".xls", ".xlsx", ".txt"};
    // Lets through only letters, digits, spaces and a few punctuation characters
    public static InputFilter allowedCharactersFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A deletion arrives as an empty replacement and is returned as is, which accepts it.
            if (source.equals("")) {
                return source;
            }
            // The whole inserted chunk must match. A paste such as "ab!c" is therefore dropped
            // entirely, because '!' is outside the class, while a single typed letter passes.
            if (source.toString().matches("[a-zA-Z0-9 _@#();',.\"?/&+-]+")) {
                return source;
            }
            // Returning an empty string replaces the inserted text with nothing, which rejects it.
            return "";
        }
    };


    /**
     * getFileType maps a URL's extension onto one of these values, with DEFAULT for anything it
     * does not recognise.
     */
    public enum FileType {
        VIDEO, AUDIO, HTML, WORD_DOC, WORD_EXCEL, WORD_PPT, PDF, IMAGE, TEXT /* Text Document*/, SWF, DCM, WMV, XLS, XLSX, DEFAULT

    }

    public enum RequestStatus {
        DEFALUT, PROCESSING, SUCCESS, FAILURE, NO_NETWORK, NO_DATA
    }


    /**
     * Reports true only when the active network's state is CONNECTED. A network that is still
     * CONNECTING, a null context, no active network, or any exception while asking the
     * ConnectivityManager all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isNetworkConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which leaves the
            // result false.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isNetworkConnected = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isNetworkConnected;
    }

    /** The name many screens call for isNetworkConnected. */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }


    /**
     * Compares the Uri's authority with the two document-storage provider authorities listed here,
     * a current one and a legacy one; any other authority gives false.
     */
    public static boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority()) ||
                "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }


    /**
     * Resolves a content Uri to a filesystem path by asking its provider for the single "_data"
     * column, optionally filtered by selection and selectionArgs. The first row's value is
     * returned, and null comes back when the provider returns no cursor or no rows.
     * getColumnIndexOrThrow throws if the provider does not expose the column, and that exception
     * reaches the caller, although the finally block still closes the cursor.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // moveToFirst is false for an empty result, so an empty result falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * The pressed state has to be added before the empty state set. StateListDrawable uses the
     * first entry whose states match, and an empty set matches every state, so in the other order
     * the pressed colour would never show.
     */
    public static StateListDrawable createPressableBackground(int colorNormal, int colorPressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorPressed));
        drawable.addState(new int[]{}, new ColorDrawable(colorNormal));
        return drawable;
    }

    /**
     * Builds a rounded rectangle filled with one colour. All three gradient stops are the same
     * colour, so whatever gradient type and orientation are applied afterwards, it renders flat.
     * The orientation argument replaces the TOP_BOTTOM passed to the constructor, and the later
     * setGradientType call with typeOfDrawable is the one that takes effect.
     */
    public static GradientDrawable createGradientBackground(int color, int cornerRadius, int typeOfDrawable, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = null;
        int[] colors = new int[]{color, color, color};
        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        // The eight values are four x/y radius pairs, for top-left, top-right, bottom-right and
        // bottom-left. Each corner is therefore rounded by cornerRadius pixels on both axes.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        drawable.setGradientType(typeOfDrawable);
        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * A flat background of one colour with a thin border of another (the test player's filter
     * boxes).
     */
    public static GradientDrawable createGradientBackground(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The stroke width is in pixels, so the border is 2 pixels wide at any screen density.
        drawable.setStroke(2, strokeColor);
        return drawable;
    }

    /**
     * Copies the server's feature flags from obj into the FeatureManager singleton, then persists
     * them with saveToPrefs at the end; until that call the new values exist only in memory. Each
     * flag missing from obj defaults to true, so an empty object enables every feature, and the
     * two URLs default to an empty string. The getInstance call comes before the first read of
     * FeatureManager.instance.
     */
    public static void saveFeatureToggles(JSONObject obj, Context context) {
        FeatureManager featureManager = FeatureManager.getInstance(context);
        FeatureManager.instance.features.askAnExpert = obj.optBoolean("askAnExpert", true);
        FeatureManager.instance.features.discussionForum = obj.optBoolean("discussionForum", true);
        FeatureManager.instance.features.generalDiscussionForum = obj.optBoolean("generalDiscussionForum", true);
        FeatureManager.instance.features.supplementary = obj.optBoolean("supplementary", true);
        FeatureManager.instance.features.courseCertificate = obj.optBoolean("courseCertificate", true);
        FeatureManager.instance.features.courseFeedback = obj.optBoolean("courseFeedback", true);
        FeatureManager.instance.features.programFeedback = obj.optBoolean("programFeedback", true);
        FeatureManager.instance.features.programCertificate = obj.optBoolean("programCertificate", true);
        FeatureManager.instance.features.usageReport = obj.optBoolean("usageReport", true);
        FeatureManager.instance.features.myPeer = obj.optBoolean("myPeer", true);
        FeatureManager.instance.features.recentKR = obj.optBoolean("recentKR", true);
        FeatureManager.instance.features.knowledgeRepository = obj.optBoolean("knowledgeRepository", true);
        FeatureManager.instance.features.leaderboard = obj.optBoolean("leaderboard", true);
        FeatureManager.instance.features.peerChat = obj.optBoolean("peerChat", true);
        FeatureManager.instance.features.multiLanguageContent = obj.optBoolean("multiLanguageContent", true);
        FeatureManager.instance.features.chatbot = obj.optBoolean("chatbot", true);
        FeatureManager.instance.features.theme = obj.optBoolean("theme", true);
        FeatureManager.instance.features.language = obj.optBoolean("language", true);
        FeatureManager.instance.features.survey = obj.optBoolean("survey", true);
        FeatureManager.instance.features.reportError = obj.optBoolean("reportError", true);
        FeatureManager.instance.features.myJourney = obj.optBoolean("myJourney", true);
        FeatureManager.instance.features.changePassword = obj.optBoolean("changePassword", true);
        FeatureManager.instance.features.myJourneyBadge = obj.optBoolean("myJourneyBadge", true);
        FeatureManager.instance.features.myJourneyCompetency = obj.optBoolean("myJourneyCompetency", true);
        FeatureManager.instance.features.unenrollment = obj.optBoolean("unenrollment", true);
        FeatureManager.instance.features.catalog = obj.optBoolean("catalog", true);
        FeatureManager.instance.features.notification = obj.optBoolean("notification", true);
        FeatureManager.instance.features.profile = obj.optBoolean("profile", true);
        FeatureManager.instance.features.myAssessment = obj.optBoolean("myAssessment", true);
        FeatureManager.instance.features.myPeerChat = obj.optBoolean("myPeerChat", true);
        // The JSON keys for the two URLs end in upper-case "URL" ("saafalyaURL", "myPeerChatURL"),
        // unlike the field names. A server key spelled any other way is ignored and the default is
        // used.
        FeatureManager.instance.features.saafalyaUrl = obj.optString("saafalyaURL", "");
        // AppPropertiesStore.instance is used directly, without a getInstance call, so it must
        // already exist before this runs. talroVanUrl then mirrors the URL just read.
        app.properties.AppPropertiesStore.instance.properties.talroVanUrl = FeatureManager.instance.features.saafalyaUrl;
        FeatureManager.instance.features.myPeerChatUrl = obj.optString("myPeerChatURL", "");
        featureManager.saveToPrefs();
    }

    /**
     * Sets every flag back to true and both URLs to their built-in addresses. Like
     * saveFeatureToggles, it mirrors the first URL into AppPropertiesStore and then persists the
     * result.
     */
    public static void resetFeatureToggles(Context context) {
        FeatureManager featureManager = FeatureManager.getInstance(context);
        FeatureManager.instance.features.askAnExpert = true;
        FeatureManager.instance.features.discussionForum = true;
        FeatureManager.instance.features.generalDiscussionForum = true;
        FeatureManager.instance.features.supplementary = true;
        FeatureManager.instance.features.courseCertificate = true;
        FeatureManager.instance.features.courseFeedback = true;
        FeatureManager.instance.features.programFeedback = true;
        FeatureManager.instance.features.programCertificate = true;
        FeatureManager.instance.features.usageReport = true;
        FeatureManager.instance.features.myPeer = true; // my peer
        FeatureManager.instance.features.recentKR = true;
        FeatureManager.instance.features.knowledgeRepository = true;
        FeatureManager.instance.features.leaderboard = true;
        FeatureManager.instance.features.peerChat = true;
        FeatureManager.instance.features.multiLanguageContent = true;
        FeatureManager.instance.features.chatbot = true;
        FeatureManager.instance.features.theme = true;
        FeatureManager.instance.features.language = true;
        FeatureManager.instance.features.survey = true;
        FeatureManager.instance.features.reportError = true;
        FeatureManager.instance.features.myJourney = true;
        FeatureManager.instance.features.changePassword = true;
        FeatureManager.instance.features.myJourneyBadge = true;
        FeatureManager.instance.features.myJourneyCompetency = true;
        FeatureManager.instance.features.unenrollment = true;
        FeatureManager.instance.features.catalog = true;
        FeatureManager.instance.features.notification = true;
        FeatureManager.instance.features.profile = true;
        FeatureManager.instance.features.myAssessment = true;
        FeatureManager.instance.features.myPeerChat = true;
        FeatureManager.instance.features.saafalyaUrl = "https://portal.example/Login.aspx";
        app.properties.AppPropertiesStore.instance.properties.talroVanUrl = FeatureManager.instance.features.saafalyaUrl;
        FeatureManager.instance.features.myPeerChatUrl = "https://chat.example/MyPeerChatCP/Home/HubChat?";
        featureManager.saveToPrefs();
    }

    /**
     * Get current date
     */

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        date.toString();
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language. The
        // result is a two-digit day, a three-letter month and a four-digit year joined by dashes,
        // in the device's time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String currentDate = df.format(date);
        return currentDate;
    }

    public static int getPrimaryColor(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * color is a colour resource id, not a colour value. SRC_IN keeps the drawable's alpha and
     * paints every visible pixel in that colour. The filter is set on the passed drawable itself,
     * which is then returned.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        drawable.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Works like tintDrawable, with the app's primary colour resource as the colour.
     */
    public static Drawable tintPrimary(Context context, Drawable drawable) {
        drawable.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Returns the value stored under "COOKIE" in the "COOKIE" preferences file, or an empty string
     * if none has been saved.
     */
    public static String getCookie(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("COOKIE", Context.MODE_PRIVATE);
        return sharedPreferences.getString("COOKIE", "");
    }


    /**
     * Copies the profile JSON into UserSessionManager's userInfo, then persists it with
     * saveToPreferences. Most fields use optString, which yields an empty string for a missing
     * key. "stateID" and "userRoles", however, are read with throwing getters, and
     * userRoles.get(0) throws on an empty array. Any such exception is rethrown unchecked through
     * sneakyThrow before saveToPreferences runs, so nothing is persisted, although the user id and
     * the fields set earlier are already changed in memory.
     */
    public static void saveUserProfile(JSONObject jsonObject, Context context) {
        try {
            UserSessionManager userSession = UserSessionManager.getInstance(context);
            userSession.setUserId(jsonObject.optString("userID"));
            UserSessionManager.instance.userInfo.firstName = jsonObject.optString("firstName");
            UserSessionManager.instance.userInfo.lastName = (jsonObject.optString("lastName"));
            UserSessionManager.instance.userInfo.emailId = (jsonObject.optString("emailID"));
            UserSessionManager.instance.userInfo.mobileNumber = (jsonObject.optString("mobileNumber"));
            String genderValue = jsonObject.optString("gender");
            // Only "0" maps to "Female". Every other value, including a missing key (empty
            // string), becomes "Male".
            UserSessionManager.instance.userInfo.gender = (genderValue.equals("0") ? "Female" : "Male");
            UserSessionManager.instance.userInfo.dob = (jsonObject.optString("dob"));
            UserSessionManager.instance.userInfo.occupationId = (jsonObject.optString("occupationID"));
            UserSessionManager.instance.userInfo.occupationName = (jsonObject.optString("occupationName"));
            UserSessionManager.instance.userInfo.userOccupationName = (jsonObject.optString("useroccupationName"));
            UserSessionManager.instance.userInfo.panNumber = (jsonObject.optString("panNumber"));
            UserSessionManager.instance.userInfo.address.cityId = (jsonObject.optString("cityID"));
            UserSessionManager.instance.userInfo.address.stateId = (jsonObject.getString("stateID"));
            UserSessionManager.instance.userInfo.address.addressFull = (jsonObject.optString("address"));
            // The country id is fixed at "1", whatever the JSON holds.
            UserSessionManager.instance.userInfo.address.countryId = ("1");
            UserSessionManager.instance.userInfo.profilePicPath = (jsonObject.optString("profilePicPath"));

            // Only the first role is read; any further roles are ignored.
            JSONArray userRoles = jsonObject.getJSONArray("userRoles");
            JSONObject firstRole = (JSONObject) userRoles.get(0);
            String userType = firstRole.optString("userType");
            // The comparison ignores case and keeps the server's spelling, so "franchise" is
            // stored as "franchise,RETAIL".
            if (userType.equalsIgnoreCase("FRANCHISE")) {
                UserSessionManager.instance.userInfo.userType = (userType + ",RETAIL");
            } else {
                UserSessionManager.instance.userInfo.userType = (userType);
            }
            // lmsUserInfo may arrive as a JSON array or as a string holding one, and optString
            // turns either into text that is parsed again here. If the key is missing, optString
            // gives an empty string and the JSONArray constructor throws. That exception is only
            // logged, so the rest of the profile is still copied and lmsUserInfo is left as it
            // was.
            String lmsUserInfo = jsonObject.optString("lmsUserInfo");
            try {
                JSONArray lmsUserInfoArray = new JSONArray(lmsUserInfo);
                HashMap<String, String> lmsUserInfoMap = new HashMap<>();
                for (int i = 0; i < lmsUserInfoArray.length(); i++) {
                    JSONObject lmsUserObject = lmsUserInfoArray.getJSONObject(i);
                    // Each entry is rebuilt with exactly these five keys, with missing ones stored
                    // as empty strings, so readers of the stored JSON always see the same shape.
                    JSONObject lmsUserJson = new JSONObject();
                    lmsUserJson.put("lmsUserId", lmsUserObject.optString("lmsUserId", ""));
                    lmsUserJson.put("appCode", lmsUserObject.optString("appCode", ""));
                    lmsUserJson.put("tokenId", lmsUserObject.optString("tokenId", ""));
                    lmsUserJson.put("organizationId", lmsUserObject.optString("organizationId", ""));
                    lmsUserJson.put("LMSorganizationId", lmsUserObject.optString("LMSorganizationId", ""));
                    // Every entry goes under the same "CORPORATE-PRODUCT" key, so when there are
                    // several entries only the last one is kept.
                    lmsUserInfoMap.put("CORPORATE-PRODUCT", lmsUserJson.toString());
                }
                UserSessionManager.instance.userInfo.lmsUserInfo = (lmsUserInfoMap);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // billingType falls back to "0", not to the empty string the neighbouring fields use.
            UserSessionManager.instance.userInfo.billingType = (jsonObject.optString("billingType", "0"));
            UserSessionManager.instance.userInfo.designationName = (jsonObject.optString("designationName", ""));
            UserSessionManager.instance.userInfo.organizationLogoPath = (jsonObject.optString("organizationLogoPath", ""));
            UserSessionManager.instance.userInfo.managerId = (jsonObject.optString("managerID", ""));
            UserSessionManager.instance.userInfo.department = (jsonObject.optString("department", ""));
            UserSessionManager.instance.userInfo.dateOfJoining = (jsonObject.optString("dateOfJoining", ""));
            UserSessionManager.instance.userInfo.grade = (jsonObject.optString("grade", ""));
            UserSessionManager.instance.userInfo.branch = (jsonObject.optString("branch", ""));
            UserSessionManager.instance.userInfo.businessUnit = (jsonObject.optString("businessUnit", ""));
            UserSessionManager.instance.userInfo.reportingManager = (jsonObject.optString("reportingManager", ""));
            UserSessionManager.instance.userInfo.organizationStartDate = (jsonObject.optString("organizationStartDate", ""));
            UserSessionManager.instance.userInfo.organizationEndDate = (jsonObject.optString("organizationEndDate", ""));
            UserSessionManager.instance.userInfo.organizationType = (jsonObject.optString("organizationType", ""));
            userSession.saveToPreferences();
        } catch (Exception ex) {
            // sneakyThrow lets the checked JSONException leave this method unwrapped, even though
            // the method declares no throws clause.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Sends a KR view request for item to krViewUrl through SessionAwareRequest. The body holds
     * the item id, the LMS user id stored under "CORPORATE-PRODUCT", and that same app code. The
     * constructor receives the body wrapped as a string under "jsonRequest", while sendRequest
     * receives the unwrapped object. A failure while building either object is only logged, and
     * the request is still sent with whatever had been put.
     */
    public static void sendKrViewRequest(CourseItem item, Context context, String screenName, String requestTag) {
        JSONObject requestObject = new JSONObject();
        try {
            String userId = UserSessionManager.getInstance(context).getLmsUserId("CORPORATE-PRODUCT");
            // item.id is sent as a decimal string, so 42 becomes "42".
            requestObject.put("KRId", Integer.toString(item.id));
            requestObject.put("userId", userId);
            requestObject.put("appCode", "CORPORATE-PRODUCT");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("jsonRequest", requestObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SessionAwareRequest request = new SessionAwareRequest(context, screenName, requestTag, jsonRequest);
        request.sendRequest(RequestType.JSON_OBJECT, 1, AppConstants.krViewUrl, requestObject);
    }

    /**
     * Get session from preferences
     */
    public static String getSessionId(Context context) {
        // Returns the "sessionID" entry of the "sessionID" preferences file, or an empty string
        // when nothing is stored.
        SharedPreferences prefs = context.getSharedPreferences("sessionID", context.MODE_PRIVATE);
        String sessionID = prefs.getString("sessionID", "");
        return sessionID;
    }

    /**
     * The heading a web meeting is grouped under by its start ("dd-MM-yyyy HH:mm:ss"): "Today's
     * Events", "Future Events" or "Expired Events". An unreadable start counts as expired.
     */
    public static String getEventStatus(String start) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Formatting now and parsing it back through the date-only pattern gives midnight of
            // today in the default time zone. equals then compares calendar days, and the time of
            // day plays no part.
            Date today = sdf1.parse(sdf1.format(Calendar.getInstance().getTime()));
            // Only the first whitespace-separated token of start is parsed, so its time part is
            // ignored. An empty start makes nextToken throw, which lands in the catch and yields
            // "Expired Events".
            Date startDate = sdf1.parse(new StringTokenizer(start).nextToken());
            if (startDate.equals(today)) {
                return "Today's Events";
            } else if (startDate.after(today)) {
                return "Future Events";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Expired Events";
    }

    /** Same as showNoNetworkDialog. */
    public static void showNetworkErrorDialog(Context context) {
        showNoNetworkDialog(context);
    }

    /** Same as showNoNetworkDialog. */
    public static void showNetworkError(Context context) {
        showNoNetworkDialog(context);
    }

    /**
     * Checks whether an event of today is about to start (within 15 minutes) or still running
     */
    public static Boolean isWithinTimeWindow(String start, String eventDateTime) {
        // start and eventDateTime are "dd-MM-yyyy HH:mm:ss" texts, each with at least two tokens;
        // any parse or token failure is logged and gives false. The window is considered only when
        // start is before eventDateTime and start falls on today. After that only clock times are
        // compared, so the end's date matters only through that first check. Example with start
        // 11:00 and end 12:00: now 10:50 gives true, 10:30 gives false, 11:30 gives true and 12:30
        // gives false.
        boolean showTab = false;
        try {
            Date todayDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            String formattedDate = df.format(todayDateTime);
            StringTokenizer tokenForDate = new StringTokenizer(formattedDate);
            String todayDate = tokenForDate.nextToken();
            String presentTime = tokenForDate.nextToken();

            StringTokenizer stateTokens = new StringTokenizer(start);
            String startDate = stateTokens.nextToken();
            String startTime = stateTokens.nextToken();

            StringTokenizer eventDateTokens = new StringTokenizer(eventDateTime);
            String e_date = eventDateTokens.nextToken();
            String eventTime = eventDateTokens.nextToken();

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            // Both dates go through the date-only pattern, so tDate.equals(sDate) below means the
            // start falls on today.
            Date tDate = sdf1.parse(todayDate);
            Date sDate = sdf1.parse(startDate);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date presentTimeD = sdf.parse(presentTime);
            Date startTimeD = sdf.parse(startTime);
            Date eventTimeD = sdf.parse(eventTime);

            Date eDT = df.parse(eventDateTime);
            Date sDT = df.parse(start);

            if (sDT.before(eDT) && tDate.equals(sDate)) {
                if (presentTimeD.equals(startTimeD)) {
                    showTab = true;
                } else if (presentTimeD.before(startTimeD) && presentTimeD.before(eventTimeD)) {
                    // Both times were parsed with HH:mm:ss alone, so they share one base day and
                    // their millisecond difference is the gap in clock time. From 10:50 to 11:00
                    // the gap is 600000, which is within the 900000 limit.
                    long difference = (startTimeD.getTime() - presentTimeD.getTime());
                    // 15*60*1000
                    if (difference <= (15 * 60 * 1000)) {
                        Log.v("TIme_now", "will_start by" + difference / 1000 / 60);
                        showTab = true;
                    }
                } else if (presentTimeD.after(startTimeD) && presentTimeD.before(eventTimeD)) {
                    showTab = true;
                } else if ((presentTimeD.before(eventTimeD))) {
                    showTab = true;
                } else if (presentTimeD.after(eventTimeD)) {//means meeting is expired
                    showTab = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return showTab;
    }

    /**
     * Reads "isCoursePlayerTooltipShownForUser" from the default shared preferences. This is a
     * single device-wide key, not one per user id, and it reads false until something stores true
     * there.
     */
    public static boolean isCoursePlayerTooltipShown(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        new Gson();
        final Boolean isCoursePlayerTooltipShownForUser = sharedPreferences.getBoolean("isCoursePlayerTooltipShownForUser", false);
        return isCoursePlayerTooltipShownForUser;
    }

    /**
     * Treats dateStr as an end date in MM/dd/yyyy, where "0" means no end date and gives true.
     * Otherwise the result is true when the date is a later day than now, or when it is today. The
     * second check compares today's MM/dd/yyyy text with formatDateUs(dateStr), which strips a
     * trailing time and returns a bare date unchanged. An unparseable date leaves date null, the
     * comparison throws, and the catch gives false.
     */
    public static boolean isDateNotExpired(String dateStr) {
        boolean showTab = false;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

            Date date;
            if (!dateStr.equals("0")) {
                try {
                    date = formatter.parse(dateStr);
                } catch (ParseException e) {
                    date = null;
                    e.printStackTrace();
                }
                Date td = new Date();
                // The parse reads only the leading date, even when a time follows, so date is
                // midnight at the start of that day. A date of today is therefore already past
                // here; the text comparison below covers that case.
                showTab = td.before(date);
                String t = formatter.format(new Date());
                if (t.equalsIgnoreCase(formatDateUs(dateStr))) {
                    showTab = true;
                }
            } else {
                showTab = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return showTab;
    }

    /**
     * To save the Fcm token for  a particular user
     */
    public static void saveFcmToken(Context context, String fcmValue) {

        // Tokens are stored under the current user id in "FCMSp", so each user who signs in on the
        // device keeps a separate entry. commit writes to disk before returning.
        SharedPreferences prefs = context.getSharedPreferences("FCMSp", Context.MODE_PRIVATE);
        String userId = UserSessionManager.getInstance(context).getUserId();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userId, fcmValue);
        editor.commit();

    }

    /** True once the given start date (MM/dd/yyyy; "0" means none) is today or past: isDateExpired read as "started". */
    public static boolean isDateStarted(String dateStr) {
        return isDateExpired(dateStr);
    }

    /**
     * Treats dateStr (MM/dd/yyyy, with "0" for none) as a start date. The result is true once now
     * is past midnight of that day, so today already counts, and it is also true for "0". An
     * unparseable date makes after(null) throw, which gives false.
     */
    public static boolean isDateExpired(String dateStr) {
        boolean showTab = false;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date date;
            if (!dateStr.equals("0")) {
                try {
                    date = formatter.parse(dateStr);
                } catch (ParseException e) {
                    date = null;
                    e.printStackTrace();
                }
                Date td = new Date();
                // For a future day, now is still before that day's midnight, so the result is
                // false.
                showTab = td.after(date);
                if (td.equals(date)) {
                    showTab = true;
                }
            } else {
                showTab = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return showTab;
    }

    /**
     * Logs the user out by removing local state and returning to SplashActivity. The TestPlayer
     * database is deleted at once and a background ProgramDataTask is started with the
     * table-clearing action. The cache directory is deleted, FCM token deletion starts on its own
     * thread, and every listed shared preferences file is emptied and removed. mcontext must be an
     * Activity, because it is cast to one to finish it. The background work is not awaited, so it
     * can still be running when the splash screen opens.
     */
    public static void logoutAndClearData(final Context mcontext, String fromPage) {
        if (mcontext.getDatabasePath("TestPlayer").exists()) {
            mcontext.deleteDatabase("TestPlayer");
        }

        try {
            MediaPayload inputPayload = new MediaPayload();
            //Clear the room tables in the background
            ProgramDataTask lTask = new ProgramDataTask(mcontext, inputPayload, fromPage, "DELETE_ALLROOM_DB_TABLE", null);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial default executor.
            lTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPayload[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // deleteRecursive removes the cache directory itself as well as its contents.
        deleteRecursive(mcontext.getCacheDir());
        // Deletes the FCM token on a background thread
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        // deleteToken runs on a new single-thread executor with a named thread, and this method
        // does not wait for it to finish.
        Executors.newSingleThreadExecutor(new NamedThreadFactory("Firebase-Messaging-Network-Io")).execute(firebaseMessaging::deleteToken);
        //Deleting and clearing all the shared preferences ..
        File sharedPreferenceFile = new File(mcontext.getFilesDir().getParent() + "/shared_prefs/");
        String[] spList = sharedPreferenceFile.list();
        for (int i = 0; i < spList.length; i++) {
            // The file name without ".xml" is the preferences name. Clearing each file through the
            // SharedPreferences API first also empties the in-memory copy the platform keeps for
            // that name, so objects already obtained elsewhere read no values rather than stale
            // ones. The XML file is deleted afterwards.
            SharedPreferences settings = mcontext.getSharedPreferences(spList[i].replace(".xml", ""), Context.MODE_PRIVATE);
            settings.edit().clear().commit();
            new File(sharedPreferenceFile, spList[i]).delete();
        }
        //Marking the user as logged out
        UserSessionManager session = UserSessionManager.getInstance(mcontext);
        session.setLoggedIn(false);
        session.setUserId("");
        Intent intent = new Intent(mcontext, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
        ((Activity) mcontext).finish();
    }

    /** The name the launch paths call for clearSessionManagement. */
    public static void clearSessionPreferences(Context context) {
        clearSessionManagement(context);
    }

    /**
     * Removes every key in "SESSION_MANAGEMENT" and commits synchronously; the file itself stays
     * in place, empty.
     */
    public static void clearSessionManagement(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SESSION_MANAGEMENT", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Deletes depth first: File.delete fails on a directory that still has children, so each
     * directory is emptied before its own delete. The starting file or directory is removed too,
     * and delete failures are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();

    }

    /**
     * Returns -1 when dateTime is earlier than now and 1 when it is now or later, with both read
     * as "MM/dd/yyyy h:mm:ss a" in English. Now is formatted and parsed back, which cuts it to
     * whole seconds. With dateTime at 9:15:00 AM today and now 9:20 AM, the result is -1; with
     * dateTime at 9:25:00 AM it is 1. currentTime is consulted only in the catch path, where it
     * replaces the clock as the reference, and a failure there as well ends in -1.
     */
    public static int compareDateBeforeNow(String dateTime, String currentTime) {
        int showTab;
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
            String strOutputDate_ = "";
            SimpleDateFormat sdf_ = null;
            Calendar cal_ = Calendar.getInstance();
            strOutputDate_ = sdformat.format(cal_.getTime());
            sdf_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);

            String strDate_ = sdf_.format(cal_.getTime());
            strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
            Date lastDate_ = sdf_.parse(strDate_);

            Date givenDate = sdf_.parse(dateTime);
            Date currentDate = sdf_.parse(strOutputDate_);

            if (givenDate.before(currentDate)) {
                showTab = -1;
            } else {
                showTab = 1;
            }
            return showTab;
        } catch (Exception ex) {
            try {
                Calendar cal_ = Calendar.getInstance();
                SimpleDateFormat format_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                String strDate_ = format_.format(cal_.getTime());
                strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
                Date lastDate_ = format_.parse(strDate_);
                Date givenDate = format_.parse(dateTime);
                Date currentDate = format_.parse(currentTime);
                if (givenDate.before(currentDate)) {
                    showTab = -1;
                } else {
                    showTab = 1;
                }
                return showTab;
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The reverse check of compareDateBeforeNow: -1 while now is still before dateTime, and 1 once
     * now has reached or passed it. It uses the same parsing, the same catch path with
     * currentTime, and gives -1 on failure. With dateTime at 9:15:00 AM today, now 9:10 gives -1
     * and now 9:20 gives 1.
     */
    public static int compareDateAfterNow(String dateTime, String currentTime) {
        int showTab;
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
            String strOutputDate_ = "";
            SimpleDateFormat sdf_ = null;
            Calendar cal_ = Calendar.getInstance();
            strOutputDate_ = sdformat.format(cal_.getTime());
            sdf_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);

            String strDate_ = sdf_.format(cal_.getTime());
            strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
            Date lastDate_ = sdf_.parse(strDate_);

            Date givenDate = sdf_.parse(dateTime);
            Date currentDate = sdf_.parse(strOutputDate_);


            if (currentDate.before(givenDate)) {
                showTab = -1;
            } else {
                showTab = 1;
            }
            return showTab;
        } catch (Exception ex) {
            try {
                Calendar cal_ = Calendar.getInstance();
                SimpleDateFormat format_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                String strDate_ = format_.format(cal_.getTime());
                strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
                Date lastDate_ = format_.parse(strDate_);
                Date givenDate = format_.parse(dateTime);
                Date currentDate = format_.parse(currentTime);
                if (currentDate.before(givenDate)) {
                    showTab = -1;
                } else {
                    showTab = 1;
                }
                return showTab;
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Shows the dialog_mylearn layout as a non-cancelable AlertDialog, so back presses and outside
     * touches do not close it and only a button does. context must be an Activity, because it is
     * cast to get the layout inflater. A blank header falls back to the R.string.info text, and a
     * blank message hides the content line. A blank button text leaves that button empty with no
     * click listener, so tapping it does nothing. Each button cancels the dialog first, then calls
     * its listener if one was given.
     */
    public static void showTwoButtonDialog(Context context, String msgContent, String headerText, String okButtonText, View.OnClickListener okClkListener, String cancelButtonText, View.OnClickListener cancelClkListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        @SuppressLint("InflateParams")
        final View dialogView = layoutInflater.inflate(R.layout.dialog_mylearn, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();

        TextView dialogHeaderText = (TextView) dialogView.findViewById(R.id.dialogHeaderText);

        View dialogTopSeparatorLine = dialogView.findViewById(R.id.dialogTopSeparatorLine);
        View dialogBottomSeparatorLine = dialogView.findViewById(R.id.dialogBottomSeparatorLine);
        if (headerText == null || headerText.trim().isEmpty()) {
            ViewUtils.setTextFromResource(context, R.string.info, dialogHeaderText);
        } else {
            dialogHeaderText.setText(headerText);
        }

        TextView contentText = (TextView) dialogView.findViewById(R.id.contentText);
        if (msgContent == null || msgContent.trim().isEmpty()) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(msgContent);
        }

        TextView okButton = (TextView) dialogView.findViewById(R.id.okButton);
        if (okButtonText == null || okButtonText.trim().isEmpty()) {
            okButton.setText("");
        } else {
            okButton.setText(okButtonText);

            final View.OnClickListener okListener = okClkListener;
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the callback runs, so a listener that opens
                    // another dialog does so after this one has been told to close.
                    alertDialog.cancel();
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                }
            });
        }

        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancelButton);
        if (cancelButtonText == null || cancelButtonText.trim().isEmpty()) {
            cancelButton.setText("");
        } else {
            cancelButton.setText(cancelButtonText);
          /* Setting dialog cancel button listener*/
            final View.OnClickListener cancelListener = cancelClkListener;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }

        alertDialog.show();

    }

    /** The name the dashboard calls for showNoNetworkDialog. */
    public static void showNoNetworkMessage(Context context) {
        showNoNetworkDialog(context);
    }

    /**
     * Shows the no-network message with only the OK button labelled, and OK just closes the
     * dialog. showNetworkErrorDialog, showNetworkError and showNoNetworkMessage all delegate here.
     */
    public static void showNoNetworkDialog(Context context) {
        showTwoButtonDialog(context, context.getString(R.string.no_network), context.getString(R.string.network_error), context.getString(R.string.ok), null, null, null);
    }

    /**
     * Works like showNoNetworkDialog, except that okClkListener runs after OK has closed the
     * dialog.
     */
    public static void showNoNetworkDialogWithListener(Context context, View.OnClickListener okClkListener) {
        showTwoButtonDialog(context, context.getString(R.string.no_network), context.getString(R.string.network_error), context.getString(R.string.ok), okClkListener, null, null);
    }

    /**
     * Uses the same one-button dialog, with the server error header and message strings.
     */
    public static void showServerErrorDialog(Context context) {
        showTwoButtonDialog(context, context.getString(R.string.server_error_message), context.getString(R.string.server_error_header), context.getString(R.string.ok), null, null, null);
    }

    /**
     * Turns "MM/dd/yyyy h:mm:ss a" into "dd MMM yyyy", with the month name in the device's default
     * locale. The formatters use that locale too, so the first parse needs an AM/PM marker in the
     * device language. If that parse fails, the first space-separated token is tried as M/d/yyyy,
     * so a bare date, or a date followed by an unreadable time, still converts. If that fails as
     * well, the first token is returned unchanged.
     */
    public static String formatDate(String inputDateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Lenient parsing lets M/d/yyyy also accept zero-padded months and days, so MM/dd/yyyy
        // dates pass here as well.
        SimpleDateFormat inputFormat2 = new SimpleDateFormat("M/d/yyyy");
        try {
            if (inputDateStr.split(" ").length > 0) {
                Date mDate = inputFormat2.parse(inputDateStr.split(" ")[0]);
                String outputDateStr = outputFormat.format(mDate);
                return outputDateStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputDateStr.split(" ").length > 0) {
            return inputDateStr.split(" ")[0];
        } else {
            return inputDateStr;
        }
    }

    /**
     * Strips the time from "MM/dd/yyyy hh:mm:ss a" and keeps the MM/dd/yyyy part. Any other input,
     * including a bare date, is returned unchanged, and isDateNotExpired and
     * isDateOnOrAfterAllowed rely on that pass-through when they compare date strings.
     */
    public static String formatDateUs(String inputDateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputDateStr;
    }

    /**
     * Turns "MM/dd/yyyy hh:mm:ss a" into "dd-MM-yyyy". If that fails, the first token is tried as
     * d-M-yyyy, so a value already in day-month-year order comes back zero-padded. Otherwise the
     * first token is returned as is.
     */
    public static String formatDateDmy(String inputDateStr) {
        Date date = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat inputFormat2 = new SimpleDateFormat("d-M-yyyy");
        try {
            if (inputDateStr.split(" ").length > 0) {
                Date mDate = inputFormat2.parse(inputDateStr.split(" ")[0]);
                String outputDateStr = outputFormat.format(mDate);
                return outputDateStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputDateStr.split(" ").length > 0) {
            return inputDateStr.split(" ")[0];
        } else {
            return inputDateStr;
        }
    }

    /**
     * Formats a duration in milliseconds as mm:ss
     */
    public static String formatDuration(long millis) {
        // Minutes are not capped at 60: 3725000 ms is 62 minutes and 5 seconds, which gives
        // "62:05". The second field is the remainder left after whole minutes.
        return String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Turns "MM/dd/yyyy hh:mm:ss a" into 24-hour "dd-MM-yyyy HH:mm:ss", so a time of 02:30:00 PM
     * becomes 14:30:00. The fallback parses the whole string as d-M-yyyy HH:mm:ss, which
     * normalises a value already in the output layout. The last resort returns only the first
     * token, dropping the time.
     */
    public static String formatDateTime(String inputDateStr) {
        Date date = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat inputFormat2 = new SimpleDateFormat("d-M-yyyy HH:mm:ss");
        try {
            if (inputDateStr.split(" ").length > 0) {
                Date mDate = inputFormat2.parse(inputDateStr);
                String outputDateStr = outputFormat.format(mDate);
                return outputDateStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputDateStr.split(" ").length > 0) {
            return inputDateStr.split(" ")[0];
        } else {
            return inputDateStr;
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy", dropping the time. The fallbacks match
     * formatDateDmy: the first token is tried as d-M-yyyy, then returned as is.
     */
    public static String formatDateShort(String inputDateStr) {
        Date date = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat inputFormat2 = new SimpleDateFormat("d-M-yyyy");
        try {
            if (inputDateStr.split(" ").length > 0) {
                Date mDate = inputFormat2.parse(inputDateStr.split(" ")[0]);
                String outputDateStr = outputFormat.format(mDate);
                return outputDateStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputDateStr.split(" ").length > 0) {
            return inputDateStr.split(" ")[0];
        } else {
            return inputDateStr;
        }
    }

    /**
     * Sorts an event into today's, expired or future events by its date
     */
    public static String getEventCategory(String eventDateTime) {
        String category;
        try {
            Date todayDateTime = Calendar.getInstance().getTime();
            String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(todayDateTime);
            StringTokenizer tokenForDate = new StringTokenizer(formattedDate);
            String todayDate = tokenForDate.nextToken();
            tokenForDate.nextToken();
            StringTokenizer eventDateTokens = new StringTokenizer(eventDateTime);
            String eventDate = eventDateTokens.nextToken();
            eventDateTokens.nextToken();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            Date tDate = sdf1.parse(todayDate);
            Date eDate = sdf1.parse(eventDate);
            // Both sides went through the date-only pattern, so the time of day is ignored. Unlike
            // getEventStatus, this method needs eventDateTime to carry a time token as well, and a
            // failure gives an empty category instead of "Expired Events".
            category = tDate.equals(eDate) ? "Today's Events" : eDate.before(tDate) ? "Expired Events" : "Future Events";
        } catch (Exception ex) {
            ex.printStackTrace();
            category = "";
        }
        return category;
    }

    /**
     * Turns "MM/dd/yyyy h:mm:ss a" into "dd MMM yyyy - h:mm aa", dropping the seconds, so 4:05:30
     * PM shows as 4:05 PM. Unparseable input gives null, not the input.
     */
    public static String formatDateTimeDisplay(String inputDateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy - h:mm aa", Locale.ENGLISH);
        String outputDateStr = null;
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /* dd/MM/yyyy */
    public static String formatIsoDate(String inputDateStr) {
        // The time is only read for parsing, since the output holds the date alone. Unparseable
        // input gives null rather than the input.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String outputDateStr = null;
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(mDate);
            return outputDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * dd/MM/yyyy hh:mm:ss a
     */
    public static String formatDateWithTime(String inputDateStr) {
        // Turns 24-hour "yyyy-MM-dd HH:mm:ss" into "dd/MM/yyyy hh:mm:ss a" with an English AM/PM
        // marker, so 14:30:00 becomes 02:30:00 PM. When no parse succeeds, the input is returned
        // unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            Date mDate = inputFormat.parse(inputDateStr);
            inputDateStr = outputFormat.format(mDate);
        } catch (Exception e) {
            try {
                SimpleDateFormat inputFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date mDate = inputFormat2.parse(inputDateStr);
                inputDateStr = outputFormat.format(mDate);
            } catch (Exception ex) {
            }
        }
        return inputDateStr;
    }

    /**
     * For every organisation id except the one tested below, the timestamp just goes through
     * formatDateWithTime. For that one id, the legacy Date.parse reads the text, treating it as
     * device local time unless it names a zone. The result is then shifted by the Asia/Kolkata
     * offset at the current instant and printed as "dd/MM/yyyy hh:mm:ss a". Any failure, including
     * a null organizationId, returns timeStamp as it stood at that point.
     */
    public static String formatTimestamp(String timeStamp, String organizationId) {
        Date date = new Date();
        //Set explicitly the time zone
        String timezone = "Asia/Kolkata";
        // The offset is in milliseconds: +5:30 is 19800000, so a parsed 10:00:00 AM is printed as
        // 03:30:00 PM.
        long offset = TimeZone.getTimeZone(timezone).getOffset(date.getTime());
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            if (!organizationId.equals("VOCATIONAL-JETKING")) {
                timeStamp = formatDateWithTime(timeStamp);
            }
            if (organizationId.equals("VOCATIONAL-JETKING")) {
                long millis = Date.parse(timeStamp);
                millis += offset;
                timeStamp = formatter.format(millis);
                return timeStamp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Places date relative to the range from startTime to endTime, all read as "MM/dd/yyyy h:mm:ss
     * a" in English. The result is -1 before the start, 0 strictly inside, and 1 otherwise.
     * Equality falls to 1: with start 9:00 AM and end 10:00 AM, a date of exactly 9:00:00 AM gives
     * 1, as does 10:00:00 AM, while 9:30 gives 0. The catch repeats the same parses, and a second
     * failure returns -1.
     */
    public static int compareWithCurrentTime(String startTime, String endTime, String date) {
        int check;
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
            String strOutputDate_ = "";
            SimpleDateFormat sdf_ = null;
            Calendar cal_ = Calendar.getInstance();
            strOutputDate_ = sdformat.format(cal_.getTime());
            sdf_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);

            String strDate_ = sdf_.format(cal_.getTime());
            strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");

            Date lastDate_ = sdf_.parse(strDate_);
            Date startDate = sdf_.parse(startTime);
            Date endDate = sdf_.parse(endTime);
            Date inputDate = sdf_.parse(date);

            if (inputDate.before(startDate)) {
                check = -1;
            } else if (inputDate.after(startDate) && inputDate.before(endDate)) {
                check = 0;
            } else {
                check = 1;
            }
            return check;
        } catch (Exception ex) {
            try {
                SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                String strOutputDate_ = "";
                SimpleDateFormat sdf_ = null;
                Calendar cal_ = Calendar.getInstance();
                strOutputDate_ = sdformat.format(cal_.getTime());
                sdf_ = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);

                String strDate_ = sdf_.format(cal_.getTime());
                strDate_ = strDate_.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");

                Date lastDate_ = sdf_.parse(strDate_);
                Date startDate = sdf_.parse(startTime);
                Date endDate = sdf_.parse(endTime);
                Date inputDate = sdf_.parse(date);

                if (inputDate.before(startDate)) {
                    check = -1;
                } else if (inputDate.after(startDate) && inputDate.before(endDate)) {
                    check = 0;
                } else {
                    check = 1;
                }
                return check;
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return -1;
    }


    /**
     * Builds "From: hh:mm a To: hh:mm a" from the second token of each argument, read as HH:mm:ss.
     * A start time of 14:30:00 and an end time of 16:00:00 give "From: 02:30 PM To: 04:00 PM".
     * Both times are parsed before either is formatted, so if either parse fails both sides stay
     * empty. An argument with fewer than two tokens makes nextToken throw, and that exception is
     * not caught here.
     */
    public static String formatTimeRange(final String start, final String end) {

        String startDate, endDate;
        startDate = endDate = "";

        StringTokenizer startTokens = new StringTokenizer(start);
        startTokens.nextToken();
        final String startTa = startTokens.nextToken();

        StringTokenizer endTokens = new StringTokenizer(end);
        endTokens.nextToken();
        final String edTa = endTokens.nextToken();

        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

        try {
            Date stDate = parseFormat.parse(startTa);
            Date edDate = parseFormat.parse(edTa);
            startDate = outputFormat.format(stDate);
            endDate = outputFormat.format(edDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return "From: " + startDate + " To: " + endDate;
    }

    /**
     * Both strings are MM/dd/yyyy, and a wmColumnsDate of "0" means no limit and gives true.
     * Otherwise the result is true when date is the same day as wmColumnsDate or an earlier one:
     * with a limit on day 5, days 4 and 5 give true and day 6 gives false. The formatDateUs
     * comparison also matches a limit that carries a time. An unparseable date makes before throw,
     * which gives false.
     */
    public static boolean isDateOnOrAfterAllowed(String wmColumnsDate, String date) {
        boolean check = false;
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            if (!wmColumnsDate.equals("0")) {
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = sdformat.parse(wmColumnsDate);
                    d2 = sdformat.parse(date);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                check = d2.before(d1);
                if (d2.equals(d1)) {
                    check = true;
                }
                if (date.equalsIgnoreCase(formatDateUs(wmColumnsDate))) {
                    check = true;
                }
            } else {
                check = true;
            }
            if (wmColumnsDate.equalsIgnoreCase("0")) {
                check = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return check;
    }

    //Method to get the file path from uri
    public static String getFilePathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        // Handles document Uris from the external storage, downloads and media providers. A
        // document Uri from any other provider, or a Uri that is neither content nor file, gives
        // null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/a.pdf" splits into the volume "primary"
                // and a relative path, which becomes the external storage directory plus
                // "/Download/a.pdf". Any other volume id becomes "/storage/<id>/Download/a.pdf".
                final String[] split = docId.split(":");
                final String type = split[0];

                String fullPath = "";
                if ("primary".equalsIgnoreCase(type)) {
                    fullPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    fullPath = "/storage/" + type + "/" + split[1];
                }

                // If that path does not exist, each entry under /storage is tried with the
                // relative path, with an "emulated" entry replaced by its "/0" user folder. The
                // first existing file wins; if none exists, the result is an empty string rather
                // than null.
                if (!(new File(fullPath)).exists()) {
                    fullPath = "";
                    String relPath = split[1];
                    File[] folders;
                    File file = new File("/storage");
                    if (file.exists())
                        folders = file.listFiles();
                    else
                        folders = null;

                    if (folders != null) {
                        for (int i = 0; i < folders.length; i++) {
                            String orgPath = folders[i].toString();
                            if (orgPath.toLowerCase().contains("emulated"))
                                orgPath = folders[i].toString() + "/0";

                            File presentFile = new File(orgPath + "/" + relPath);
                            if (presentFile.exists()) {
                                return presentFile.getAbsolutePath();
                            }
                        }
                    }
                }
                return fullPath;
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a number and appended to the public downloads Uri,
                // whose _data column holds the path.
                contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                String path = AppUtils.getDataColumn(context, contentUri, null, null);
                return path;
            }
            // MediaProvider
            else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // The part before the colon picks the MediaStore table, and the part after it is
                // matched against _id in that table.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return AppUtils.getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Return the remote address
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this authority, the last path segment is returned instead of a filesystem
                // path.
                return uri.getLastPathSegment();
            }
            return AppUtils.getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    /**
     * color is a colour resource id, resolved through ContextCompat. Below Lollipop the call does
     * nothing, since setStatusBarColor needs API 21.
     */
    public static void setStatusBarColor(Integer color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * Only the pressed state has a drawable, so the background is transparent in every other
     * state.
     */
    public static StateListDrawable createPressedStateDrawable(int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        return drawable;
    }

    /**
     * Shows a non-cancelable custom dialog built from alert_dailag_popup. On Lollipop and later it
     * uses the framework's light material alert theme without a title bar. The transparent window
     * background lets the layout's own shape show. A blank or null header, message or button title
     * hides that view, unlike showTwoButtonDialog, which keeps empty buttons visible. OK dismisses
     * the dialog and cancel cancels it, each before calling its listener; no cancel or dismiss
     * listeners are set here, so both simply close it.
     */
    public static void showAlertDialog(Context context, String header, String message, String okTitle, final View.OnClickListener okListener, String cancelTitle, final View.OnClickListener cancelListener) {
        final Dialog DialogPopUp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DialogPopUp = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            DialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            DialogPopUp = new Dialog(context);
        }
        DialogPopUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DialogPopUp.setContentView(R.layout.alert_dailag_popup);
        DialogPopUp.setCancelable(false);
        TextView alertHeader = (TextView) DialogPopUp.findViewById(R.id.alertHeaderTextView);
        TextView alertMessage = (TextView) DialogPopUp.findViewById(R.id.alertMessageTextView);
        Button ok = (Button) DialogPopUp.findViewById(R.id.okButton);
        Button cancel = (Button) DialogPopUp.findViewById(R.id.cancelButton);

        if (header != null && !header.trim().isEmpty()) {
            alertHeader.setText(header);
            alertHeader.setVisibility(View.VISIBLE);
        } else {
            alertHeader.setVisibility(View.GONE);
        }

        if (message != null && !message.trim().isEmpty()) {
            alertMessage.setText(message);
            alertMessage.setVisibility(View.VISIBLE);
        } else {
            alertMessage.setVisibility(View.GONE);
        }

        if (okTitle != null && !okTitle.trim().isEmpty()) {
            ok.setText(okTitle);
            ok.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPopUp.dismiss();
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                }
            });
        } else {
            ok.setVisibility(View.GONE);
        }

        if (cancelTitle != null && !cancelTitle.trim().isEmpty()) {
            cancel.setText(cancelTitle);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPopUp.cancel();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        DialogPopUp.show();
    }

    /**
     * Works like showAlertDialog but uses the video_resume_dailag layout. header and message must
     * be non-null, because they are trimmed without a check. When isNonMobileNetwork is false, the
     * OK button's compound drawables are removed. Both buttons check connectivity when tapped: if
     * the device is offline, the no-network dialog appears over this one, which stays open, and
     * the callback is not called. disableCancel greys the cancel button and disables it.
     */
    public static void showVideoResumeDialog(Context context, String header, String message, String okTitle, final View.OnClickListener okListener, String cancelTitle, final View.OnClickListener cancelListener, boolean isNonMobileNetwork, boolean disableCancel) {
        final Dialog DialogPopUp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DialogPopUp = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            DialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            DialogPopUp = new Dialog(context);
        }
        DialogPopUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DialogPopUp.setContentView(R.layout.video_resume_dailag);
        DialogPopUp.setCancelable(false);
        TextView alertHeader = (TextView) DialogPopUp.findViewById(R.id.alertHeaderTextView);
        TextView alertMessage = (TextView) DialogPopUp.findViewById(R.id.alertMessageTextView);
        Button ok = (Button) DialogPopUp.findViewById(R.id.okButton);
        Button cancel = (Button) DialogPopUp.findViewById(R.id.cancelButton);
        if (!isNonMobileNetwork) {
            ok.setCompoundDrawables(null, null, null, null);
        }

        if (!header.trim().isEmpty()) {
            alertHeader.setText(header);
            alertHeader.setVisibility(View.VISIBLE);
        } else {
            alertHeader.setVisibility(View.GONE);
        }

        if (!message.trim().isEmpty()) {
            alertMessage.setText(message);
            alertMessage.setVisibility(View.VISIBLE);
        } else {
            alertMessage.setVisibility(View.GONE);
        }

        if (okTitle != null && !okTitle.trim().isEmpty()) {
            ok.setText(okTitle);
            ok.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkConnected(context)) {
                        showNoNetworkDialog(context);
                    } else {
                        DialogPopUp.dismiss();
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                    }
                }
            });
        } else {
            ok.setVisibility(View.GONE);
        }

        if (disableCancel) {
            cancel.setEnabled(false);
            cancel.setClickable(false);
            cancel.setBackground(ContextCompat.getDrawable(context, R.drawable.curved_button_light_grey_background));
        }

        if (cancelTitle != null && !cancelTitle.trim().isEmpty()) {
            cancel.setText(cancelTitle);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkConnected(context)) {
                        showNoNetworkDialog(context);
                    } else {
                        DialogPopUp.cancel();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        DialogPopUp.show();
    }

    /**
     * Copies the content behind uri into the app cache under its display name and returns the new
     * file's path, or an empty string if copying fails. The canonical parent check rejects any
     * name that would still land outside the cache directory. For example, "..", whose canonical
     * parent is not the cache directory, is refused before anything is written.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        Cursor returnCursor =
                context.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        // Only the final name segment is kept, so a display name such as "a/b.pdf" is written as
        // "b.pdf" in the cache.
        String name = new File(returnCursor.getString(nameIndex)).getName();
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        returnCursor.close();
        File file = new File(context.getCacheDir(), name);
        try {
            // getCanonicalFile resolves ".." and symbolic links, so the check compares real
            // locations rather than the text of the path.
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(context.getCacheDir().getCanonicalFile())) {
                throw new IOException("Invalid file name: " + name);
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;

            int bytesAvailable = inputStream.available();

            // available() is only an estimate, so it sets the buffer size, not the amount to copy.
            // A value of 64000 gives a 64000-byte buffer, while 0 falls back to 1024 below, and
            // the loop reads until the end of the stream either way.
            int bufferSize = Math.min(inputStream.available(), bytesAvailable);
            if (bufferSize <= 0) {
                // a zero-length buffer would never reach the end of the stream
                bufferSize = 1024;
            }

            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            file.length();
            inputStream.close();
            outputStream.close();
            file.getPath();
            file.length();
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
        return file.getPath();
    }

    /**
     * Lowercases the URL and checks its ending in order, returning the first match. Because of
     * that order, ".3gp" is reported as VIDEO, ".gif" as VIDEO, and ".htm" or ".aspx" as HTML. An
     * extension followed by a query string, such as "a.pdf?x=1", matches nothing and gives
     * DEFAULT. url must be non-null.
     */
    public static FileType getFileType(String url) {
        url = url.toLowerCase();
        if (url.endsWith(".docx") || url.endsWith(".doc")) {
            return FileType.WORD_DOC;
        } else if (url.endsWith(".xlsx") || url.endsWith(".xls")) {
            return FileType.WORD_EXCEL;
        } else if (url.endsWith(".pdf")) {
            return FileType.PDF;
        } else if (url.endsWith(".pptx") || url.endsWith(".ppt")) {
            return FileType.WORD_PPT;
        } else if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".mov") || url.endsWith(".flv") || url.endsWith(".gif") || url.endsWith(".avi")) {
            return FileType.VIDEO;
        } else if (url.endsWith(".mp3") || url.endsWith(".3gp") || url.endsWith(".m4a") || url.endsWith(".wav")) {
            return FileType.AUDIO;
        } else if (url.endsWith(".html")) {
            return FileType.HTML;
        } else if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg")) {
            return FileType.IMAGE;
        } else if (url.endsWith(".html") || url.endsWith(".html") || url.endsWith(".htm") || url.endsWith(".aspx")) {
            return FileType.HTML;
        } else if (url.endsWith(".txt")) {
            return FileType.TEXT;
        } else {
            return FileType.DEFAULT;
        }
    }


    /**
     * The elapsed time comes from int-truncated elapsedRealtime readings on both sides. A gap of 0
     * to 999 ms counts as a repeat: after an accepted open at 5000 ms, a tap at 5600 ms is blocked
     * but one at 6000 ms is not. A negative gap, as when lastClickTime is larger than the current
     * reading, is not treated as a repeat.
     */
    private static boolean isRepeatedClick() {
        int elapsed = (int) SystemClock.elapsedRealtime() - lastClickTime;
        return elapsed >= 0 && elapsed < 1000;
    }

    /**
     * Opens PDF, office, HTML, image and text URLs in TalroVanWebViewActivity, with "Competency"
     * as fromKRPage. Video, audio and unknown types show the unsupported-format toast instead. No
     * FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity.
     */
    public static void openTalroVanAsset(String url, Context context) {
        Intent intent;
        switch (getFileType(url)) {
            case PDF:
            case WORD_DOC:
            case WORD_EXCEL:
            case WORD_PPT:
            case HTML:
            case IMAGE:
            case TEXT:
                // The time is stored only after the guard passes, so a tap ignored as a repeat
                // does not extend the one-second block.
                if (isRepeatedClick()) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                intent = new Intent(context, TalroVanWebViewActivity.class);
                intent.putExtra("assetUrl", url);
                intent.putExtra("fromKRPage", "Competency");
                context.startActivity(intent);
                break;
            default:
                Toast.makeText(context, context.getString(R.string.fileFormatNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFile(String url, Context context, String fromPage) {
        Intent intent;
        switch (getFileType(url)) {
            case VIDEO:
                if (isRepeatedClick()) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Uri dataNeed = Uri.parse(url);
                // setDataAndType sets the data and the MIME type together, whereas setType alone
                // would clear the data; the type lets video players match the intent.
                videoIntent.setDataAndType(dataNeed, "video/*");
                context.startActivity(videoIntent);
                break;
            case AUDIO:
            case PDF:
            case WORD_DOC:
            case WORD_EXCEL:
            case WORD_PPT:
            case HTML:
            case IMAGE:
            case TEXT:
                if (isRepeatedClick()) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                intent = new Intent(context, TalroVanWebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, unlike
                // openTalroVanAsset.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("assetUrl", url);
                intent.putExtra("fromKRPage", fromPage);
                context.startActivity(intent);
                break;
            default:
                Toast.makeText(context, context.getString(R.string.fileFormatNotSupported), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Applies the language saved under "DefalutLanguage" (spelled so) in "LANG_NAME", falling back
     * to "En" when that value is empty; a missing key also yields the empty default and therefore
     * "En". Locale lowercases the language, so "En" acts as "en".
     */
    public static void applySavedLanguage(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE);
        String defLang = sharedPref.getString("DefalutLanguage", "");
        if (defLang != null && defLang.length() == 0) {
            defLang = "En";
        }
        setLocale(context, defLang);
    }

    /**
     * Reads the application theme resource from the package's manifest info and applies it to
     * context; if the lookup fails, theme 0 is applied. setTheme affects only views inflated
     * afterwards, so the call belongs before setContentView.
     */
    public static void applyAppTheme(Context context) {
        //set theme
        int appTheme;
        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            appTheme = applicationInfo.theme;
        } catch (Exception e) {
            e.printStackTrace();
            appTheme = 0;
        }
        context.setTheme(appTheme);
    }

    /**
     * Changes the locale and layout direction on the context's shared Resources in place, so
     * strings and layouts loaded afterwards use lang, and right-to-left languages mirror the
     * layout. Views that already show text keep it until they are reloaded. Any exception is only
     * logged.
     */
    public static void setLocale(Context context, String lang) {
        try {
            Locale locale = new Locale(lang);
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;

            configuration.setLayoutDirection(new Locale(lang));

            resources.updateConfiguration(configuration, dm);
            context.createConfigurationContext(configuration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads "LanguageCode" from the "Language" preferences file, which is a different file and key
     * from the ones applySavedLanguage uses. Returns "en" when the value is absent.
     */
    public static String getLanguageCode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Language", Context.MODE_PRIVATE);
        String languageCode = sharedPref.getString("LanguageCode", null);
        if (languageCode == null) {
            languageCode = "en";
        }
        return languageCode;
    }

    /**
     * Shows a long snackbar stretched to full width at the bottom, with its text centred on up to
     * four lines. A null rootView returns at once. If the snackbar's parent supplies a
     * LayoutParams type other than FrameLayout's, the cast throws, the exception is logged and
     * nothing is shown.
     */
    public static void showSnackbar(View rootView, String text) {
        if (rootView == null) {
            return;
        }
        try {

            final Snackbar snackbar = Snackbar.make(rootView, text, Snackbar.LENGTH_LONG);
            View customSnackView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customSnackView.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            customSnackView.setLayoutParams(params);

            TextView textView = (TextView) customSnackView.findViewById(R.id.snackbar_text);
            textView.setMaxLines(4);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Decodes Base64 text and reads the resulting bytes as UTF-8. Malformed input is logged and
     * yields an empty string.
     */
    public static String base64Decode(String encoded) {
        String result = "";
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            result = new String(data, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses encrypt, with null or empty input giving null. On every call, the IV, key, key
     * algorithm and transformation are Base64-decoded from the static fields, and the value is
     * Base64-decoded before the cipher runs. Wrong key material, corrupt input or a padding error
     * is logged and also gives null.
     */
    public static String decrypt(String value) {
        String decoded = null;
        if (value != null && !value.isEmpty()) {
            try {
                String ivDecoded = base64Decode(encryptionIv);
                String keyDecoded = base64Decode(encryptionKey);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivDecoded.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(keyDecoded.getBytes("UTF-8"),
                        base64Decode(cipherAlgorithm));
                Cipher cipher = Cipher.getInstance(base64Decode(cipherTransformation));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] original = cipher.doFinal(Base64.decode(value.getBytes(), Base64.CRLF));
                // The plaintext bytes are read with the platform default charset, which on Android
                // is UTF-8, matching the UTF-8 encoding in encrypt.
                decoded = new String(original);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    /**
     * Encrypts the UTF-8 bytes of value with the key material from the static fields and returns
     * Base64 text. Blank or whitespace-only input gives null, and so does a null value, whose trim
     * call throws into the catch. Any cipher failure is also logged and gives null.
     */
    public static String encrypt(String value) {

        String base64String = null;
        try {
            if (!value.trim().isEmpty()) {
                String ivDecoded = base64Decode(encryptionIv);
                String keyDecoded = base64Decode(encryptionKey);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivDecoded.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(keyDecoded.getBytes("UTF-8"),
                        base64Decode(cipherAlgorithm));
                Cipher cipher = Cipher.getInstance(base64Decode(cipherTransformation));
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
                // Base64.CRLF leaves line wrapping on and ends each line with "\r\n", so the text
                // can contain line breaks that callers comparing or embedding it may need to
                // handle.
                byte[] base64 = Base64.encode(encrypted, Base64.CRLF);
                base64String = new String(base64, "UTF-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64String;
    }

    /**
     * The cast to T is unchecked and erased, and at the call site T is inferred as an unchecked
     * exception, so a checked exception can be thrown without being declared or wrapped. The
     * method never returns. Its RuntimeException return type lets callers write "throw
     * sneakyThrow(ex)", so the compiler sees that the path ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
