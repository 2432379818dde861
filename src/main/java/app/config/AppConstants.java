package app.config;

/**
 * Server addresses of the app, all built from one base-URL setting: the system property
 * {@code lms.baseUrl} (default {@code http://127.0.0.1:8080/}, a loopback server). Every URL is the
 * base plus a path, so pointing the app at another server means setting that one property before
 * this class is first used.
 *
 * <p>{@link #baseUrl} and the other prefixes have no trailing slash: callers append paths that start
 * with "/" ({@code baseUrl + "/TestManagement/"}, {@code baseUrl + "/img/a.png"}), so the relative
 * paths the server returns start with "/". The API endpoints are full URLs under {@code <base>/api/}. The String[] fields and the nested objects are read by callers into
 * locals that are not used further.
 */
public final class AppConstants {

    /** Name of the system property that holds the server's base URL. */
    public static final String BASE_URL_PROPERTY = "lms.baseUrl";

    /** The base URL used when the property is not set. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** Server root without a trailing slash, e.g. "http://127.0.0.1:8080". */
    public static String baseUrl = readBaseUrl();

    /** Same as {@link #baseUrl}. */
    public static String BASE_URL = baseUrl;

    /** Root of the JSON API, ending with "/". */
    public static String apiUrl = baseUrl + "/api/";

    /** Service root for the course feedback calls (Endpoints appends the method name). */
    public static String serviceUrl = apiUrl;

    // Prefixes for the relative image, asset and file paths the server returns (they start with "/").
    public static String imageBaseUrl = baseUrl;
    public static String IMAGE_BASE_URL = baseUrl;
    public static String assetBaseUrl = baseUrl;
    public static String ASSET_BASE_URL = baseUrl;
    public static String talroVanBaseUrl = baseUrl;
    public static String downloadBaseUrl = baseUrl;
    public static String syllabusUrl = baseUrl;
    public static String profilePicBaseUrl = baseUrl;
    public static String AVATAR_URL = baseUrl;
    /** Download of a stored file by its id (the id is appended). */
    public static String DOWNLOAD_BASE_URL = baseUrl + "/Download/";
    /** Media files (video, audio) of test questions, by file name. */
    public static String MEDIA_BASE_URL = baseUrl + "/media/";

    // Course content (SCORM/HTML packages) played online.
    public static String contentBaseUrl = baseUrl + "/content/";
    public static String launchPageUrl = contentBaseUrl + "launch.html";
    public static String errorPageUrl = contentBaseUrl + "error.html";
    public static String onlineErrorUrl = contentBaseUrl + "error.html";
    /** Viewers that show a document given its URL (the file URL is appended). */
    public static String DOC_VIEWER = baseUrl + "/DocViewer?file=";
    public static String PDF_VIEWER = baseUrl + "/PdfViewer?file=";
    public static String documentPrefix = PDF_VIEWER;
    /** Placeholder in a tagged-certificate template that is replaced by the overlay image URL. */
    public static String documentLayout = "OVERLAY_IMAGE_URL";

    // A. Start-up
    public static String APP_SETTINGS_PATH = apiUrl + "GetAppSettings";
    public static String SERVER_TIME_PATH = apiUrl + "GetServerTime";
    public static String serverTimeUrl = SERVER_TIME_PATH;
    public static String serverTimePath = SERVER_TIME_PATH;

    // B. Login, OTP, profile, registration, password, logout
    public static String checkUserEndpoint = apiUrl + "CheckUser";
    public static String validateTwoFactorOtpEndpoint = apiUrl + "ValidateTwoFactorOTP";
    public static String profileDataEndpoint = apiUrl + "GetProfileData";
    public static String profileUrl = profileDataEndpoint;
    public static String validateSessionPath = apiUrl + "token";
    public static String sessionEndpointUrl = validateSessionPath;
    public static String logoutUrl = apiUrl + "LogoutUser";
    public static String organizationsUrl = apiUrl + "GetOrganizations";
    public static String registrationUrl = apiUrl + "UserRegistration";
    public static String guestUserEndpoint = apiUrl + "GetGuestUser";
    public static String avatarsUrl = apiUrl + "GetAvatars";
    public static String updateProfilePictureUrl = apiUrl + "UpdateProfilePicture";
    public static String changePasswordPath = apiUrl + "ChangePassword";

    // C. Dashboard, calendar, certificates, usage tracking, FCM, language
    public static String appUsageTrackingUrl = apiUrl + "AppUsageTracking";
    public static String SEND_FCM_TOKEN_URL = apiUrl + "SendFCMTokenToAppServer";
    public static String LANGUAGE_DATA_URL = apiUrl + "GetLanguageData";
    public static String assessmentDataUrl = apiUrl + "GetAssessmentData";
    public static String eventsUrl = apiUrl + "GetEvents";
    public static String certificatesUrl = apiUrl + "GetUserCertificates";
    public static String certificateDetailsUrl = apiUrl + "GetCertificateDetails";
    public static String activitySummaryUrl = apiUrl + "GetMyActivitySummaryData";
    public static String ACTIVITY_SUMMARY_URL = activitySummaryUrl;

