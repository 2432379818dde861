/*
 * Runs the main dashboard screen: a bottom navigation bar and a four-page view pager hold the main
 * content, and a side drawer holds the menu, its header and the feature shortcuts. onCreate finds
 * the views, fills the drawer header, wires each drawer row to its listener, and shows or hides
 * rows and toolbar icons by the feature flags from FeatureManager. It then chooses the home page
 * or the meeting page from the launch extras, and sends one app-usage tracking request when the
 * network is up. Network replies come back through handleIntent, keyed by a parcel type. onResume
 * clears the per-visit flags and refreshes the header, and onDestroy releases the receiver and the
 * static image view.
 */
package com.excel.mlearn.excelearn.dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatDelegate;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.BitmapResizeTransform;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.common.view.ViewUtils;
import app.dashboard.ui.AdvanceSearchClickListener;
import app.dashboard.ui.ChangePasswordClickListener;
import app.dashboard.ui.ChatbotClickListener;
import app.dashboard.ui.DashboardPage;
import app.dashboard.ui.DashboardRefreshListener;
import app.dashboard.ui.ImageNoOpClickListener;
import app.dashboard.ui.TalroVanClickListener;
import app.dashboard.ui.LanguageDialogHelper;
import app.dashboard.ui.LanguageLoadListener;
import app.dashboard.ui.LogoutDialogClickListener;
import app.dashboard.ui.MainActivityAssessmentClickListener;
import app.dashboard.ui.MainActivityTalroVanClickListener;
import app.dashboard.ui.MainActivityLeaderBoardClickListener;
import app.dashboard.ui.MainActivityProfileClickListener;
import app.dashboard.ui.MeetingPagerAdapter;
import app.dashboard.ui.MyJourneyClickListener;
import app.dashboard.ui.NoOpClickListener;
import app.dashboard.ui.NotificationClickListener;
import app.dashboard.ui.NotificationOnceClickListener;
import app.dashboard.ui.PeerButtonListener;
import app.dashboard.ui.ReportErrorsClickListener;
import app.dashboard.ui.ThemeAdapter;
import app.dashboard.ui.ThemeDialogClickListener;
import app.dashboard.ui.ToggleClickListener;
import app.features.FeatureManager;
import app.features.UserSessionManager;

