/*
 * Displays one certificate in a WebView and lets the user send it to the Android print framework.
 * The certificate arrives in the launching intent as entity-escaped HTML markup. onCreate applies
 * theme and language and builds a toolbar whose left action closes the screen and whose right
 * action prints. It then unescapes the markup, wraps it in an html body and loads it, or hides the
 * WebView when the template is empty. The print listener uses the WebView and the certificate name
 * that onCreate filled in.
 */
package com.excel.mlearn.excelearn.dashboard.CertificatesTagged;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.config.AppConstants;
import app.features.UserSessionManager;
import app.competency.ui.DebouncedClickListener;
import app.dashboard.ui.ToolbarController;
import app.common.util.AppUtils;

import com.excel.saksham.R;

public class TaggedCertificateActivity extends AppCompatActivity {
    public WebView webView;
    public String templateXml = "";
    public String certificateName = "";
    /**
     * Static, so all instances share it; each onCreate refreshes it from the NIGHT_MODE preference
     * (default false), and it only decides whether the toolbar separator is shown.
     */
    public static boolean isNightMode = false;

    public Toolbar toolbar;
    public View toolbarSeparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so any theme it sets is in place when
        // the layout is inflated.
        AppUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        // Applied here after inflation and again in onResume each time the screen returns to the
        // foreground.
        AppUtils.applySavedLanguage(this);
        toolbarSeparator = findViewById(R.id.toolbarSeparator);
        isNightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // With the wide viewport below, the page is laid out at full width and zoomed out to fit
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only the first left section (back), the title and the first right section (print) are
        // used; both second sections are hidden.
        ToolbarController toolbarController = new ToolbarController(this, toolbar, R.layout.custom_toolbar);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.LEFT_SECTION_2, View.GONE);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_2, View.GONE);
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.LEFT_SECTION_1, R.drawable.ic_back);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.LEFT_SECTION_1, backClickListener);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.TITLE, View.VISIBLE);
        toolbarController.setTitle(getResources().getString(R.string.certificateText));
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.RIGHT_SECTION_1, R.drawable.ic_image_downloading);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.RIGHT_SECTION_1, printClickListener);

        if (isNightMode) {
            toolbarSeparator.setVisibility(View.GONE);
        } else {
            toolbarSeparator.setVisibility(View.VISIBLE);
        }
        // Both come from intent extras; certificateName is read later by the print listener to
        // name the job.
        templateXml=getIntent().getStringExtra("TaggedCertificateTemplateXML");
        certificateName=getIntent().getStringExtra("CertificateName");

        if(!templateXml.equals("")) {
            String replacedStr = templateXml;

            // BODY_CONTENT is swapped for the still-escaped template before unescaping, e.g.
            // "&lt;p&gt;Done&lt;/p&gt;" ends up as "<html><body><p>Done</p></body></html>".
            String baseString = "<html>" + "<body>" + "BODY_CONTENT" + "</body>" + "</html>";

            // Wrap the template in an HTML body and unescape its entities
            replacedStr = baseString.replace("BODY_CONTENT", replacedStr);
            // Only these entities are decoded. A plain "&amp;" is left as written, so "&amp;lt;"
            // still shows as text rather than becoming a tag.
            replacedStr = replacedStr.replaceAll("&lt;", "<");
            replacedStr = replacedStr.replaceAll("&gt;", ">");
            replacedStr = replacedStr.replaceAll("&apos;", "'");
            replacedStr = replacedStr.replaceAll("&quot;", "\"");
            // Double-escaped "&amp;amp;" is dropped entirely, while "&amp;nbsp;" becomes a plain
            // space.
            replacedStr = replacedStr.replaceAll("&amp;amp;", "");
            replacedStr = replacedStr.replaceAll("&amp;nbsp;", " ");
            // replaceAll reads AppConstants.documentLayout as a regular expression, and every
            // match becomes the overlay image endpoint, where any '$' or backslash would be read
            // as a group reference or escape.
            replacedStr = replacedStr.replaceAll(AppConstants.documentLayout, AppConstants.apiEndpoint.overlayImage);

            // The charset is given in the MIME type as well as the encoding argument, so non-ASCII
            // certificate text renders as UTF-8. loadData reads the content as a data URL, so '%'
            // and '#' are escaped, or '%' would be decoded and '#' would cut the page.
            webView.loadData(replacedStr.replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "utf-8");
        }
        else{
            webView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.applySavedLanguage(this);
    }

    /**
     * Builds a job name from the session user name and certificate name, creates a print adapter
     * from the WebView's current content and passes both to PrintManager with default attributes,
     * so page size and printer are picked in the system print dialog. Example: user "u7" with
     * certificate "Safety" gives "u7_Safety"; an empty certificate name gives "u7_Document".
     */
    public View.OnClickListener printClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            String errorMessage = "";
            if (webView != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);
                    String jobName = "";
                    if (certificateName.equals("")) {
                        jobName += UserSessionManager.getInstance(TaggedCertificateActivity.this).getUserName() + "_Document";
                    } else {
                        jobName += UserSessionManager.getInstance(TaggedCertificateActivity.this).getUserName() + "_" + certificateName;
                    }
                    PrintDocumentAdapter printAdapter;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        printAdapter = webView.createPrintDocumentAdapter(jobName);
                    } else {
                        printAdapter = webView.createPrintDocumentAdapter();
                    }
                    printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

                } else {
                    errorMessage = "Not available for device below Android LOLLIPOP";
                    Toast.makeText(TaggedCertificateActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                errorMessage = "WebPage not fully loaded";
                Toast.makeText(TaggedCertificateActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Toolbar back action; onBackPressed below also just finishes, so both exits close the screen
     * the same way.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }
}
