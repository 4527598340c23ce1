/*
 * Robolectric tests of the promotion screen that ADBrixManager.showAD opens. setUp copies the stub
 * images into a temporary folder under "adbrix" and saves the promotion-schedule.json resource
 * there as adbrix-schedule.json. It then starts the server on port 80 over that folder. A session
 * is started from a bare Activity, and setUp waits until ADBrixTracer.schedule is filled from the
 * server. Tests open the screen through showAD or a hand-built intent, find views by walking the
 * decor view tree, and read the private fields closeBtnIv, playBtnIv, onGetProgressModel and
 * campaignThumbnails by reflection. tearDown ends the session, clears the static schedule and
 * starts the server over stubs/data again.
 */
package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import static com.igaworks.adbrixtracersdk.TrackingPosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adbrixtracersdk.TrackingPosts;
import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cpe.common.CommonDialogContentsCreator;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressModel;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** ADBrixManager.showAD("main") after the stand-in sent a schedule with promotions of the spaces "main" and "shop". */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityDialogTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = TrackingPosts.start(app);
        // The slide images are copied so the temporary folder can still serve them once the server
        // answers from it.
        File images = data.newFolder("adbrix");
        for (File image : new File("stubs/data/adbrix").listFiles())
            Files.copy(image.toPath(), new File(images, image.getName()).toPath());
        Files.copy(getClass().getResourceAsStream("/com/igaworks/adbrixtracersdk/promotion-schedule.json"), data.getRoot().toPath().resolve("adbrix-schedule.json"));
        // From here on the server answers from the temporary folder, including its copy of the
        // schedule.
        StandInServer.start(80, data.getRoot());

        // Clearing the schedule first makes the wait at the end of setUp wait for this session's
        // schedule, not one left from an earlier test.
        ADBrixTracer.schedule = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ADBrixManager.startSession(game);
        await(() -> ADBrixTracer.schedule != null);
    }

    @After
    public void tearDown() throws Exception {
        ADBrixManager.endSession();
        ADBrixTracer.schedule = null;
        StandInServer.start(80, new File("stubs/data"));
    }

    /** showAD(space) and the promotion screen it starts, once its two slides are shown. */
    private ActivityController<PromotionActivityDialog> showAD(String space) throws Exception {
        ADBrixManager.showAD(space, game);
        // Idling runs the work showAD posted to the main looper. Under Robolectric the started
        // activity is only recorded, so the next lines build it from the recorded intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PromotionActivityDialog.class.getName(), intent.getComponent().getClassName());
        // Only campaign 11 is passed, so the "shop" promotion is left out for the space "main".
        assertEquals(Arrays.asList(11), intent.getIntegerArrayListExtra("campaignKeys"));
        ActivityController<PromotionActivityDialog> controller = Robolectric.buildActivity(PromotionActivityDialog.class, intent).setup();
        PromotionActivityDialog dialog = controller.get();
        // Waits until the pager exists and both slide ImageViews have a drawable, that is, until
        // both images have loaded.
        await(() -> find(dialog.getWindow().getDecorView(), ViewPager.class).size() == 1
                && find(slides(dialog), ImageView.class).stream().filter(slide -> slide.getDrawable() != null).count() == 2);
        return controller;
    }

    /**
     * Throws IndexOutOfBoundsException if the screen has no ViewPager yet.
     */
    private static ViewPager slides(Activity dialog) {
        return find(dialog.getWindow().getDecorView(), ViewPager.class).get(0);
    }

    /**
     * Walks depth-first and pre-order, checking the view itself before its children, so matches
     * come back in layout order. A leaf that does not match gives an empty list.
     */
    private static <T> List<T> find(View view, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        if (kind.isInstance(view))
            found.add(kind.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(find(((ViewGroup) view).getChildAt(i), kind));
        return found;
    }

    /**
     * Joins every TextView's text in layout order, each followed by "|". So startsWith("Cook with
     * friends|") checks that the first TextView's text is exactly that, and "|Step 1|Install and
     * open| Reward 100|" checks three neighbouring texts.
     */
    private static String texts(Activity activity) {
        String texts = "";
        for (TextView text : find(activity.getWindow().getDecorView(), TextView.class))
            texts += text.getText() + "|";
        return texts;
    }

    @Test
    public void showADOpensThePromotionOfItsSpaceWithTitleAndSlidesAndCloseClosesIt() throws Exception {
        ActivityController<PromotionActivityDialog> controller = showAD("main");
        PromotionActivityDialog dialog = controller.get();

        assertTrue(texts(dialog), texts(dialog).startsWith("Cook with friends|"));
        // The adapter holds the campaign's two slides.
        assertEquals(2, slides(dialog).getAdapter().getCount());
        // The screen asks the stand-in for the progress of the campaign's step; none is done.
        await(() -> server.requests().toString().contains("POST api.ad-brix.com/v1/CampaignVer2/GetCampaignInfo ak=YOUR_ADPOPCORN_MEDIA_KEY&ck=11&puid="));
        await(() -> texts(dialog).contains("|Step 1|Install and open| Reward 100|"));

        // The close button is reached through its private field, because the screen exposes no
        // other handle to it.
        ReflectionHelpers.<View>getField(dialog, "closeBtnIv").performClick();
        assertTrue(dialog.isFinishing());
        // Drives the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    /** The promotion screen's intent as PromotionHandler makes it, with the primary key given when above 0. */
    private Intent intent(int primaryCampaignKey, Integer... campaignKeys) {
        Intent intent = new Intent(game, PromotionActivityDialog.class).putExtra("spaceKey", "main").putExtra("appKey", "YOUR_ADPOPCORN_MEDIA_KEY")
                .putIntegerArrayListExtra("campaignKeys", new ArrayList<Integer>(Arrays.asList(campaignKeys)));
        return primaryCampaignKey > 0 ? intent.putExtra("primaryCampaignKey", primaryCampaignKey) : intent;
    }

    @Test
    public void withoutAPrimaryKeyTheFirstCampaignIsShown() throws Exception {
        // With no primary key, the first campaign in the list, 11, is shown.
        ActivityController<PromotionActivityDialog> controller = Robolectric.buildActivity(PromotionActivityDialog.class, intent(0, 11)).setup();
        assertTrue(texts(controller.get()), texts(controller.get()).startsWith("Cook with friends|"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theThumbnailListHandsItsThumbnailsToTheCaller() throws Exception {
        // Maps each promotion of the loaded schedule by its campaign key, which is the form the
        // creator takes.
        SparseArray<Promotion> promotions = new SparseArray<Promotion>();
        for (Promotion promotion : ADBrixTracer.schedule.getSchedule().getPromotions())
            promotions.put(promotion.getCampaignKey(), promotion);
        SparseArray<LinearLayout> layouts = new SparseArray<LinearLayout>();
        CommonDialogContentsCreator.getInstance(game).setCampaignThumbnailListView(game, layouts, Arrays.asList(11, 12), null, 11, 1, 2, 60, 8, 4,
                promotions, new HorizontalScrollView(game), ADBrixTracer.schedule.getSchedule().getMedia(), null);
        // The creator fills one layout per campaign key: 11 and 12.
        assertEquals(2, layouts.size());
        // The thumbnail of campaign 12 holds a view with id 2.
        assertNotNull(layouts.get(12).findViewById(2));
    }

    @Test
    public void playTellsWhenTheProgressRequestGetsNoAnswer() throws Exception {
        // Without its schedule the stand-in takes the progress request and closes it unanswered.
        new File(data.getRoot(), "adbrix-schedule.json").delete();
        ActivityController<PromotionActivityDialog> controller = showAD("main");
        PromotionActivityDialog dialog = controller.get();
        // Waits until the screen's flag for a running progress request turns false, so the request
        // has ended.
        await(() -> !ReflectionHelpers.<Boolean>getField(dialog, "onGetProgressModel"));
        ReflectionHelpers.<View>getField(dialog, "playBtnIv").performClick();
        // This is the toast text the screen shows when play is pressed without progress data.
        assertEquals("참여 정보를 가져오지 못했습니다. 잠시 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void switchingCampaignWhileItsProgressIsAskedForAsksForTheNewOnesToo() throws Exception {
        // The stand-in answers one request at a time: a post whose body has not come yet holds back the others.
        Socket hold = new Socket("127.0.0.1", 80);
        hold.getOutputStream().write("POST /hold HTTP/1.1\r\nHost: api.ad-brix.com\r\nContent-Length: 1\r\n\r\n".getBytes("US-ASCII"));
        // Gives the server time to accept the held request before the screen sends its own.
        Thread.sleep(100);
        // With the primary key 11, the screen asks for campaign 11's progress, and that request is
        // held back.
        ActivityController<PromotionActivityDialog> controller = Robolectric.buildActivity(PromotionActivityDialog.class, intent(11, 11, 12)).setup();
        PromotionActivityDialog dialog = controller.get();
        // Campaign 12's thumbnail is clicked while campaign 11's request is still waiting.
        ReflectionHelpers.<SparseArray<LinearLayout>>getField(dialog, "campaignThumbnails").get(12).performClick();
        // Sending the missing byte completes the held post. The read then waits for the server's
        // answer before the socket is closed.
        hold.getOutputStream().write('x');
        hold.getInputStream().read();
        hold.close();

        // A request with ck=12 must still reach the server, even though one for 11 was in flight
        // when the campaign was switched.
        await(() -> server.requests().toString().contains("/GetCampaignInfo ak=YOUR_ADPOPCORN_MEDIA_KEY&ck=12&"));
        await(() -> texts(dialog).contains("|Step 1|Buy a pot| Reward 50|"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aCampaignWhoseStepsAreAllDoneIsNotShownAgain() throws Exception {
        ActivityController<PromotionActivityDialog> controller = showAD("main");
        PromotionActivityDialog dialog = controller.get();
        await(() -> !ReflectionHelpers.<Boolean>getField(dialog, "onGetProgressModel"));
        // Hands the screen a successful progress answer in which conversion 8, the key of the
        // campaign's step, is done.
        dialog.callback(new ParticipationProgressResponseModel(true, 1, Arrays.asList(new ParticipationProgressModel(8))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dialog), texts(dialog).contains("|Already taken part|"));
        controller.pause().stop().destroy();

        // Campaign 11 is the only promotion for "main", and its steps are all done, so showAD
        // starts no activity this time.
        ADBrixManager.showAD("main", game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
