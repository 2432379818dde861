/*
 * Loads the feature switches from SharedPreferences into one shared FeatureManager, exposes them
 * through getters and writes them back. On the first call, getInstance parses the JSON string
 * stored under app_fea in the app_features file and caches the result in the static instance.
 * Later calls return that cached object without rereading storage. saveToPrefs serialises the
 * cached flags under the same keys, so a saved set loads back unchanged. Both methods share the
 * static appContext, which every getInstance call replaces.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureManager {

    /**
     * The getters and saveToPrefs read flags through this static field, not through the object
     * they are called on.
     */
    public static FeatureManager instance;
    /**
     * Static context that saveToPrefs uses to reach SharedPreferences; it is set by the
     * constructor and by every getInstance call.
     */
    public static Context appContext;
    public AppFeatures features = null;

    /**
     * Starts with an AppFeatures whose flags are all false and whose URLs are null; getInstance
     * overwrites them when stored data exists.
     */
    public FeatureManager(Context context) {
        super();
        appContext = context;
        features = new AppFeatures();
    }


    /**
     * Returns the cached manager or builds it once, in one of three cases. With no stored string,
     * all flags are false and both URLs null. A stored string that fails to parse becomes an empty
     * JSONObject, so every flag is true and both URLs are empty. A valid string sets each flag
     * from its key, and absent keys become true; for example, stored {"chatbot":false} yields
     * chatbot false and every other flag true.
     */
    public static FeatureManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            JSONObject response = null;
            try {
                SharedPreferences prefs = context.getSharedPreferences("app_features", Context.MODE_PRIVATE);
                String storedFeatures = prefs.getString("app_fea", null);
                if (storedFeatures != null)
                    response = new JSONObject(storedFeatures);
            } catch (JSONException e) {
                // Only a parse failure lands here; a missing string leaves response null and takes
                // the else branch below.
                e.printStackTrace();
                response = new JSONObject();
            }

            if (response != null) {
                //Got Response Now set Vlaues
                instance = new FeatureManager(appContext);
                // optBoolean falls back to true when the key is absent or its value is neither a
                // boolean nor a "true"/"false" string.
                boolean askAnExpert = response.optBoolean("askAnExpert", true);
                instance.features.askAnExpert = askAnExpert;

                boolean discussionForum = response.optBoolean("discussionForum", true);
                instance.features.discussionForum = discussionForum;

                boolean generalDiscussionForum = response.optBoolean("generalDiscussionForum", true);
                instance.features.generalDiscussionForum = generalDiscussionForum;

                boolean supplementary = response.optBoolean("supplementary", true);
                instance.features.supplementary = supplementary;

                boolean courseCertificate = response.optBoolean("courseCertificate", true);
                instance.features.courseCertificate = courseCertificate;

                boolean courseFeedback = response.optBoolean("courseFeedback", true);
                instance.features.courseFeedback = courseFeedback;

                boolean programFeedback = response.optBoolean("programFeedback", true);
                instance.features.programFeedback = programFeedback;

                boolean programCertificate = response.optBoolean("programCertificate", true);
                instance.features.programCertificate = programCertificate;

                boolean usageReport = response.optBoolean("usageReport", true);
                instance.features.usageReport = usageReport;

                boolean myPeer = response.optBoolean("myPeer", true);
                instance.features.myPeer = myPeer;

                boolean recentKR = response.optBoolean("recentKR", true);
                instance.features.recentKR = recentKR;

                boolean knowledgeRepository = response.optBoolean("knowledgeRepository", true);
                instance.features.knowledgeRepository = knowledgeRepository;

                boolean leaderboard = response.optBoolean("leaderboard", true);
                instance.features.leaderboard = leaderboard;

                boolean peerChat = response.optBoolean("peerChat", true);
                instance.features.peerChat = peerChat;

                boolean multiLanguageContent = response.optBoolean("multiLanguageContent", true);
                instance.features.multiLanguageContent = multiLanguageContent;

                boolean chatbot = response.optBoolean("chatbot", true);
                instance.features.chatbot = chatbot;

                boolean theme = response.optBoolean("theme", true);
                instance.features.theme = theme;

                boolean language = response.optBoolean("language", true);
                instance.features.language = language;

                boolean survey = response.optBoolean("survey", true);
                instance.features.survey = survey;

                boolean reportError = response.optBoolean("reportError", true);
                instance.features.reportError = reportError;

                boolean myJourney = response.optBoolean("myJourney", true);
                instance.features.myJourney = myJourney;

                boolean changePassword = response.optBoolean("changePassword", true);
                instance.features.changePassword = changePassword;

                boolean myJourneyBadge = response.optBoolean("myJourneyBadge", true);
                instance.features.myJourneyBadge = myJourneyBadge;

                boolean myJourneyCompetency = response.optBoolean("myJourneyCompetency", true);
                instance.features.myJourneyCompetency = myJourneyCompetency;

                // The JSON key is unenrollment, matching the field and the key saveToPrefs writes.
                boolean unEnroll = response.optBoolean("unenrollment", true);
                instance.features.unenrollment = unEnroll;

                boolean catalog = response.optBoolean("catalog", true);
                instance.features.catalog = catalog;

                boolean notification = response.optBoolean("notification", true);
                instance.features.notification = notification;

                boolean profile = response.optBoolean("profile", true);
                instance.features.profile = profile;

                boolean myAssessment = response.optBoolean("myAssessment", true);
                instance.features.myAssessment = myAssessment;

                boolean myPeerChat = response.optBoolean("myPeerChat", true);
                instance.features.myPeerChat = myPeerChat;

                // The key is saafalyaURL with an upper-case URL, unlike the field name;
                // saveToPrefs writes the same key.
                String saafalyaUrl = response.optString("saafalyaURL", "");
                instance.features.saafalyaUrl = saafalyaUrl;
                // Also pushes the URL into the properties store's talroVanUrl.
                // AppPropertiesStore.instance must therefore be set before the first getInstance
                // call that finds stored data, or this line throws NullPointerException.
                app.properties.AppPropertiesStore.instance.properties.talroVanUrl = saafalyaUrl;

                String myPeerChatUrl = response.optString("myPeerChatURL", "");
                instance.features.myPeerChatUrl = myPeerChatUrl;

            } else {
                // With no stored data the flags keep the AppFeatures defaults, all false, and the
                // properties store is not touched.
                instance = new FeatureManager(context);
            }
        }
        return instance;
    }

    /**
     * Because each getter reads the static instance, every FeatureManager object reports the same
     * flags. Only some flags have getters; the rest are read from features directly.
     */
    public boolean isAskAnExpert() {
        return instance.features.askAnExpert;
    }


    public boolean isDiscussionForum() {
        return instance.features.discussionForum;
    }

    public boolean isSupplementary() {
        return instance.features.supplementary;
    }

    public boolean isCourseCertificate() {
        return instance.features.courseCertificate;
    }

    public boolean isCourseFeedback() {
        return instance.features.courseFeedback;
    }

    public boolean isProgramFeedback() {
        return instance.features.programFeedback;
    }

    public boolean isProgramCertificate() {
        return instance.features.programCertificate;
    }

    public boolean isRecentKR() {
        return instance.features.recentKR;
    }

    public boolean isKnowledgeRepository() {
        return instance.features.knowledgeRepository;
    }

    public boolean isMultiLanguageContent() {
        return instance.features.multiLanguageContent;
    }

    public boolean isMyAssessment() {
        return instance.features.myAssessment;
    }

    public boolean isMyJourneyBadge() {
        return instance.features.myJourneyBadge;
    }

    public boolean isMyJourneyCompetency() {
        return instance.features.myJourneyCompetency;
    }


    public boolean isUnenrollment() {
        return instance.features.unenrollment;
    }

    public boolean isCatalog() {
        return instance.features.catalog;
    }

    public boolean isNotification() {
        return instance.features.notification;
    }


    /**
     * Writes every flag and both URLs as one JSON string under app_fea, using the keys getInstance
     * reads. appContext must already be set, which the constructor or getInstance does.
     */
    public void saveToPrefs() {
        SharedPreferences prefs = appContext.getSharedPreferences("app_features", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        JSONObject featuresJson = new JSONObject();
        // Returns the cached instance if one exists, so the saved values include any changes made
        // to its features after loading.
        instance = FeatureManager.getInstance(appContext);


        try {
            featuresJson.put("askAnExpert", instance.isAskAnExpert());
            featuresJson.put("discussionForum", instance.isDiscussionForum());
            featuresJson.put("generalDiscussionForum", instance.features.generalDiscussionForum);
            featuresJson.put("supplementary", instance.isSupplementary());
            featuresJson.put("courseCertificate", instance.isCourseCertificate());

            featuresJson.put("courseFeedback", instance.isCourseFeedback());
            featuresJson.put("programFeedback", instance.isProgramFeedback());
            featuresJson.put("programCertificate", instance.isProgramCertificate());
            featuresJson.put("usageReport", instance.features.usageReport);
            featuresJson.put("myPeer", instance.features.myPeer);

            featuresJson.put("recentKR", instance.isRecentKR());
            featuresJson.put("knowledgeRepository", instance.isKnowledgeRepository());
            featuresJson.put("leaderboard", instance.features.leaderboard);
            featuresJson.put("peerChat", instance.features.peerChat);
            featuresJson.put("multiLanguageContent", instance.isMultiLanguageContent());

            featuresJson.put("chatbot", instance.features.chatbot);
            featuresJson.put("theme", instance.features.theme);
            featuresJson.put("language", instance.features.language);
            featuresJson.put("survey", instance.features.survey);
            featuresJson.put("reportError", instance.features.reportError);

            featuresJson.put("myJourney", instance.features.myJourney);
            featuresJson.put("changePassword", instance.features.changePassword);
            featuresJson.put("myJourneyBadge", instance.isMyJourneyBadge());
            featuresJson.put("myJourneyCompetency", instance.isMyJourneyCompetency());

            featuresJson.put("unenrollment", instance.isUnenrollment());
            featuresJson.put("catalog", instance.isCatalog());
            featuresJson.put("notification", instance.isNotification());
            featuresJson.put("profile", instance.features.profile);
            featuresJson.put("myAssessment", instance.isMyAssessment());

            featuresJson.put("myPeerChat", instance.features.myPeerChat);

            // org.json drops a key whose value is null, so null URLs are left out and load back as
            // empty strings.
            featuresJson.put("saafalyaURL", instance.features.saafalyaUrl);
            featuresJson.put("myPeerChatURL", instance.features.myPeerChatUrl);


        } catch (JSONException e) {
            // If a put fails part way, the keys added so far are still saved below.
            e.printStackTrace();
        }

        editor.putString("app_fea", featuresJson.toString());

        // commit writes synchronously before returning, so the stored string is in place when this
        // method ends.
        editor.commit();


    }

}
