/*
 * Offers, through one class, the helpers inherited from AppUtils plus five static methods. These
 * pass their arguments unchanged to AppUtils2 or app.util.AppUtils and return whatever those give
 * back.
 */
package app.common.util;

import android.content.Context;
import android.widget.ImageView;

import org.json.JSONArray;

import java.util.List;

import app.usagereport.ReportNode;

/** Helpers callers reach under the name CommonUtils: those of AppUtils, plus the few that live in AppUtils2 and app.util.AppUtils. */
public class CommonUtils extends AppUtils {

    public static int compareWithNow(String startDate, String endDate, String organizationName) {
        return AppUtils2.compareWithNow(startDate, endDate, organizationName);
    }

    public static void showLoader(ImageView preLoaderImageView) {
        AppUtils2.showLoader(preLoaderImageView);
    }

    public static void hideLoader(ImageView preLoaderImageView) {
        AppUtils2.hideLoader(preLoaderImageView);
    }

    /**
     * Names app.util.AppUtils in full because the plain name AppUtils here means the superclass in
     * this package.
     */
    public static int resolveThemeAttribute(Context context, int attrRes) {
        return app.util.AppUtils.resolveThemeAttribute(context, attrRes);
    }

    public static List<ReportNode> parseTreeNodes(JSONArray responseList) {
        return app.util.AppUtils.parseTreeNodes(responseList);
    }
}
