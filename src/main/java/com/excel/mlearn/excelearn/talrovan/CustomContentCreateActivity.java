/*
 * Lets a user name and describe one piece of content, attach a single file and upload it to the
 * server in three chained requests. A file is attached by capturing an image or video with an
 * external camera app, by recording audio in a dialog, or by picking a document. onActivityResult
 * and copyVideoFromUri check the result and store its path in selectedFilePath, and
 * showSelectedFile displays it. The upload button validates the form and the file size, then sends
 * a name check. Replies arrive as broadcasts on receiverAction, which onCreate registers, and
 * handleIntent moves from the name check to the file upload and then to the metadata post. The
 * loading dialog opened on upload stays open across these steps and is closed on any failure or at
 * the last step.
 */
package com.excel.mlearn.excelearn.talrovan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BroadcastServiceRequest;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import org.apache.commons.io.FilenameUtils;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.view.ViewUtils;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.talrovan.AudioRecorder;
import app.talrovan.ContentTypeAdapter;
import app.talrovan.CustomContentFinishListener;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener, whose handleIntent receives the server replies, and
 * AudioRecorder.RecordingCallback, so the in-app recorder can report back to this activity.
 */
public class CustomContentCreateActivity extends SAIBActivity implements IntentListener, AudioRecorder.RecordingCallback {


