/*
 * Robolectric tests that log in through the shared base and check what the home page shows against
 * the seeded server: the welcome text, the certificate and progress strips, the calendar's events
 * for each day, a pull-to-refresh reload and the push token upload. Most tests call dashboardAs
 * and then dayEvents, because the event pager filling up marks the end of the home page's
 * requests. The find and dashboard helpers walk the view tree and the fragment managers to reach a
 * day cell and the home fragment. Server call counts are read before an action and compared after
 * it, so calls from earlier work don't affect the checks.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.dashboard.ui.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lms.Learning;

/** The home page (DashboardFragment) after login: its strips, the calendar, the push token. */
public class DashboardTest extends AppTestBase {

    /** Waits until the day's events are shown (the end of the home's chain of calls). */
    private static ViewPager dayEvents(Activity home, int count) {
        ViewPager pager = view(home, "eventViewPager");
        // The adapter stays null until the day's events arrive, and the count check waits for the
        // whole list rather than part of it. The wait's result is not asserted here, so a timeout
        // only shows up in the caller's later checks.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count, 15000);
        return pager;
    }

    @Test
    public void homeShowsTheUsersOwnSummary() throws Exception {
        // This is read before login, so the check at the end counts only the usage call that this
        // login makes.
        int usage = server.calls("AppUsageTracking");
        Activity home = dashboardAs("asha", "asha@123");
        dayEvents(home, 2);
        RecyclerView catalog = view(home, "catalogRecyclerView");
        RecyclerView assessments = view(home, "myAssessmentRecyclerView");
        RecyclerView uploads = view(home, "talroVanRecyclerView");
        View certificate = view(home, "advancedCertificateLayout");
        View completed = view(home, "completedProgressionLayout");
        // All five conditions must hold together, so the lists are read only after their adapters
        // exist.
        idleUntil(() -> certificate.getVisibility() == View.VISIBLE && completed.getVisibility() == View.VISIBLE
                && catalog.getAdapter() != null && assessments.getAdapter() != null && uploads.getAdapter() != null, 10000);
        String screen = screenText(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Welcome Asha Rao"));
        // the latest of her two certificates
        assertEquals("Advanced", ((TextView) view(home, "advancedCertificateTextview")).getText().toString());
        // Only the form is checked, digits then a percent sign (for example "45%"), not the value.
        assertTrue(((TextView) view(home, "completedProgressTextView")).getText().toString().matches("\\d+%"));
        // The catalog strip's text must begin with the name of the first product in the server's
        // own list, so the strip keeps the server's order.
        assertTrue(screenText(catalog), screenText(catalog).startsWith(Learning.of(server).products().get(0).get("name").getAsString()));
        assertTrue(assessments.getAdapter().getItemCount() > 0 && uploads.getAdapter().getItemCount() > 0);
        assertEquals(usage + 1, server.calls("AppUsageTracking"));
        // Any dialog that is still showing, such as an error, fails the test with that dialog's
        // text as the message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(screenText(dialog.getWindow().getDecorView()), dialog.isShowing());
        }
    }

    @Test
    public void aDayWithTwoEventsShowsBoth() throws Exception {
        Activity home = dashboardAs("asha", "asha@123");
        ViewPager pager = dayEvents(home, 2);
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        // her events of this month run from 3 days before today to 10 days after: a day outside them
        int free = today > 4 ? 1 : today + 11;
        // find returns null when no visible cell shows that number, and the click then throws.
        find(view(home, "calendarGridView"), String.valueOf(free)).performClick();
        TextView noEvents = view(home, "eventNoDataTextView");
        idleUntil(() -> noEvents.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, pager.getVisibility());

        // Tapping today again brings the pager back, and the same two events must reappear.
        find(view(home, "calendarGridView"), String.valueOf(today)).performClick();
        idleUntil(() -> pager.getVisibility() == View.VISIBLE, 10000);
        dayEvents(home, 2);
        String events = screenText(pager);
        assertTrue(events, events.contains("Customer Service Basics") && events.contains("Quarterly sales huddle"));
        assertEquals(View.GONE, noEvents.getVisibility());
    }

    @Test
    public void aUserWithoutCertificatesOrEventsTodaySeesNeither() throws Exception {
        Activity home = dashboardAs("meera", "meera@123");
        TextView noEvents = view(home, "eventNoDataTextView");
        idleUntil(() -> noEvents.getVisibility() == View.VISIBLE, 15000);
        assertEquals(home.getString(R.string.event_did_not_have_course), noEvents.getText().toString());
        assertEquals(View.GONE, view(home, "eventViewPager").getVisibility());
        assertEquals(View.GONE, view(home, "advancedCertificateLayout").getVisibility());
        assertTrue(screenText(home.getWindow().getDecorView()).contains("Welcome Meera Iyer"));
    }

    @Test
    public void pullingDownReloadsTheHomeForToday() throws Exception {
        Activity home = dashboardAs("asha", "asha@123");
        ViewPager pager = dayEvents(home, 2);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // This picks the free day with the same rule as the test above, so the pager is hidden
        // before the refresh.
        find(view(home, "calendarGridView"), String.valueOf(today > 4 ? 1 : today + 11)).performClick();
        idleUntil(() -> pager.getVisibility() == View.GONE, 10000);
        // The count is read after the free day is shown, so the +1 below comes from the refresh
        // alone.
        int certificates = server.calls("GetUserCertificates");

        SwipeRefreshLayout swipe = view(home, "swipeRefresh");
        // The spinner is set and the listener is called directly, as the swipe gesture would do.
        // The wait below then needs the reload to clear the spinner and show today's events again.
        swipe.setRefreshing(true);
        dashboard(home).refreshListener.onRefresh();
        idleUntil(() -> !swipe.isRefreshing() && pager.getVisibility() == View.VISIBLE, 15000);
        assertEquals(certificates + 1, server.calls("GetUserCertificates"));
        // The refresh returns the header to today, written as a two-digit day, the full English
        // month name and a four-digit year.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date()),
                ((TextView) view(home, "eventTextView")).getText().toString());
        assertEquals(2, dayEvents(home, 2).getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    /** The home page inside the dashboard's first page. */
    private static DashboardFragment dashboard(Activity home) {
        // Only one level of child fragments is searched: the home fragment is a child of a
        // top-level page, not a top-level fragment itself.
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof DashboardFragment) {
                    return (DashboardFragment) child;
                }
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void thePushTokenIsSentOncePerToken() throws Exception {
        int sent = server.calls("SendFCMTokenToAppServer");
        Activity home = dashboardAs("asha", "asha@123");
        dayEvents(home, 2);
        // The token is stored in the "FCMSp" preferences under the user's id "101". The empty
        // default means that a missing token fails the check.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("FCMSp", Context.MODE_PRIVATE).getString("101", "");
        assertTrue("token stored for the user", stored.length() > 0);
        assertEquals(sent + 1, server.calls("SendFCMTokenToAppServer"));

        // the app starts again, still logged in: the same token is not sent again
        Robolectric.buildActivity(com.excel.mlearn.excelearn.profile.SplashActivity.class).setup();
        // This is a second start through the splash while the session is still kept. The stored
        // token is unchanged, so the send count must stay at one.
        dayEvents(followNextActivity(8000), 2);
        assertEquals(sent + 1, server.calls("SendFCMTokenToAppServer"));
    }

    /** The shown TextView whose text is exactly the given one. */
    private static TextView find(View view, String text) {
        // A view that is not visible is skipped together with its children, so only day cells that
        // are shown can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals requires the exact text, with no trimming or partial match. The search
        // goes depth-first, and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