    // D. Catalog and enrolment
    public static String catalogUrl = apiUrl + "GetCatalogElementByParentId";
    public static String catalogElementsUrl = catalogUrl;
    public static String catalogElementUrl = catalogUrl;
    public static String catalogElementPath = catalogUrl;
    public static String catalogElementsEndpoint = catalogUrl;
    public static String CATALOG_PATH = catalogUrl;
    public static String allProgramsPath = apiUrl + "SearchCatalog";
    public static String catalogPath = apiUrl + "GetProductDetails";
    public static String catalogCategoriesUrl = apiUrl + "GetAllCategoriesForCatalog";
    public static String enrollProductUrl = apiUrl + "EnrollUserToProduct";
    public static String enrollUserUrl = enrollProductUrl;
    public static String enrollUserPath = enrollProductUrl;
    public static String enrollUserToProductPath = enrollProductUrl;
    public static String enrollUserEndpoint = enrollProductUrl;
    public static String subscribeUrl = apiUrl + "SubscribeCourse";
    public static String subscribeCourseUrl = subscribeUrl;
    public static String subscribeCoursePath = subscribeUrl;
    public static String subscribeCourseEndpoint = subscribeUrl;
    public static String unenrollUrl = apiUrl + "UnenrollPrograms";
    public static String UNENROLL_PROGRAMS_URL = unenrollUrl;
    public static String unenrollEndpoint = unenrollUrl;

    // E. My programs, program details
    public static String PROGRAMS_URL = apiUrl + "GetAllPrograms";
    public static String programsUrl = apiUrl + "GetProgramDetails";
    public static String programsEndpoint = programsUrl;
    public static String cltProgramsEndpoint = apiUrl + "GetCLTPrograms";
    public static String saveRatingUrl = apiUrl + "SaveUserRating";
    public static String SAVE_USER_RATING_URL = saveRatingUrl;

    // F. Course player
    public static String packageMetadataEndpoint = apiUrl + "GetPackageMetadata";
    public static String GET_OFFLINE_METADATA = apiUrl + "GetOfflineMetadata";
    public static String GET_COURSE_FEEDBACK = apiUrl + "GetCourseFeedback";
    public static String GET_VIDEO_ANNOTATIONS = apiUrl + "GetVideoAnnotations";
    public static String GET_XAPI_URL = apiUrl + "GetXAPIUrl";
    public static String trackingEndpoint = apiUrl + "UpdateVideoTrackingData";
    public static String UPLOAD_ENDPOINT = apiUrl + "UploadScoProgression";
    public static String ENCRYPT_PARAMS_URL = apiUrl + "EncryptParams";
    public static String enrollEndpoint = apiUrl + "EnrollUserToTrainingEvent";

    // G. Tests, feedback, surveys
    public static String surveyTemplateUrl = apiUrl + "GetSurveyTemplate";
    public static String surveyJsonUrl = apiUrl + "SubmitSurvey";
    public static String SURVEY_LIST_URL = apiUrl + "GetSurveyList";

    // H. Points, badges, My Journey, competencies
    public static String pointsPath = apiUrl + "GetCoursePoints";
    public static String programPointsUrl = apiUrl + "GetProgramPoints";
    public static String knowledgeTestPath = apiUrl + "GetKnowledgeTestDetails";
    public static String standardPointsUrl = apiUrl + "GetStandardPoints";
    public static String knowledgeTestPointsPath = apiUrl + "GetKnowledgeTestPoints";
    public static String Knowledgerepository = apiUrl + "GetCollaborationPoints";
    public static String knowledgeRepositoryPointsPath = apiUrl + "GetKnowledgeRepositoryPoints";
    public static String leaderBoardUrl = apiUrl + "GetLeaderBoard";
    public static String myBadgesUrl = apiUrl + "GetMyBadges";
    public static String myBadgesPath = myBadgesUrl;
    public static String myBadgesApi = myBadgesUrl;
    public static String trainingStatusPath = apiUrl + "GetMyJourneyTrainingStatus";
    public static String journeyTrainingStatusApi = trainingStatusPath;
    public static String programNamesPath = apiUrl + "GetProgramNames";
    public static String programNamesApi = programNamesPath;
    public static String competencyRemarksPath = apiUrl + "GetCompetencyRemarks";
    public static String competencyRemarksApi = competencyRemarksPath;
    public static String ratingUrl = apiUrl + "CompetencySelfRatingSubmission";
    public static String feedbackUrl = apiUrl + "SubmitCompetencyFeedback";

    // I. Notifications
    public static String notificationCategoriesUrl = apiUrl + "GetNotificationCategories";
    public static String notificationCategoriesPath = apiUrl + "GetNotifications";
    public static String cltToAttendPath = apiUrl + "GetCLTToAttend";

