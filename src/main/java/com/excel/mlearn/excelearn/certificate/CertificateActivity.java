/*
 * Takes the first CertificateRequest from the extras and asks the server for its details. It fills
 * the request with the reply, builds an HTML certificate from those fields, shows it in the
 * WebView and prints that page on demand. Control runs from onCreate, which registers the receiver
 * and sends the request, to handleIntent, which fills certificate and loads buildCertificateHtml.
 * The print button therefore prints whatever the WebView holds at that moment. certificate is the
 * state they share: when it is null, onCreate stops before registering or sending anything.
 */
package com.excel.mlearn.excelearn.certificate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.certificate.model.CertificateRequest;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.dashboard.ui.ToolbarController;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.saksham.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the certificate of a completed course, programme or classroom training (CLT) event and
 * lets the user print it or save it as a PDF through the system print service.
 * Extras: "nodeIntenObject" (ArrayList of CertificateRequest, the first one is shown),
 * "isCourseCertificate", "isFromCLT" and "CertificateName" (the title and print job name).
 * The learner's name, what was completed and when come from the server (GetCertificateDetails).
 */
public class CertificateActivity extends AppCompatActivity implements IntentListener {
    /**
     * The action is built from the class name, so the IntentFilter passes only broadcasts sent for
     * this screen's requests, and the request is given this same action to reply on.
     */
    public String receiverAction = getClass().getName() + "excel.mlearn.demo";
    public WeakIntentReceiver receiver = new WeakIntentReceiver(this);
    public WebView webView;
    public Toolbar toolbar;
    public View toolbarSeparator;
    /**
     * Stays null when the extra is missing, empty or of another type. In that case no request is
     * sent.
     */
    public CertificateRequest certificate;
    public boolean isCourseCertificate;
    public boolean isFromCLT;
    /**
     * Starts as "" so the equals check in the print listener and the emptiness checks never meet
     * null.
     */
    public String certificateName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views created afterwards take its
        // styles.
        AppUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        AppUtils.applySavedLanguage(this);
        toolbarSeparator = findViewById(R.id.toolbarSeparator);
        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps loads inside this WebView instead of handing them to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // Together with the wide viewport, this starts the page zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarController toolbarController = new ToolbarController(this, toolbar, R.layout.custom_toolbar);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.LEFT_SECTION_2, View.GONE);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_2, View.GONE);
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.LEFT_SECTION_1, R.drawable.ic_back);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.LEFT_SECTION_1, backClickListener);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.TITLE, View.VISIBLE);
        toolbarController.setTitle(getResources().getString(R.string.certificateText));
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.RIGHT_SECTION_1, R.drawable.ic_image_downloading);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.RIGHT_SECTION_1, printClickListener);
        // The separator is hidden while the stored NIGHT_MODE preference is on and shown
        // otherwise.
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        toolbarSeparator.setVisibility(isNightMode ? View.GONE : View.VISIBLE);

        isCourseCertificate = getIntent().getBooleanExtra("isCourseCertificate", false);
        isFromCLT = getIntent().getBooleanExtra("isFromCLT", false);
        String name = getIntent().getStringExtra("CertificateName");
        certificateName = name != null ? name : "";
        Serializable extra = getIntent().getSerializableExtra("nodeIntenObject");
        // The chain of checks means that a list of another element type, or an empty list, leaves
        // certificate null instead of throwing a ClassCastException. Only element 0 is ever used.
        if (extra instanceof ArrayList && !((ArrayList<?>) extra).isEmpty()
                && ((ArrayList<?>) extra).get(0) instanceof CertificateRequest) {
            certificate = (CertificateRequest) ((ArrayList<?>) extra).get(0);
        }
        // Returning here skips registerReceiver, so the unregister in onDestroy can throw; its
        // catch covers that case.
        if (certificate == null) {
            webView.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.certificate_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        // The receiver is registered before the request is sent so that its reply cannot arrive
        // unheard.
        registerReceiver(receiver, new IntentFilter(receiverAction), Context.RECEIVER_NOT_EXPORTED);
        try {
            JSONObject body = new JSONObject();
            body.put("userId", UserSessionManager.getInstance(this).getUserId());
            body.put("courseId", certificate.courseId);
            body.put("trainingEventId", certificate.trainingEventId);
            // The dialog opened here is dismissed first thing in handleIntent, for a success and a
            // failure alike.
            LoadingDialogManager.showOrRestartDialog(this);
            // "GetCertificateDetails" names the reply's payload. handleIntent reads the key named
            // by the parcelType extra to find it.
            new SessionAwareRequest(this, receiverAction, "GetCertificateDetails", new JSONObject())
                    .send(RequestType.JSON_OBJECT, 1, AppConstants.certificateDetailsUrl, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The server's certificate data fills the page; a certificate not earned yet shows the server's message. */
    @Override
    public void handleIntent(Intent intent) {
        LoadingDialogManager.dismissDialog();
        try {
            // The payload sits under the key named by parcelType. If either is missing, "" fails
            // to parse as JSON and the catch shows the not-available message.
            JSONObject response = new JSONObject(intent.getExtras().getString(intent.getExtras().getString("parcelType", ""), ""));
            // Any status other than S001, including a missing one, hides the page and shows the
            // server's message in a dialog.
            if (!response.optString("statusCode").equals("S001")) {
                webView.setVisibility(View.GONE);
                AppUtils.showTwoButtonDialog(this, response.optString("message"), getString(R.string.info), getString(R.string.ok), null, null, null);
                return;
            }
            certificate.learnerName = response.optString("learnerName");
            certificate.programName = response.optString("programName");
            certificate.instructorName = response.optString("instructorName");
            certificate.completionDate = response.optString("completionDate");
            certificate.certificateNumber = response.optString("certificateNumber");
            // Both names get the certificate name, so the subject fallback and the training line
            // in buildCertificateHtml have a value even without the CertificateName extra.
            certificate.courseName = certificate.trainingName = response.optString("certificateName");
            // The HTML is passed as data with a UTF-8 charset, so non-ASCII names render
            // correctly.
            webView.loadData(buildCertificateHtml(), "text/html; charset=utf-8", "utf-8");
        } catch (Exception e) {
            webView.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.certificate_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The catch lets onDestroy finish when the receiver was never registered, which
            // happens when certificate was null.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The certificate page: who completed what, when, and the result, from the request's fields.
     * Fields that are empty are left out.
     */
    public String buildCertificateHtml() {
        // Picks the first non-empty name. For example, an empty learnerName with userName "user1"
        // gives "user1"; with both empty, the signed-in user's name from the session is used.
        String learner = !TextUtils.isEmpty(certificate.learnerName) ? certificate.learnerName
                : !TextUtils.isEmpty(certificate.userName) ? certificate.userName
                : UserSessionManager.getInstance(this).getUserName();
        // The title extra comes first. For example, with certificateName "" and courseName
        // "Safety" the subject is "Safety"; with both empty it is trainingName, which may itself
        // be empty.
        String subject = !TextUtils.isEmpty(certificateName) ? certificateName
                : !TextUtils.isEmpty(certificate.courseName) ? certificate.courseName
                : certificate.trainingName;
        StringBuilder html = new StringBuilder();
        html.append("<html><body style=\"text-align:center;font-family:sans-serif\">");
        html.append("<h1>").append(escape(getResources().getString(R.string.certificate_of_completion))).append("</h1>");
        html.append("<p>").append(escape(getResources().getString(R.string.certificate_awarded_to))).append("</p>");
        html.append("<h2>").append(escape(learner)).append("</h2>");
        html.append("<p>").append(escape(getResources().getString(isFromCLT ? R.string.certificate_for_attending
                : R.string.certificate_for_completing))).append("</p>");
        html.append("<h2>").append(escape(subject)).append("</h2>");
        appendLine(html, R.string.certificate_program_label, certificate.programName);
        // Passing null for a classroom training makes appendLine skip the training line there.
        appendLine(html, R.string.certificate_training_label, isFromCLT ? null : certificate.trainingName);
        appendLine(html, R.string.certificate_instructor_label, certificate.instructorName);
        appendLine(html, R.string.certificate_date_label, certificate.completionDate);
        appendLine(html, R.string.certificate_grade_label, certificate.grade);
        appendLine(html, R.string.certificate_score_label, certificate.score);
        // certificateNumber is preferred, and certificateId is used only when it is empty.
        appendLine(html, R.string.certificate_number_label, !TextUtils.isEmpty(certificate.certificateNumber)
                ? certificate.certificateNumber : certificate.certificateId);
        html.append("</body></html>");
        return html.toString();
    }

    public void appendLine(StringBuilder html, int labelId, String value) {
        // Null or empty values add nothing, so the page carries only the lines that have data.
        if (!TextUtils.isEmpty(value)) {
            html.append("<p>").append(escape(getResources().getString(labelId))).append(" ")
                    .append(escape(value)).append("</p>");
        }
    }

    public static String escape(String text) {
        // Maps null to "" and encodes characters such as < and & as entities, so names and server
        // text are shown as text rather than read as markup.
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    public View.OnClickListener printClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The only guard is a null check, so a page that is still loading is printed as it
            // currently stands.
            if (webView == null || certificate == null) {
                Toast.makeText(CertificateActivity.this, "WebPage not fully loaded", Toast.LENGTH_SHORT).show();
                return;
            }
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // For example, user "user1" with no certificate name gives the job name
            // "user1_Document".
            String jobName = UserSessionManager.getInstance(CertificateActivity.this).getUserName() + "_"
                    + (certificateName.equals("") ? "Document" : certificateName);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            // Default print attributes let the system print dialog offer its printers and saving
            // as a PDF.
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back only closes the screen, like the toolbar's back button.
        finish();
    }
}
