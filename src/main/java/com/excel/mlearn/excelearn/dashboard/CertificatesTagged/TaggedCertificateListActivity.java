/*
 * Lists the certificates passed in the launching intent under "certificateList" in a vertical
 * RecyclerView, beneath a toolbar showing a back action and a title. The adapter is built from
 * that list and then given certificateListener, an instance of the inner listener class that
 * exposes this activity through a field.
 */
package com.excel.mlearn.excelearn.dashboard.CertificatesTagged;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ui.ToolbarController;
import app.ui.certificates.CertificateAdapter;
import app.ui.certificates.CertificateItem;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class TaggedCertificateListActivity extends SAIBActivity {
    /**
     * Static and refreshed from the NIGHT_MODE preference in each onCreate; it only toggles the
     * toolbar separator.
     */
    public static boolean isNightMode = false;
    public RecyclerView certificateRecyclerView;
    public Toolbar toolbar;
    public View toolbarSeparator;

    /**
     * Starts empty but is replaced in onCreate by the intent's list, which is null when the extra
     * is absent.
     */
    public ArrayList<CertificateItem> certificates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        certificateRecyclerView = findViewById(R.id.certificateRecyclerView);
        // Tells the RecyclerView that item changes do not alter its own dimensions, so it need not
        // re-measure itself for them.
        certificateRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        certificateRecyclerView.setLayoutManager(linearLayoutManager);

        toolbar = findViewById(R.id.toolbar);
        toolbarSeparator = findViewById(R.id.toolbarSeparator);
        isNightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        setSupportActionBar(toolbar);
        ToolbarController toolbarController = new ToolbarController(this, toolbar, R.layout.custom_toolbar);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.LEFT_SECTION_2, View.GONE);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_2, View.GONE);
        // Unlike the single-certificate screen, the first right section is hidden too, leaving
        // back and title.
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_1, View.GONE);
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.LEFT_SECTION_1, R.drawable.ic_back);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.LEFT_SECTION_1, backClickListener);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.TITLE, View.VISIBLE);
        toolbarController.setTitle(getResources().getString(R.string.certificateText));
        if (isNightMode) {
            toolbarSeparator.setVisibility(View.GONE);
        } else {
            toolbarSeparator.setVisibility(View.VISIBLE);
        }

        certificates = getIntent().getParcelableArrayListExtra("certificateList");

        CertificateAdapter certificateAdapter = new CertificateAdapter(this, certificates);
        certificateRecyclerView.setAdapter(certificateAdapter);
        // The listener is assigned straight to the adapter's field after the adapter is attached,
        // not passed to its constructor.
        certificateAdapter.listener = certificateListener;
    }

    /**
     * The anonymous subclass adds no members; it is created during field initialization, so its
     * activity field already holds this instance.
     */
    public CertificateAdapter.CertificateClickListener certificateListener = new CertificateListClickListener() {
    };

    /**
     * The certificate list's listener. The list casts it to this class to reach the activity.
     */
    public class CertificateListClickListener implements CertificateAdapter.CertificateClickListener {
        public final TaggedCertificateListActivity activity = TaggedCertificateListActivity.this;
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
