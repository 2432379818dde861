/*
 * Shows content-type choices in a dialog and turns a tap into a capture or file-pick request on
 * CustomContentCreateActivity. Row position picks the action: 0 is image capture, 1 is video
 * capture, 2 is file selection and 3 is audio recording. Each action checks runtime permissions
 * first and only requests them when any are missing. The activity is reached through
 * selectionListener, which the constructor does not set and which must hold a
 * CreateContentSelectionListener before any tap. Every tap ends with the dialog dismissed.
 */
package app.talrovan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity;
import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity.CreateContentSelectionListener;
import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity.MediaType;
import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.saksham.R;

import java.util.ArrayList;

public class ContentTypeAdapter extends RecyclerView.Adapter {
    public ArrayList<String> items;
    public Context context;
    public Dialog dialog;

    public interface ContentTypeSelectionListener {
    }

    public class ContentTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public ContentTypeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.create_content_pop_up_row_image);
            title = itemView.findViewById(R.id.create_content_pop_up_row_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This can be RecyclerView.NO_POSITION (-1) during layout changes; that value matches
            // no branch, so the tap only dismisses the dialog.
            int position = getAdapterPosition();
            // Every action below targets this activity. It needs selectionListener to be a
            // CreateContentSelectionListener.
            CustomContentCreateActivity activity = ((CreateContentSelectionListener) selectionListener).activity;
            if (position == 0) {
                // Image and video both need camera and storage permission under request code 1006.
                // When either is missing, this tap only raises the request and launches nothing.
                if (!CustomContentCreateActivity.hasCapturePermissions(activity)) {
                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                            new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},
                            1006);
                } else {
                    // The chosen type is stored on the activity before launchMediaCapture runs.
                    activity.pendingMediaType = MediaType.image;
                    activity.launchMediaCapture(MediaType.image);
                }
            } else if (position == 1) {
                if (!CustomContentCreateActivity.hasCapturePermissions(activity)) {
                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                            new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},
                            1006);
                } else {
                    activity.pendingMediaType = MediaType.video;
                    activity.launchMediaCapture(MediaType.video);
                }
            } else if (position == 2) {
                // File selection needs only read-storage permission. If it is missing, the request
                // is raised under code 101 instead.
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    // Prefer the system document picker, fall back to the in-app FilePicker.
                    try {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("*/*");
                        intent.putExtra("android.intent.extra.MIME_TYPES",
                                new String[]{"image/jpeg", "image/jpg", "image/png", "audio/*", "text/plain",
                                "application/x-excel", "text/html", "application/pdf",
                                "application/x-mspowerpoint", "application/msword", "video/mp4",
                                "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
                        // A null result means no installed app handles GET_CONTENT, so FilePicker
                        // is opened. Both catch blocks give the same fallback if starting the
                        // intent throws.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivityForResult(intent, 7);
                        } else {
                            activity.startActivityForResult(new Intent(activity.context, FilePicker.class), 300);
                        }
                    } catch (ActivityNotFoundException e) {
                        activity.startActivityForResult(new Intent(activity.context, FilePicker.class), 300);
                    } catch (Exception e) {
                        activity.startActivityForResult(new Intent(activity.context, FilePicker.class), 300);
                    }
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
                }
            } else if (position == 3) {
                // Audio recording needs both record-audio and read-storage permission. Missing
                // either one requests both under code 1005.
                int audioPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity.context, "android.permission.RECORD_AUDIO");
                int storagePermission = androidx.core.content.ContextCompat.checkSelfPermission(activity.context, "android.permission.READ_EXTERNAL_STORAGE");
                if (audioPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                            new String[]{"android.permission.RECORD_AUDIO",
                            "android.permission.READ_EXTERNAL_STORAGE"}, 1005);
                } else {
                    activity.pendingMediaType = MediaType.audio;
                    activity.launchMediaCapture(MediaType.audio);
                }
            }
            // This runs for every position, including taps that only raised a permission request.
            dialog.dismiss();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps RecyclerView from reusing a holder across
        // rows. onCreateViewHolder ignores viewType and inflates the same layout for all of them.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.create_content_pop_up_row, parent, false);
        return new ContentTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentTypeViewHolder contentTypeHolder = (ContentTypeViewHolder) holder;
        // Only positions 0–3 get an icon. items.get(position) throws if the list is shorter than the
        // position.
        if (position == 0) {
            contentTypeHolder.icon.setImageResource(R.drawable.ic_v2_select_camera);
        } else if (position == 1) {
            contentTypeHolder.icon.setImageResource(R.drawable.ic_v2_select_video);
        } else if (position == 2) {
            contentTypeHolder.icon.setImageResource(R.drawable.ic_v2_select_doc);
        } else if (position == 3) {
            contentTypeHolder.icon.setImageResource(R.drawable.ic_v2_select_audio);
        }
        contentTypeHolder.title.setText(items.get(position));
    }

    public ContentTypeSelectionListener selectionListener;

    @Override
    public int getItemCount() {
        // The row count follows items. Rows past index 3 show a title, and tapping them only
        // dismisses the dialog.
        return items.size();
    }

    public ContentTypeAdapter(Context context, ArrayList<String> itemsList, Dialog dialog) {
        this.context = context;
        items = itemsList;
        this.dialog = dialog;
    }
}
