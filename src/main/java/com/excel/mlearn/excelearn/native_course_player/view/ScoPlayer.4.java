package com.excel.mlearn.excelearn.native_course_player.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.common.base.config.AppConstants;
import app.data.task.IntentCallback;
import app.offline.resource.ContentItem;
import app.dashboard.ui.LanguageDialogHelper;
import app.api.IntentListener;
import app.player.data.PlayItem;
import app.course.player.listener.AnnotationsOpenListener;
import app.course.player.listener.CourseContext;
import app.course.player.listener.NextItemClickListener;
import app.course.player.listener.ProceedButtonBridge;
import app.features.UserSessionManager;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import c.d.a.b.y;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import cordova.CordovaActivity;
import j.a.a.a.a_2;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScoPlayer extends CordovaActivity
        implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        PopupMenu.OnMenuItemClickListener, IntentListener,
        IntentCallback, SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public ArrayList<PlayItem> annotationItems;
    public double[] annotationTimes;
    public Dialog annotationDialog;
    public WebView webView;

    public Intent launchIntent;

    public static int scoId;
    public static Context activeInstance;
    public CourseContext courseInfo;
    public int chapterIndex;
    public ImageView controlIcon;
    public ImageView overlayIcon;
    public DottedSeekBar dottedSeekBar;
    public ConstraintLayout rootLayout;
    public ConstraintLayout controlsLayout;
    public VideoView videoView;
    public ProgressBar progressBar;
    public ImageView thumbnailView;
    public Integer currentItemPosition;
    public TextView titleTextView;
    public ImageButton optionsButton;
    public boolean isActive = false;
    public Handler uiHandler;
    public boolean isPrepared;
    public int lastPosition;
    public double[] seekMarkerTimes;
    public String courseId;
    public String assetUrl;
    public String fullUrl;
    public String activityIdString;
    public View.OnClickListener clickListener;
    public Handler progressHandler;

    public final void showAnnotation(final int pos) {
        if (annotationItems.get(pos).annotationType.equals("2")) {
            try {
                TestRequest requestBuilder = new TestRequest();
                requestBuilder.testType = TestType.PROGRAM_TEST;
                requestBuilder.isWorkflow = false;
                requestBuilder.testId = annotationItems.get(pos).questionId;
                requestBuilder.attemptId = "0";
                requestBuilder.userId =
                        UserSessionManager.getInstance(getApplicationContext()).getUserId();

                requestBuilder.containerId = courseInfo.containerId;
                requestBuilder.enrollmentId = courseInfo.enrollmentId;

                requestBuilder.sequenceNumber = "0";
                requestBuilder.activityId = "0";
                launchIntent = new Intent(activeInstance, TestPlayer.class);
                launchIntent.putExtra("testrequest", requestBuilder);
                startActivityForResult(launchIntent, 901);
            } catch (Exception e) {
                LoadingDialogManager.dismissDialog();
                e.printStackTrace();
            }
            return;
        }

        final PlayItem playItem = annotationItems.get(pos);

        String nonSupportedTypes;
        AppUtils.FileType fileType = AppUtils.FileType.AUDIO;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            annotationDialog = new Dialog(activeInstance, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            annotationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // creates Dialog without setting theme
            annotationDialog = new Dialog(activeInstance);
        }

        if (annotationDialog != null) {
            annotationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.subHeadingTextColorForCourseClt)));

            annotationDialog.setContentView(R.layout.activity_annotation_popup);
            annotationDialog.setCancelable(false);
            annotationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView errorMsgTextView = (TextView) annotationDialog.findViewById(R.id.errorMsgTextView);
        TextView fullScreenTextView = (TextView) annotationDialog.findViewById(R.id.fullScreenTextView);
        TextView annoTypeTextView = (TextView) annotationDialog.findViewById(R.id.annoTypeTextView);
        ImageButton closeButton = (ImageButton) annotationDialog.findViewById(R.id.closeButton);

        webView = (WebView) annotationDialog.findViewById(R.id.annotationWebview);
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("about:blank");
        webView.setWebViewClient(new AnnotationPopupWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new ProceedButtonBridge(this), "parent");

        closeButton.setOnClickListener(new NextItemClickListener(this,playItem));

        fullScreenTextView.setOnClickListener(new AnnotationsOpenListener(this, annoTypeTextView));

        switch (Integer.parseInt(playItem.annotationType)) {
            case 2: // tests are launched above; nothing to load here
                break;

            case 3: //Question
                annoTypeTextView.setText("Question");
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                String QCSAssetID = courseAnnotationsMap.get(scoId).get(chapterIndex).assetId;
                String QContainerEnrollmentRefId = courseAnnotationsMap.get(scoId).get(chapterIndex).enrollmentRefId;

                String urlOfQuestion = playItem.questionUrl;

                StringBuffer parameters = new StringBuffer();
                parameters.append("UserID="+UserSessionManager.getInstance(getApplicationContext()).getUserId())
                        .append("&QID="+playItem.questionId)
                        .append("&CSAssetID="+QCSAssetID)
                        .append("&VideoAnotationID="+playItem.annotationId)
                        .append("&ContainerID="+QCSAssetID)
                        .append("&ContainerEnrollmentRefId="+QContainerEnrollmentRefId)
                        .append("&IsWorkflow=false" + "&lang=" + "en-us");

                webView.loadUrl(urlOfQuestion + parameters);
                webView.getUrl();

                break;

            case 4: //Document
                fileType = AppUtils.getFileType(playItem.filePath);

                assetUrl = AppConstants.baseUrl + playItem.filePath;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");


                fullUrl = AppConstants.baseUrl + playItem.filePath;
                fullUrl = fullUrl.replaceAll("\\\\", "/");

                try {
                    URL urlfileName = new URL(fullUrl);
                    annoTypeTextView.setText(a_2.c(urlfileName.getPath()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    URL url = new URL(assetUrl);
                    String filename1 = a_2.c(url.getPath());

                    if (filename1 != null) {
                        a_2.a(filename1);
                        int index = a_2.d(filename1);
                        String nameWithoutExtension;
                        if (index != -1) {
                            nameWithoutExtension = filename1.substring(0, index);
                        }
                        else
                            nameWithoutExtension = filename1;
                        activityIdString = nameWithoutExtension;

                    } else {
                        activityIdString = null;
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }


                switch (fileType) {
                    case XLS:
                    case DCM:
                    case XLSX:
                    case WORD_EXCEL:
                    case WMV:
                    case SWF:
                        nonSupportedTypes = "1";
                        webView.setVisibility(View.GONE);
                        fullScreenTextView.setVisibility(View.GONE);
                        errorMsgTextView.setVisibility(View.VISIBLE);
                        errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        break;

                    case IMAGE:
                        nonSupportedTypes = "0";
                        courseId = assetUrl;
                        break;

                    case WORD_PPT:
                        nonSupportedTypes = "0";
                        webView.removeJavascriptInterface("parent");
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                        courseId = "https://view.officeapps.live.com/op/view.aspx?src=" + assetUrl;
                        break;

                    case WORD_DOC:
                        nonSupportedTypes = "0";
                        webView.removeJavascriptInterface("parent");
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                        courseId = "https://view.officeapps.live.com/op/view.aspx?src=" + assetUrl;
                        break;

                    case VIDEO:
                        if (activityIdString.equalsIgnoreCase("mp4")) {
                            nonSupportedTypes = "0";
                            courseId = assetUrl;
                        } else {
                            nonSupportedTypes = "1";

                            webView.setVisibility(View.GONE);
                            fullScreenTextView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));


                        }
                        break;

                    case TEXT:
                        nonSupportedTypes = "0";
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        courseId = assetUrl;
                        break;

                    case PDF:
                        nonSupportedTypes = "0";
                        courseId = AppConstants.documentPrefix + assetUrl;
                        break;

                    case HTML:
                        nonSupportedTypes = "0";
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        courseId = assetUrl;
                        break;

                    case AUDIO:
                        fullScreenTextView.setVisibility(View.GONE);

                        if (activityIdString.equalsIgnoreCase("mp3")) {
                            nonSupportedTypes = "0";
                            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            courseId = "<html><head><style type='text/css'>" +
                                    "body{margin:auto auto;text-align:center;zoom:250%} " +
                                    "</style></head><body><audio controls autoplay><source src=\"" + assetUrl + "\" type=\"audio/ogg\">\n" +
                                    "</audio></body></html>";
                        } else {
                            nonSupportedTypes = "1";

                            webView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        }
                        break;

                    default:
                        // other known types reload the previously set URL, if there is one
                        if (!courseId.isEmpty() && fileType != AppUtils.FileType.DEFAULT) {
                            nonSupportedTypes = "0";
                        } else {
                            nonSupportedTypes = "1";
                            webView.setVisibility(View.GONE);
                            fullScreenTextView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        }
                        break;
                }

                if (nonSupportedTypes.equals("0")) {

                    if (fileType == AppUtils.FileType.AUDIO) {
                        if (LoadingDialogManager.isDialogShowing())
                            LoadingDialogManager.dismissDialog();

                        webView.loadData(courseId, "text/html", "UTF-8");
                    } else
                        webView.loadUrl(courseId);

                    webView.getUrl();
                }
                break;

            case 5: //Web Page
                annoTypeTextView.setText("Web page");
                webView.removeJavascriptInterface("parent");
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

                assetUrl = AppConstants.baseUrl + playItem.filePath;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");
                courseId = "http://docs.google.com/viewer?url=" + assetUrl;

                webView.loadUrl(courseId);
                break;

            case 6: //Web Link
                annoTypeTextView.setText("Web link");
                webView.removeJavascriptInterface("parent");

                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                assetUrl = playItem.webLink;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");
                courseId = assetUrl;

                webView.loadUrl(courseId);
                break;

            default:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                annoTypeTextView.setText("Page not found");
                break;
        }

        if (annotationDialog != null) {
            annotationDialog.show();
        }
    }
}
