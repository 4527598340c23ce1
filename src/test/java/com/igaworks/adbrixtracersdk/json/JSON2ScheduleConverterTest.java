/*
 * Robolectric tests of JSON2ScheduleConverter. The first test reads the promotion schedule
 * resource through json2ScheduleV2 and checks a promotion, its display, its step and the media's
 * theme and language texts. The second test reads progress answers through
 * json2ParticipationProgressModel.
 */
package com.igaworks.adbrixtracersdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.PromotionDisplay;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.StepRewardModel;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSON2ScheduleConverterTest {

    @Test
    public void aPromotionIsReadWithItsSpaceStepsAndTheScreensMedia() throws Exception {
        // The "\\A" delimiter reads the whole resource at once. The regex then removes every line
        // starting with "#", together with its line break, before the text is parsed as JSON.
        String schedule = new Scanner(getClass().getResourceAsStream("/com/igaworks/adbrixtracersdk/promotion-schedule.json"), "UTF-8")
                .useDelimiter("\\A").next().replaceAll("(?m)^#.*\\R", "");
        // The schedule is wrapped in the same Result and Data envelope the server's answer has.
        Schedule read = JSON2ScheduleConverter.json2ScheduleV2(RuntimeEnvironment.getApplication(),
                "{\"Result\":true,\"Data\":{\"schedule\":" + schedule + "}}").getSchedule();

        Promotion promotion = read.getPromotions().get(0);
        PromotionDisplay display = promotion.getDisplay();
        StepRewardModel step = display.getStepReward().get(0);
        // Joining the fields into one string makes a single failure show every field read.
        assertEquals("11 main com.example.cook http://static.cdn.example/landing true 3 Install and open 100 8",
                promotion.getCampaignKey() + " " + promotion.getSpaceKey() + " " + promotion.getTargetAppScheme() + " " + display.getClickUrl()
                        + " " + display.isIsMarketUrl() + " " + display.getSlide().getResourceKey()
                        + " " + step.getName() + " " + step.getReward() + " " + step.getConversionKey());
        assertEquals("http://static.cdn.example/adbrix/reward.png #f6d365 Reward", read.getMedia().getRewardIcon() + " "
                + read.getMedia().getTheme().getFirstUnitBGColorForOneStep() + " " + read.getMedia().getLanguage().getRewardUnitForOneStep());
        // A language text absent from the resource is read as null.
        assertNull(read.getMedia().getLanguage().getUnknownError());
    }

    @Test
    public void progressHoldsTheCompletedStepsOrTheRefusal() throws Exception {
        ParticipationProgressResponseModel done = JSON2ScheduleConverter.json2ParticipationProgressModel(
                "{\"Result\":true,\"ResultCode\":1,\"Data\":[{\"conversion_key\":8},{\"conversion_key\":9}]}");
        assertEquals(9, done.getData().get(1).getConversionKey());

        ParticipationProgressResponseModel refused = JSON2ScheduleConverter.json2ParticipationProgressModel("{\"Result\":false,\"ResultCode\":5302}");
        assertFalse(refused.isResult());
        assertEquals(5302, refused.getResultCode());
        // A refusal without Data is read as an empty list, not as null.
        assertEquals(0, refused.getData().size());
    }
}
