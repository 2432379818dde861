package app.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.synoto.Post;
import app.util.AppUtils;

/**
 * Small view and text helpers shared by the screens: inflating rows, setting texts, colours and
 * images from resources, building texts with a StringBuilder, sizing Picasso requests and setting
 * up dialog windows. Several names do the same thing; callers use them interchangeably.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    // ---- Inflating ----

    /** Inflates {@code layout} with the context of {@code parent}. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layout, root, attachToRoot);
    }

    public static View inflateLayout(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layout, root, attachToRoot);
    }

    // ---- Texts, colours and images from resources ----

    /** Sets the string resource {@code stringRes} as the text of {@code view}. */
    public static void setStringResource(Context context, int stringRes, TextView view) {
        view.setText(context.getResources().getString(stringRes));
    }

    public static void setTextFromResource(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    public static void setTextRes(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    public static void setText(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    public static void setFilterLabel(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    public static void setLabelText(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    public static void applyTextResource(Context context, int stringRes, TextView view) {
        setStringResource(context, stringRes, view);
    }

    /** Sets the colour resource {@code colorRes} as the text colour of {@code view}. */
    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        setTextColor(context, colorRes, view);
    }

    public static void setTextColorFromResource(Context context, int colorRes, TextView view) {
        setTextColor(context, colorRes, view);
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        setTextColor(context, colorRes, view);
    }

    /** Sets the colour resource {@code colorRes} as the background colour of {@code view}. */
    public static void setBackgroundColorRes(Context context, int colorRes, View view) {
        view.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public static void setTint(Context context, int colorRes, View view) {
        setBackgroundColorRes(context, colorRes, view);
    }

    /** Shows the drawable resource {@code drawableRes} in {@code view}. */
    public static void setImageResource(Context context, int drawableRes, ImageView view) {
        view.setImageDrawable(context.getResources().getDrawable(drawableRes));
    }

    public static void setPlaceholderImage(Context context, int drawableRes, ImageView view) {
        setImageResource(context, drawableRes, view);
    }

    public static void setDefaultImage(Context context, int drawableRes, ImageView view) {
        setImageResource(context, drawableRes, view);
    }

    public static void loadDefaultImage(Context context, int drawableRes, ImageView view) {
        setImageResource(context, drawableRes, view);
    }

    public static void loadPlaceholder(Context context, int drawableRes, ImageView view) {
        setImageResource(context, drawableRes, view);
    }

    // ---- Picasso requests ----

    /** Resizes the request to width x height and sets its placeholder and error drawables. */
    public static void setImageRequestOptions(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        request.resize(width, height).placeholder(placeholderRes).error(errorRes);
    }

    public static void applyImageOptions(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        setImageRequestOptions(width, height, request, placeholderRes, errorRes);
    }

    public static void setImageSize(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        setImageRequestOptions(width, height, request, placeholderRes, errorRes);
    }

    public static void resizeWithPlaceholders(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        setImageRequestOptions(width, height, request, placeholderRes, errorRes);
    }

    public static void configureImage(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        setImageRequestOptions(width, height, request, placeholderRes, errorRes);
    }

    public static void applyResize(int width, int height, RequestCreator request, int placeholderRes, int errorRes) {
        setImageRequestOptions(width, height, request, placeholderRes, errorRes);
    }

    // ---- Texts built with a StringBuilder ----

    /** Appends {@code value} to {@code builder} and shows the result in {@code view}. */
    public static void setPrefixedText(StringBuilder builder, Object value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    public static void setTextWithSuffix(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    public static void setSuffixedText(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    public static void setFormattedText(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    public static void setLabelText(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    public static void setTimeText(StringBuilder builder, Object value, TextView view) {
        setPrefixedText(builder, value, view);
    }

    /** Appends {@code value} and {@code suffix} to {@code builder} and shows the result in {@code view}. */
    public static void setText(StringBuilder builder, Object value, String suffix, TextView view) {
        builder.append(value);
        builder.append(suffix);
        view.setText(builder.toString());
    }

    public static void setFormattedText(StringBuilder builder, Object value, String suffix, TextView view) {
        setText(builder, value, suffix, view);
    }

    public static void setTextFromBuilder(StringBuilder builder, Object value, String suffix, TextView view) {
        setText(builder, value, suffix, view);
    }

    public static void setProgressText(StringBuilder builder, Object value, String suffix, TextView view) {
        setText(builder, value, suffix, view);
    }

    public static void setScoreText(StringBuilder builder, Object value, String suffix, TextView view) {
        setText(builder, value, suffix, view);
    }

    /** Appends {@code value} and {@code suffix} to {@code builder} and returns the text. */
    public static String appendValue(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String intToString(StringBuilder builder, Object value, String suffix) {
        return appendValue(builder, value, suffix);
    }

    public static String append(StringBuilder builder, Object value, String suffix) {
        return appendValue(builder, value, suffix);
    }

    public static String buildUrl(StringBuilder builder, Object value, String suffix) {
        return appendValue(builder, value, suffix);
    }

    /** A new builder holding {@code text}. */
    public static StringBuilder builder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** A new builder holding {@code first} followed by {@code second}. */
    public static StringBuilder startBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static StringBuilder appendText(String first, String second) {
        return startBuilder(first, second);
    }

    // ---- Strings and paths ----

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinPath(String first, String second) {
        return first + second;
    }

    public static String joinPaths(String first, String second, String third) {
        return first + second + third;
    }

    /** {@code prefix} followed by {@code index}, e.g. ("_", 2) gives "_2". */
    public static String formatIndex(String prefix, int index) {
        return prefix + index;
    }

    public static String indexKey(String prefix, int index) {
        return formatIndex(prefix, index);
    }

    /** The path of the external storage directory followed by {@code path}. */
    public static String getExternalPath(String path) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
    }

    /** Length of the text in {@code editText} without its surrounding whitespace. */
    public static int getTextLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    /** Adds the posts to {@code flat} in pre-order, each post before its replies. */
    public static void flattenTree(List<Post> nodes, List<Post> flat) {
        AppUtils.flattenTree(nodes, flat);
    }

    // ---- Activities ----

    /** Starts the activity {@code target} from {@code activity}. */
    public static void openActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivity(Activity activity, Class<?> target) {
        openActivity(activity, target);
    }

    // ---- Dialogs ----

    /**
     * Gives the dialog's window the background {@code backgroundRes}, sets {@code layout} as its
     * content and whether it can be cancelled; returns the window's attributes (callers set the
     * window animation on them).
     */
    public static WindowManager.LayoutParams setupDialogWindow(Dialog dialog, int backgroundRes, int layout, boolean cancelable) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(backgroundRes);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return window.getAttributes();
    }

    public static WindowManager.LayoutParams setUpDialogWindow(Dialog dialog, int backgroundRes, int layout, boolean cancelable) {
        return setupDialogWindow(dialog, backgroundRes, layout, cancelable);
    }

    public static WindowManager.LayoutParams setupDialog(Dialog dialog, int backgroundRes, int layout, boolean cancelable) {
        return setupDialogWindow(dialog, backgroundRes, layout, cancelable);
    }

    public static WindowManager.LayoutParams createDialogWindow(Dialog dialog, int backgroundRes, int layout, boolean cancelable) {
        return setupDialogWindow(dialog, backgroundRes, layout, cancelable);
    }

    public static WindowManager.LayoutParams prepareDialogWindow(Dialog dialog, int backgroundRes, int layout, boolean cancelable) {
        return setupDialogWindow(dialog, backgroundRes, layout, cancelable);
    }
}
