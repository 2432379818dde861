/*
 * Shows one category's programs as a paged two-column grid, and handles enrolling, subscribing,
 * unenrolling and launching from a detail dialog. Each request goes through SessionAwareRequest to
 * the broadcast action built in onCreate, with a tag such as getCatalogElementByParentId or
 * EnrollUserToProduct. Each reply comes back through the registered receiver into handleIntent,
 * which switches on that tag. The paging state (pageNo, isLoading, lastPageItemCount) is shared by
 * loadCatalog, handleIntent and onProgress, and the grid's layout manager calls onProgress. An
 * item click records selectedPosition before the detail dialog opens, and the enroll, subscribe
 * and unenroll reply handlers update the item at that position.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.course.player.listener.CourseContext;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.common.util.LoadingDialogManager;
import app.common.util.ProgressListener;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.course.catalog.CourseNodeParser;
import app.catalog.model.CatalogItem;
import app.config.AppConstants;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.core.CustomPaginationGridLayoutManager;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogFragment extends Fragment implements IntentListener, ProgressListener {
    /**
     * Compared with the enroll button's current text: where available is "0", the button stays
     * enabled only when its label is exactly this string.
     */
    private static final String LAUNCH_TEXT = "Launch";
    public String categoryId;
    public CatalogAdapter adapter;
    public List<CatalogItem> programs;
    public RecyclerView recyclerView;
    public ConstraintLayout noDataLayout;
    public TextView noDataText;
    public ImageView preLoaderImage;
    /**
     * Built in onCreate from the class name and categoryId, so each category's fragment listens on
     * its own action; every request in this document passes it so that its reply reaches
     * handleIntent.
     */
    public String receiverAction;
    /**
     * When true, onViewCreated restarts at page 1 and each page reply is appended to programs;
     * when false, a reply replaces the whole list.
     */
    public boolean isFirstPage = true;
    /**
     * The 1-based page number sent with each catalog request; onProgress increments it, and a
     * serviceError reply steps it back by one so that the same page is requested again.
     */
    public int pageNo;
    public CustomPaginationGridLayoutManager layoutManager;
    /**
     * True from loadCatalog until a catalog reply arrives, so onProgress does not request another
     * page while one is in flight.
     */
    public boolean isLoading;
    public View rootView;
    /**
     * The size of the last page added; only a full page of 10 (the pageSize in loadCatalog) lets
     * onProgress ask for more, so a short or empty page ends paging.
     */
    public int lastPageItemCount;
    public ProgressBar progressBar;
    /**
     * Index into programs of the item whose dialog was opened last; the enroll, subscribe and
     * unenroll reply handlers change that item.
     */
    public int selectedPosition;
    /**
     * The elapsedRealtime, in milliseconds and cut to int, of the last accepted item click;
     * itemClickListener uses it to drop clicks that come within one second.
     */
    public int lastClickTime = 0;
    public Context context;
    public BroadcastReceiver responseReceiver;


    /**
     * Builds and shows the detail dialog for one item. The enroll button's label and state follow
     * enrollmentState, approvalStatus and availability. The coupon field shows only for Partner
     * organizations while enroll is offered, and the image comes from the cache, the network or a
     * placeholder.
     */
    public static void showDetailDialog(CatalogFragment catalogFragment, final CatalogItem product) {
        final Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(catalogFragment.context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(catalogFragment.context);
        }
        ViewUtils.setupDialogWindow(dialog, android.R.color.transparent,
                R.layout.cataelog_enroll_dialog, false).windowAnimations = R.style.DialogAnimation;
        ImageView imageView = dialog.findViewById(R.id.cataelogImageView);
        TextView dialogSkillsRatingValueTextView = dialog.findViewById(R.id.skillsRatingValueTextView);
        TextView dialogdescriptionValueTextView = dialog.findViewById(R.id.descriptionValueTextView);
        TextView dialogSkillsRatingOutOfValueTextView = dialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        RatingBar dialogSkillsRatingBar = dialog.findViewById(R.id.skillsRatingBar);
        TextView dialogSkillsTextView = dialog.findViewById(R.id.skillsTextView);
        TextView dialogDurationValueTextView = dialog.findViewById(R.id.DurationValueTextView);
        ImageView enrollImageView = dialog.findViewById(R.id.cancelImageView);
        Button enrollButton = dialog.findViewById(R.id.enrollButton);
        Button unenrollButton = dialog.findViewById(R.id.unenrollButton);
        EditText couponEditText = dialog.findViewById(R.id.couponEditText);

        // enrollmentState is checked first, so an enrolled item shows the launch label even if
        // approvalStatus is 1 (pending) or 3 (rejected). Unenroll stays hidden when the feature is
        // off or the organization type is "Partner".
        if (product.details.enrollmentState == 1) {
            enrollButton.setText(catalogFragment.requireContext().getString(R.string.Launch_text));
            boolean shouldHide = !FeatureManager.getInstance(catalogFragment.getActivity()).isUnenrollment() || UserSessionManager.getInstance(catalogFragment.getActivity()).getOrganizationType().equalsIgnoreCase("Partner");
            unenrollButton.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        } else if (product.details.approvalStatus == 1) {
            enrollButton.setEnabled(false);
            enrollButton.setText(catalogFragment.requireContext().getString(R.string.waiting_for_approval_text));
        } else if (product.details.approvalStatus == 3) {
            enrollButton.setEnabled(false);
            enrollButton.setText(catalogFragment.requireContext().getString(R.string.program_rejected_text));
        }

        // An available value of "0" blocks enrolling: the button stays usable only when it already
        // reads Launch, otherwise it is disabled and recolored. For example, an item with
        // approvalStatus 1 was already disabled above and now also gets the yellow tint.
        if (product.details.available.equals("0")) {
            if (enrollButton.getText().toString().equals(LAUNCH_TEXT)) {
                enrollButton.setEnabled(true);
            } else {
                enrollButton.setEnabled(false);
                enrollButton.setBackgroundTintList(ContextCompat.getColorStateList(catalogFragment.context, R.color.light_yellow_color));
                enrollButton.setTextColor(catalogFragment.requireContext().getColor(R.color.background_drak_gray_color));

            }
        }

        // Coupon entry is offered only to Partner organizations while the button still shows the
        // enroll text, and it is hidden again when the item is unavailable; every other case hides
        // it.
        if (UserSessionManager.getInstance(catalogFragment.getActivity()).getOrganizationType().equalsIgnoreCase("Partner") && enrollButton.getText().toString().trim().equals(catalogFragment.getActivity().getResources().getString(R.string.enroll_text))) {
            if (product.details.available.equals("0")) {
                couponEditText.setVisibility(View.GONE);
            } else {
                couponEditText.setVisibility(View.VISIBLE);
            }
        } else {
            couponEditText.setVisibility(View.GONE);
        }

        if (product.details.showRating) {
            dialogSkillsRatingBar.setVisibility(View.VISIBLE);
            dialogSkillsRatingOutOfValueTextView.setVisibility(View.VISIBLE);
            dialogSkillsRatingValueTextView.setVisibility(View.VISIBLE);
        } else {
            dialogSkillsRatingBar.setVisibility(View.GONE);
            dialogSkillsRatingOutOfValueTextView.setVisibility(View.GONE);
            dialogSkillsRatingValueTextView.setVisibility(View.GONE);
        }

        // The text keeps up to two decimals with English symbols whatever the device locale, so
        // 3.456 becomes "3.46" and 4.0 becomes "4".
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String avgValue = decimalFormat.format(product.details.averageRating);
        double dropDecimalValue = (int) Math.floor(product.details.averageRating);
        double exactRating = product.details.averageRating;
        // any fractional rating is shown as a half star
        if (exactRating != (int) dropDecimalValue) {
            // For example, 3.7 floors to 3 and is shown as 3.5 stars, 3.2 is also shown as 3.5,
            // and 4.0 stays 4.
            dropDecimalValue = dropDecimalValue + 0.5f;
        } else {
            dropDecimalValue = exactRating;
        }
        dialogSkillsRatingValueTextView.setText(avgValue.replace(".00",""));
        ViewUtils.setPrefixedText(new StringBuilder().append("/"), product.details.ratingOutOf, dialogSkillsRatingOutOfValueTextView);
        dialogSkillsRatingBar.setRating((float) dropDecimalValue);
        dialogSkillsTextView.setText(product.details.skills);

        // The Html.fromHtml form with a mode flag exists from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialogdescriptionValueTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(product.details.description), Html.FROM_HTML_MODE_LEGACY));
        } else {
            dialogdescriptionValueTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(product.details.description)));
        }
        // The trimmed URL is written back into the item, so later opens of the same item see the
        // normalized value. A relative path is prefixed with AppConstants.baseUrl and spaces
        // become %20; for example "img/a b.png" becomes baseUrl plus "img/a%20b.png".
        product.details.imageUrl = product.details.imageUrl.trim();
        if (product.details.imageUrl.length() > 0) {
            if (!product.details.imageUrl.contains("http://") && !product.details.imageUrl.contains("https://")) {
                product.details.imageUrl = AppConstants.baseUrl + product.details.imageUrl;
            }
            product.details.imageUrl = product.details.imageUrl.replaceAll(" ", "%20");

            Bitmap cachedBitmap = null;
            try {
                // The cache key is the URL with the base URL removed, "img/a%20b.png" in the
                // example above; a failure here is printed and treated as a cache miss.
                cachedBitmap = ImageDownloader.loadCachedBitmap(product.details.imageUrl.replace(AppConstants.baseUrl, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
            } else if (AppUtils.isNetworkConnected(catalogFragment.context)) {
                if (product.details.imageUrl != null && product.details.imageUrl.trim().length() > 0) {
                    com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(catalogFragment.context).load(product.details.imageUrl);
                    ViewUtils.applyResize(1024, 768, request, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                    request.into(imageView, null);
                }
            }

        } else {
            // An empty or blank URL skips the cache and the network and shows the default catalog
            // image.
            ViewUtils.loadPlaceholder(catalogFragment.context, R.drawable.default_catalog_image, imageView);
        }
        // Each listener holds this dialog so it can dismiss it; the unenroll and enroll listeners
        // also hold the item they act on.
        enrollImageView.setOnClickListener(new DialogDismissListener2(catalogFragment, dialog));
        unenrollButton.setOnClickListener(new UnenrollClickListener(catalogFragment, dialog, product));
        enrollButton.setOnClickListener(new EnrollClickListener(catalogFragment, product, dialog, couponEditText));
        dialog.show();
    }

    /**
     * Starts the course player for an item without a network request. Session preferences are
     * cleared first, then a CourseContext with the item's product id, module count, name and
     * description and the current user is passed as the "input" extra. The user id fills both
     * userId and learnerId, with attempt "0" and review mode off.
     */
    public static void launchCourse(CatalogFragment catalogFragment, CatalogItem product) {
        AppUtils.clearSessionPreferences(catalogFragment.getActivity());
        Intent scoplayerActivity = new Intent(catalogFragment.context, ScoPlayer.class);
        CourseContext courseContext = new CourseContext();
        courseContext.appCode = "CORPORATE-PRODUCT";
        courseContext.courseId = product.details.productId;
        courseContext.userId = UserSessionManager.getInstance(catalogFragment.context).getUserId();
        courseContext.userType = UserSessionManager.getInstance(catalogFragment.context).getUserType();
        courseContext.learnerId = UserSessionManager.getInstance(catalogFragment.context).getUserId();
        courseContext.attemptId = "0";
        courseContext.productId = product.details.productId;
        courseContext.moduleCount = product.details.itemCount;
        courseContext.courseName = product.details.skills;
        courseContext.summary = courseContext.courseDescription = product.details.description;
        courseContext.isReviewMode = false;
        courseContext.admin = "0";
        scoplayerActivity.putExtra("input", courseContext);
        catalogFragment.startActivity(scoplayerActivity);
    }

    public static void enrollProgram(final CatalogFragment catalogFragment, String productCode, String nodeId, String licenseCode) {
        try {
            // The loading dialog shown here is dismissed in handleIntent when the
            // EnrollUserToProduct reply, a serviceError or a reply with another tag arrives.
            LoadingDialogManager.showOrRestartDialog(catalogFragment.context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");

            jsonObject.put("userID", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserId());
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("userType", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserType());
            jsonObject.put("productCode", productCode);
            jsonObject.put("iSarasToken", "0");
            jsonObject.put("loginName", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserName());
            jsonObject.put("organizationId", UserSessionManager.getInstance(catalogFragment.getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
            jsonObject.put("managerID", UserSessionManager.getInstance(catalogFragment.getActivity()).getManagerId());
            jsonObject.put("licenseCode", licenseCode);
            // The EnrollUserToProduct tag selects the reply branch in handleIntent, and the body
            // goes as a JSON object to enrollUserUrl. A JSON error before the send is printed, and
            // then nothing is sent.
            SessionAwareRequest sarl = new SessionAwareRequest(catalogFragment.context, catalogFragment.receiverAction, "EnrollUserToProduct", null);
            sarl.send(RequestType.JSON_OBJECT, 1, AppConstants.enrollUserUrl, jsonObject);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Same request shape as enrollProgram but without managerID, tagged "SubscribeCourse". Success
     * there sets enrollmentState to 1 directly, while enroll success sets approvalStatus to 1.
     */
    public static void subscribeCourse(CatalogFragment catalogFragment, String productCode, String nodeId, String licenseCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(catalogFragment.context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserId());
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("userType", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserType());
            jsonObject.put("productCode", productCode);
            jsonObject.put("iSarasToken", "0");
            jsonObject.put("loginName", UserSessionManager.getInstance(catalogFragment.getActivity()).getUserName());
            jsonObject.put("organizationId", UserSessionManager.getInstance(catalogFragment.getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
            jsonObject.put("licenseCode", licenseCode);
            SessionAwareRequest sarl = new SessionAwareRequest(catalogFragment.getActivity(), catalogFragment.receiverAction, "SubscribeCourse", null);
            sarl.send(RequestType.JSON_OBJECT, 1, AppConstants.subscribeCourseUrl, jsonObject);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cached here and used by every request and dialog; getContext returns the
        // host because the fragment is attached by onCreate.
        context = getContext();
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        // A fragment created without arguments leaves categoryId null, and the action then ends in
        // "null".
        receiverAction = getClass().getName() + "-acme.courses.demo-" + categoryId;
        responseReceiver = new WeakIntentReceiver(this);
        // WeakIntentReceiver passes matching broadcasts to handleIntent; it is registered before
        // any request is sent so that no reply is missed, and onDestroy unregisters it.
        context.registerReceiver(responseReceiver, new IntentFilter(receiverAction));
        pageNo = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_catalog, container, false);
        recyclerView = rootView.findViewById(R.id.programsListRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CatalogAdapter(context);
        recyclerView.setAdapter(adapter);
        // This pagination manager replaces the two-column GridLayoutManager set above, because a
        // RecyclerView keeps only the last manager set. It is given onProgress as its callback and
        // reads its items field, which handleIntent points at programs.
        layoutManager = new CustomPaginationGridLayoutManager(this.context, this::onProgress);
        recyclerView.setLayoutManager(layoutManager);
        noDataLayout = (ConstraintLayout) rootView.findViewById(R.id.noDataView);
        preLoaderImage = rootView.findViewById(R.id.preLoaderImageView);
        noDataText = noDataLayout.findViewById(R.id.nodata_text_view);
        // The adapter only passes clicks on; itemClickListener is a field initializer, so it
        // already exists when this line runs.
        adapter.itemClickListener = itemClickListener;
        progressBar = rootView.findViewById(R.id.loading_progressbar);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws, so a failure here is caught
            // and printed.
            getActivity().unregisterReceiver(responseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail dialog for the tapped item unless the last accepted click was under one
     * second ago, and records the position for the reply handlers.
     */
    public CatalogAdapter.OnItemClickListener itemClickListener = (position, v) -> {
        try {
            // To prevent double click on show details
            long SHOW_DETAILS_CLICK_TIME = 1000;
            int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
            // For example, with lastClickTime at 5000, a click at 5600 gives 600 and is ignored,
            // while a click at 6200 gives 1200 and is accepted; a negative difference never counts
            // as a repeat.
            if (sinceLastClick >= 0 && sinceLastClick < SHOW_DETAILS_CLICK_TIME) {
                return;
            }
            lastClickTime = (int) SystemClock.elapsedRealtime();
            selectedPosition = position;
            showDetailDialog(CatalogFragment.this, programs.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void handleIntent(Intent intent) {
        // The sender stores its tag under "parcelType" and the reply body under a key equal to
        // that tag, so both lookups are needed. A missing body reads as an empty string, which
        // fails JSON parsing and is caught in each branch.
        String receiverType = intent.getExtras().getString("parcelType", "");
        String response = intent.getExtras().getString(receiverType, "");

        // Both loading indicators are hidden for every reply, whatever its tag.
        preLoaderImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // A "serviceError" body ends loading and returns before the reply is parsed.
        if (response.equals("serviceError")) {
            // Only a failed catalog page clears isLoading and steps pageNo back, so the next
            // scroll requests the same page again; pageNo never drops below 1.
            if (receiverType.equals("getCatalogElementByParentId")) {
                isLoading = false;
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
            }
            LoadingDialogManager.dismissDialog();
            return;
        }
        switch (receiverType) {
            case "getCatalogElementByParentId":
                try {
                    isLoading = false;
                    String jsonString = intent.getExtras().getString(receiverType, "");
                    JSONObject catalogListJsonObject = new JSONObject(jsonString);
                    // Only statusCode "S001" counts as success, and any other code shows the
                    // no-program message; a missing statusCode throws and is caught.
                    boolean isSuccessfull = catalogListJsonObject.getString("statusCode").equals("S001");
                    if (isSuccessfull) {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray coursesJsonArray = catalogListJsonObject.getJSONArray("nodes");
                        if (isFirstPage) {
                            CourseNodeParser courseNodeParser = new CourseNodeParser();
                            List<CatalogItem> pagePrograms = courseNodeParser.parseNodeList(coursesJsonArray, "0");
                            // An empty page 1 means the category has no items and shows the
                            // no-data view. An empty later page keeps the list and sets
                            // lastPageItemCount to 0, which stops further paging.
                            if (pageNo != 1 || pagePrograms.size() != 0) {
                                lastPageItemCount = pagePrograms.size();
                                if (programs == null) {
                                    programs = new ArrayList<>();
                                }
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (CatalogItem program : pagePrograms) {
                                    this.programs.add(program);
                                }
                                // After each append, the adapter and the layout manager both point
                                // at the same programs list.
                                adapter.setItems(programs);
                                layoutManager.items = programs;
                                adapter.notifyDataSetChanged();
                            } else {
                                showNoData(context.getResources().getString(R.string.noData));
                            }
                        } else {
                            CourseNodeParser courseNodeParser = new CourseNodeParser();
                            // With isFirstPage false, the reply replaces the whole list instead of
                            // being appended.
                            programs = courseNodeParser.parseNodeList(coursesJsonArray, "0");
                            if (programs.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                layoutManager.items = programs;
                                adapter.setItems(programs);
                                adapter.notifyDataSetChanged();
                            } else {
                                showNoData(context.getResources().getString(R.string.noData));
                            }
                        }
                    } else {
                        // A non-success status hides the grid even if earlier pages were showing.
                        showNoData(requireContext().getString(R.string.no_program_available_text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "EnrollUserToProduct":
                try {
                    String materialJsonString = intent.getExtras().getString(receiverType, "");
                    JSONObject registerObject = new JSONObject(materialJsonString);
                    LoadingDialogManager.dismissDialog();
                    if (registerObject.getString("statusCode").equals("S001")) {
                        // Enroll success marks the item as pending approval (1), not as enrolled,
                        // so reopening it shows the waiting label and a disabled button. E005
                        // means the license code has expired, and any other code is reported as an
                        // invalid license code.
                        programs.get(selectedPosition).details.approvalStatus = 1;
                        adapter.notifyItemChanged(selectedPosition);
                        showMessageDialog(requireContext().getString(R.string.course_enrolled_text_user_to_product));
                    } else if (registerObject.getString("statusCode").equals("E005")) {
                        showMessageDialog(requireContext().getString(R.string.license_code_expired));

                    } else {
                        showMessageDialog(requireContext().getString(R.string.invalid_license_code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;

            case "unenroll_programs":
                LoadingDialogManager.dismissDialog();
                try {
                    String unenrollString = intent.getExtras().getString(receiverType, "");
                    JSONObject unenrollObject = new JSONObject(unenrollString);
                    if (unenrollObject.getString("statusCode").equals("S001")) {
                        // Unenroll success lowers the enrolled count by one and resets
                        // enrollmentState to 0, so the dialog no longer offers launch for the
                        // item; a failure shows a server error dialog with one OK button.
                        programs.get(selectedPosition).details.enrolledCount = programs.get(selectedPosition).details.enrolledCount - 1;
                        programs.get(selectedPosition).details.enrollmentState = 0;
                        adapter.notifyItemChanged(selectedPosition);
                        showMessageDialog(requireContext().getString(R.string.unenrollSuccess));
                    } else {
                        AppUtils.showTwoButtonDialog(context, requireContext().getString(R.string.errorUnenroll), requireContext().getString(R.string.server_error_header), requireContext().getString(R.string.ok),
                                null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;


            case "SubscribeCourse":
                try {
                    String materialJsonString = intent.getExtras().getString(receiverType, "");
                    JSONObject registerObject = new JSONObject(materialJsonString);
                    LoadingDialogManager.dismissDialog();
                    if (registerObject.getString("statusCode").equals("S001")) {
                        programs.get(selectedPosition).details.enrollmentState = 1;
                        adapter.notifyItemChanged(selectedPosition);
                        showMessageDialog(requireContext().getString(R.string.course_enrolled_text));
                    } else if (registerObject.getString("statusCode").equals("E005")) {
                        showMessageDialog(requireContext().getString(R.string.license_code_expired));
                    } else {
                        showMessageDialog(requireContext().getString(R.string.invalid_license_code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Unrecognized tags still close the loading dialog so that it is not left open.
            default:
                LoadingDialogManager.dismissDialog();
                break;
        }
    }

    /**
     * Shows a one-button message dialog with the same window setup as the detail dialog; OK only
     * dismisses it.
     */
    public final void showMessageDialog(String message) {
        final Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(context);
        }
        ViewUtils.setupDialogWindow(dialog, android.R.color.transparent,
                R.layout.catalogue_enroll_conf, false).windowAnimations = R.style.DialogAnimation;
        TextView msg = dialog.findViewById(R.id.msgTextView);
        Button okButton = dialog.findViewById(R.id.okButton);
        msg.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Swaps the grid for the no-data view with the given message; the grid is shown again when a
     * later reply has items.
     */
    public final void showNoData(String message) {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(message);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Requests page pageNo of this category with a page size of 10, which matches the full-page
     * check in onProgress. isLoading is set before the send and cleared when the reply reaches
     * handleIntent.
     */
    public final void loadCatalog() {
        try {
            isLoading = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(context).getUserId());
            jsonObject.put("nodeId", "0");
            jsonObject.put("userType", UserSessionManager.getInstance(context).getUserType());
            jsonObject.put("IsAdmin", "1");
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("searchKey", "");
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("showSelfRegistrationEnabledProductOnly", 0);
            jsonObject.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
            SessionAwareRequest sarl = new SessionAwareRequest(context, receiverAction, "getCatalogElementByParentId", null);
            sarl.send(RequestType.JSON_OBJECT, 1, AppConstants.catalogElementUrl, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without network, the no-network message is shown and no request is made. With network,
        // the preloader runs, programs starts empty and the grid stays hidden until the first
        // reply.
        if (AppUtils.isNetworkConnected(this.context)) {
            AppUtils2.showLoader(preLoaderImage);
            if (isFirstPage) {
                pageNo = 1;
            }
            programs = new ArrayList<>();
            recyclerView.setVisibility(View.GONE);
            loadCatalog();
        } else {
            showNoData(this.context.getResources().getString(R.string.no_network));
        }
    }

    @Override
    public void onProgress(int visiblepage) {
        if (AppUtils.isNetworkConnected(getActivity())) {
            // Paging continues only after a full page of 10 and while no request is in flight; for
            // example, pages of 10, 10 and 4 items lead to requests for pages 2 and 3, and then
            // paging stops.
            if (lastPageItemCount == 10 && !isLoading) {
                // pageNo is advanced before the request, and handleIntent steps it back if the
                // reply is a serviceError.
                pageNo = pageNo + 1;
                progressBar.setVisibility(View.VISIBLE);
                loadCatalog();
            }
        }
    }
}