    /**
     * Requested together, with request code 4865, only from the settings button of
     * showPermissionDialog on devices below Android 10.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public Button uploadButton, cancelButton;
    public Context context;
    public ImageView createContentImageView, previewImageView, backImageView,notificationImageView;
    public ConstraintLayout contentPreviewLayout;
    public EditText resourceNameInput, summaryInput;
    public TextView attachedFileNameView;
    public BroadcastReceiver uploadReceiver;
    /**
     * Broadcast action shared by the receiver and every request sent from this screen. It is built
     * in onCreate from the class name, so no request may be sent before onCreate has run.
     */
    public String receiverAction;
    /**
     * Path of the file to upload. It is null before any attachment, is reset to "" at the start of
     * every onActivityResult, and is set to a path only after that path's checks pass.
     */
    public String selectedFilePath;
    /*** AlertDialog object*/
    public AlertDialog alertDialog = null;
    /**
     * File that receives the image taken by the camera
     */
    public File captureFile = null;
    /*** Captured file */
    public File capturedFile;
    /**
     * Time of the last accepted tap, in elapsed-realtime milliseconds cut to int. It is shared by
     * the upload and create-content listeners, so a tap on either button blocks both buttons for
     * one second.
     */
    public int lastClickTime = 0;
    /*** Uri object*/
    public Uri captureUri;
    /*** MediaType enum
     *Defines three different contents
     */
    public MediaType pendingMediaType;
    /**
     * A new recorder is built for each audio capture. onPause reads this field to stop a recording
     * that is still running.
     */
    public AudioRecorder audioRecorder;
    /** Defines Click Listener.
     *On click of Cancel Button finish activity**/
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Closes the screen without clearing the fields or deleting any captured file.
            finish();
        }
    };
    /*** Click Listener.
     *On click of Upload Button
     *Check network Availability and upload data to server**/
    public View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Debounce: with the last tap at 40,000 ms and this tap at 40,600 ms the gap is 600,
            // so the tap is ignored. At 41,000 ms the gap is 1000 and the tap proceeds. A negative
            // gap also proceeds.
            int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                return;
            }
            lastClickTime = (int) SystemClock.elapsedRealtime();

            // Checks run in a fixed order and the first failure shows its toast and stops: name
            // empty, name over 100 characters, summary empty, summary over 100 characters, no
            // file. With both fields empty, only the enterResourceName toast appears.
            boolean requirementsValidated = false;
            if (ViewUtils.getTextLength(resourceNameInput) == 0) {
                Toast.makeText(context, context.getString(R.string.enterResourceName), Toast.LENGTH_SHORT).show();
            } else if (ViewUtils.getTextLength(resourceNameInput) > 100) {
                Toast.makeText(context, context.getString(R.string.resourceNameCharLimit, 100), Toast.LENGTH_SHORT).show();
            }else if (ViewUtils.getTextLength(summaryInput) == 0) {
                Toast.makeText(context, getString(R.string.enterSummary), Toast.LENGTH_SHORT).show();
            }else if (ViewUtils.getTextLength(summaryInput) > 100) {
                Toast.makeText(context, getString(R.string.descriptionCharLimit, 100), Toast.LENGTH_SHORT).show();
            }
             else if (selectedFilePath == null || (selectedFilePath != null && selectedFilePath.length() == 0)) {
                Toast.makeText(context, getString(R.string.selectUploadFile), Toast.LENGTH_SHORT).show();
            } else {
                requirementsValidated = true;
            }
            if (!requirementsValidated) {
                return;
            }

            // Size is measured in binary megabytes. 6,291,456 bytes / 1024 / 1024 = 6.0, which is
            // over 5 and fails. 5,242,880 bytes gives exactly 5.0, which is not greater than 5 and
            // passes. Video and other files use the same limit and the same message.
            File selectedFile = new File(selectedFilePath);
            long bytes_local = selectedFile.length();
            float fileSizeInMb = bytes_local / 1024f / 1024f;
            String validationError = null;
            if (AppUtils.getFileType(selectedFilePath) == AppUtils.FileType.VIDEO) {
                Integer maxFileSizeMBVideo = 5;
                validationError = fileSizeInMb > maxFileSizeMBVideo ? CustomContentCreateActivity.this.getString(R.string.fileSizeLimit, maxFileSizeMBVideo) : null;
            } else {
                Integer maxFileSizeMBDoc = 5;
                validationError = fileSizeInMb > maxFileSizeMBDoc ? CustomContentCreateActivity.this.getString(R.string.fileSizeLimit, maxFileSizeMBDoc) : null;
            }


            // A size error only shows a dialog and sends nothing. With a connection, the loading
            // dialog opened here stays open until handleIntent closes it.
            if (validationError != null) {
                AppUtils.showTwoButtonDialog(context, validationError, getString(R.string.info), context.getString(R.string.ok), null, null, null);
            } else if (AppUtils.isNetworkConnected(context)) {
                LoadingDialogManager.showDialog(context, getString(R.string.uploadingKnowledBooster));
                JSONObject payload = new JSONObject();
                // A JSONException from put is only printed, and the request is still sent with
                // whatever fields were added.
                try {
                    payload.put("appCode", "CORPORATE-PRODUCT");
                    payload.put("userID", UserSessionManager.getInstance(context).getUserId());
                    payload.put("resourceName", resourceNameInput.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent first so an existing name is caught before any file bytes are uploaded. Its
                // reply comes back tagged "checkIfKRExists".
                new SessionAwareRequest(context, receiverAction, "checkIfKRExists", null).send(RequestType.JSON_OBJECT, 1, AppConstants.CHECK_KR_EXISTS, payload);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    /**
     * To check for permissions of CAMERA and STORAGE.
     *
     * @param activity Activity object().
     * @return boolean.
     */
    public static boolean hasCapturePermissions(CustomContentCreateActivity activity) {

        // Reads activity.context, which onCreate sets, so this must not be called before onCreate.
        // Returns true only when both camera and read-storage permission are granted. Microphone
        // permission is not checked here.
        int cameraPermission = ContextCompat.checkSelfPermission(activity.context, Manifest.permission.CAMERA);
        /**Check for storage permission**/
        int storagePermission = ContextCompat.checkSelfPermission(activity.context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return cameraPermission == PackageManager.PERMISSION_GRANTED &&
                storagePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handle service response.
     *
     * @param intent responses get from server.
     */
    @Override
    public void handleIntent(Intent intent) {
        // A null intent is ignored, and the loading dialog is left as it is.
        if (intent == null) {
            return;
        }
        try {
            // The "parcelType" extra names the step, and the reply JSON text is stored under an
            // extra whose key is that same name. Missing extras throw, which the catch at the end
            // handles by closing the loading dialog.
            String parcelType = intent.getExtras().getString("parcelType");
            switch (parcelType) {
                case "checkIfKRExists":
                    String checkKRExistsResponse = intent.getExtras().getString(parcelType);
                    // Status "s001" is compared case-insensitively. resourceExists defaults to
                    // false, so a success reply without that key goes on to the upload.
                    JSONObject checkKRExistsJsonResponse = new JSONObject(checkKRExistsResponse);
                    /**If check kr response code is {@code}s001**/
                    if ("s001".equalsIgnoreCase(checkKRExistsJsonResponse.getString("statusCode"))) {
                        /**Checks made to verify whether the given name exist or not*/
                        if (checkKRExistsJsonResponse.optBoolean("resourceExists", false)) {
                            LoadingDialogManager.dismissDialog();
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.kr_name_already_exists_text), getResources().getString(R.string.info),  context.getString(R.string.ok), null, null, null);
                        } else {
                            // Otherwise upload the selected file
                            String folderGuid = AppUtils.encrypt(UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT")).replace("\n", "").replace("\r", "");
                            // Line breaks are stripped from folderGuid so it can sit inside a
                            // one-line JSON string literal. This method fills only the folder id
                            // and the name. The name goes through JSONObject.quote, which adds the
                            // surrounding quotes and escapes inner ones, so My "notes" becomes "My
                            // \"notes\"". The other tokens stay as written.
                            String template = "{  \"FileName\": \"FILE_NAME_PLACEHOLDER\",  \"Caption\": null,  \"FileSize\": FILE_SIZE,  \"Buffer\": [FILE_CONTENT],  \"ChunkSize\": FILE_LENGTH,  \"Offset\": FILE_OFFSET,  \"RepositoryPath\": null,  \"Code\": \"FILE_CODE\",  \"FileUploadFolderGUID\": \"" + folderGuid + "\",\"appCode\":\"CORPORATE-PRODUCT\",   \"ResourceName\":"+JSONObject.quote(resourceNameInput.getText().toString().trim())+"}";
                            // Sends the selected file with the template. Its reply comes back
                            // tagged "knowledgeFileUpload", and the loading dialog stays open.
                            new BroadcastServiceRequest(getApplication(), receiverAction, "knowledgeFileUpload").uploadFileWithExtra(AppConstants.KNOWLEDGE_FILE_UPLOAD, selectedFilePath, null, folderGuid, template);
                        }
                    } else {
                        // Any status other than s001 ends the chain here with the generic
                        // upload-error dialog.
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.error_uploading_kr_text), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);

                    }
                    break;

                case "knowledgeFileUpload":
                    String fileUploadResponse = intent.getExtras().getString(parcelType);
                    JSONObject jsonObject = new JSONObject(fileUploadResponse);
                    /**After the file is uploaded, send its details to the api*/
                    if( "F005".equalsIgnoreCase(jsonObject.getString("statusCode"))) {

                        // Only status F005 moves on. buildUploadRequest copies four asset fields
                        // from this reply, and if one is missing its JSONException reaches the
                        // outer catch, which closes the loading dialog.
                        JSONObject reqObject = buildUploadRequest(jsonObject);
                        JSONObject uploadKRContentPayload = new JSONObject();
                        try {
                            uploadKRContentPayload.put("request", reqObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // reqObject itself is sent as the body. Its reply comes back tagged
                        // "uploadKRContent".
                        new SessionAwareRequest(context, receiverAction, "uploadKRContent", null).send(RequestType.JSON_OBJECT, 1, AppConstants.UPLOAD_KR_CONTENT, reqObject);
                    } else {
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.error_uploading_kr_text), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    }
                    break;
                case "uploadKRContent":
                    // Last step of the chain, so the loading dialog is closed first, whatever the
                    // outcome.
                    LoadingDialogManager.dismissDialog();
                    String uploadKRResponse = intent.getExtras().getString(parcelType);
                    JSONObject uploadKRJsonResponse = new JSONObject(uploadKRResponse);
                    /**On success, clear the form and delete the captured file**/
                    if ("S001".equalsIgnoreCase(uploadKRJsonResponse.getString("statusCode"))) {
                        // On S001 the form fields are cleared and the preview is hidden.
                        // capturedFile is the last camera image, and its delete is wrapped so a
                        // failure there cannot stop the success dialog, whose OK button closes the
                        // screen.
                        String resourceName = resourceNameInput.getText().toString().trim();
                        resourceNameInput.setText("");
                        summaryInput.setText("");
                        contentPreviewLayout.setVisibility(View.INVISIBLE);
                        try {
                            if (capturedFile.exists()) {
                                capturedFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.successfully_uploaded_text) + getResources().getString(R.string.kr_avail_after_approved_text), getResources().getString(R.string.info),  context.getString(R.string.ok), new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                            }
                        }, null, null);
                    } else if ("E006".equalsIgnoreCase(uploadKRJsonResponse.getString("statusCode"))) {
                        // E006 gets the same name-taken message as the first step, covering a name
                        // that became taken between the check and the post.
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.kr_name_already_exists_text), getResources().getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    } else {
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.error_uploading_kr_text), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    }
                    break;

                default:
                    // An unknown step only closes the loading dialog.
                    LoadingDialogManager.dismissDialog();
                    break;
            }
        } catch (Exception e) {
            // Any failure (bad JSON, missing extras, a missing key) is logged and the loading
            // dialog is closed, so the screen is not left blocked.
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Listener for selections made in the content type pop-up.
     */
    public ContentTypeAdapter.ContentTypeSelectionListener popupItemListener = new CreateContentSelectionListener(this);

    /**
     * To launch the capture for the given type of media.
     */
    public final void launchMediaCapture(MediaType mediaType) {

        // Audio is recorded inside this app in a dialog. Video and image are handed to an external
        // camera app with request codes 2 and 1, and onActivityResult reads the results.
        switch (mediaType) {
            case audio: {

                File contentFile = null;
                /*create file for the recorded audio*/
                try {
                    contentFile = createMediaFile("m4a");
                } catch (IOException ignored) {
                }

                // The recorder writes to the new m4a file. Setting callback to this activity
                // routes the recorder's results back here.
                audioRecorder = new AudioRecorder(contentFile.getAbsolutePath(), this.context, 15000);
                /** Callback for the recording result.*/
                audioRecorder.callback = this;

                LayoutInflater inflater = LayoutInflater.from(this.context);
                View promptsView = inflater.inflate(R.layout.v2_audio_capture_pop_up, null);
                ConstraintLayout mainLayout = promptsView.findViewById(R.id.mainLayout);
                TextView recordAudioTitle = (TextView) promptsView.findViewById(R.id.recordAudioTitle);
                recordAudioTitle.setText(audioRecorder.context.getString(R.string.createAudioContent));

                // The record button, its toggle listener and the timer view are handed to the
                // recorder before the dialog is shown, so the recorder can drive them.
                audioRecorder.recordButton = (Button) promptsView.findViewById(R.id.captureAudioButton);
                audioRecorder.recordButton.setText(audioRecorder.context.getString(R.string.record));
                audioRecorder.recordButton.setOnClickListener(audioRecorder.toggleListener);

                audioRecorder.timeText = (TextView) promptsView.findViewById(R.id.timerText);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(audioRecorder.context);

                alertDialogBuilder.setView(promptsView);

                // The night-mode preference is stored in a static field on AudioRecorder and only
                // recolors the dialog's title, button and timer.
                AudioRecorder.nightMode = PreferenceManager.getDefaultSharedPreferences(audioRecorder.context).getBoolean("NIGHT_MODE", false);
                if (AudioRecorder.nightMode) {

                    mainLayout.setBackgroundColor(audioRecorder.context.getResources().getColor(R.color.cardview_bg));
                    ViewUtils.setTextColorRes(audioRecorder.context, R.color.blackColor, recordAudioTitle);

                    audioRecorder.recordButton.setBackgroundColor(audioRecorder.context.getResources().getColor(R.color.colorPrimary));
                    audioRecorder.recordButton.setTextColor(audioRecorder.context.getResources().getColor(R.color.whiteColor));

                    ViewUtils.setTextColorRes(audioRecorder.context, R.color.blackColor, audioRecorder.timeText);

                }
                // The dialog is kept on the recorder and cannot be closed by a touch outside it.
                audioRecorder.dialog = alertDialogBuilder.create();
                audioRecorder.dialog.setCanceledOnTouchOutside(false);
                audioRecorder.dialog.show();

            }

            break;

            case video:
                // Starts only if some app can handle video capture; otherwise nothing happens.
                Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (videoIntent.resolveActivity(getPackageManager()) != null) {
                    File videoFile = null;
                    try {
                        videoFile = createMediaFile("mp4");
                    } catch (IOException ignored) {
                    }

                    videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoFile.getAbsoluteFile());
                    // EXTRA_DURATION_LIMIT is in seconds, so clips are capped at 15 seconds. For
                    // request code 2, onActivityResult calls copyVideoFromUri with the returned
                    // data Uri.
                    videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                    startActivityForResult(videoIntent, 2);

                }

                break;
            case image:
                // The temp jpg is stored in captureFile so that request code 1 in onActivityResult
                // reads the same file. FileProvider builds a content Uri with the authority
                // packageName + ".fileprovider", which must match a declared provider.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                try {
                    captureFile = createMediaFile("jpg");
                } catch (IOException ignored) {
                }
                // If the file could not be created, captureUri keeps its earlier value.
                if (captureFile != null) {
                    captureUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider",
                            captureFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, 1);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Handles the results of the permission requests.
     *
     * @param requestCode Request-code for which called.
     * @param results     Results of the permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {

        // For 1005 (audio) and 1006 (image), the first two results decide: both granted launches
        // the capture, and otherwise the dialog message depends on which one was denied.
        switch (requestCode) {
            case 1005: {
                // A cancelled request returns an empty array, and this guard then skips all
                // handling.
                if (results.length > 0) {
                    boolean CAMERA_Permission = results[0] == PackageManager.PERMISSION_GRANTED;
                    boolean STORAGE_permission = results[1] == PackageManager.PERMISSION_GRANTED;

                    if (CAMERA_Permission && STORAGE_permission) {
                        pendingMediaType = MediaType.audio;
                        launchMediaCapture(pendingMediaType);
                    } else if (!CAMERA_Permission && !STORAGE_permission) {
                        showPermissionDialog(getString(R.string.access_microphone_text));
                    } else if (!CAMERA_Permission) {
                        showPermissionDialog(getString(R.string.access_microphone_text));
                    } else if (!STORAGE_permission) {
                        showPermissionDialog(getString(R.string.access_storage_text));
                    }
                }
                break;

            }
            case 1006: {
                if (results.length > 0) {
                    boolean CAMERA_Permission = results[0] == PackageManager.PERMISSION_GRANTED;
                    boolean STORAGE_permission = results[1] == PackageManager.PERMISSION_GRANTED;

                    if (CAMERA_Permission && STORAGE_permission) {
                        pendingMediaType = MediaType.image;
                        launchMediaCapture(pendingMediaType);
                    } else if (!CAMERA_Permission && !STORAGE_permission) {
                        showPermissionDialog(getString(R.string.access_camera_text));
                    } else if (!CAMERA_Permission) {
                        showPermissionDialog(getString(R.string.access_camera_text));
                    } else if (!STORAGE_permission) {
                        showPermissionDialog(getString(R.string.access_storage_text));
                    }
                }
                break;
            }
            // 100 launches an image capture and 105 a video capture. Only the first result is
            // read. Storage is then checked through checkStoragePermission, and if that returns
            // false it has already shown a dialog or asked again, so no launch happens here.
            case 100:
            case 105: {
                if (results.length > 0) {
                    if (results[0] == PackageManager.PERMISSION_GRANTED && results[0] == PackageManager.PERMISSION_GRANTED) {

                        if (checkStoragePermission(requestCode)) {
                            pendingMediaType = requestCode == 105 ? MediaType.video : MediaType.image;
                            launchMediaCapture(pendingMediaType);
                        }

                    } else {
                        showPermissionDialog(getString(R.string.access_camera_text));
                    }
                }
                break;
            }

            case 102: {
                // Each returned entry is handled on its own: a denied one shows the microphone
                // dialog, and a granted one checks storage and may launch audio capture.
                for (int index = 0; index < permissions.length; index++) {
                    if (results[index] == PackageManager.PERMISSION_DENIED) {
                        showPermissionDialog(getString(R.string.access_microphone_text));
                    } else {
                        if (checkStoragePermission(requestCode)) {
                            pendingMediaType = MediaType.audio;
                            launchMediaCapture(pendingMediaType);
                        }
                    }
                }
                break;
            }

        }
    }

    /**
     * To check for Storage permissions
     *
     * @param requestCode Request-code for which it need to be called.
     * @return boolean.
     */
    public final boolean checkStoragePermission(int requestCode) {

        // Returns true only if read-storage permission is granted. Otherwise it either explains
        // the need in a dialog or asks again with a follow-up request code, and returns false.
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            /**Explains why the permission is needed**/
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.access_storage_text));
            } else {
                /**Sends the respective request code to ask for the permission */
                int storageRequestCode = 101;
                if (requestCode == 102) {
                    storageRequestCode = 103;
                } else if (requestCode == 100) {
                    storageRequestCode = 104;
                } else if (requestCode == 105) {
                    storageRequestCode = 106;
                }
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storageRequestCode
                );
            }
            // Returns false both when the dialog is shown and when a request is sent, so callers
            // must not launch a capture yet.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles the result of the capture and file picker activities.
     *
     * @param requestCode Request-code for which called.
     * @param resultCode  Result of the activity.
     * @param data        Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selection is cleared and the preview hidden before any branch runs. A cancel, a
        // rejected file or an unknown request code therefore leaves nothing attached, and upload
        // stops at the select-file check.
        super.onActivityResult(requestCode, resultCode, data);
        selectedFilePath = "";
        contentPreviewLayout.setVisibility(View.INVISIBLE);
        // Request code 1 is the camera image; captureFile was set in launchMediaCapture.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            try {
                capturedFile = new File(captureFile.getPath());
                boolean isAllowedFile = false;
                // Byte limit of 5,000,000 (decimal): 4,999,999 bytes pass and 5,000,000 are
                // rejected. A missing file has length 0, so it passes this check and is caught by
                // the existence check.
                if (capturedFile.length() >= 5000000L) {
                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.file_size_cannot_exceed_text), getResources().getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    return;
                }
                if(!capturedFile.exists()){
                	AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                	return;
                }
                // getExtension returns the text after the last dot without the dot, so "." is
                // added before comparing, case-insensitively, with mediaExtensions. For example,
                // IMG_1.JPG gives "JPG", which is compared as ".JPG".
                String fileNameExtension = FilenameUtils.getExtension(capturedFile.getAbsolutePath());

                for (int i = 0; i < AppUtils.mediaExtensions.length; i++) {
                    if (AppUtils.mediaExtensions[i].equalsIgnoreCase("." + fileNameExtension)) {
                        isAllowedFile = true;
                        break;
                    }
                }
                if (!isAllowedFile) {
                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    return;
                }

                String absolutePath = capturedFile.getAbsolutePath();
                selectedFilePath = absolutePath;
                showSelectedFile(selectedFilePath);
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.faied_to_load_image_text), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // copyVideoFromUri copies the returned content into a local file and sets the
            // selection itself.
            copyVideoFromUri(data);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // Request code 300 takes a path returned in the "file_path" extra, with no size or
            // type check here.
            selectedFilePath = data.getStringExtra("file_path");
            showSelectedFile(selectedFilePath);
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            try {

               
                // Request code 7 is a picked document. A null Uri gets the server-error dialog.
                Uri uri_from_gallery = data.getData();
                if(uri_from_gallery == null){
                	AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.server_error_message), getResources().getString(R.string.info),context.getString(R.string.ok), null, null, null);
                    return;
                }
                String file_Path = "";


                // Google Drive URIs and downloads-provider URIs are copied into the cache to get a
                // readable file; other URIs are resolved to a path.
                if (AppUtils.isGoogleDriveUri(uri_from_gallery)) {
                    file_Path = AppUtils.copyUriToCache(context, uri_from_gallery);
                } else if ("com.android.providers.downloads.documents".equals(uri_from_gallery.getAuthority())) {
                    file_Path = AppUtils.copyUriToCache(context, uri_from_gallery);
                } else {
                    file_Path = AppUtils.getFilePathFromUri(context, uri_from_gallery);
                }
                // Removes the "raw:" prefix: "raw:/storage/emulated/0/Download/a.pdf" becomes
                // "/storage/emulated/0/Download/a.pdf".
                if (file_Path.contains("raw")) {
                    file_Path = file_Path.replace("raw:", "");
                }

                File uploadFile = new File(file_Path);
                Log.d("file_Path:", file_Path);
                
                boolean isAllowedFile = false;
                // Uses the same limit and the same check order as the camera branch.
                if (uploadFile.length() >= 5000000L) {
                	AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.file_size_cannot_exceed_text), getResources().getString(R.string.info),context.getString(R.string.ok), null, null, null);
                    return;
                }
				if(!uploadFile.exists()){
                	AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                	return;
                }

                String fileNameExtension = FilenameUtils.getExtension(uploadFile.getAbsolutePath());
                for (int i = 0; i < AppUtils.mediaExtensions.length; i++) {
                    if (AppUtils.mediaExtensions[i].equalsIgnoreCase("." + fileNameExtension)) {
                        isAllowedFile = true;
                        break;
                    }
                }
                if (!isAllowedFile) {
                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), context.getString(R.string.ok), null, null, null);
                    return;
                }

                selectedFilePath = file_Path;
                showSelectedFile(selectedFilePath);


            } catch (Exception e) {
                // Any exception in this branch, such as a null path from a helper, is reported as
                // an unsupported file type.
                AppUtils.showTwoButtonDialog(context,
                		getResources().getString(R.string.file_type_not_supported_text),
                		getResources().getString(R.string.info),
                		context.getString(R.string.ok), null, null, null);
                e.printStackTrace();
            }



        }

    }

    /**
     * context and receiverAction are set and the receiver is registered before any listener is
     * attached, so no request can be sent before its replies can be received.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.share_learing);
        context = this;
        // For example
        // "com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity-excel.mlearn.demo".
        // Requests and the receiver must use this same string.
        receiverAction = this.getClass().getName() + "-excel.mlearn.demo";
        this.uploadReceiver = new WeakIntentReceiver(this);
        this.registerReceiver(uploadReceiver, new IntentFilter(receiverAction));
        
        TextView resourceNameTextView = findViewById(R.id.resource_name_text);
        TextView summaryEditTextView = findViewById(R.id.summary_text_view);
        TextView AttachTextView = findViewById(R.id.attachment_text_view);
        TextView uploadKNOWLEDGETextView = findViewById(R.id.upload_knowledge_text);

        notificationImageView=findViewById(R.id.notificationImageView);
        notificationImageView.setVisibility(View.GONE);

        
        
        resourceNameInput=findViewById(R.id.resource_name_edit_text);
        // When the saved language is empty or "en", the name field accepts only ASCII letters,
        // digits and spaces, so "Q&A notes" cannot be typed with the &. Any other language skips
        // this limit, allowing other scripts.
        SharedPreferences languagePrefs = getSharedPreferences("LANG_NAME", MODE_PRIVATE);
        String lang = languagePrefs.getString("DefalutLanguage", "");

        if (lang.isEmpty() || lang.equals("en")){

            resourceNameInput.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 "));
            resourceNameInput.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        summaryInput=findViewById(R.id.summary_edit_text);
        uploadButton = findViewById(R.id.upload_button);
        
        uploadButton.setOnClickListener(uploadClickListener);
        
        cancelButton = findViewById(R.id.cancel_button);
        GradientDrawable shapeDrawable = (GradientDrawable) cancelButton.getBackground();
        
        
        cancelButton.setOnClickListener(cancelClickListener);
        
        createContentImageView = findViewById(R.id.createContentImageView);
        createContentImageView.setOnClickListener(createContentClickListener);

        // Stays hidden until showSelectedFile makes it visible.
        contentPreviewLayout = findViewById(R.id.contentPreview);
        contentPreviewLayout.setVisibility(View.INVISIBLE);
        
        resourceNameInput = findViewById(R.id.resource_name_edit_text);
        summaryInput = findViewById(R.id.summary_edit_text);
        attachedFileNameView = findViewById(R.id.attached_file_name);
        
        previewImageView = findViewById(R.id.horizontal_image_view);

        backImageView=findViewById(R.id.back_image);
        // The back icon is handled by CustomContentFinishListener, which is given this activity.
        backImageView.setOnClickListener(new CustomContentFinishListener(CustomContentCreateActivity.this));


    }
    
    /**
     * Stops an active recording when the activity leaves the foreground, so it does not keep
     * recording.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (audioRecorder != null && audioRecorder.recording) {
            audioRecorder.stopRecording();
        }
    }


    /**
     * Listener for every Click, shows the pop-up to choose the type of content.
     */
    public View.OnClickListener createContentClickListener = new View.OnClickListener() {
        // Uses the same one-second debounce and lastClickTime as the upload button.
        @Override
        public void onClick(View arg0) {

            int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                return;
            }
            lastClickTime = (int) SystemClock.elapsedRealtime();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomContentCreateActivity.this);
            LayoutInflater layoutInflater = LayoutInflater.from(CustomContentCreateActivity.this);
            View contentTypePrompt = layoutInflater.inflate(R.layout.v2_create_content_pop_up, null);

            alertDialogBuilder.setView(contentTypePrompt);

            /**Declaring array**/
            ArrayList<String> contentTypeList = new ArrayList<String>();
            // Four options in this order: camera, video, document, audio. With two columns they
            // form a 2 x 2 grid. popupItemListener receives the choice.
            contentTypeList.add(getString(R.string.p_camera));
            contentTypeList.add(getString(R.string.Video));
            contentTypeList.add(getString(R.string.Document));
            contentTypeList.add(getString(R.string.Audio));


            // A plain Dialog without a title hosts the inflated layout. The adapter receives this
            // dialog along with the options.
            Dialog contentTypePopUp = new Dialog(context);
            contentTypePopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ContentTypeAdapter contentTypeAdapter = new ContentTypeAdapter(context, contentTypeList, contentTypePopUp);

            contentTypeAdapter.selectionListener = popupItemListener;

            RecyclerView recyclerView = (RecyclerView) contentTypePrompt.findViewById(R.id.create_content_pop_up_list);
            recyclerView.setHasFixedSize(true);
            // use a grid layout manager with two columns
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // set the adapter object to the RecyclerView
            recyclerView.setAdapter(contentTypeAdapter);
            contentTypePopUp.setContentView(contentTypePrompt);
            contentTypePopUp.show();
        }
    };

    /**
     * To create a file for capturing media according to current time(i.e for every click file gets created ).
     */
    public final File createMediaFile(String mediaType) throws IOException {

        // The prefix is "<type>_<yyyyMMdd_HHmmss>_". createTempFile adds a unique number and the
        // ".<type>" suffix, so two calls in the same second still get different files. Every type,
        // including audio and video, goes in the app's external pictures directory. Throws
        // IOException if the file cannot be created.
        String capTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = mediaType + "_" + capTimeStamp + "_";
        File capturedMediaFile = File.createTempFile(
                imageFileName,
                "." + mediaType,
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );
        String capMediaPath = capturedMediaFile.getAbsolutePath();

        return capturedMediaFile;
    }

    /**
     * Copies the content from {@link Uri} to {@link File}.
     *
     * @param intent Intent .
     */
    public void copyVideoFromUri(Intent intent) {

        // Opens the returned Uri read-only and copies it in 1 KB chunks into a new local mp4. The
        // 5,000,000-byte limit is then applied to the copy, and only a copy within the limit
        // becomes the selection. Any failure shows a toast.
        try {
            //copy data from url to file
            FileInputStream in = getContentResolver().openAssetFileDescriptor(intent.getData(), "r").createInputStream();
            File videoFile = null;
            try {
                videoFile = createMediaFile("mp4");
            } catch (IOException ignored) {
            }

            String videoPath = videoFile.getAbsolutePath();
            File videoFileName = new File(videoPath);
            FileOutputStream out = new FileOutputStream(videoFileName);

            byte[] buff = new byte[1024];
            int read = 0;

            // The loop stops when read returns -1 at end of stream, and also on a zero-length
            // read.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            in.close();
            out.close();
            
            // The size is checked only after the whole copy is written.
            if (videoFileName.length() >= 5000000L) {
            	 AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.file_size_cannot_exceed_text), getResources().getString(R.string.info), context.getString(R.string.ok), null, null, null);
                return;
            }
            selectedFilePath = videoFile.getAbsolutePath();
            showSelectedFile(selectedFilePath);
            
        } catch (Exception e) {
            Toast.makeText(context, "Failed to load video", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Shows the name of the selected file and an icon for its type.
     */
    public final void showSelectedFile(String filePathArg) {

        // Shows the file name only, without the directory, plus an icon chosen by
        // AppUtils.getFileType. A type not listed gets the default icon. No validation is done
        // here.
        contentPreviewLayout.setVisibility(View.VISIBLE);
        String filePath = filePathArg;
        File selectedFile = new File(filePath);
        String capturedFileName = selectedFile.getName();
        attachedFileNameView.setText(capturedFileName);
        AppUtils.FileType fileType = AppUtils.getFileType(filePathArg);
        
        if (fileType == AppUtils.FileType.VIDEO) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_video));
        } else if (fileType == AppUtils.FileType.AUDIO) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_audio));
        } else if (fileType == AppUtils.FileType.IMAGE) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_image));
        } else if (fileType == AppUtils.FileType.WORD_DOC) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_word_doc));
        } else if (fileType == AppUtils.FileType.PDF) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_pdf));
        } else if (fileType == AppUtils.FileType.WORD_EXCEL) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_excel_doc));
        } else if (fileType == AppUtils.FileType.WORD_PPT) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc));
        } else if (fileType == AppUtils.FileType.HTML) {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_html));
        } else {
            previewImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_default));
        }
    }

    
        
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds dto for uploadKRContent
     *
     * @param jsonObject The value of {@link JSONObject}.
     * @return The value of {@link JSONObject}.
     */
    public final JSONObject buildUploadRequest(JSONObject jsonObject) throws JSONException {

        // Combines the session's user data, the trimmed summary, the four asset name and path
        // fields copied from the upload reply, and the file size read from disk at call time. The
        // remaining fields are sent as empty strings. getString throws if the reply lacks any of
        // the four asset keys.
        JSONObject uploadKRDto1 =new JSONObject();
        UserSessionManager userManager =UserSessionManager.getInstance(this);
        uploadKRDto1.put("userID",userManager.getLmsUserId("CORPORATE-PRODUCT"));
            uploadKRDto1.put("appCode","CORPORATE-PRODUCT");
            uploadKRDto1.put("userType", userManager.getUserType());
    
            uploadKRDto1.put("Author", userManager.getUserName());
            uploadKRDto1.put("ParentID", "");
            uploadKRDto1.put("AssetDescription", summaryInput.getText().toString().trim());
            uploadKRDto1.put("AssetNameFolder", jsonObject.getString("AssetNameFolder"));
            uploadKRDto1.put("AssetPathFolder", jsonObject.getString("AssetPathFolder"));
            uploadKRDto1.put("AssetNameFile", jsonObject.getString("AssetNameFile"));
            uploadKRDto1.put("AssetPathFile", jsonObject.getString("AssetPathFile"));
            // Reads the length when this runs, so it is 0 if the file has since been removed.
            uploadKRDto1.put("FileSize", new File(selectedFilePath).length());
            uploadKRDto1.put("IsCntrbDoc_KRDCreated", "");
            uploadKRDto1.put("LanguageID", "");
            uploadKRDto1.put("ExpiryDate", "");
 
            return uploadKRDto1;

    }

    /**
     * Unregistering is guarded, so if the receiver is not registered the exception is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.context.unregisterReceiver(this.uploadReceiver);
        } catch (Exception exp) {
            exp.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * To show permissions to seek permissions.
     *
     * @param message Message of the dialog.
     */
    public final void showPermissionDialog(String message) {
        // The dialog is kept in alertDialog so the positive-button listener can show it again. The
        // negative button also closes the activity.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.alert_header));
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On Android 11 and later: if the app uses legacy external storage, the
                        // dialog is shown again and nothing more is done. Otherwise the
                        // all-files-access settings page for this package opens, falling back to
                        // the general page if that launch throws, and the dialog is dismissed in
                        // every case. Android 10 opens the app-details settings page. Older
                        // versions ask for REQUIRED_PERMISSIONS directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageLegacy()) {
                                // AlertDialog buttons close the dialog after their listener runs,
                                // so this call keeps it on screen.
                                alertDialog.show();
                                return;
                            }
                            try {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    Uri uri = Uri.parse(String.format("package:%s", getApplicationContext().getPackageName()));
                                    intent.setData(uri);
                                    startActivityForResult(intent, 4865);
                                } catch (Exception ex) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivityForResult(intent, 4865);
                                }
                            } finally {
                                dialog.dismiss();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", CustomContentCreateActivity.this.getPackageName(), null);
                            Log.v("packagePermission", "packagePermission" + uri);
                            intent.setData(uri);
                            startActivityForResult(intent, 4865);
                            dialog.dismiss();
                        } else {
                            ActivityCompat.requestPermissions(CustomContentCreateActivity.this, REQUIRED_PERMISSIONS, 4865);
                        }
                    }
                });
        alertDialog.show();
    }


    /**
     * Specifies the type of media
     */
    public enum MediaType {
        /**
         * The three kinds launchMediaCapture can start; documents are chosen through a picker
         * instead.
         */
        audio, video, image
    }

    /**
     * The content type pop-up's listener: it carries this activity, on which the pop-up's rows act.
     */
    public static class CreateContentSelectionListener implements ContentTypeAdapter.ContentTypeSelectionListener {
        /**
         * Holds a strong reference to the activity. It is created once per activity by the
         * popupItemListener field initializer.
         */
        public final CustomContentCreateActivity activity;

        public CreateContentSelectionListener(CustomContentCreateActivity activity) {
            this.activity = activity;
        }
    }


}