import com.excel.saksham.R;
import com.excel.mlearn.excelearn.core.SwipeDisabledViewPager;
import com.excel.mlearn.excelearn.dashboard.survey.SurveyActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SAIBActivity implements IntentListener, LanguageDialogHelper.LanguageSelectedCallback {
    /**
     * Language list kept on the activity for the language flow; nothing in this class reads or
     * fills it.
     */
    public ArrayList<String> languageList;

    public AlertDialog alertDialog;
    public MeetingPagerAdapter pagerAdapter;

    /**
     * The FeatureManager singleton, set in onCreate; the page-change listener reads it again each
     * time a page is selected.
     */
    public FeatureManager mainFeatures;
    public BroadcastReceiver receiver;
    /**
     * Set back to 0 each time the "more" tab opens the drawer.
     */
    public int lastClickTime = 0;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Set once the "more" tab has put the placeholder into the drawer header image; onResume
     * clears it so the next opening does it again.
     */
    public boolean profileLoaded = false;
    /**
     * Per-visit flags for the drawer destinations, all cleared in onResume unless
     * AppUtils.pendingOtherFlag is set.
     */
    public boolean profileOpened, chatbotOpened, leaderBoardOpened, talroVanOpened, notificationOpened, assessmentOpened, changePasswordOpened;

    /**
     * Tag passed with the usage-tracking request.
     */
    public String requestTag = "";
    /**
     * Read from the "navigateToMeetingPage" extra; when true, the screen opens on the live page
     * instead of home.
     */
    public Boolean navigateToMeeting = false;
    /**
     * Meeting id from the "MeetingId" extra, handed to the pager adapter; onPause clears it.
     */
    public String meetingId = "";
    public View mainView;
    public String pendingText;
    /*===============Views==============*/

    public BottomNavigationView bottomNavigation;
    public SwipeDisabledViewPager dashboardViewPager;

    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still holds this
     * activity's view.
     */
    public static ImageView liveMeetingFilterImage;
    public ImageView notificationImage, searchImage, menuIcon, orgLogoImage;

    public DrawerLayout drawerLayout;
    public RelativeLayout holder;
    public NavigationView navigationView;
    public CircleImageView profileImage;
    public TextView userNameText;

    /**
     * Drawer rows, each found in onCreate and given its matching click listener; many are also
     * hidden by feature flags.
     */
    public ConstraintLayout homeLayout, myJourneyLayout, changePasswordLayout, surveyLayout, profileLayout, notificationLayout,
            languageLayout, changePinLayout, krLayout,
            logOutLayout, assessmentLayout, connectLayout, chatBotLayout, reportErrorLayout, liveLayout, themeLayout, saafalyaLayout;

    static {
        // Runs when the class is first loaded, before any instance exists; if the library is
        // missing the load throws and the activity cannot be created.
        System.loadLibrary("native-lib");
    }

    /**
     * These listeners are built during field initialization, before onCreate runs, so each one
     * receives this activity but must not touch its views until they are found.
     */
    public View.OnClickListener saafalyaClickListener = new MainActivityTalroVanClickListener(this);
    public View.OnClickListener themeClickListener = new ThemeDialogClickListener(this);

    public View.OnClickListener assessmentClickListener = new MainActivityAssessmentClickListener(this);


    public View.OnClickListener changePasswordClickListener = new ChangePasswordClickListener(this);

    public View.OnClickListener connectClickListener = new PeerButtonListener(this);

    public View.OnClickListener logOutClickListener = new LogoutDialogClickListener(this);

    /**
     * One shared instance serves the change-PIN row.
     */
    public View.OnClickListener changePinClickListener = ImageNoOpClickListener.INSTANCE;
    public View.OnClickListener notificationClickListener = new NotificationOnceClickListener(this);

    public View.OnClickListener languageClickListener = new LanguageLoadListener(this);
    public View.OnClickListener homeClickListener = new DashboardRefreshListener(this);

    public View.OnClickListener myJourneyClickListener = new MyJourneyClickListener(this);

    public View.OnClickListener liveClickListener = new MainActivityLeaderBoardClickListener(this);

    public View.OnClickListener profileClickListener = new MainActivityProfileClickListener(this);

    /**
     * Opens the survey screen only when a network connection exists; otherwise it shows the
     * no-network dialog and stays here.
     */
    public View.OnClickListener surveyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkConnected(MainActivity.this)) {
                Intent surveyIntent = new Intent(MainActivity.this, SurveyActivity.class);
                startActivity(surveyIntent);
            } else {
                AppUtils.showNoNetworkDialog(MainActivity.this);
            }


        }
    };

    public View.OnClickListener chatBotClickListener = new ChatbotClickListener(this);

    public View.OnClickListener krClickListener = new TalroVanClickListener(this);

    /**
     * Fills the drawer header with the user's full name, profile picture and organisation logo;
     * onCreate calls it after userNameText and orgLogoImage are found, and onResume calls it
     * again.
     */
    public void updateNavHeader() {
        UserSessionManager session = UserSessionManager.getInstance(this);
        // First name comes from the session getter and last name from the session's userInfo,
        // joined with one space.
        userNameText.setText(session.getFirstName() + " " + UserSessionManager.instance.userInfo.lastName);
        // The image view is looked up again on every call instead of reusing the field.
        profileImage = findViewById(R.id.profileImage);

        String imageUrl = AppUtils2.encodeUrlSpaces(UserSessionManager.getInstance(MainActivity.this).getProfilePicPath());
        // An empty path skips the network load and shows the round user icon directly.
        if (imageUrl.length() != 0) {
            // A path with no "http" in it is treated as relative and prefixed with the base URL,
            // so "/pics/a.png" becomes baseUrl + "/pics/a.png".
            if (!imageUrl.contains("http") && !imageUrl.contains("https")) {
                imageUrl = AppConstants.baseUrl + imageUrl;
            }

            RequestCreator request = Picasso.with(this).load(imageUrl);
            // The round user icon serves as both the placeholder and the error image, so a failed
            // load looks the same as no picture.
            ViewUtils.setImageRequestOptions(1024, 768, request, R.drawable.round_shape_user_ic, R.drawable.round_shape_user_ic);
            request.into(profileImage, null);
        } else
            profileImage.setImageResource(R.drawable.round_shape_user_ic);

        UserSessionManager.getInstance(MainActivity.this);
        String orgLogoUrl = AppUtils2.encodeUrlSpaces(UserSessionManager.instance.userInfo.orgLogoPath);

        // An empty logo path makes the logo INVISIBLE, which keeps its layout space, instead of
        // GONE.
        if (orgLogoUrl.length() != 0) {
            if (!orgLogoUrl.contains("http") && !orgLogoUrl.contains("https")) {
                orgLogoUrl = AppConstants.baseUrl + orgLogoUrl;

            }


            RequestCreator request1 = Picasso.with(this).load(orgLogoUrl);
            // The logo is resized by a transform before display rather than through the shared
            // request options used for the profile picture.
            request1.transform(new BitmapResizeTransform(1024, 768));
            request1.into(orgLogoImage, null);
        } else
            orgLogoImage.setVisibility(View.INVISIBLE);


    }

    /*===============On Create===========*/

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_main);

        // 2 = night mode on, 1 = night mode off
        if (nightModeEnabled)
            AppCompatDelegate.setDefaultNightMode(2);
        else
            AppCompatDelegate.setDefaultNightMode(1);



        final String[] defaults = AppConstants.defaults;
        // Cleared again only when the user confirms exit in onBackPressed.
        AppUtils.pendingFlag = true;

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        bottomNavigation = findViewById(R.id.bottom_navigation);
        dashboardViewPager = findViewById(R.id.dashboardViewPager);
        // Registered before the initial selection below, so that selection also runs this
        // listener.
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemListener);

        drawerLayout = findViewById(R.id.drawer_layout);
        ConstraintLayout toolbarMain = findViewById(R.id.toolbar);
        holder = findViewById(R.id.holder);
        navigationView = findViewById(R.id.navigationView);
        menuIcon = findViewById(R.id.menuIcon);
        userNameText = findViewById(R.id.navUserName);
        notificationImage = findViewById(R.id.notificationImageView);
        liveMeetingFilterImage = findViewById(R.id.liveMeetingFilterImageView);
        searchImage = findViewById(R.id.searchImageView);
        reportErrorLayout = findViewById(R.id.navReportErrorTrackerLayout);
        orgLogoImage = findViewById(R.id.orgLogoImageview);
        mainView = findViewById(R.id.mainView);
        reportErrorLayout.setOnClickListener(new ReportErrorsClickListener(this));
        notificationImage.setOnClickListener(new NotificationClickListener(this));
        searchImage.setOnClickListener(new AdvanceSearchClickListener(this));
        logOutLayout = findViewById(R.id.navLogOut);
        assessmentLayout = findViewById(R.id.navAssesment);
        connectLayout = findViewById(R.id.navConnect);
        changePasswordLayout = findViewById(R.id.navChangePassword);
        changePasswordLayout.setOnClickListener(changePasswordClickListener);
        assessmentLayout.setOnClickListener(assessmentClickListener);
        logOutLayout.setOnClickListener(logOutClickListener);
        connectLayout.setOnClickListener(connectClickListener);
        themeLayout = findViewById(R.id.navThemeLayout);
        themeLayout.setOnClickListener(themeClickListener);
        saafalyaLayout = findViewById(R.id.saafalyaLayout);
        saafalyaLayout.setOnClickListener(saafalyaClickListener);
        // Must run after userNameText and orgLogoImage are found above, since it writes into both.
        updateNavHeader();
        homeLayout = findViewById(R.id.navHomeLayout);
        homeLayout.setOnClickListener(homeClickListener);
        myJourneyLayout = findViewById(R.id.navMyJourney);
        myJourneyLayout.setOnClickListener(myJourneyClickListener);
        notificationLayout = findViewById(R.id.navNotification);
        notificationLayout.setOnClickListener(notificationClickListener);
        // The notification row is always hidden, whatever the feature flags say.
        notificationLayout.setVisibility(View.GONE);

        languageLayout = findViewById(R.id.navLanguage);
        languageLayout.setOnClickListener(languageClickListener);
        changePinLayout = findViewById(R.id.navChangePin);
        changePinLayout.setOnClickListener(changePinClickListener);
        logOutLayout = findViewById(R.id.navLogOut);
        logOutLayout.setOnClickListener(logOutClickListener);
        liveLayout = findViewById(R.id.navLive);
        liveLayout.setOnClickListener(liveClickListener);
        profileLayout = findViewById(R.id.navProfile);
        profileLayout.setOnClickListener(profileClickListener);
        chatBotLayout = findViewById(R.id.navChatBot);
        chatBotLayout.setOnClickListener(chatBotClickListener);
        surveyLayout = findViewById(R.id.navSurvey);
        surveyLayout.setOnClickListener(surveyClickListener);

        krLayout = findViewById(R.id.navKRLayout);
        krLayout.setOnClickListener(krClickListener);

        // Both extras are optional; a missing boolean reads as false and a missing string reads as
        // null, and that null reaches the pager adapter.
        if (getIntent().getExtras() != null) {

            try {
                navigateToMeeting = getIntent().getExtras().getBoolean("navigateToMeetingPage");
                meetingId = getIntent().getExtras().getString("MeetingId");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        mainFeatures = FeatureManager.getInstance(this);

        // Each flag below decides VISIBLE or GONE for one row or icon; GONE also removes the
        // view's space from the layout.
        if (FeatureManager.instance.features.leaderboard)
            liveLayout.setVisibility(View.VISIBLE);
        else
            liveLayout.setVisibility(View.GONE);

        if (FeatureManager.instance.features.myJourney)
            bottomNavigation.getMenu().findItem(R.id.my_journey).setVisible(true);
        else
            bottomNavigation.getMenu().findItem(R.id.my_journey).setVisible(false);


        // Search is offered when either the knowledge repository or the catalog is enabled.
        if (mainFeatures.isKnowledgeRepository() || mainFeatures.isCatalog()) {
            searchImage.setVisibility(View.VISIBLE);
        } else {
            searchImage.setVisibility(View.GONE);
        }


        if (FeatureManager.instance.features.profile) {

            profileLayout.setVisibility(View.VISIBLE);

        } else {
            profileLayout.setVisibility(View.GONE);


        }


        if (mainFeatures.isMyAssessment()) {
            assessmentLayout.setVisibility(View.VISIBLE);
        } else {
            assessmentLayout.setVisibility(View.GONE);
        }


        if (FeatureManager.instance.features.myPeer) {
            connectLayout.setVisibility(View.VISIBLE);
        } else {
            connectLayout.setVisibility(View.GONE);
        }


        if (mainFeatures.isNotification()) {
            notificationImage.setVisibility(View.VISIBLE);
        } else {
            notificationImage.setVisibility(View.GONE);
        }


        if (FeatureManager.instance.features.survey) {
            surveyLayout.setVisibility(View.VISIBLE);
        } else {
            surveyLayout.setVisibility(View.GONE);
        }


        if (FeatureManager.instance.features.chatbot) {
            chatBotLayout.setVisibility(View.VISIBLE);
        } else {
            chatBotLayout.setVisibility(View.GONE);
        }


        if (FeatureManager.instance.features.reportError)
            reportErrorLayout.setVisibility(View.VISIBLE);
        else
            reportErrorLayout.setVisibility(View.GONE);

        if (FeatureManager.instance.features.theme)
            themeLayout.setVisibility(View.VISIBLE);
        else
            themeLayout.setVisibility(View.GONE);



        if (mainFeatures.isKnowledgeRepository())
            krLayout.setVisibility(View.VISIBLE);
        else
            krLayout.setVisibility(View.GONE);


        pagerAdapter = new MeetingPagerAdapter(getSupportFragmentManager(), meetingId);
        dashboardViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild those pages.
        dashboardViewPager.setOffscreenPageLimit(2);


        // The page-change listener is added only after this choice, so the toolbar icons for the
        // first page are set here by hand: the meeting page shows the filter and hides
        // notification and search.
        if (navigateToMeeting) {
            liveMeetingFilterImage.setVisibility(View.VISIBLE);
            notificationImage.setVisibility(View.GONE);
            searchImage.setVisibility(View.GONE);
            bottomNavigation.setSelectedItemId(R.id.live);
            dashboardViewPager.setCurrentItem(1);
        } else {
            bottomNavigation.setSelectedItemId(R.id.home);
            dashboardViewPager.setCurrentItem(0);


        }
        // Keeps the toolbar icons in step with the visible page: page 1 shows the meeting filter,
        // page 0 shows notification and search by feature flags, and every other page hides both.
        dashboardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // The action is the package name joined directly to "com.clearSearch", so a
                    // receiver must register that same joined string.
                    sendBroadcast(new Intent(getPackageName() + "com.clearSearch").putExtra("clearSearch", "clearSearch"));
                    liveMeetingFilterImage.setVisibility(View.VISIBLE);
                } else
                    liveMeetingFilterImage.setVisibility(View.GONE);
                if (position == 0) {
                    if (mainFeatures.isNotification())
                        notificationImage.setVisibility(View.VISIBLE);
                    else
                        notificationImage.setVisibility(View.GONE);

                    if (mainFeatures.isKnowledgeRepository() || mainFeatures.isCatalog())
                        searchImage.setVisibility(View.VISIBLE);
                    else
                        searchImage.setVisibility(View.GONE);


                } else {
                    searchImage.setVisibility(View.GONE);
                    notificationImage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        menuIcon.setOnClickListener(new ToggleClickListener(this));


        // A transparent scrim leaves the content undimmed while it slides and shrinks.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Shrinks and slides the content alongside the opening drawer, mirrored for Arabic
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // slideOffset runs from 0 (closed) to 1 (open), so the content shrinks by at most
                // 30%.
                float slideX = drawerView.getWidth() * slideOffset;
                float val = 0.3f * slideOffset;
                holder.setScaleX(1 - val);
                holder.setScaleY(1 - val);

                // Scaling is about the center, so the left edge moves inward by half the lost
                // width; subtracting that makes the content's edge follow the drawer's edge.
                // Drawer 600, holder 1000, offset 0.5: slideX 300, val 0.15, scale 0.85, val1 75,
                // translation 225, so the edge lands at 300.
                float val1 = holder.getWidth() * val / 2;
                float holderTranslation = slideX - val1;

                // The saved language is read on every slide event; for "ar" the translation is
                // negated so the content moves the other way.
                SharedPreferences sharedPreference =
                        getSharedPreferences("LANG_NAME", MODE_PRIVATE);
                String lang_name = sharedPreference.getString("DefalutLanguage", "");


                if (lang_name != null && lang_name.equals("ar"))
                    holder.setTranslationX(-holderTranslation);
                else
                    holder.setTranslationX(holderTranslation);


            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        };
        drawerLayout.addDrawerListener(drawerListener);


        // Any exception while building or sending the tracking data is caught and printed, so
        // startup goes on without the request.
        try {
            if (AppUtils.isNetworkConnected(this)) {
                @SuppressLint("NewApi") int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                Field fields[] = Build.VERSION_CODES.class.getFields();
                fields[currentapiVersion].getInt(new Object());
                String inputVersion = Build.VERSION.RELEASE;
                String deviceName = Build.MODEL;


                JSONObject sendDataObject = new JSONObject();
                final String defaultValues[] = AppConstants.defaults;


                sendDataObject.put("appCode", "CORPORATE-PRODUCT");
                // The same session user id fills both the LMS and portal user fields.
                sendDataObject.put("LMSuserId", UserSessionManager.getInstance(this).getUserId());
                sendDataObject.put("portalUserId", UserSessionManager.getInstance(this).getUserId());
                sendDataObject.put("oSName", "Android");
                sendDataObject.put("oSVersion", inputVersion);
                sendDataObject.put("appVersion", AppUtils.appVersionName);
                sendDataObject.put("deviceName", deviceName);
                sendDataObject.put("extraInfo", "");

                // Sent as a JSON object through the application context, so the request does not
                // hold on to this activity.
                new SessionAwareRequest(getApplicationContext(), requestTag, "AppUsageTracking", null).send(RequestType.JSON_OBJECT, 1, AppConstants.appUsageTrackingUrl, sendDataObject);
            }
        } catch (Exception es) {
            es.printStackTrace();
        }

    }

    @Override
    public void onLanguageSelected(String languageCode) {
        // The chosen code (stored by the adapter) becomes the app's locale, applied as the screen starts again.
        getSharedPreferences("LANG_NAME", MODE_PRIVATE).edit().putString("DefalutLanguage", AppUtils.getLanguageCode(this)).apply();
        // Finishing and restarting with the same intent rebuilds the screen under the new locale
        // and keeps the original extras, including any meeting navigation.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void handleIntent(final Intent intent) {

        // Dismiss alert dialog.
        LoadingDialogManager.dismissDialog();

        // A null intent only closes the loading dialog.
        if (intent == null)
            return;

        String parcelType = intent.getExtras().getString("parcelType", "");
        final String message = intent.getExtras().getString(parcelType, "");

        // Service and network errors show a snackbar on the focused view, then still fall into the
        // switch, where JSON parsing of the error text fails and is caught.
        if (message.equals("serviceError") || message.equals("networkError"))
            LoadingDialogManager.dismissDialog();

        if (message.equals("serviceError") || message.equals("networkError"))
            AppUtils.showSnackbar(getCurrentFocus(), getString(R.string.error_user_details));

        // Only the language list and logout replies are handled; any other parcel type is ignored
        // after the error checks.
        switch (parcelType) {


            case "getLanguageData":
                try {

                    LoadingDialogManager.dismissDialog();
                    JSONObject jsonObject = new JSONObject(message);
                    // On status "S001" the language codes, which may be null if the key is absent,
                    // open the picker dialog, whose selection comes back through
                    // onLanguageSelected.
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("languageCodes");
                        LanguageDialogHelper helper = new LanguageDialogHelper(this, jsonArray, this);
                        helper.show();

                        // The receiver is unregistered here and set to null nowhere, so onDestroy
                        // tries again and absorbs the resulting exception.
                        if (receiver != null)
                            unregisterReceiver(receiver);

                    } else {
                        Toast.makeText(this, R.string.login_failed_to_fetch_language_message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    LoadingDialogManager.dismissDialog();
                    e.printStackTrace();
                }

                break;


            case "LogoutUser":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A successful logout clears every value in the "sessionID" preferences.
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        SharedPreferences sharedPreferences = getSharedPreferences("sessionID", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit().clear();
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();

                }

                break;


        }


    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationItemListener = new BottomNavigationView.OnNavigationItemSelectedListener() {


        @SuppressLint("ResourceAsColor")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Hidden first on every selection; the toggles below then always find it GONE and make
            // it VISIBLE, so only suggestions, my journey and more show the menu icon.
            menuIcon.setVisibility(View.GONE);

            switch (item.getItemId()) {
                case R.id.home:
                    // Tab-to-page mapping: home 0, live 1, suggestions 2, my journey 3.
                    dashboardViewPager.setCurrentItem(0);
                    break;
                case R.id.live:
                    menuIcon.setVisibility(View.GONE);
                    dashboardViewPager.setCurrentItem(1);
                    break;

                case R.id.suggestions:

                    if (menuIcon.getVisibility() == View.VISIBLE)
                        menuIcon.setVisibility(View.GONE);
                    else
                        menuIcon.setVisibility(View.VISIBLE);
                    dashboardViewPager.setCurrentItem(2);
                    break;
                case R.id.my_journey:
                    if (menuIcon.getVisibility() == View.VISIBLE)
                        menuIcon.setVisibility(View.GONE);
                    else
                        menuIcon.setVisibility(View.VISIBLE);

                    dashboardViewPager.setCurrentItem(3);
                    break;
                case R.id.more:
                    if (menuIcon.getVisibility() == View.VISIBLE)
                        menuIcon.setVisibility(View.GONE);
                    else
                        menuIcon.setVisibility(View.VISIBLE);
                    lastClickTime = 0;
                    // The "more" tab opens the drawer instead of changing the page.
                    drawerLayout.openDrawer(navigationView);

                    // Only the first opening per visit puts the placeholder into the header image;
                    // the header's own view replaces the field's reference.
                    if (!profileLoaded) {
                        profileImage = navigationView.getHeaderView(0).findViewById(R.id.profileImage);
                        profileImage.setImageResource(R.drawable.round_shape_user_ic);

                        profileLoaded = true;
                    }
                    break;
            }

            // Returning true marks the tapped item as selected in the bar.
            return true;
        }
    };

    /**
     * An empty listener that overrides nothing.
     */
    public DashboardPage.Listener pageListener = new DashboardPage.Listener() {};

    /** The theme picker's row listener: the rows read this activity's theme list and dialog. */
    public static final class ThemeChangeListener implements ThemeAdapter.ThemeSelectionListener {
        public final MainActivity mainActivity;

        public ThemeChangeListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }


    @Override
    public void onBackPressed() {

        // Fragments on the back stack are popped normally; only with an empty stack does back ask
        // to exit.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            AppUtils.showAlertDialog(this,
                    getResources().getString(R.string.info),
                    getResources().getString(R.string.exit_confirm_text),
                    getResources().getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming exit clears the pending flag and finishes every activity
                            // in this task; "no" does nothing and leaves the dialog to close.
                            AppUtils.pendingFlag = false;
                            finishAffinity();
                        }
                    },
                    getResources().getString(R.string.no), NoOpClickListener.INSTANCE);

        }

    }

    @Override
    public void onDestroy() {

        // Unregistering a receiver that is not registered throws, so the call is guarded.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A newer instance may already have replaced the static view; clearing it only when it is
        // still ours keeps that one and lets this activity's view be released.
        if (liveMeetingFilterImage == findViewById(R.id.liveMeetingFilterImageView))
            liveMeetingFilterImage = null;

        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();

        // The launch meeting id is kept only until the first pause; reads of the field after that
        // see "".
        meetingId = "";

    }


    @Override
    public void onResume() {
        super.onResume();

        // While AppUtils.pendingOtherFlag is set, the flags and header are left as they are on
        // resume.
        if (!AppUtils.pendingOtherFlag) {
            profileLoaded = false;
            profileOpened = false;
            chatbotOpened = false;
            leaderBoardOpened = false;
            talroVanOpened = false;
            notificationOpened = false;
            assessmentOpened = false;
            changePasswordOpened = false;
            updateNavHeader();
        }
    }


}
