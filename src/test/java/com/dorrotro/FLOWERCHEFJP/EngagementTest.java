/*
 * Drives one ADBrix engagement end to end in Robolectric: the game starts on a copy of the
 * stubs/data files plus a one-entry schedule and receives an install referral. It then reports
 * step 3 through JNIHspMgr, and the test waits for the completion post, the toast and the cached
 * conversion.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.igaworks.adbrixtracersdk.TrackingPosts;
import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An ADBrix engagement completed as the game plays it, with a schedule whose engagement is the intro step. */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void aTutorialStepOfAnEngagementIsCompletedAfterTheReferral() throws Exception {
        // Copies into a temporary folder, and the game is then started on that folder.
        for (File file : new File("stubs/data").listFiles(File::isFile)) {
            Files.copy(file.toPath(), data.getRoot().toPath().resolve(file.getName()));
        }
        Files.write(data.getRoot().toPath().resolve("adbrix-schedule.json"), ("{\"engagements\":[{\"conversionKey\":3,\"group\":\"fte\","
                + "\"activity\":\"IntroMoveComplete\",\"displayData\":{\"completeMessage\":\"Intro done!\",\"completeToastMSec\":500}}]}").getBytes("UTF-8"));
        FlowerChefJP game = Game.start(true, data.getRoot()).get();
        // Waits for the written schedule to be loaded with its single engagement before anything
        // is reported.
        TrackingPosts.await(() -> ADBrixTracer.schedule != null && ADBrixTracer.schedule.getSchedule().getEngagements().size() == 1);

        game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(game.getPackageName()));
        Game.request("/v1/conversion/GetReferral");
        TrackingPosts.await(() -> ATRequestParameter.getATRequestParameter(game).getReferralKey() > 0);
        // Step 3 matches the schedule's conversionKey 3, and it is reported only once the referral
        // key is above 0.
        JNIHspMgr.AdbCheckStep(3);

        TrackingPosts.await(Game.server, "/v1/Campaign/Complete", "\"complete_conversions\":[3]");
        TrackingPosts.await(() -> "Intro done!".equals(ShadowToast.getTextOfLatestToast()));
        // The completed key is kept in the conversion cache afterwards.
        assertEquals("[3]", ATRequestParameter.getATRequestParameter(game).getConversionCache().toString());
    }
}
