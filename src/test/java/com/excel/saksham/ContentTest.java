package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import org.junit.Before;
import org.junit.Test;

import app.config.AppConstants;

/** The player's own content kinds in Product Showcase (asha): an xAPI course, a YouTube course and a document. */
public class ContentTest extends AppTestBase {

    /** Each test starts from the seeded stand-in and, as a new install, an empty database. */
    @Before
    public void seededServer() throws Exception {
        PlayerTest.newInstall();
    }

    /** The program opens at its first course, the xAPI one, once the web view has loaded it. */
    static ScoPlayer showcase() throws Exception {
        return PlayerTest.open(PlayerTest.programs("onGoingProgressionLayout", "Product Showcase"), "Product Showcase");
    }

    @Test
    public void anXapiCourseOpensAtTheUrlBuiltFromTheEndpointTheServerGives() throws Exception {
        ScoPlayer player = showcase();
        String expected = AppConstants.XAPI_CONTENT.getUrl() + "630/story.html?endpoint=" + server.baseUrl() + "xapi/lrs/101/";
        assertTrue(PlayerTest.page(player), idleUntil(() -> expected.equals(PlayerTest.page(player)), 60000));
        assertEquals(1, server.calls("GetXAPIUrl"));
    }

    @Test
    public void aYouTubeCourseHandsItsVideoToThePlayer() throws Exception {
        ScoPlayer player = showcase();
        CatalogTest.tap(player, "The product tour");
        assertTrue(screenText(player.getWindow().getDecorView()), idleUntil(() -> screenText(player.getWindow().getDecorView()).contains("YouTube video Pw7Lq2Vx9Ks"), 60000));
        assertEquals(View.VISIBLE, player.youTubeFragment.getView().getVisibility());
        assertEquals(2, player.playerType);
    }

    @Test
    public void aDocumentCourseOpensInThePdfViewer() throws Exception {
        ScoPlayer player = showcase();
        CatalogTest.tap(player, "Product fact sheet");
        String expected = AppConstants.PDF_VIEWER + AppConstants.contentBaseUrl + "documents/632.pdf";
        assertTrue(PlayerTest.page(player), idleUntil(() -> expected.equals(PlayerTest.page(player)), 60000));
        assertEquals(View.VISIBLE, view(player, "offlineScoPlayerWebView").getVisibility());
    }
}
