/*
 * Builds the request URLs once, in a static initializer, from the base and service URLs in
 * AppConstants. The report, details and submission URLs extend the TestManagement path, and the
 * feedback URLs extend the service URL. QuestionFilter lists four filter values.
 */
package app.network.request;

import app.common.view.ViewUtils;
import app.config.AppConstants;

public class Endpoints {

    public static final String testManagementUrl;
    public static final String serviceUrl;
    public static final String testsReportUrl;
    public static final String testDetailsUrl;
    public static final String feedBackUrl;
    public static final String submitFeedBackUrl;
    public static final String testSubmissionUrl;
    /**
     * Unlike the other URLs this field is not final, so any code can reassign it after class
     * initialization.
     */
    public static String questionLevelSubmissionUrl;

    static {
        StringBuilder builder = new StringBuilder();
        AppConstants.Environment environment = AppConstants.endpoint;
        // This must run before the lines below, because four of them are built from
        // testManagementUrl.
        testManagementUrl = ViewUtils.append(builder, AppConstants.baseUrl, "/TestManagement/");
        serviceUrl = AppConstants.serviceUrl;
        testsReportUrl = ViewUtils.concat(testManagementUrl, "GetTestsReport");
        testDetailsUrl = ViewUtils.concat(testManagementUrl, "GetTestDetails");
        feedBackUrl = ViewUtils.concat(serviceUrl, "GetFeedBack");
        submitFeedBackUrl = ViewUtils.concat(serviceUrl, "SubmitCourseFeedBack");
        testSubmissionUrl = ViewUtils.concat(testManagementUrl, "TestSubmission");
        questionLevelSubmissionUrl = ViewUtils.concat(testManagementUrl, "QuestionLevelTestSubmission");
    }

    public enum QuestionFilter {
        all, answered, unanswered, bookmarks;
    }

}
