/*
 * Installs a custom layout as the activity's support action bar view and exposes its six sections
 * for later setup. The constructor sets the toolbar as the action bar, inflates the layout, gives
 * it a white background with rounded top corners, attaches it as the custom view and looks up
 * every section by id. The other methods use those fields, so they must run after the constructor.
 * Callers pick a section with ToolbarSection to set its visibility, click listener or icon, and
 * setTitle writes into the header section.
 */
package app.dashboard.ui;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.excel.saksham.R;

public class ToolbarController {

    /**
     * Names five icon sections and the header. TITLE has an effect only in setSectionVisibility;
     * the listener and icon setters ignore it.
     */
    public enum ToolbarSection {
        LEFT_SECTION_1,
        LEFT_SECTION_2,
        RIGHT_SECTION_1,
        RIGHT_SECTION_2,
        RIGHT_SECTION_0,
        TITLE
    }

    public androidx.appcompat.app.AppCompatActivity activity;
    public View rootView;

    public ConstraintLayout leftSection1;
    public ConstraintLayout leftSection2;
    public ConstraintLayout rightSection1;
    public ConstraintLayout rightSection2;
    public ConstraintLayout rightSection0;
    public ConstraintLayout headerSection;

    public ToolbarController(androidx.appcompat.app.AppCompatActivity activity, Toolbar toolbar, int toolbarLayoutId) {
        this.activity = activity;

        activity.setSupportActionBar(toolbar);
        // The layout is inflated with a null parent, so its root layout params are dropped. The
        // ActionBar.LayoutParams passed to setCustomView below supply MATCH_PARENT width and
        // WRAP_CONTENT height instead.
        rootView = LayoutInflater.from(activity).inflate(toolbarLayoutId, null);
        Resources.Theme theme = activity.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.color.whiteColor, typedValue, true);

        int firstColor = activity.getResources().getColor(R.color.whiteColor);

        theme.resolveAttribute(R.color.whiteColor, typedValue, true);
        int secondColor = activity.getResources().getColor(R.color.whiteColor);

        // Both colours are whiteColor, so the three-stop gradient draws solid white. The drawable
        // matters here mainly for its rounded corners.
        int[] colors = {firstColor, secondColor, secondColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Here 3 px rounds only the two top corners.
        gradientDrawable.setCornerRadii(new float[] { 3, 3, 3, 3, 0, 0, 0, 0 });
        rootView.setBackground(gradientDrawable);

        activity.getSupportActionBar().setCustomView(rootView, new androidx.appcompat.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The home icon and default title are hidden and custom display is enabled, so only
        // rootView shows in the bar.
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);


        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);

        // This cast relies on setSupportActionBar with a Toolbar having run first, because the
        // custom view is then added to that Toolbar. Clearing its content insets lets rootView
        // span the full width.
        Toolbar rootParent = (Toolbar) rootView.getParent();
        rootParent.setContentInsetsAbsolute(0, 0);


        // The inflated layout must contain all six section ids. Otherwise these fields stay null
        // and later calls on them throw.
        leftSection1 = rootView.findViewById(R.id.toolbarLeftSection1);
        leftSection2 = rootView.findViewById(R.id.toolbarLeftSection2);
        rightSection1 = rootView.findViewById(R.id.toolbarRightSection1);
        rightSection2 = rootView.findViewById(R.id.toolbarRightSection2);
        rightSection0 = rootView.findViewById(R.id.toolbarRightSection0);
        headerSection = rootView.findViewById(R.id.toolbarHeaderSection);


    }

    /**
     * visibility goes straight to View.setVisibility, so it should be View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    public final void setSectionVisibility(ToolbarSection section, int visibility) {
        switch (section) {
            case LEFT_SECTION_1: {
                leftSection1.setVisibility(visibility);
                break;
            }
            case LEFT_SECTION_2: {
                leftSection2.setVisibility(visibility);
                break;
            }
            case RIGHT_SECTION_1: {
                rightSection1.setVisibility(visibility);
                break;
            }
            case RIGHT_SECTION_2: {
                rightSection2.setVisibility(visibility);
                break;
            }
            case RIGHT_SECTION_0: {
                rightSection0.setVisibility(visibility);
                break;
            }
            case TITLE: {
                headerSection.setVisibility(visibility);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * TITLE falls through to the default case and is ignored. Passing null removes a section's
     * existing tap handler.
     */
    public void setSectionClickListener(ToolbarSection section, View.OnClickListener clickListener) {
        switch (section) {
            case LEFT_SECTION_1: {
                leftSection1.setOnClickListener(clickListener);
                break;
            }
            case LEFT_SECTION_2: {
                leftSection2.setOnClickListener(clickListener);
                break;
            }
            case RIGHT_SECTION_1: {
                rightSection1.setOnClickListener(clickListener);
                break;
            }
            case RIGHT_SECTION_2: {
                rightSection2.setOnClickListener(clickListener);
                break;
            }
            case RIGHT_SECTION_0: {
                rightSection0.setOnClickListener(clickListener);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * headerText is looked up inside the header section on each call; the layout must contain it,
     * or this throws.
     */
    public void setTitle(String title) {
        TextView headerTextView = headerSection.findViewById(R.id.headerText);
        headerTextView.setText(title);
    }

    /**
     * Each icon case gives its image a pressed-state background built from transparent_selected.
     * TITLE and any other value return before any image is touched.
     */
    public void setSectionIcon(ToolbarSection section, int iconResId) {
        ImageView imageView;

        switch (section) {
            case LEFT_SECTION_1: {
                imageView = leftSection1.findViewById(R.id.leftImage1);
                imageView.setBackground(app.util.AppUtils.createPressedDrawable(activity.getResources().getColor(R.color.transparent_selected)));
                // Only the LEFT_SECTION_1 icon is tinted, using colorPrimaryButtonColor.
                imageView.setImageTintList(activity.getColorStateList(R.color.colorPrimaryButtonColor));
                break;
            }

            case LEFT_SECTION_2: {
                imageView = leftSection2.findViewById(R.id.leftImage2);
                imageView.setBackground(app.util.AppUtils.createPressedDrawable(activity.getResources().getColor(R.color.transparent_selected)));
                break;
            }

            case RIGHT_SECTION_1: {
                imageView = rightSection1.findViewById(R.id.rightImage1);
                imageView.setBackground(app.util.AppUtils.createPressedDrawable(activity.getResources().getColor(R.color.transparent_selected)));
                break;
            }
            case RIGHT_SECTION_2: {
                imageView = rightSection2.findViewById(R.id.rightImage2);
                imageView.setBackground(app.util.AppUtils.createPressedDrawable(activity.getResources().getColor(R.color.transparent_selected)));
                break;
            }
            case RIGHT_SECTION_0: {
                imageView = rightSection0.findViewById(R.id.rightImage0);
                imageView.setBackground(app.util.AppUtils.createPressedDrawable(activity.getResources().getColor(R.color.transparent_selected)));
                break;
            }
            default: {
                return;
            }
        }

        // Reached only from the five icon cases, each of which has assigned imageView.
        imageView.setImageResource(iconResId);
    }
}
