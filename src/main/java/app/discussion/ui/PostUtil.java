package app.discussion.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
  Utility class for db
 */

public class PostUtil {

    public final static String insertSql = "INSERT INTO " + "posts" + " VALUES(\'POST_ID\',\'POST_PARENTID\',\'POST_HIERARCHYID\',\'POST_POSTID\',\'" +
            "POST_POSTEDUSERID\',\'POST_POSTEDTEXT\',\'POST_POSTCREATEDBY\',\'" +
            "POST_POSTCREATEDDATE\',\'POST_POSTTYPE\',POST_LEVEL)";
    public final static String deleteSql = "DELETE FROM posts";
    /**
     * Start of the statement PostStore.execute runs, a delete: the caller appends its own clause,
     * and an empty one clears the table before a reply's posts are stored again.
     */
    public final static String QUERY_PREFIX = deleteSql;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

    /**
     * For every theme code but one, turns "yyyy-MM-dd HH:mm:ss" into "dd/MM/yyyy hh:mm:ss a".
     * Input that does not parse is returned unchanged.
     */
    public static String convertDate(String isoDate, String themeCode) {
        Date curDate = new Date();//getting current date
        final String timeZoneId = "Asia/Kolkata";
        final TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        // Offset in milliseconds at the current moment, not at the input's instant; for example,
        // +5:30 gives 19,800,000.
        int offset = timeZone.getOffset(curDate.getTime());//getting offset of current date
        long longV = offset;
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            if (!themeCode.equals("VOCATIONAL-ACME")) {
                try {
                    Date sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(isoDate);
                    isoDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(sDate);
                } catch (Exception e) {
                    try {
                        Date sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(isoDate);
                        isoDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(sDate);
                    } catch (Exception e2) {
                    }
                }
            }
            if (themeCode.equals("VOCATIONAL-ACME")) {
                // Uses the legacy Date.parse, adds the offset, and formats with the 12-hour output
                // pattern. A parse failure leaves the input unchanged through the outer catch.
                isoDate = outputFormat.format(Long.valueOf(Date.parse(isoDate) + longV));//formating the date to readable format
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isoDate;
    }

}
