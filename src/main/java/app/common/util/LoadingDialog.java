/*
 * A non-cancelable progress dialog showing the looping loader animation on a flat rounded card.
 * startAnimation calls show, which runs onCreate on first display and sets preloaderImage, so the
 * animation can only be fetched after that call. The static dialogVisible flag is set in onStart
 * and cleared in onStop or on detach. It is shared by every instance, and LoadingDialogManager
 * reads it.
 */
package app.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

public class LoadingDialog extends Dialog {

    public Context context;
    public ImageView preloaderImage;
    public AnimationDrawable loaderAnimation;
    /**
     * Static state: it describes whichever instance last started or stopped, not this one.
     */
    public static boolean dialogVisible = false;
    public boolean unenrollmentEnabled = true;

    public LoadingDialog(Context ctxt) {
        super(ctxt, R.style.customDialogeProgress);
        context = ctxt;
        String progressMsg = context.getResources().getString(R.string.loading);

    }
    public LoadingDialog(Context ctxt,boolean unenrollmentEnabled) {
        super(ctxt, R.style.customDialogeProgress);
        context = ctxt;
        String progressMsg = context.getResources().getString(R.string.loading);
        this.unenrollmentEnabled = unenrollmentEnabled;

    }

    public void startAnimation() {
        try {
            // Showing again while already visible does nothing, so the animation is not restarted.
            // Errors, for example from a finished activity, are swallowed.
            if (!this.isShowing()) {
                this.show();
                loaderAnimation = (AnimationDrawable) preloaderImage.getBackground();
                loaderAnimation.start();
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isTestPlayer = context instanceof TestPlayer;
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(context,
                    R.color.colorPrimaryDark));

        }
        this.setContentView(R.layout.loading_dialog);
        preloaderImage = (ImageView) findViewById(R.id.preLoaderImageView);
        preloaderImage.setBackgroundResource(R.drawable.loader);
        TextView dialogBodyTitle = (TextView) findViewById(R.id.dialogBodyTitle);
        ConstraintLayout dialogProgressLayout = (ConstraintLayout) findViewById(R.id.dialogProgressLayout);

        // Three copies of one color make the gradient flat. The eight radii are x/y pairs for four
        // corners, each 5 px.
        int bgColor = context.getResources().getColor(R.color.cardview_bg);
        int color=bgColor;
        int colors[] = {color, color,color};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        dialogProgressLayout.setBackground(gd);
        // Back presses and outside touches cannot close it, so code must dismiss it.
        setCancelable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dialogVisible = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        dialogVisible = false;
    }
}
