/*
 * Static helpers shared across the app: file deletion, theme and interpolator loading,
 * RecyclerView scrollbar math, Room and thread checks, log tags, media header parsing, HTTP cache
 * headers, and turning server JSON into course, report and notification models. The notification
 * helpers form one path: parseLaunchItems builds each NotificationItem from a JSON entry and
 * passes it to applyLaunchParameters, and openNotificationItem later reads the type, dates and
 * attached objects those two set. parseCacheHeaders fills the etag and lastModified fields of a
 * cache entry, and getCacheHeaders reads them back. parsePsshUuid reads the byte layout that
 * buildPsshBox writes. The only shared state is the two static trace fields that isTraceTagEnabled
 * caches.
 */
package app.util;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.Retries;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.synoto.Post;
import app.assessment.Assessment;
import app.common.util.AppUtils2;
import app.discussion.ui.PostOrderComparator;
import app.course.player.listener.CourseContext;
import app.data.model.RecordData;
import app.features.UserSessionManager;
import app.notification.model.NotificationItem;
import app.notification.model.NotificationSubItem;
import app.notification.model.NotificationType;
import app.offline.category.Attachment;
import app.offline.resource.ContentItem;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.usagereport.ReportNode;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
/* used only by parseWavHeader, which is left out of the build
import c.d.a.b.p0.a0;
import c.d.a.b.p0.q;
import c.d.a.b.p0.t;
*/
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import com.excel.mlearn.excelearn.dashboard.survey.SurveyActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppUtils
{
    /**
     * Value of the Trace.TRACE_TAG_APP field, read once by reflection in isTraceTagEnabled and
     * reused on later calls; it stays 0 until then.
     */
    public static long traceTagApp;
    /**
     * Reflected Trace.isTagEnabled(long), cached by isTraceTagEnabled. Once it is set,
     * isTraceTagEnabled skips Trace.isEnabled and goes through this method on every call.
     */
    public static Method isTagEnabledMethod;
    /**
     * Converts bytes to kilobytes rounded to two decimals: 1536 bytes gives 1.5, and 1000 bytes
     * gives 0.9765625, rounded to 0.98. Zero and negative input give 0.
     */
    public static double bytesToKb(long bytes) {
        return bytes>0 ? (int) Math.round(((bytes*1.0)/1024)*100)/100D : 0;
    }

    /**
     * Empties a directory by deleting every file and subdirectory under it, depth first; the
     * directory named by dir is itself kept. A null, empty or missing path returns at once. A path
     * to a plain file makes listFiles return null, which ends in the catch below without deleting
     * anything.
     */
    public static void deleteRecursive(String dir){
        if(dir == null)
            return;
        try
        {
            if(!dir.isEmpty()){
                String cmd;
                File fileOrDirectory = new File(dir);
                if(!fileOrDirectory.exists())
                    return;
                File[] listFile = fileOrDirectory.listFiles();
                for (int i = 0; i < listFile.length; i++)
                {
                    if (listFile[i].isDirectory())
                    {
                        // Children go first because File.delete only removes an empty directory;
                        // the directory is then deleted on the next line.
                        deleteRecursive(listFile[i].toString());
                        listFile[i].delete();
                    }
                    else
                    {
                        if(!listFile[i].delete()) {//can't delete using default Java function
                            // The shell command runs on its own: exec does not wait for it to
                            // finish, so the file may still exist when the loop moves on.
                            cmd = "rm -r "+listFile[i].getAbsolutePath();
                            Runtime rt = Runtime.getRuntime();
                            try {
                                rt.exec(cmd);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(fileOrDirectory.exists())
                                listFile[i].deleteOnExit();//fall back to deletion when the VM exits
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Any exception on one entry stops the whole loop, so entries after it stay in place.
            e.printStackTrace();
            return;
        }
    }
    /**
     * Looks up a theme attribute and returns its raw data word, following references because
     * resolveRefs is true; for a color attribute this is the ARGB value. An attribute missing from
     * the theme leaves the new TypedValue untouched, so the result is 0.
     */
    public static int resolveThemeAttribute(Context context, int attrRes) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, outValue, true);
        return outValue.data;
    }

    /**
     * Returns true unless the URL ends with one of the listed document, image or audio extensions.
     * The suffix match is case-sensitive, so "file.PDF", or a URL with a query string after the
     * extension, counts as not office or media. Null input throws.
     */
    public static boolean isNotOfficeOrMedia(String refUrl){
        return (!(refUrl.endsWith(".pdf") || refUrl.endsWith(".ppt") || refUrl.endsWith(".pptx") ||
                refUrl.endsWith(".doc") || refUrl.endsWith(".docx") || refUrl.endsWith(".xls") ||
                refUrl.endsWith(".xlsx") || refUrl.endsWith(".png") || refUrl.endsWith(".jpg") ||
                refUrl.endsWith(".mp3")));
    }

    /**
     * Loads an interpolator resource. From API 21 the framework does the whole job. Below that,
     * the three fast-out and linear-out ids map straight to their androidx classes, and any other
     * id is opened as XML and built by parseInterpolator.
     */
    public static Interpolator loadInterpolatorCompat(Context mContext, int interpolatorId){
        Interpolator interpolator;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            return AnimationUtils.loadInterpolator(mContext,interpolatorId);
        }
        XmlResourceParser parser=null;
        try{
            if(interpolatorId == android.R.interpolator.fast_out_linear_in){
                return new FastOutLinearInInterpolator();
            }
            else if(interpolatorId == android.R.interpolator.fast_out_slow_in){
                return new FastOutSlowInInterpolator();
            }
            else if(interpolatorId == android.R.interpolator.linear_out_slow_in){
                return new LinearOutSlowInInterpolator();
            }else{
                // getAnimation opens an XML parser on the resource; the finally block closes it
                // whichever way the method leaves.
                parser = mContext.getResources().getAnimation(interpolatorId);
                mContext.getResources();
                mContext.getTheme();
                interpolator = parseInterpolator(mContext, parser);
            }
            return interpolator;
        }catch (XmlPullParserException e){
            // Parse and read failures are both rethrown as Resources.NotFoundException naming the
            // id in hex, with the original exception kept as the cause, so callers handle a single
            // exception type.
            Resources.NotFoundException rnf=new Resources.NotFoundException("Can't load animation resource ID #0x" + Integer.toHexString(interpolatorId));
            rnf.initCause(e);
 
            throw rnf;
        }catch (IOException e2){
            Resources.NotFoundException rnf2=new Resources.NotFoundException("Can't load animation resource ID #0x" +Integer.toHexString(interpolatorId));
            rnf2.initCause(e2);
            throw rnf2;
        }finally {
            if (parser!=null)
                parser.close();
        }
    }

    // Builds an interpolator from the tags of an animation XML resource.
    public static Interpolator parseInterpolator(Context context,  XmlPullParser parser) throws XmlPullParserException, IOException {
        int outerDepth=parser.getDepth();
        // Each recognised start tag replaces the previous result, so with several tags the last
        // one wins. A resource with no start tag returns null.
        Interpolator interpolator=null;
        while(true){
            int type=parser.next();
            // Parsing stops at the closing tag at the starting depth, or at the end of input.
            if((type==XmlPullParser.END_TAG && parser.getDepth()<=outerDepth) || type==XmlPullParser.END_DOCUMENT)
                break;
            if(type==XmlPullParser.START_TAG){
                // The attribute set wraps the parser while it sits on this tag, so each
                // constructor below reads this tag's own attributes.
                AttributeSet attrs=Xml.asAttributeSet(parser);
                String name=parser.getName();
                if(name.equals("linearInterpolator")){
                    interpolator=new LinearInterpolator();
                }else if(name.equals("accelerateInterpolator")){
                    interpolator=new AccelerateInterpolator(context,attrs);
                }else if(name.equals("decelerateInterpolator")){
                    interpolator=new DecelerateInterpolator(context,attrs);
                }else if(name.equals("accelerateDecelerateInterpolator")){
                    interpolator=new AccelerateDecelerateInterpolator();
                }else if(name.equals("cycleInterpolator")){
                    interpolator=new CycleInterpolator(context,attrs);
                }else if(name.equals("anticipateInterpolator")){
                    interpolator=new AnticipateInterpolator(context,attrs);
                }else if(name.equals("overshootInterpolator")){
                    interpolator=new OvershootInterpolator(context,attrs);
                }else if(name.equals("anticipateOvershootInterpolator")){
                    interpolator=new AnticipateOvershootInterpolator(context,attrs);
                }else if(name.equals("bounceInterpolator")){
                    interpolator=new BounceInterpolator();
                }else if(name.equals("pathInterpolator")){
                    // PathInterpolatorCompat gets the parser as well as the attribute set.
                    interpolator = new PathInterpolatorCompat(context,attrs,parser);
                }else{
                    // An unknown tag aborts with an unchecked exception, which
                    // loadInterpolatorCompat does not turn into NotFoundException because it only
                    // catches XML and I/O exceptions.
                    throw new RuntimeException("Unknown interpolator name: "+parser.getName());
                }
            }
        }
        return interpolator;
    }

    /**
     * Returns the smaller of two floats, or min when they are equal; the names do not require any
     * order between the arguments. With NaN the comparison is false, so min is returned as passed.
     */
    public static float minFloat(float min, float max) {
        if (min > max) {
            return max;
        } else {
            return min;
        }
    }

    /**
     * Builds an animator that moves a PointF property of target along path, using
     * ObjectAnimator.ofObject with a null type converter.
     */
    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimator.ofObject(target, property, null, path);
        }
        // Below API 21, androidx.transition animates a float from 0 to 1 through its package-private
        // PathProperty, built from property and path; here the same call serves both.
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    // Fast ceiling for values above -16384.
    public static int ceilToInt(float value) {
        // Adding the offset turns every value above -16384 into a positive number, where the int
        // cast truncates toward zero and so rounds down; the extra amount just under 1 turns that
        // into a ceiling. Example: 2.1 becomes 16387.1, truncates to 16387 and gives 3, while 2.0
        // becomes 16386.999999999996 and gives 2.
        double ceil = value;
        return (int) (ceil + 16384.999999999996D) - 16384;
    }

    // Fast floor for values above -16384.
    public static int floorToInt(float value) {
        double floor = value;
        // Because of the shift, truncation rounds down even for negative input: -2.5 becomes
        // 16381.5, truncates to 16381 and gives -3, where a plain int cast would give -2.
        return (int) (floor + 16384.0D) - 16384;
    }

    /**
     * Size of the scrollbar thumb for a RecyclerView layout manager. It is 0 when nothing is laid
     * out, the adapter is empty or either edge child is null. Without smooth scrolling the extent
     * is counted in items, so children at positions 3 and 7 give 5. With smooth scrolling it is
     * the pixel span from the start of startChild to the end of endChild.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
            }
            int extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            // The extent is capped at orientation.getTotalSpace().
            return Math.min(orientation.getTotalSpace(), extent);
        }
        return 0;
    }

    /**
     * Scrollbar position, in the same units that computeScrollExtent and computeScrollRange use
     * for the same smoothScrollbarEnabled. itemsBefore counts the adapter items ahead of the
     * visible ones, counted from the end when the layout is reversed. Unlaid-out or empty state
     * gives 0.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int itemsBefore;
            if (reverseLayout) {
                // Example: with 20 items and the last visible child at position 12, a reversed
                // layout has 20 - 12 - 1 = 7 items before it.
                itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
            } else {
                itemsBefore = Math.max(0, minPosition);
            }
            if (!smoothScrollbarEnabled) {
                return itemsBefore;
            }
            // The average size of the visible items stands in for the unknown size of items that
            // are not laid out.
            int laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild));
            int itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
            float averageSizePerRow = (float) laidOutArea / itemRange;
            // Example: laidOutArea 300 across 3 items gives 100 per item; 5 items before give 500,
            // plus the difference between orientation.getStartAfterPadding() and startChild's orientation.getDecoratedStart().
            return Math.round(itemsBefore * averageSizePerRow + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
        }
        return 0;
    }

    /**
     * Total scrollbar length. Without smooth scrolling it is the item count. With smooth scrolling
     * it is the average size of the visible items times the item count, so 300 pixels over 3 items
     * with 20 items in the adapter gives 2000. Empty or unlaid-out state gives 0.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return state.getItemCount();
            }
            int laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            int laidOutRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
            // The float division runs before the multiplication, so the average keeps its
            // fraction; only the final product is truncated.
            return (int) ((float) laidOutArea / laidOutRange * state.getItemCount());
        }
        return 0;
    }

    /**
     * Creates a Room builder for a file-backed database after rejecting a name that is empty or
     * only whitespace. A null name throws NullPointerException from trim() before the
     * IllegalArgumentException can be built.
     */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        if (name.trim().length() != 0) {
            return Room.databaseBuilder(context, klass, name);
        }
        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }

    public static void checkMainThread() {
        // A thread without a Looper has a null myLooper, so it fails this check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    // Number of bits needed to represent the value.
    public static int bitLength(int value) {
        // Counts right shifts until the value reaches zero: 5 (binary 101) gives 3 and 1 gives 1.
        // Zero and every negative value give 0 because the loop never runs.
        int count=0;
        while (value > 0) {
            count++;
            value >>>= 1;
        }
        return count;
    }

    /**
     * Writes an info-level line under the prefixed tag from buildLogTag; logError does the same at
     * error level with the throwable attached.
     */
    public static  void logInfo(String tag,String message){
        Log.i(buildLogTag(tag),message);
    }

    public static  void logError(String tag,String message,Throwable ex){
        Log.e(buildLogTag(tag),message,ex);
    }

    /**
     * args is passed to String.format as one argument, so the format should have a single
     * placeholder; a format with more placeholders throws MissingFormatArgumentException.
     */
    public static  void logDebug(String tag,String format,Object args){
        Log.d(buildLogTag(tag),String.format(format,args));
    }

    /**
     * Same as logDebug but takes any number of format arguments.
     */
    public static void logDebugFormatted(String tag,String format,Object... args){
        Log.d(buildLogTag(tag),String.format(format,args) );
    }

    /**
     * Every tag from the log helpers above carries this prefix, so "Uploader" becomes
     * "TransportRuntime.Uploader".
     */
    public static String buildLogTag(String tag){
        return "TransportRuntime."+tag;
    }

    /**
     * Checks a Vorbis header packet: at least 7 bytes, a first byte equal to headerType, then six
     * fixed character bytes. When isReadingData is true, every failure returns false quietly; when
     * it is false, the method throws ParserException with the reason. Each read advances
     * headerBuffer and the && chain stops at the first mismatch, so after a failure the buffer
     * position depends on where it failed.
     */
    public static boolean validateVorbisHeader(int headerType, ParsableByteArray headerBuffer,boolean isReadingData) throws ParserException {
        // 7 matches the seven readUnsignedByte() reads below: one for the type and six for the characters.
        if (headerBuffer.bytesLeft() < 7) {
            if(!isReadingData)
                throw new ParserException("too short header: "+headerBuffer.bytesLeft());
            return false;
        }
        if (headerBuffer.readUnsignedByte() != headerType) {
            if(!isReadingData)
                throw new ParserException("expected header type "+ Integer.toHexString(headerType));
            return false;
        }
        if (headerBuffer.readUnsignedByte() == 118 && headerBuffer.readUnsignedByte() == 111 && headerBuffer.readUnsignedByte() == 114
                && headerBuffer.readUnsignedByte() == 98 && headerBuffer.readUnsignedByte() == 105 && headerBuffer.readUnsignedByte() == 115) {
            return true;
        }
        if(!isReadingData)
            throw new ParserException("expected characters 'vorbis'");
        return false;
    }

    /**
     * Appends nodes in pre-order: each post, then its whole reply subtree, then the next sibling,
     * so a sorted tree becomes a threaded list. Null or empty lists add nothing; flat must not be
     * null.
     */
    public static  void flattenTree(List<Post> nodes, List<Post> flat) {
        if (nodes != null && !nodes.isEmpty()) {
            for (Post node : nodes) {
                flat.add(node);
                flattenTree(node.replies, flat);
            }
        }
    }
    /**
     * Sorts each sibling list in place with PostOrderComparator, the top level first and then
     * every reply list below it. Calling it before flattenTree gives a flat list that keeps this
     * order at every level.
     */
    public static  void sortTreeRecursively(List<Post> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        Collections.sort(nodes, new PostOrderComparator());
        for (Post node : nodes) {
            sortTreeRecursively(node.replies);
        }
    }

    /**
     * Reports whether app-level tracing is on. While no reflected method is cached,
     * Trace.isEnabled is tried first. On platforms without it, the error is swallowed, and the
     * isTagEnabled method is looked up by reflection and cached in the static fields.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceTagEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError unused) {
        }
        boolean enabled = false;
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            // After the first lookup, later calls reuse the cached field value and method without
            // another lookup.
            enabled = (Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTagApp));
        } catch (Exception e) {
            // A failure inside isTagEnabled itself is rethrown unchecked, with a RuntimeException
            // cause unwrapped. Lookup failures, such as a missing field, are only logged, and the
            // method returns false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }
        return enabled;
    }

    /**
     * Parses an HTTP date with day name, day, month name, year, time and zone into epoch
     * milliseconds, reading it as GMT. A new formatter is made on every call because
     * SimpleDateFormat holds parsing state. Null input is not caught; parseCacheHeaders only
     * passes header values that exist.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            // Locale.US keeps English day and month names parseable whatever the device language
            // is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            // "0" and "-1" are common placeholder values, so they go through VolleyLog.d instead of the
            // error log; every unparseable value returns 0.
            if ("0".equals(dateStr) || "-1".equals(dateStr)) {
                VolleyLog.d("Unable to parse dateStr: %s, falling back to 0", dateStr);
            } else {
                VolleyLog.e(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            }
            return 0;
        }
    }

    /**
     * Builds conditional request headers from a cached entry: If-None-Match from the stored etag
     * and If-Modified-Since from lastModified. A null entry gives an immutable empty map, and an
     * entry with neither value gives an empty mutable map.
     */
    public static Map<String, String> getCacheHeaders(Cache.Entry entry) {
        if (entry == null) {
            return Collections.emptyMap();
        }
        HashMap<String, String> headers = new HashMap<>();
        String etag = entry.etag;
        if (etag != null) {
            headers.put("If-None-Match", etag);
        }
        long lastModified = entry.lastModified;
        if (lastModified > 0L) {
            // The quoted GMT literal, together with the GMT time zone, produces the fixed date
            // form that parseHttpDate reads back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", simpleDateFormat.format(new Date(lastModified)));
        }
        return headers;
    }

    /**
     * Turns response headers into a Volley cache entry with absolute expiry times. A response
     * without headers returns null, as does no-cache or no-store anywhere in Cache-Control, so
     * such a response gets no entry. When Cache-Control is present, it takes priority over
     * Expires.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        if (headers == null) {
            return null;
        }
        String dateHeader = headers.get("Date");
        long serverDate = dateHeader != null ? parseHttpDate(dateHeader) : 0L;
        String cacheControl = headers.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long maxAge = 0L;
        long staleWhileRevalidate = 0L;
        if (cacheControl != null) {
            hasCacheControl = true;
            // Each comma-separated directive is trimmed and matched exactly; unrecognised
            // directives are ignored.
            String[] tokens = cacheControl.split(",", 0);
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // 8 is the length of "max-age=", so only the number after it is parsed.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                        // malformed value, keep the previous one
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of "stale-while-revalidate=".
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                        // malformed value, keep the previous one
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        String expiresHeader = headers.get("Expires");
        long serverExpires = expiresHeader != null ? parseHttpDate(expiresHeader) : 0L;
        String lastModifiedHeader = headers.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? parseHttpDate(lastModifiedHeader) : 0L;
        String serverEtag = headers.get("ETag");
        long softExpire;
        long finalExpire;
        // Example: max-age=60 and stale-while-revalidate=30 give a softTtl of now + 60000 and a
        // ttl of now + 90000 milliseconds; with must-revalidate, both are now + 60000.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000L;
            if (mustRevalidate) {
                finalExpire = softExpire;
            } else {
                finalExpire = staleWhileRevalidate * 1000L + softExpire;
            }
        } else if (serverDate > 0L && serverExpires >= serverDate) {
            // Without Cache-Control, the lifetime is Expires minus Date, both taken from the
            // server's clock, added to the local now so any clock difference between device and
            // server cancels out. Missing or unparseable dates, which parse as 0, or an Expires
            // before Date leave both times at 0.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        } else {
            softExpire = 0L;
            finalExpire = 0L;
        }
        // The body and both header collections are stored with the times, next to serverDate and
        // the lastModified that getCacheHeaders later reads.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }

    /**
     * Returns the charset parameter of Content-Type, so "text/html; charset=UTF-8" gives "UTF-8".
     * Index 0 holds the media type and is skipped. The parameter name is compared exactly as
     * written, and a null map, missing header or missing parameter falls back to defaultCharset.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /* Left out of the build (README): ExoPlayer 2.14 keeps WavHeader and its chunk reader package-private.
    public static c.d.a.b.i0.u.b_2 parseWavHeader(c.d.a.b.i0.b_2 input) throws a0.a_2, c.d.a.b.p0.c_2.a_2, c.d.a.b.p0.e_2.a_2, q.a_2, t, u, EOFException, InterruptedException {
        StringBuilder stringBuilder;
        String str;
        String str2 = "WavHeaderReader";
        Objects.requireNonNull(input);
        j_2 scratch = new j_2(16);
        // Input whose first chunk id is not s.h("RIFF") is not treated as WAV, and the method
        // returns null without logging.
        if (c.d.a.b.i0.u.c_2.a(input, scratch).a != s.h("RIFF")) {
            return null;
        }
        input.c(scratch.a, 0, 4, false);
        scratch.A(0);
        int riffFormat = scratch.e();
        if (riffFormat == s.h("WAVE")) {
            int encoding;
            c.d.a.b.i0.u.c_2 fmtData;
            while (true) {
                fmtData = c.d.a.b.i0.u.c_2.a(input, scratch);
                if (fmtData.a == s.h("fmt ")) {
                    break;
                }
                // Chunks before "fmt " are skipped by their own size fmtData.b.
                input.a((int) fmtData.b, false);
            }
            c.d.a.b.o0.b_2.e(fmtData.b >= 16L);
            input.c(scratch.a, 0, 16, false);
            scratch.A(0);
            int format = scratch.j();
            int numChannels = scratch.j();
            int sampleRate = scratch.i();
            int averageBytesPerSecond = scratch.i();
            int blockAlignment = scratch.j();
            int bitsPerSample = scratch.j();
            // Example: stereo with 16 bits per sample needs a block alignment of 2 * 16 / 8 = 4
            // bytes.
            int expectedBlockAlignment = numChannels * bitsPerSample / 8;
            if (blockAlignment != expectedBlockAlignment) {
                throw new u("Expected block alignment: " + expectedBlockAlignment + "; got: " + blockAlignment);
            }
            if (format == 1) {
                encoding = s.i(bitsPerSample);
            } else if (format == 3) {
                // only 32-bit float samples are supported
                encoding = bitsPerSample != 32 ? 0 : 4;
            } else if (format == 65534) {
                encoding = s.i(bitsPerSample);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Unsupported WAV format type: ");
                stringBuilder.append(format);
                Log.e(str2, stringBuilder.toString());
                return null;
            }
            // Encoding 0 means the bit depth is unsupported for this format, and the method logs
            // and returns null.
            if (encoding != 0) {
                // Bytes of the fmt chunk beyond its first 16 are skipped, so an 18-byte chunk
                // skips 2 and the input ends just past the chunk.
                input.a(((int) fmtData.b) - 16, false);
                return new c.d.a.b.i0.u.b_2(numChannels, sampleRate, averageBytesPerSecond, blockAlignment, bitsPerSample, encoding);
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("Unsupported WAV bit depth ");
            stringBuilder.append(bitsPerSample);
            stringBuilder.append(" for type ");
            stringBuilder.append(format);
            str = stringBuilder.toString();
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("Unsupported RIFF format: ");
            stringBuilder.append(riffFormat);
            str = stringBuilder.toString();
        }
        Log.e(str2, str);
        return null;
    }
    */

    public static UUID parsePsshUuid(byte[] psshAtom) {
        // Reads the system UUID from a pssh box laid out as buildPsshBox writes it. 32 bytes is
        // the smallest such box: the size, type and version ints, the 16-byte UUID and the
        // data-size int. A mismatch in size, type, version or data length returns null.
        ParsableByteArray atomData = new ParsableByteArray(psshAtom);
        UUID psshData = null;
        if (atomData.limit() >= 32) {
            atomData.setPosition(0);
            // The first field must equal atomData.bytesLeft() + 4, and the second must be the same
            // "pssh" type code that buildPsshBox writes as its second int.
            if (atomData.readInt() == atomData.bytesLeft() + 4 && atomData.readInt() == Util.getIntegerCodeForString("pssh")) {
                // The version is the top byte of the third int; the low three bytes are ignored.
                int atomVersion = atomData.readInt() >> 24 & 0xff;
                if (atomVersion > 1) {
                    // Versions above 1 are logged and give null.
                    Log.w("PsshAtomUtil", "Unsupported pssh version: " + atomVersion);
                } else {
                    UUID uuid = new UUID(atomData.readLong(), atomData.readLong());
                    if (atomVersion == 1) {
                        // skip the key ids of a version 1 atom
                        atomData.skipBytes(atomData.readUnsignedIntToInt() * 16);
                    }
                    // The UUID is returned only when the declared data size exactly matches the
                    // bytes left, so extra or truncated data gives null.
                    int dataSize = atomData.readUnsignedIntToInt();
                    if (dataSize == atomData.bytesLeft()) {
                        byte[] data = new byte[dataSize];
                        System.arraycopy(atomData.getData(), atomData.getPosition(), data, 0, dataSize);
                        atomData.skipBytes(dataSize);
                        psshData = uuid;
                    }
                }
            }
        }
        if (psshData == null) {
            return null;
        }
        return psshData;
    }

    /**
     * Writes a pssh box: size, type, version, system UUID, optional key ids, then the data-size
     * field and the data. A non-null keyIds, even an empty array, makes a version 1 box. Example:
     * no key ids and 10 bytes of data give 32 + 10 = 42 bytes; two key ids add 2 * 16 + 4 = 36
     * more.
     */
    public static byte[] buildPsshBox(UUID uuid, UUID[] keyIds, byte[] data) {
        boolean buildV1Atom = keyIds != null;
        int dataLength = data != null ? data.length : 0;
        // The 32 already includes the 4-byte data-size field. When there is no data, that field is
        // not written and stays zero from allocate, which parsePsshUuid reads as an empty payload.
        int contentSize = 32 + dataLength;
        if (buildV1Atom) {
            contentSize += (keyIds.length * 16) + 4;
        }
        ByteBuffer psshBuffer = ByteBuffer.allocate(contentSize);
        psshBuffer.putInt(contentSize);
        psshBuffer.putInt(Util.getIntegerCodeForString("pssh"));
        // 16777216 puts 1 in the top byte, the byte parsePsshUuid reads as the version, and leaves
        // the low bytes zero.
        psshBuffer.putInt(buildV1Atom ? 16777216 : 0);
        psshBuffer.putLong(uuid.getMostSignificantBits());
        psshBuffer.putLong(uuid.getLeastSignificantBits());
        if (buildV1Atom) {
            psshBuffer.putInt(keyIds.length);
            for (UUID keyId : keyIds) {
                psshBuffer.putLong(keyId.getMostSignificantBits());
                psshBuffer.putLong(keyId.getLeastSignificantBits());
            }
        }
        if (dataLength != 0) {
            psshBuffer.putInt(data.length);
            psshBuffer.put(data);
        }
        return psshBuffer.array();
    }

    /**
     * Runs an HTTP call and follows redirects with the request the strategy supplies. A
     * maxRedirects below 1 makes exactly one call and ignores the redirect strategy.
     */
    public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int maxRedirects, TInput input, Function<TInput, TResult, TException> http, RetryStrategy<TInput, TResult> redirect) throws TException {
        if (maxRedirects < 1) {
            return http.apply(input);
        }
        // With maxRedirects 3 this makes at most three calls, and the last result is returned even
        // if it names another redirect; the strategy gives the follow-up request or null.
        return Retries.retry(maxRedirects, input, http, redirect);
    }


    /**
     * Drawable that shows a solid color only while pressed; no default state is added, so other
     * states match no entry and draw nothing.
     */
    public static  StateListDrawable createPressedDrawable(int color) {
        StateListDrawable states = new StateListDrawable();
        ColorDrawable backDr =new ColorDrawable(color);
        states.addState(new int[]{android.R.attr.state_pressed}, backDr);
        return states;
    }
    /**
     * Creates a RelativeLayout that fills its parent, or one that wraps its content with padding
     * of 8 left and right and 5 top and bottom.
     */
    public static  RelativeLayout createLayout(Context context, boolean fillParent) {
        RelativeLayout relativelayout = new RelativeLayout(context);
        if (fillParent) {
            // The padding is given in raw pixels.
            relativelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            relativelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            relativelayout.setPadding(8, 5, 8, 5);
        }
        return relativelayout;
    }
    /**
     * Builds the user JSON for course calls from a CourseContext, with nodeID fixed at "0" and
     * languageID at "1". A JSONException is only printed, so the caller gets whatever keys were
     * added before it.
     */
    public static JSONObject buildUserPayload( CourseContext context) {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", context.userId);
            // userID and LMSUserID both take context.userId.
            object.put("LMSUserID", context.userId);
            object.put("productID", context.productId);
            object.put("nodeID", "0");
            object.put("appCode", context.appCode);
            object.put("languageID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Builds the request JSON for content calls. Its keys are spelled differently from those of
     * buildUserPayload, for example LMSuserID against LMSUserID and ProductID against productID,
     * so keys copied between the two change the JSON. isEnforceSequencing is fixed at "0", and any
     * exception leaves a partly filled object.
     */
    public static JSONObject buildRequestJson( CourseContext context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appCode", context.appCode);
            obj.put("userID", context.userId);
            obj.put("nodeId", context.nodeId);
            obj.put("userType", context.userType);
            obj.put("LMSuserID", context.lmsUserId);
            obj.put("ReqType", context.reqType);
            obj.put("ReferenceID", context.referenceId);
            obj.put("isEnforceSequencing", "0");
            obj.put("ProductID", context.productId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  obj;
    }
    /**
     * Maps each JSON object in the array to an Attachment tagged with the signed-in user id, which
     * is read once before the loop. order keeps the array index, so an entry that fails
     * getJSONObject is skipped and leaves a gap in the order values. The opt getters default
     * missing keys to 0 or "", and timeSpent is reshaped by formatTimeSpent.
     */
    public static ArrayList<Attachment> parseCourseList(JSONArray carr, Context activity) {
        ArrayList<Attachment> courses = new ArrayList<>();
        int count=carr.length();
        String userID= UserSessionManager.getInstance(activity).getUserId();
        for (int index = 0; index < count; index ++ ) {
            try{
                JSONObject cobj=carr.getJSONObject(index);
                Attachment c=new Attachment();
                c.id=cobj.optInt("id");
                c.name=cobj.optString("name");
                c.logo=cobj.optString("logo");
                c.inProgress=cobj.optString("inProgress");
                c.notStarted=cobj.optString("notStarted");
                c.completed=cobj.optString("completed");
                c.overallProgression=cobj.optString("overallProgression");
                c.enrolledUserCount=cobj.optString("enrolledUserCnt");
                c.completedCourses=cobj.optString("CompletedCourses");
                c.timeSpent=formatTimeSpent(cobj.optString("timeSpent"));
                c.totalPrograms=cobj.optString("totalPrograms");
                c.order=index;
                c.userId=userID;
                courses.add(c);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return courses;
    }
    /**
     * Flattens a JSON tree of course assets into parentNodes in pre-order, each node followed by
     * its descendants. Every node gets the same courseID, programId, categoryId and user id.
     * parentId is strParent at the top level and the parent's assetId below it. The list passed in
     * is filled and also returned.
     */
    public static  List<ContentItem> parseAssetNodes(Context context, CourseContext ctx, List<ContentItem> parentNodes, JSONArray nodeArray,String strNode,String strParent) {
        try {
            String userID = UserSessionManager.getInstance(context).getUserId();
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeObject = nodeArray.getJSONObject(i);
                ContentItem node = new ContentItem();
                node.assetId = nodeObject.optString("id", "");
                node.assetName = nodeObject.optString("assetName", "");
                node.assetPath = nodeObject.optString("assetPath", "");
                node.enrollmentId = nodeObject.optString("enrollmentId", "");
                node.version = nodeObject.optString("version", "");
                node.startDate = nodeObject.optString("startDate", "");
                node.endDate = nodeObject.optString("endDate", "");
                node.isComplete = nodeObject.optString("isComplete", "");
                node.packageId = nodeObject.optString("packageId", "");
                node.rowType = nodeObject.optString("rowType", "");
                node.batchId = nodeObject.optString("batchId", "");
                node.CSAssetId = nodeObject.optString("CSAssetId", "");
                node.courseAssetId = nodeObject.optString("courseAssetId", "");
                node.rowLevel = nodeObject.optString("rowLevel", "");
                node.sessionCourseId = nodeObject.optString("sessionCourseId", "");
                node.courseUserId = nodeObject.optString("courseUserId", "");
                node.isSco=nodeObject.optBoolean("isSco",false);
                String bookmarked = nodeObject.optString("isbookmarked");
                node.videoDetailID = nodeObject.optString("videoDetailID");
                node.contentCategory = nodeObject.optString("contentCategory");
                node.videoPath = nodeObject.optString("videoPath");
                // isbookmarked maps "False" to 0 and "True" to 1, case-sensitively; anything else,
                // including a missing key, gives -1.
                int bookmarkState = -1;
                if (bookmarked.equals("False")) {
                    bookmarkState = 0;
                } else if (bookmarked.equals("True")) {
                    bookmarkState = 1;
                }
                node.isBookmarked = bookmarkState;
                node.courseID = strNode;
                node.parentId = strParent;
                node.programId = ctx.nodeId;
                node.categoryId = ctx.categoryId;
                node.userID = userID;
                parentNodes.add(node);
                // A leaf without childNodes gets null here and has no children to add.
                JSONArray childNodeArray = nodeObject.optJSONArray("childNodes");
                if (childNodeArray != null && childNodeArray.length() > 0) {
                    parseAssetNodes(context, ctx, parentNodes, childNodeArray, strNode,node.assetId);
                }
            }
        } catch (JSONException e) {
            // A JSONException ends only the loop of the call it happens in. Nodes already added
            // stay, and the caller's loop goes on with the next sibling.
            e.printStackTrace();
        }
        return parentNodes;
    }

    // Alternates the characters of both strings; the first may be one longer.
    public static  String interleaveStrings(String first, String second) {
        // Example: "ace" and "bd" give "abcde"; second may be equal in length or one shorter, and
        // anything else throws.
        int dif= first.length() - second.length();
        if(dif<0 || dif>1)
            throw new IllegalArgumentException("Invalid input received");
           StringBuilder result=new StringBuilder(first.length() + second.length());
           for(int i=0;i<first.length();i++){
                result.append(first.charAt(i));
                if(second.length()>i)
                    result.append(second.charAt(i));
        }
       return  result.toString();
    }

    /**
     * Builds a three-level report tree of programs, their sessions and the sessions' chapters,
     * each node filled by parseAssetNode. getJSONArray throws JSONException for a missing
     * childArray rather than returning null. That exception, or one from parseAssetNode, ends the
     * whole parse, and the list holds only the programs completed before it.
     */
    public static  List<ReportNode> parseTreeNodes(JSONArray responseList) {
        List<ReportNode> programNodes = new ArrayList<>();
        try {
            for (int i = 0; i < responseList.length(); i++) {
                JSONObject node = responseList.getJSONObject(i);
                ReportNode item = parseAssetNode(node);
                JSONArray childArray = node.getJSONArray("childArray");
                List<ReportNode> sessionNodes = new ArrayList<>();
                if (childArray != null ) {
                    for (int j = 0; j < childArray.length(); j++) {
                        JSONObject objSession = childArray.getJSONObject(j);
                        ReportNode nodeSession = parseAssetNode(objSession);
                        JSONArray childSessionArray = objSession.getJSONArray("childArray");
                        List<ReportNode> chapterNodes = new ArrayList<>();
                        if (childSessionArray!= null) {
                            for (int k = 0; k < childSessionArray.length(); k++) {
                                chapterNodes.add(parseAssetNode(childSessionArray.getJSONObject(k)));
                            }
                        }
                        nodeSession.children = chapterNodes;
                        sessionNodes.add(nodeSession);
                    }
                    item.children = sessionNodes;
                    // A program is added only after all its sessions and chapters are parsed, so a
                    // failure inside it leaves the program out.
                    programNodes.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return programNodes;
    }
    /**
     * Fills a ReportNode from required keys: each get call throws JSONException when its key is
     * missing or cannot be converted. The JSON names differ from the fields, for example totalTime
     * goes into timeSpent and progressPercent into scorePercent.
     */
    public static ReportNode parseAssetNode(JSONObject nodeObject) throws JSONException {
        ReportNode node = new ReportNode();
        node.id = nodeObject.getInt("id");
        node.assetId = nodeObject.getInt("assetId");
        node.parentId = nodeObject.getInt("parentId");
        node.identifier = nodeObject.getString("identifier");
        node.title = nodeObject.getString("title");
        node.isDefault = nodeObject.getBoolean("isDefault");
        node.type = nodeObject.getString("type");
        node.isCompleted = nodeObject.getString("isCompleted");
        node.timeSpent = nodeObject.getString("totalTime");
        node.scoreCount = nodeObject.getString("score");
        node.scorePercent = nodeObject.getString("progressPercent");
        node.timeInSeconds = nodeObject.getString("timeinSeconds");
        return node;
    }
    /**
     * Maps the delivery mode code: "0" gives ONLINE, "1" gives OFFLINE, and any other string gives
     * MIXED. Null input throws NullPointerException.
     */
    public static ScoPlayer.ContentMode parseDeliveryMode(String deliveryMode) {
        return deliveryMode.equals("0")?ScoPlayer.ContentMode.ONLINE : deliveryMode.equals("1")?ScoPlayer.ContentMode.OFFLINE:ScoPlayer.ContentMode.MIXED;
    }
    /**
     * Formats seconds as zero-padded hours, minutes and seconds, so 3725 gives "01:02:05". Hours
     * are not capped, so 360000 gives "100:00:00". Zero and negative input give "00:00:00".
     */
    public static String formatSeconds(int totalSeconds) {
        if (totalSeconds > 0) {
            int hours = totalSeconds / 3600;
            int remainder = totalSeconds - hours * 3600;
            int minutes = remainder / 60;
            int seconds = remainder - minutes * 60;
            String text = (hours < 10 ? "0" : "") + hours + ":";
            text = (minutes < 10 ? text + "0" : text) + minutes + ":";
            return (seconds < 10 ? text + "0" : text) + seconds;
        }
        return "00:00:00";
    }
    /**
     * Turns an hours, minutes and seconds string split on colons into a short label; input without
     * a colon gives "00".
     */
    public static String formatTimeSpent(String timeSpent) {
        try{
            String[] parts=timeSpent.split(":");
            if(parts.length>1){
                // "01:30:15" gives "01h 30m" and "00:00:42" gives "42s". A two-part "00:00" throws
                // on parts[2], and that exception, like one from null input, is caught and gives
                // "00".
                return parts[0].equals("00") && parts[1].equals("00") ? parts[2]+"s" : parts[0]+"h "+parts[1]+"m";
            }
        }catch(Exception e){e.printStackTrace();}
        return "00";
    }

    /**
     * Maps training program JSON to NotificationItems of type CLT. courseName is set twice and
     * ends up with ProductName, and subtitle and extra both take TrainingEventName. A null
     * response gives an empty list. A non-object entry makes optJSONObject return null, and the
     * exception that follows stops the loop with the items added so far.
     */
    public static ArrayList<NotificationItem> parseProgramList( JSONArray response) {
        ArrayList<NotificationItem> programNodes = null;
        try {
            programNodes = new ArrayList<NotificationItem>();

            if (response != null) {

                for (int i = 0; i < response.length(); i++) {

                    JSONObject obj = response.optJSONObject(i);
                    NotificationItem item = new NotificationItem();

                    item.title = obj.optString("id");
                    item.courseName = obj.optString("productName");
                    item.thumbnail = obj.optString("EnrollmentID");
                    item.status = obj.optString("EventEndDate");
                    item.category = obj.optString("EventstartDate");
                    item.sender = obj.optString("ProductID");
                    item.courseName = obj.optString("ProductName");
                    item.count = obj.optInt("TrainingEventId");
                   item.extra = obj.optString("TrainingEventName");
                    item.subtitle = obj.optString("TrainingEventName");
                    item.subtitle = obj.optString("TrainingEventName");
                    item.order = obj.optInt("TrainingProgramId");
                    item.type = NotificationType.CLT;

                    programNodes.add(item);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return programNodes;

    }

    /**
     * Maps launch JSON to NotificationItems, storing keys in unrelated fields: date holds
     * description, category and status hold the start and end dates, link holds testId, imageUrl
     * holds scheduleUserId and attachment holds referenceId. openNotificationItem later reads
     * category and status as the start and end. A null response gives an empty list.
     */
    public static ArrayList<NotificationItem> parseLaunchItems(JSONArray response) {
        ArrayList<NotificationItem> notificationList = null;
        try {

            notificationList = new ArrayList<NotificationItem>();

            if (response == null) {
                return notificationList;
            }

            for (int i = 0; i < response.length(); i++) {

                JSONObject obj = response.optJSONObject(i);
                NotificationItem item = new NotificationItem();
                item.title = obj.optString("id");
                item.subtitle = obj.optString("name");
                item.date = obj.optString("description");
                item.category = obj.optString("startDate");
                item.status = obj.optString("endDate");
                item.read = obj.optBoolean("isActionEnabled");
                item.sender = obj.optString("productId");
                item.message = obj.optString("courseId");
                item.link = obj.optString("testId");
                item.imageUrl = obj.optString("scheduleUserId");
                item.attachment = obj.optString("referenceId");

                // optString gives "" rather than null for a missing key, so a missing or unknown
                // launchType reaches the default and leaves type null. A null type later makes
                // applyLaunchParameters leave the item alone and openNotificationItem return
                // false.
                String launchType = obj.optString("launchType");
                if (launchType != null) {

                    switch (launchType) {
                        case "Announcement":
                            item.type = NotificationType.ANNOUNCEMENT;
                            break;
                        case "survey":
                            item.type = NotificationType.SURVEY;
                            break;
                        case "createdDate":
                            item.type = NotificationType.CREATED_COURSE;
                            break;
                        case "ask":
                            item.type = NotificationType.ASK_AN_EXPERT;
                            break;
                        case "feedback":
                            item.type = NotificationType.FEEDBACK;
                            break;
                        case "test":
                            item.type = NotificationType.ASSESSMENT;
                            break;
                        case "knowledgeTest":
                            item.type = NotificationType.KNOWLEDGE_TEST;
                            break;
                        case "course":
                            item.type = NotificationType.COURSE;
                            break;

                        default:
                            item.type = null;
                    }
                }

                // The question and answer keys fill courseId and batchId.
                item.courseId = obj.optString("question");
                item.batchId = obj.optString("answer");

                // Only assessment items have their start and end converted with
                // AppUtils2.utcToLocal, which is why this runs after type is set;
                // openNotificationItem compares these values with now.
                if (NotificationType.ASSESSMENT.equals(item.type)) {

                    item.category = AppUtils2.utcToLocal(item.category);
                    item.status = AppUtils2.utcToLocal(item.status);
                }

                item.courseName = obj.optString("productName");

                JSONObject paramsObject = obj.optJSONObject("launchParameters");
                // applyLaunchParameters returns the same item with its type-specific object
                // attached; launchParameters may be absent.
                item = applyLaunchParameters(paramsObject, item);

                notificationList.add(item);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return notificationList;
    }
    /**
     * Joins the repository folders and the zip path into one package path, with backslashes
     * converted first. repositoryfolder is used twice: "repo", mobilePackageRepositoryfolder "mob"
     * and ZipFilePath "/p.zip" give "/repo/mob/repo/p.zip". A missing folder key adds a lone "/".
     */
    public static String buildPackagePath(JSONObject obj)
    {
        String zipPackagePath=normalizePath(obj.optString("ZipFilePath",""));
        String strRepository=normalizePath("/"+obj.optString("repositoryfolder",""));
        String strpacksRepository=normalizePath("/"+obj.optString("mobilePackageRepositoryfolder",""));
        String strPkgRepository=strRepository + strpacksRepository + strRepository + normalizePath(zipPackagePath);
        return strPkgRepository;
    }
    public static String normalizePath(String path)
    {
        if(path==null)
            return  "";
        // Backslash pairs are replaced before single backslashes, so a pair becomes one slash
        // rather than two.
        path=path.replace("\\\\","/");
        path=path.replace("\\","/");
        return path;
    }

    /**
     * Maps type counts to NotificationSubItems. A null response gives an empty list, and a failing
     * entry stops the loop with the items so far.
     */
    public static ArrayList<NotificationSubItem> parseTypeList( JSONArray response) {
        ArrayList<NotificationSubItem> subNotificationList = null;
        try {
            subNotificationList = new ArrayList<NotificationSubItem>();

            if (response != null) {

                for (int i = 0; i < response.length(); i++) {

                    JSONObject obj = response.optJSONObject(i);
                    NotificationSubItem item = new NotificationSubItem();
                    item.value = obj.optString("typeId");
                    item.label = obj.optString("typeName");
                    item.count = obj.optInt("typeCount");
                    subNotificationList.add(item);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return subNotificationList;
    }
    /**
     * Attaches a type-specific object built from launchParameters and returns the same item.
     * COURSE gets a RecordData, KNOWLEDGE_TEST gets a TestRequest with only productId, and
     * ASSESSMENT gets an Assessment. Other types, a null type or null params leave the item
     * unchanged. Each long key falls back to its short form only when the long key is absent, so a
     * long key that is present but empty stays empty.
     */
    public static NotificationItem applyLaunchParameters(JSONObject paramsObject,NotificationItem item) {

        if (paramsObject != null && item.type != null) {
            if (item.type.equals(NotificationType.COURSE)) {

                // RecordData fields hold unrelated values: tag holds the product id, description
                // the name, summary the description, priority the category id and typeId the
                // course id.
                RecordData record = new RecordData();
                if (paramsObject.has("productId"))
                    record.tag = paramsObject.optString("productId");
                else
                    record.tag = paramsObject.optString("pid");
                record.description = paramsObject.optString("name");
                record.summary = paramsObject.optString("description");
                record.priority = paramsObject.optInt("categoryId");
                record.typeId = paramsObject.optInt("courseId");
                record.token = paramsObject.optString("referenceId");

                item.mediaInfo = record;

            } else if (item.type.equals(NotificationType.KNOWLEDGE_TEST)) {

                TestRequest request = new TestRequest();
                if (paramsObject.has("productId"))
                    request.productId = paramsObject.optString("productId");
                else
                    request.productId = paramsObject.optString("pid");
                item.fileInfo = request;

            } else if (item.type.equals(NotificationType.FEEDBACK)) {
                // feedback items carry no launch parameters
            } else if (item.type.equals(NotificationType.ASSESSMENT)) {

                // The assessment ids go into author, which openNotificationItem reads back to
                // launch the test.
                Assessment assessment = new Assessment();
                if (paramsObject.has("assessmentId"))
                    assessment.id = paramsObject.optString("assessmentId");
                else
                    assessment.id = paramsObject.optString("asstId");

                if (paramsObject.has("scheduleUserId"))
                    assessment.scheduleUserId = paramsObject.optString("scheduleUserId");
                else
                    assessment.scheduleUserId = paramsObject.optString("scUId");

                if (paramsObject.has("scheduleDetailId"))
                    assessment.scheduleDetailId = paramsObject.optString("scheduleDetailId");
                else
                    assessment.scheduleDetailId = paramsObject.optString("scDId");

                item.author = assessment;
            }
        }

        return item;
    }


    /**
     * Acts on a tapped notification and returns whether its type was handled. It returns false for
     * a null or unlisted type and true otherwise, including when it only shows an error or info
     * dialog. mContext must be an Activity for ASSESSMENT launches and SURVEY, since it is cast to
     * start them.
     */
    public static  boolean openNotificationItem(NotificationItem item, Context mContext, int testRequestCode) {

        if (item.type == null) {
            return false;
        }


        switch (item.type) {

            case COURSE:

                System.out.println("NotificationRecyclerAdapter.COURSE name = " + item.subtitle);
                break;

            case ASSESSMENT:

                Assessment assessment = item.author;

                if (assessment == null) {

                    app.common.util.AppUtils.showTwoButtonDialog(mContext, mContext.getString(R.string.error_message), mContext.getString(R.string.error_label), mContext.getString(R.string.ok), null, null, null);
                    return true;
                }

                String startDate = item.category;
                String endDate = item.status;

                // The compareWithNow result picks the path: -1 shows the not-yet-started message,
                // 1 shows the ended message, and any other value launches the test.
                int timeInterval = AppUtils2.compareWithNow(startDate, endDate, "CORPORATE-PRODUCT");
                if (timeInterval == -1) {

                    app.common.util.AppUtils.showTwoButtonDialog(mContext, mContext.getResources().getString(R.string.testStartNotReached), mContext.getResources().getString(R.string.info), mContext.getResources().getString(R.string.ok), null, null, null);
                } else if (timeInterval == 1) {

                    app.common.util.AppUtils.showTwoButtonDialog(mContext, mContext.getResources().getString(R.string.testEndReached), mContext.getResources().getString(R.string.info), mContext.getResources().getString(R.string.ok), null, null, null);
                } else {

                    // A direct test launch uses fixed ids of "0" and language "1", with both the
                    // LMS user id and appCode tied to CORPORATE-PRODUCT.
                    TestRequest request = new TestRequest();
                    request.lmsUserId = UserSessionManager.getInstance(mContext).getLmsUserId("CORPORATE-PRODUCT");
                    request.assessmentId = assessment.id;
                    request.attemptId = "0";
                    request.productId = "0";
                    request.referenceId = "0";
                    request.languageId = "1";
                    request.testType = TestType.DIRECT_TEST;
                    request.launchFlag = false;
                    request.scheduleDetailId = assessment.scheduleDetailId;
                    request.appCode="CORPORATE-PRODUCT";
                    request.testInstanceId = assessment.uniqueTestInstanceId;

                    // The request travels under the "testrequest" extra, and the result returns to
                    // the Activity under testRequestCode.
                    Intent intent = new Intent(mContext, TestPlayer.class);
                    intent.putExtra("testrequest", request);

                    ((Activity) mContext).startActivityForResult(intent, testRequestCode);
                }

                break;

            case FEEDBACK:

                System.out.println("NotificationRecyclerAdapter.FEEDBACK name = " + item.subtitle);
                break;
            case SURVEY:

                // The survey activity starts without extras, so it receives nothing from the item.
                Intent surveyIntent = new Intent(mContext,SurveyActivity.class);
                ((Activity) mContext).startActivity(surveyIntent);
                break;

            default:

                System.out.println("default");
                return false;

        }

        return true;
    }

    /**
     * Builds a TestRequest for a test launched from a course context, with attempt and schedule
     * fixed at "0" and language at "1". Any exception is printed, and the partly filled request is
     * still returned.
     */
    public static TestRequest buildTestRequest(CourseContext context, String testId, String programTestId, TestType testType, boolean flag) {
        TestRequest request = new TestRequest();
        try {
            request.lmsUserId = context.userId;
            request.assessmentId = testId;
            // A zero context.productUserId falls back to context.referenceId as the value of request.referenceId.
            if (context.productUserId == 0) {
                request.referenceId = context.referenceId + "";
            } else {
                request.referenceId = context.productUserId + "";
            }
            request.languageId = "1";
            request.testType = testType;
            request.launchFlag = flag;
            request.productId = context.productId;
            request.attemptId = "0";
            request.appCode = context.appCode;
            request.scheduleDetailId = "0";
            request.productCategory = String.valueOf(context.categoryId);
            // request.testInstanceId is set only for program tests and stays unset otherwise.
            if (testType.equals(TestType.PROGRAM_TEST)) {
                request.testInstanceId = programTestId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
