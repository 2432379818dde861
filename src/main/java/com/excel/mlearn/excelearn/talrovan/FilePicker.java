/*
 * Activity that browses external storage, listing folders and media files, and returns one chosen
 * file to its caller. onCreate wires the list to a FileAdapter that shares the "files" list and
 * "selectionMap" with the activity. onResume checks the read-storage permission before calling
 * loadFiles, and any request goes through request code 100. Row checkboxes update selectedPosition
 * and selectedPath, and enforce a single selection by unchecking the previous row. Tapping a
 * folder descends into it and Back climbs toward the storage root. OK accepts only a file whose
 * extension appears in AppUtils.mediaExtensions, and returns its path as both an extra and a file
 * Uri.
 */
package com.excel.mlearn.excelearn.talrovan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.base.common.knowledgebooster.model.SelectionState;

import app.common.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.excel.saksham.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FilePicker extends AppCompatActivity {

    /**
     * The folder being listed. loadFiles may move it back to its parent when the folder turns out
     * to be empty.
     */
    public File currentDirectory;
    /**
     * Absolute path of the checked file. An empty string means nothing is selected.
     */
    public String selectedPath = "";
    /**
     * Adapter position of the last checked row; -1 means none. loadFiles resets it on every
     * listing.
     */
    public int selectedPosition = -1;
    /**
     * The same list instance is handed to the adapter, so loadFiles mutates it in place and then
     * calls notifyDataSetChanged.
     */
    public ArrayList<File> files;
    public FileAdapter adapter;
    public ListView listView;
    public Button okButton;
    public Button cancelButton;
    /**
     * Maps each list position to its checked state. It is rebuilt by loadFiles and read by the
     * adapter to restore checkboxes on recycled rows.
     */
    public HashMap<Integer, SelectionState> selectionMap = new HashMap<>();

    public boolean showHiddenFiles = false;

    public AlertDialog permissionDialog = null;
    /**
     * Resolved once, when the class loads. It is the default start folder and the point where Back
     * stops climbing.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Both storage permissions are requested together when the user taps ALLOW in the rationale
     * dialog.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    public void onResume() {
        // Runs on every resume, so granting access and returning from settings reloads the
        // listing, which also clears any selection. Request code 100 is handled in
        // onRequestPermissionsResult.
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            int permissionStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDialog();
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
            }
        } else {
            loadFiles();
        }
        super.onResume();

    }

    /**
     * List adapter that renders file names, with a checkbox shown only for regular files. Checked
     * states live in the shared selections map, keyed by position.
     */
    public class FileAdapter extends ArrayAdapter<File> {
        public List<File> files;
        public CheckBox checkBox;
        /**
         * checkBox and rowView are overwritten on every getView call, so they only ever refer to
         * the most recently bound row.
         */
        public View rowView;
        public HashMap<Integer, SelectionState> selections;

        public FileAdapter(Context context, List<File> files, HashMap<Integer, SelectionState> selections) {
            super(context, R.layout.filebrowser_list_item, android.R.id.text1, files);
            this.files = files;
            this.selections = selections;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            rowView = null;
            Log.e("HashMap", selections + "");
            Log.e("3453ghhhhhh", files.size() + "");
            Log.e("ssssssssssss", files.get(position) + "");
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.filebrowser_list_item, parent, false);
                } else {
                    rowView = convertView;
                }
                final File file = files.get(position);
                final TextView fileName = rowView.findViewById(R.id.file_picker_text);
                fileName.setSingleLine(true);
                fileName.setText(file.getName());
                checkBox = rowView.findViewById(R.id.check_box);
                // The position is stored in the tag so the listener can look up the right list
                // item later.
                checkBox.setTag(position);
                rowView.setTag(position);
                if (file.isFile()) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // The listener is attached before setChecked below, so restoring a row's state can
                // invoke it. A restored true state re-records that position as the selection.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                        int pos = Integer.parseInt(String.valueOf(buttonView.getTag()));
                        Log.e("HaaaaaaaaaaaashMap", selections + "");
                        if (checked) {
                            // Single selection: the previously selected entry is marked disabled,
                            // and its visible checkbox is unticked when it is a different row.
                            int previousPosition = getFilePicker().selectedPosition;
                            if (previousPosition != -1) {
                                selections.get(previousPosition).enabled = false;
                                if (FilePicker.this.selectedPosition != position) {
                                    clearCheckbox(FilePicker.this.selectedPosition, FilePicker.this.listView);
                                }
                            }
                            selections.get(position).enabled = true;
                            getFilePicker().selectedPosition = position;
                            // The file is fetched through the ListView using the tagged position,
                            // and its absolute path becomes the result candidate.
                            File selectedFile = (File) getFilePicker().listView.getItemAtPosition(pos);
                            getFilePicker().selectedPath = selectedFile.getAbsolutePath();

                        } else {
                            // Unticking clears the path only when this row is the current
                            // selection. selectedPosition keeps its value.
                            if (getFilePicker().selectedPosition == position) {
                                getFilePicker().selectedPath = "";
                            }
                            selections.get(position).enabled = false;
                        }
                    }
                });
                checkBox.setChecked(selections.get(position).enabled);
                return rowView;
        }

        final FilePicker getFilePicker() {
            return FilePicker.this;
        }
    }

    /**
     * Unticks the checkbox of an adapter position only if that row is on screen. It converts the
     * position to a child index; for example, with the first visible position 10, position 12 is
     * child 2. Off-screen rows are left alone because getView restores them from selections. The
     * checkbox is taken as child 1 of the row layout.
     */
    public void clearCheckbox(int tempPosition, ListView l) {
        Log.e("bfdgbdgr", tempPosition + "");
        final int wantedPosition = tempPosition;
        final int firstPosition = l.getFirstVisiblePosition();
        final int wantedChild = wantedPosition - firstPosition;
        int lastItemPosition = firstPosition + l.getChildCount() - 1;
        if (wantedPosition < firstPosition || wantedPosition > lastItemPosition) {

        } else {
            Log.e("ertgtttttttt", l.getChildAt(wantedChild) + "");
            ViewGroup row = (ViewGroup) l.getChildAt(wantedChild);

            CheckBox checkBox = (CheckBox) row.getChildAt(1);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Orders folders before files, then by name ignoring case. For example, a folder "Docs" sorts
     * before the file "a.mp4", and "b.mp3" sorts before "C.mp3".
     */
    public class FileComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            File file1 = (File) first;
            File file2 = (File) second;
            // Identical references compare equal without touching the file system.
            if (file1 == file2) {
                return 0;
            }
            if (file1.isDirectory() && file2.isFile()) {
                return -1;
            }
            if (file1.isFile() && file2.isDirectory()) {
                return 1;
            }
            return file1.getName().compareToIgnoreCase(file2.getName());
        }
    }

    public class ExtensionFilter implements FilenameFilter {

        public ExtensionFilter(String[] extension) {

        }

        @Override
        public boolean accept(File dir, String filename) {
            if (new File(dir, filename).isDirectory()) {
                return true;
            }
            else if (AppUtils.mediaExtensions.length > 0) {
                for (int i = 0; i < AppUtils.mediaExtensions.length; i++) {
                    // Locale.ROOT keeps lower-casing independent of the device language; for
                    // example, Turkish rules would map "I" to a dotless i.
                    if (filename.toLowerCase(Locale.ROOT).endsWith(AppUtils.mediaExtensions[i].toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Lists currentDirectory through the extension filter, drops hidden entries unless
     * showHiddenFiles is set, and sorts the result. It then creates one unchecked state per
     * position and refreshes the adapter.
     */
    public void loadFiles() {
        selectedPosition = -1;
        FilenameFilter filter = new ExtensionFilter(AppUtils.mediaExtensions);
        File[] mediaFiles = currentDirectory.listFiles(filter);
        // listFiles returns null when the path is not a readable folder. In that case, or when
        // nothing passes the filter, the list keeps its previous contents. currentDirectory then
        // steps back to the parent, so tapping an empty folder leaves the user where they were.
        if (mediaFiles == null || mediaFiles.length <= 0) {
            if (currentDirectory.getParentFile() != null) {
                currentDirectory = currentDirectory.getParentFile();
            }
            Toast.makeText(this, "Empty folder, no files to list", Toast.LENGTH_SHORT).show();
            return;
        }

        files.clear();
        for (File f : mediaFiles) {
            // Hidden entries are skipped unless the caller passed "show_hidden_files" as true.
            if (f.isHidden() && !showHiddenFiles) {
                continue;
            }
            files.add(f);
        }

        // Sorting happens before the states are built, so selectionMap keys match the positions
        // the adapter displays.
        Collections.sort(files, new FileComparator());
        int i = 0;
        while (i < files.size()) {
            SelectionState state = new SelectionState();
            String filePath = files.get(i).getAbsolutePath();
            state.enabled = false;
            selectionMap.put(i, state);
            i++;
        }
        selectedPath = "";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time until it reaches the external storage root. From there,
        // the default Back behaviour closes the picker.
        if (!currentDirectory.equals(new File(externalStoragePath)) && currentDirectory.getParentFile() != null) {
            currentDirectory = currentDirectory.getParentFile();
            loadFiles();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_picker);

        listView = findViewById(android.R.id.list);
        okButton = findViewById(R.id.ok_button);
        cancelButton = findViewById(R.id.cancel_button);


        currentDirectory = new File(externalStoragePath);
        files = new ArrayList<>();
        adapter = new FileAdapter(this, files, selectionMap);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        if (getIntent().hasExtra("file_path")) {
            currentDirectory = new File(getIntent().getStringExtra("file_path"));
        }

        if (getIntent().hasExtra("show_hidden_files")) {
            showHiddenFiles = getIntent().getBooleanExtra("show_hidden_files", false);
        }

        if (getIntent().hasExtra("accepted_file_extensions")) {
            ArrayList<String> ext = getIntent().getStringArrayListExtra("accepted_file_extensions");
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // With nothing selected, new File("") is not a directory, and the empty-length
                // check rejects it instead.
                File file = new File(selectedPath);
                if (file.isDirectory() || selectedPath == null || selectedPath.length() == 0) {
                    Toast.makeText(FilePicker.this, "Please select a file", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extension is taken without its dot and compared as "." + ext, ignoring case.
                // For example, "clip.MP4" gives "MP4", which matches an entry written as ".mp4".
                String ext = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());
                boolean isValid = false;

                int i = 0;
                while (i < AppUtils.mediaExtensions.length) {
                    if (AppUtils.mediaExtensions[i].equalsIgnoreCase("." + ext)) {
                        isValid = true;
                        break;
                    }
                    i++;
                }

                if (!isValid) {
                    Toast.makeText(FilePicker.this, "Invalid file", Toast.LENGTH_SHORT).show();
                } else {
                    // The caller receives the path both as the "file_path" extra and as a file Uri
                    // in the intent data.
                    intent.putExtra("file_path", selectedPath);
                    intent.setData(android.net.Uri.fromFile(file));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(cancelListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 100: {
                boolean granted = true;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showPermissionDialog();
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    loadFiles();
                }
                return;
            }
        }
    }

    public final void showPermissionDialog() {
        // A new dialog is built only when none is showing, so repeated resumes do not stack
        // dialogs. DONT ALLOW closes the picker, and ALLOW re-requests both storage permissions
        // under code 100.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new AlertDialog.Builder(this).create();
            permissionDialog.setTitle("Alert");
            permissionDialog.setMessage("App needs to access the Camera.");
            permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "DONT ALLOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ALLOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    androidx.core.app.ActivityCompat.requestPermissions(FilePicker.this, storagePermissions, 100);
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Tapping a folder descends into it and reloads the list. Tapping a file does nothing, because
     * selection happens through the checkbox.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Log.e("cccfff", "fdgfgggg");
            File file = (File) parent.getItemAtPosition(position);
            file.getAbsolutePath();
            if (!file.isFile()) {
                currentDirectory = file;
                loadFiles();
            }
        }
    };
}
