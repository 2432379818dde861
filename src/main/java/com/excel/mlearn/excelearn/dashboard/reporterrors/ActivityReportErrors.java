/*
 * Collects an error report made of an issue type, a description and an optional image or video
 * attachment, and shows the server's answer. The system content picker returns the chosen file to
 * onActivityResult, or FilePicker does when no picker app is available. That method resolves the
 * file to a local path, enforces a size limit and a list of accepted extensions, and on success
 * shows the attachment row and stores selectedFilePath. Server replies arrive as broadcasts whose
 * action is this class's name, through a WeakIntentReceiver given this activity, and are handled
 * in handleIntent. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.excel.mlearn.excelearn.dashboard.reporterrors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.reporterrors.AllFilesAccessClickListener;
import app.ui.reporterrors.BackClickListener;
import app.ui.reporterrors.DismissDialogListener;
import app.ui.reporterrors.ImagePickClickListener;
import app.ui.reporterrors.SubmitReportClickListener;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.api.IntentListener;
import app.api.WeakIntentReceiver;

import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.io.File;

import org.json.JSONObject;

public class ActivityReportErrors extends SAIBActivity implements IntentListener {

    public ImageView uploadImage;
    public ImageView backImage;
    /**
     * Null until the first successful picker result, reset to empty on each one, and set only once
     * a file passes all checks.
     */
    public String selectedFilePath;
    public int fileRequestCode = 0x1301;

    public Button submitButton;
    public BroadcastReceiver errorReceiver;
    public AlertDialog permissionDialog = null;
    public String receiverAction = "";
    public EditText issueTypeEditText, descriptionEditText;
    public ImageView fileTypeImage;
    public TextView attachedFileName;
    public ConstraintLayout attachmentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_errors);
        // The fully qualified class name is the broadcast action, so the filter matches only
        // broadcasts sent with exactly that action.
        this.receiverAction = this.getClass().getName();
        errorReceiver = new WeakIntentReceiver(this);
        registerReceiver(errorReceiver, new IntentFilter(receiverAction));
        uploadImage = (ImageView) findViewById(R.id.uploadReportErrorImage);
        uploadImage.setOnClickListener(uploadClickListener);
        backImage = (ImageView) findViewById(R.id.back_image);
        fileTypeImage=(ImageView) findViewById(R.id.horizontal_image_view);
        attachmentLayout=findViewById(R.id.layout1);
        attachedFileName =(TextView) findViewById(R.id.attached_file_name);
        backImage.setOnClickListener(new BackClickListener(this));
        submitButton = (Button) findViewById(R.id.submitReportButton);
        submitButton.setOnClickListener(submitClickListener);
        issueTypeEditText = (EditText) findViewById(R.id.typeOfIssueEditText);
        descriptionEditText = (EditText) findViewById(R.id.reportDescriptionEditText);
        // The attachment row stays hidden until a picked file is accepted.
        attachmentLayout.setVisibility(View.INVISIBLE);

    }

    public View.OnClickListener submitClickListener = new SubmitReportClickListener(this);

    public View.OnClickListener uploadClickListener = new ImagePickClickListener(this);

    public void startFilePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png", "video/mp4"});

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 9);
            } else {
                startActivityForResult(new Intent(this, FilePicker.class), 300);
            }
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(this, FilePicker.class), 300);
        } catch (Exception e) {
            startActivityForResult(new Intent(this, FilePicker.class), 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so cancelling the picker keeps the earlier attachment and
        // path.
        if (resultCode == RESULT_OK) {
            selectedFilePath = "";
            try {
                File file;
                String path = "";

                // Request 999 only dismisses the loading dialog; selectedFilePath has already been
                // cleared above by then.
                if (requestCode == 999) {
                    LoadingDialogManager.dismissDialog();
                    return;
                }

                // Hidden while the new file is checked; each rejection below returns with the row
                // hidden and selectedFilePath empty.
                attachmentLayout.setVisibility(View.INVISIBLE);
                Uri fileUri = data.getData();

                if (fileUri == null) {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.server_error_message), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                    return;
                }

                // Google Drive and Downloads provider URIs are copied into the cache to get a
                // readable path; other URIs are resolved to a path directly.
                if (AppUtils.isGoogleDriveUri(fileUri) || "com.android.providers.downloads.documents".equals(fileUri.getAuthority())) {
                    path = AppUtils.copyUriToCache(this, fileUri);
                } else {
                    path = AppUtils.getFilePathFromUri(this, fileUri);
                }

                file = new File(path);
                Log.d("file_Path:", path);

                // The limit is 5,000,000 bytes (decimal megabytes), and a file of exactly that
                // size is rejected. A missing file has length 0, so it passes here and is caught
                // by exists() below.
                if (file.length() >= 5 * 1000 * 1000) {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_size_cannot_exceed_text),
                            getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                    return;
                }

                if (file.exists()) {
                    boolean fileAccepted = false;
                    // FilenameUtils returns the extension without its dot, so one is prepended for
                    // the case-insensitive comparison: "clip.MP4" gives "MP4", compared as ".MP4",
                    // which matches an entry ".mp4".
                    String fileExtension = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());

                    for (int mediaExtFlag = 0; mediaExtFlag < AppUtils.mediaExtensions.length; mediaExtFlag++) {
                        if (AppUtils.mediaExtensions[mediaExtFlag].equalsIgnoreCase("." + fileExtension)) {
                            fileAccepted = true;
                            break;
                        }
                    }

                    if (!fileAccepted) {
                        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text),
                                getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                        return;
                    }
                    showAttachment(path);
                    selectedFilePath = path;
                } else {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text),
                            getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                }
            } catch (Exception e) {
                AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text),
                        getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showAttachment(String filePath){
        attachmentLayout.setVisibility(View.VISIBLE);
        File file=new File(filePath);
        String fileName=file.getName();
        attachedFileName.setText(fileName);

        AppUtils.FileType type=AppUtils.getFileType(filePath);
        if(type== AppUtils.FileType.VIDEO)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_video));
        else if(type == AppUtils.FileType.AUDIO)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_audio));
        else if(type== AppUtils.FileType.IMAGE)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_image));
        else if(type== AppUtils.FileType.WORD_DOC)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_word_doc));
        else if(type== AppUtils.FileType.PDF)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_pdf));
        else if(type == AppUtils.FileType.WORD_EXCEL)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_excel_doc));
        else if(type == AppUtils.FileType.WORD_PPT)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_ppt_doc));
        else if(type == AppUtils.FileType.HTML)
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_html));
        else
            fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_v2_default));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 101) {

            for (int count = 0; count < permissions.length; count++) {
                if (grantResults[count] == PackageManager.PERMISSION_DENIED) {
                    if (count == (permissions.length - 1)) {
                        String msg = getString(R.string.access_storage_text);
                        permissionDialog = new AlertDialog.Builder(this).create();
                        permissionDialog.setTitle(getResources().getString(R.string.alert_header));
                        permissionDialog.setMessage(msg);
                        // Cancel closes the dialog; the positive button, labelled with the
                        // settings text, is handled by AllFilesAccessClickListener.
                        permissionDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_button_text), new DismissDialogListener(this));
                        permissionDialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.action_settings), new AllFilesAccessClickListener(this));
                        permissionDialog.show();
                        return;
                    }
                } else {
                    if (count == (permissions.length - 1) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        // When a rationale is due, the method returns without asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            return;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String parcelType = intent.getExtras().getString("parcelType", "");
        String response = "";
        try {
            response = intent.getExtras().getString(parcelType, "");
        } catch (Exception e) {
            response = "";
            e.printStackTrace();
        }

        if (response.equals("serviceError") || response.equals("networkError")) {
            AppUtils.showTwoButtonDialog(ActivityReportErrors.this, getResources().getString(R.string.noData), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
            return;
        }

        switch (parcelType) {
            case "reporterrors": {
                LoadingDialogManager.dismissDialog();

                // A statusCode equal to this value counts as success: the form is cleared and the
                // uploaded message shown. Any other code shows the failure message and keeps the
                // entered text.
                final String publishError = "F001";

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode = jsonObject.getString("statusCode");
                    if (statusCode.equals(publishError)) {
                        issueTypeEditText.setText("");
                        descriptionEditText.setText("");
                        issueTypeEditText.clearFocus();
                        descriptionEditText.clearFocus();
                        attachmentLayout.setVisibility(View.INVISIBLE);
                        AppUtils.showTwoButtonDialog(ActivityReportErrors.this, getResources().getString(R.string.File_uploaded_successfully),
                                getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                    } else {
                        attachmentLayout.setVisibility(View.INVISIBLE);
                        AppUtils.showTwoButtonDialog(ActivityReportErrors.this, getResources().getString(R.string.failed_to_upload_text),
                                getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                    }
                } catch (Exception e) {
                    // If the JSON is malformed or lacks statusCode, the loading dialog is already
                    // dismissed and the failure message is shown.
                    e.printStackTrace();
                    AppUtils.showTwoButtonDialog(ActivityReportErrors.this, getResources().getString(R.string.failed_to_upload_text),
                            getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate; the null check covers a receiver that
        // was never created.
        if (errorReceiver != null) {
            unregisterReceiver(errorReceiver);
        }
    }
}
