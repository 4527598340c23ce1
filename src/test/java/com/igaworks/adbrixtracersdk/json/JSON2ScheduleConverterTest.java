package com.igaworks.adbrixtracersdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.StepRewardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSON2ScheduleConverterTest {

    @Test
    public void aPromotionIsReadWithItsSpaceStepsAndTheScreensMedia() throws Exception {
        Schedule schedule = JSON2ScheduleConverter.json2ScheduleV2(RuntimeEnvironment.getApplication(), "{\"Result\":true,\"Data\":{\"schedule\":{"
                + "\"promotions\":[{\"campaignKey\":11,\"spaceKey\":\"main\",\"targetAppScheme\":\"com.example.cook\",\"display\":{\"title\":\"Cook\","
                + "\"clickUrl\":\"http://x/c\",\"isMarketUrl\":true,\"slide\":{\"resourceKey\":3,\"resource\":[\"http://x/s\"]},\"icon\":{\"resource\":\"http://x/i\"},"
                + "\"stepReward\":[{\"name\":\"Install\",\"reward\":100,\"conversionKey\":8}]}}],"
                + "\"media\":{\"rewardIcon\":\"http://x/r\",\"theme\":{\"firstUnitBGColorForOneStep\":\"#f6d365\"},\"language\":{\"mission\":\"Mission\"}}}}}")
                .getSchedule();

        Promotion promotion = schedule.getPromotions().get(0);
        assertEquals("11 main com.example.cook", promotion.getCampaignKey() + " " + promotion.getSpaceKey() + " " + promotion.getTargetAppScheme());
        assertEquals("Cook http://x/c true 3", promotion.getDisplay().getTitle() + " " + promotion.getDisplay().getClickUrl() + " "
                + promotion.getDisplay().isIsMarketUrl() + " " + promotion.getDisplay().getSlide().getResourceKey());
        StepRewardModel step = promotion.getDisplay().getStepReward().get(0);
        assertEquals("Install 100 8 false", step.getName() + " " + step.getReward() + " " + step.getConversionKey() + " " + step.isComplete());
        assertEquals("http://x/r", schedule.getMedia().getRewardIcon());
        assertEquals("#f6d365", schedule.getMedia().getTheme().getFirstUnitBGColorForOneStep());
        assertEquals("Mission", schedule.getMedia().getLanguage().getMission());
        assertNull(schedule.getMedia().getLanguage().getUnknownError());
    }

    @Test
    public void progressHoldsTheCompletedStepsOrTheRefusal() throws Exception {
        ParticipationProgressResponseModel done = JSON2ScheduleConverter.json2ParticipationProgressModel(
                "{\"Result\":true,\"ResultCode\":1,\"Data\":[{\"conversion_key\":8},{\"conversion_key\":9}]}");
        assertTrue(done.isResult());
        assertEquals(9, done.getData().get(1).getConversionKey());

        ParticipationProgressResponseModel refused = JSON2ScheduleConverter.json2ParticipationProgressModel("{\"Result\":false,\"ResultCode\":5302}");
        assertFalse(refused.isResult());
        assertEquals(5302, refused.getResultCode());
        assertEquals(0, refused.getData().size());
    }
}
