package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.discussion.ui.PostDao;
import app.discussion.ui.PostStore;
import app.synoto.Post;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A course's discussion forum and its ask-an-expert screen, both opened from the course list of the player. */
public class ForumsTest extends AppTestBase {

    /**
     * Each test starts from the seeded state and, as a new install, with no course data kept by earlier
     * tests (the player uploads what it keeps as it opens).
     */
    @Before
    public void seededServer() throws Exception {
        PlayerTest.newInstall();
        PostDao.instance = null; // Posts.db opens anew in each test's app
    }

    /** Asha's Customer Service Basics in the player; its first course is Welcoming the customer (601). */
    static ScoPlayer courseList() throws Exception {
        ProgramListActivity list = PlayerTest.programs("onGoingProgressionLayout", "Customer Service Basics");
        assertTrue(shown(list), idleUntil(() -> shown(list).contains("Customer Service Basics"), 15000));
        return PlayerTest.open(list, "Customer Service Basics");
    }

    static String shown(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** A screen started for a result finishes: the screen below gets the result and comes back to the front. */
    static void returnTo(ActivityController<? extends Activity> below, ActivityController<? extends Activity> done) {
        done.pause().stop().destroy();
        shadowOf(below.get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        below.restart().resume();
    }

    @Test
    public void aNewTopicAndAReplyShowInTheCourseForum() throws Exception {
        ScoPlayer player = courseList();
        view(player, "dicussionForumImage").performClick();
        ActivityController<? extends Activity> forum = followNext(8000);
        idleUntil(() -> shown(forum.get()).contains("Is there a greeting script in Hindi as well?"), 8000);
        String posts = shown(forum.get());
        // newest first, as the app sorts them; only the posts of this course
        assertTrue(posts, posts.indexOf("Is there a greeting script in Hindi as well?") < posts.indexOf("Do we greet a walk-in customer"));
        assertFalse(posts, posts.contains("complaint refund"));

        // offline, a tapped post opens nothing and leaves no step to go back through
        ConnectivityManager network = forum.get().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        CatalogTest.tap(forum.get(), "Do we greet a walk-in customer before or after the token is issued?");
        CatalogTest.dialogShowing("No network connection");
        CatalogTest.tap(forum.get(), "OK");
        shadowOf(network).setActiveNetworkInfo(online);
        idleUntil(() -> false, 300);
        assertEquals(0, ((AppCompatActivity) forum.get()).getSupportFragmentManager().getBackStackEntryCount());

        CatalogTest.tap(forum.get(), "Do we greet a walk-in customer before or after the token is issued?");
        idleUntil(() -> shown(forum.get()).contains("Replies (2)"), 8000);
        ((TextView) view(forum.get(), "replyEditText")).setText("We also greet by name when we know it.");
        view(forum.get(), "replyPostRelLay").performClick();
        idleUntil(() -> shown(forum.get()).contains("Replies (3)"), 8000);
        assertTrue(shown(forum.get()), shown(forum.get()).contains("We also greet by name when we know it. | "));

        forum.get().onBackPressed();
        forum.pause().stop();
        view(forum.get(), "askbutton").performClick();
        ActivityController<? extends Activity> add = followNext(8000);
        ((TextView) view(add.get(), "discussionForumEditText")).setText("Where is the greeting checklist kept?");
        view(add.get(), "createButton").performClick();
        idleUntil(() -> PlayerTest.dialog().contains("Topic created successfully."), 8000);
        // kept in Posts.db as a topic (postType 2) of the course node
        List<Post> kept = new PostStore(add.get()).query("parentId=? AND postType=?", new String[] {"601", "2"});
        assertEquals(1, kept.size());
        assertEquals("Where is the greeting checklist kept?", kept.get(0).postText);
        CatalogTest.tap(add.get(), "Close");
        assertTrue(add.get().isFinishing());
        // the forum takes the new topic from Posts.db at once, before it loads its posts again
        add.pause().stop().destroy();
        shadowOf(forum.get()).receiveResult(add.get().getIntent(), shadowOf(add.get()).getResultCode(), shadowOf(add.get()).getResultIntent());
        idleUntil(() -> shown(forum.get()).contains("Where is the greeting checklist kept?"), 8000);
        assertTrue(shown(forum.get()), shown(forum.get()).contains("Ravi Shah | Where is the greeting checklist kept? | "));
        forum.restart().resume();
        idleUntil(() -> shown(forum.get()).startsWith("Where is the greeting checklist kept?"), 8000);
        assertTrue(shown(forum.get()), shown(forum.get()).startsWith("Where is the greeting checklist kept? | "));
    }

    /** Asks a question from the player's Ask an expert screen, which comes back and loads its questions again. */
    static AskAnExpertActivity ask(ScoPlayer player, String question) throws Exception {
        view(player, "askAnExpertImage").performClick();
        ActivityController<? extends Activity> experts = followNext(8000);
        AskAnExpertActivity expert = (AskAnExpertActivity) experts.get();
        idleUntil(() -> expert.viewPager.getVisibility() == View.VISIBLE, 8000);

        experts.pause().stop();
        view(expert, "askQuestionButton").performClick();
        ActivityController<? extends Activity> ask = followNext(8000);
        ((TextView) view(ask.get(), "askQuestion")).setText(question);
        view(ask.get(), "synoTo").performClick();
        idleUntil(() -> PlayerTest.dialog().contains("Your question has been posted."), 8000);
        CatalogTest.tap(ask.get(), "OK");
        assertTrue(ask.get().isFinishing());
        returnTo(experts, ask);
        // the new one stands under unanswered
        idleUntil(() -> tab(expert, 1).contains(question), 8000);
        return expert;
    }

    @Test
    public void aQuestionAskedShowsAsMineAndUnansweredBesideMyAnsweredOne() throws Exception {
        AskAnExpertActivity expert = ask(courseList(), "Can the greeter also issue tokens when the machine is down?");

        // asked by others: Ravi's questions only, so his answered one comes to the top of answered
        view(expert, "askAnExpertFilterImageView").performClick();
        expert.filterAskByOthers.performClick();
        idleUntil(() -> tab(expert, 0).contains("How long may a customer wait"), 3000);
        assertTrue(tab(expert, 0), tab(expert, 0).startsWith("How long may a customer wait before we offer a call back?"));
        assertTrue(tab(expert, 1), tab(expert, 1).startsWith("Is there a separate greeting for customers who use a wheelchair?"));
        assertFalse(tab(expert, 1), tab(expert, 1).contains("Can the greeter"));

        // asked by me: Asha's answered question and the one she just asked
        view(expert, "askAnExpertFilterImageView").performClick();
        expert.filterAskByMe.performClick();
        idleUntil(() -> tab(expert, 0).contains("Should the customer's name"), 3000);
        assertTrue(tab(expert, 0), tab(expert, 0).startsWith("Should the customer's name be written on the token slip?"));
        assertTrue(tab(expert, 1), tab(expert, 1).startsWith("Can the greeter also issue tokens when the machine is down?"));
    }

    @Test
    public void aQuestionAskedShowsAsTheAskersOwnWhoeverAsks() throws Exception {
        view(CatalogTest.home("dev", "dev@123"), "onGoingProgressionLayout").performClick();
        ProgramListActivity list = (ProgramListActivity) followNextActivity(8000);
        idleUntil(() -> shown(list).contains("Customer Service Basics"), 15000);
        AskAnExpertActivity expert = ask(PlayerTest.open(list, "Customer Service Basics"), "Is the token machine switched on before opening?");
        assertTrue(tab(expert, 1), tab(expert, 1).startsWith("Is the token machine switched on before opening? | You | "));
    }

    @Test
    public void askAnExpertTurnedOpensItsPagesAgain() throws Exception {
        ScoPlayer player = courseList();
        view(player, "askAnExpertImage").performClick();
        ActivityController<? extends Activity> experts = followNext(8000);
        idleUntil(() -> ((AskAnExpertActivity) experts.get()).viewPager.getVisibility() == View.VISIBLE, 8000);
        experts.recreate();
        Activity turned = experts.get();
        idleUntil(() -> screenText(turned.getWindow().getDecorView()).startsWith("Answered | "), 8000);
        // the pages the system makes again open, each with its text
        assertTrue(screenText(turned.getWindow().getDecorView()), screenText(turned.getWindow().getDecorView()).startsWith("Answered | Unanswered | FAQ | "));
    }

    static String tab(AskAnExpertActivity expert, int index) {
        Fragment page = expert.fragments.get(index);
        return page.getView() == null ? "" : screenText(page.getView());
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        ScoPlayer player = courseList();
        view(player, "askAnExpertImage").performClick();
        AskAnExpertActivity expert = (AskAnExpertActivity) followNextActivity(8000);
        idleUntil(() -> expert.viewPager.getVisibility() == View.VISIBLE, 8000);
        view(expert, "askQuestionButton").performClick();
        Activity ask = followNextActivity(8000);
        int sent = server.calls("sendaskanexpertquestion");
        ((TextView) view(ask, "askQuestion")).setText("   ");
        view(ask, "synoTo").performClick();
        idleUntil(() -> PlayerTest.dialog().contains("Please type your question."), 2000);
        assertEquals("Message | Please type your question. | OK |", PlayerTest.dialog());
        assertEquals(sent, server.calls("sendaskanexpertquestion"));
        assertFalse(ask.isFinishing());
    }
}