    // J. Knowledge repository
    public static String talroVanUrl = apiUrl + "GetKnowledgeRepository";
    public static String KNOWLEDGEBOOSTERPATH = talroVanUrl;
    public static String KNOWLEDGE_BOOSTER_URL = talroVanUrl;
    public static String searchTalroVanPath = apiUrl + "SearchKnowledgeRepository";
    public static String categoryUrl = apiUrl + "GetKRCategories";
    public static String likeDetailsUrl = apiUrl + "LikeKR";
    public static String LIKEURLPATH = likeDetailsUrl;
    public static String LIKE_DETAILS_URL = likeDetailsUrl;
    public static String submitRatingUrl = apiUrl + "SubmitKRRating";
    public static String RATINGPATH = submitRatingUrl;
    public static String SUBMIT_RATING_URL = submitRatingUrl;
    public static String krViewUrl = apiUrl + "SendKRViewCount";
    public static String CHECK_KR_EXISTS = apiUrl + "CheckKRExists";
    public static String UPLOAD_KR_CONTENT = apiUrl + "UploadKRContent";

    // K. Discussion forums and Ask an Expert
    public static String discussionTopicsUrl = apiUrl + "GetGeneralDiscussionTopics";
    public static String GET_DISCUSSION_TOPIC_DETAILS = apiUrl + "GetGeneralDiscussionTopicDetails";
    public static String submitDiscussionPostUrl = apiUrl + "SubmitGeneralDiscussionPost";
    public static String SUBMIT_DISCUSSION_POST = submitDiscussionPostUrl;
    public static String postsPath = apiUrl + "GetPosts";
    public static String GET_REPLIES_ENDPOINT = apiUrl + "GetReplies";
    public static String REPLY_FOR_POST_ENDPOINT = apiUrl + "ReplyForPost";
    public static String DISCUSSION_FORUM_CREATE_POST_URL = apiUrl + "CreatePost";
    public static String synoToUrl = apiUrl + "SendAskAnExpertQuestion";

    // L. Peers
    public static String PEER_LIST_URL = apiUrl + "GetMyPeerList";
    public static String myPeerProgramsEndpoint = apiUrl + "GetMyPeerPrograms";

    // M. Web meetings and classroom training
    public static String webMeetingsPath = apiUrl + "GetWebMeetings";
    public static String updateParticipantsPath = apiUrl + "UpdateWebmeetingParticipants";
    public static String updateParticipantsEndpoint = updateParticipantsPath;

    // N. Usage report, supplementary resources, report errors
    public static String courseUsageUrl = apiUrl + "GetCourseUsageReport";
    public static String supplementaryResourcesUrl = apiUrl + "GetSupplementaryResources";

    /** Chatbot questions: ChatbotActivity ("ChatbotQuery"). */
    public static String chatbotUrl = apiUrl + "ChatbotQuery";

    // Chunked file uploads
    public static String FILE_UPLOAD_URL = apiUrl + "upload/ReportError";
    public static String KNOWLEDGE_FILE_UPLOAD = apiUrl + "upload/KR";
    public static String fileUploadApi = apiUrl + "upload/Competency";
    public static String cltUploadPath = fileUploadApi;

    /** Endpoints grouped on one object (ask-an-expert, classroom training, certificates). */
    public static class ApiEndpoint {
        public final String postsUrl = apiUrl + "GetAskAnExpertPosts";
        public final String faqUrl = apiUrl + "GetFAQSynoToDetails";
        public final String trainingEventDetailsUrl = apiUrl + "GetTrainingEventDetails";
        public final String trainingActivityDetailsUrl = apiUrl + "GetTrainingActivityDetails";
        public final String trainingEventActivityDetailsUrl = apiUrl + "GetTrainingEventActivityDetails";
        public final String assessmentUploadUrl = apiUrl + "upload/CLTAssessment";
        /** Image drawn over a tagged certificate. */
        public final String overlayImage = baseUrl + "/images/certificate_overlay.png";
    }

    /** The server the app talks to. */
    public static class Environment extends ApiEndpoint {
        public String getBaseUrl() {
            return baseUrl;
        }
    }

    /** A server location given by its URL. */
    public static class Location {
        private final String url;

        public Location(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Settings object (read by callers, not used further). */
    public static class Config {
    }

    /** Holder of the constants (read by callers, not used further). */
    public static class Companion {
    }

    public static final Environment endpoint = new Environment();
    public static final Environment environment = endpoint;
    public static final ApiEndpoint apiEndpoint = endpoint;
    public static final Config config = new Config();
    public static final Companion Companion = new Companion();
    /** Root of the xAPI content packages (launch paths are appended). */
    public static final Location XAPI_CONTENT = new Location(baseUrl + "/xapi/");

    /** Headers sent with session requests. */
    public static final String[] SESSION_HEADERS = {"Authorization", "sessionID", "Cookie"};
    public static final String[] keys = {};
    public static final String[] names = {};
    public static final String[] VALUES = {};
    public static final String[] defaults = {};
    public static final String[] endpointArray = {};
    public static final String[] endpointList = {};
    public static final String[] endpoints = {};
    public static final String[] endpointValues = {};
    public static final String[] ALLOWED_FIELDS = {};

    private AppConstants() {
    }

    private static String readBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
