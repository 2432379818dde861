/*
 * Parses server timestamps in the pattern "yyyy-MM-dd HH:mm:ss" and either places the current
 * moment against a start/end window or rewrites them for display. Each date helper tries a strict
 * parse first and falls back to a second parse, finally returning the input or a sentinel instead
 * of throwing. The organization name only changes which patterns or locales those parses use. The
 * loader helpers expect showLoader before hideLoader on the same ImageView, because hideLoader
 * stops the AnimationDrawable that showLoader installed as the background.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils2 {

    /**
     * Keys shared as public, non-final statics, so any caller can reassign them for every other
     * user.
     */
    public static String categoryIdKey =  "categoryId";
    public static String averageRatingKey =  "averageRating";
    public static String totalUserGivenRatingKey =  "totalUserGivenRating";
    public static String registrationStatusKey =  "registrationStatus";
    public static String workflowEnabledKey =  "isWorkflowEnabled";
    public static String unenrollmentEnabledKey =  "enableUnenrollment";

    /**
     * Returns -1 when now is before start, 0 when now is strictly after start and strictly before
     * end, and 1 otherwise, including now exactly equal to start or end. It returns 2 only from
     * the first attempt, when start lies before the epoch.
     */
    @SuppressLint("SimpleDateFormat")
    public static int compareWithNow(String startDate, String endDate, String organizationName) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Formatting now and parsing it back drops milliseconds, so all three values are
            // compared at whole-second precision.
            String nowTime = dateFormat.format(Calendar.getInstance().getTime()).replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
            Date currentTime = dateFormat.parse(nowTime);
            Date startTime = dateFormat.parse(startDate);
            Date endTime = dateFormat.parse(endDate);
            // The epoch is parsed in the device time zone, so a start one second before local
            // midnight of 1970 returns 2 before any window check runs.
            if (startTime.before(dateFormat.parse("1970-01-01 00:00:00"))) {
                return 2;
            } else if (currentTime.before(startTime)) {
                return -1;
            } else if (currentTime.after(startTime) && currentTime.before(endTime)) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception ex) {
            // Reached when any of the three strings fails the full pattern, for example a start
            // holding only a date with no time part.
            try {

                SimpleDateFormat dateFormat;
                // For one organization name the full pattern is retried after am/pm rewriting.
                // Every other name uses a date-only pattern, which reads only the leading date of
                // each string, so days are compared and now becomes today's midnight.
                if (organizationName.equals("VOCATIONAL-JETKING")) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                } else {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
                String nowTime = dateFormat.format(Calendar.getInstance().getTime()).replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
                startDate = startDate.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
                endDate = endDate.replaceAll("p.m.", "PM").replaceAll("a.m.", "AM");
                Date currentTime = dateFormat.parse(nowTime);
                Date startTime = dateFormat.parse(startDate);
                Date endTime = dateFormat.parse(endDate);
                // With the date-only pattern, a window starting today yields 1, since now equals
                // start and so is neither before nor after it. This attempt has no epoch check, so
                // it never returns 2.
                if (currentTime.before(startTime)) {
                    return -1;
                } else if (currentTime.after(startTime) && currentTime.before(endTime)) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" into day, short month name and four-digit year. In the first
     * attempt's special-organization branch the writer has no locale, so the month name follows
     * the device locale. A null organization name throws in both attempts, and both throws are
     * caught, so the input comes back unchanged.
     */
    public static String formatDate(String stringDate, String organizationName) {
        try {
            if (organizationName.equals("VOCATIONAL-JETKING")) {
                SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = simpleDateFormatParser.parse(stringDate);

                // Second date format
                SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy");
                String dateAsString = simpleDateFormatWrite.format(date);
                return dateAsString;
            } else {
                SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = simpleDateFormatParser.parse(stringDate);

                // Second date format
                SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                String dateAsString = simpleDateFormatWrite.format(date);
                return dateAsString;
            }
        } catch (
                Exception e) {
            // Retries the parse with English month names for both branches. If it fails again, the
            // caller gets the original string back.
            try {
                if (organizationName.equals("VOCATIONAL-JETKING")) {
                    SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Date date = simpleDateFormatParser.parse(stringDate);

                    // Second date format
                    SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    String dateAsString = simpleDateFormatWrite.format(date);
                    return dateAsString;
                } else {
                    SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Date date = simpleDateFormatParser.parse(stringDate);

                    // Second date format
                    SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    String dateAsString = simpleDateFormatWrite.format(date);
                    return dateAsString;
                }

            } catch (Exception es) {
            }
            return stringDate;
        }
    }

    /**
     * Like formatDate, but it also writes a 12-hour time with an English AM/PM marker. An input
     * hour of 14:05 becomes "02:05 PM".
     */
    public static String formatDateTime(String stringDate, String organizationName) {
        try {
            if (organizationName.equals("VOCATIONAL-JETKING")) {
                SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = simpleDateFormatParser.parse(stringDate);

                // Second date format
                SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                String dateAsString = simpleDateFormatWrite.format(date);
                return dateAsString;
            } else {
                SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = simpleDateFormatParser.parse(stringDate);

                // Second date format
                SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                String dateAsString = simpleDateFormatWrite.format(date);
                return dateAsString;
            }
        } catch (
                Exception e) {
            try {
                if (organizationName.equals("VOCATIONAL-JETKING")) {
                    SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Date date = simpleDateFormatParser.parse(stringDate);

                    // Second date format
                    SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                    String dateAsString = simpleDateFormatWrite.format(date);
                    return dateAsString;
                } else {
                    SimpleDateFormat simpleDateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Date date = simpleDateFormatParser.parse(stringDate);

                    // Second date format
                    SimpleDateFormat simpleDateFormatWrite = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                    String dateAsString = simpleDateFormatWrite.format(date);
                    return dateAsString;
                }

            } catch (Exception es) {
            }
            return stringDate;
        }
    }

    /**
     * Reads the string as UTC and writes the same pattern in the device's default zone. A UTC
     * 10:00:00 on a device at UTC+05:30 becomes 15:30:00. Any failure yields an empty string.
     */
    public static String utcToLocal(String dateString) {
        String timeString = "";
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = null;

            date = utcFormat.parse(dateString);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getDefault());
            timeString = formatter.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * The background must be an animation-list drawable, or the cast throws ClassCastException.
     * The view is made visible before the animation starts.
     */
    public static void showLoader(ImageView preLoaderImageView) {
        preLoaderImageView.setVisibility(View.VISIBLE);
        preLoaderImageView.setBackgroundResource(R.drawable.loader);
        AnimationDrawable background = (AnimationDrawable) preLoaderImageView.getBackground();
        background.start();
    }

    /**
     * A null or non-animation background makes the stop throw. That exception is caught and
     * logged, and the view stays hidden.
     */
    public static void hideLoader(ImageView preLoaderImageView) {
        try {
            preLoaderImageView.setVisibility(View.GONE);
            AnimationDrawable background = (AnimationDrawable) preLoaderImageView.getBackground();
            background.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the loader view and starts its animation (showLoader under the name some screens call). */
    public static void startLoaderAnimation(ImageView preLoaderImageView) {
        showLoader(preLoaderImageView);
    }

    /** Hides the loader view and stops its animation (hideLoader under the name some screens call). */
    public static void stopLoaderAnimation(ImageView preLoaderImageView) {
        hideLoader(preLoaderImageView);
    }

    /**
     * Removes only the first "<p>&nbsp;</p>", then converts the HTML to plain text. Null input
     * throws.
     */
    public static String stripEmptyParagraph(String descriptionEn) {
        if (descriptionEn.contains("&nbsp;")) {
            descriptionEn = descriptionEn.replaceFirst("<p>&nbsp;</p>", "");
        }
        String descriptionHtml = Html.fromHtml(descriptionEn).toString();
        return descriptionHtml;

    }

    /**
     * Only spaces and backslashes are rewritten, so "a b\c.pdf" becomes "a%20b/c.pdf". Other
     * characters that need URL escaping pass through unchanged.
     */
    public static String encodeUrlSpaces(String userfileUrl) {
        String fileUrl = userfileUrl.replace(" ", "%20");
        fileUrl = fileUrl.replace("\\", "/");
        return fileUrl;
    }

    /**
     * The stored values run from 1 to 4, while ordinals run from 0 to 3. Anything persisted or
     * compared should use getValue, not ordinal.
     */
    public enum DownloadStatus {
        NOT_DOWNLOADED(1),DOWNLOAD_IN_PROGRESS(2), DOWNLOADED(3),DEFAULT(4);

        public int value;

        private DownloadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }

}
