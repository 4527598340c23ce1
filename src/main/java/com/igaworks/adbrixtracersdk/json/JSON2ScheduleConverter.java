/*
 * Turns the server's JSON replies into model objects with org.json, throwing JSONException where a
 * required field is missing or of the wrong type. json2ScheduleV2 builds engagements, then
 * promotions, then media, and stores the raw reply through ScheduleDAO only once all of it has
 * parsed. ScheduleDAO.getSchedule also parses its stored text back through json2ScheduleV2.
 * json2ParticipationProgressModel reads which conversion keys of a campaign are done.
 */
package com.igaworks.adbrixtracersdk.json;

import android.content.Context;

import com.igaworks.adbrixtracersdk.db.ScheduleDAO;
import com.igaworks.adbrixtracersdk.model.DisplayData;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.Icon;
import com.igaworks.adbrixtracersdk.model.Language;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressModel;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.PromotionDisplay;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.model.Slide;
import com.igaworks.adbrixtracersdk.model.StepRewardModel;
import com.igaworks.adbrixtracersdk.model.Theme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON replies into the model classes.
 * <p/>A GetSchedule reply:
 * <pre>
 * {"Result":true,"Data":{"checkSum":"1","schedule":{
 *   "engagements":[{"conversionKey":7,"group":"fte","activity":"TutorialStepOneComplete",
 *                   "displayData":{"completeMessage":"Done!","completeToastMSec":3000}}],
 *   "promotions":[{"campaignKey":11,"spaceKey":"main","targetAppScheme":"com.example.app",
 *                  "display":{"title":"...","clickUrl":"http://...","isMarketUrl":false,
 *                             "slide":{"resourceKey":3,"resource":["http://..."]},"icon":{"resource":"http://..."},
 *                             "stepReward":[{"name":"Install","reward":100,"conversionKey":8}]}}],
 *   "media":{"rewardIcon":"http://...","theme":{"closeBtn":"http://...", ...},"language":{"mission":"Mission", ...}}}}}
 * </pre>
 * Missing lists read as empty ones; a missing media, theme, language or display as null.
 */
public class JSON2ScheduleConverter {

	/**
	 * Reads a GetSchedule reply and keeps it in ScheduleDAO, so the next start sends its checksum.
	 * Throws when the reply is not a schedule or its Result is false.
	 */
	public static ScheduleContainer json2ScheduleV2(Context context, String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		// getBoolean also throws when Result is absent or not a boolean, so a missing Result fails
		// the same way as a false one.
		if (!reply.getBoolean("Result"))
			throw new JSONException("GetSchedule Result false");
		JSONObject data = reply.getJSONObject("Data");
		JSONObject scheduleJO = data.getJSONObject("schedule");

		List<Engagement> engagements = new ArrayList<Engagement>();
		JSONArray engagementsJA = scheduleJO.optJSONArray("engagements");
		// A null engagementsJA ends the loop at once, which is how a missing list becomes an empty
		// one.
		for (int i = 0; engagementsJA != null && i < engagementsJA.length(); i++) {
			JSONObject engagementJO = engagementsJA.getJSONObject(i);
			JSONObject displayJO = engagementJO.optJSONObject("displayData");
			// conversionKey, group and activity are required. Without displayData the engagement
			// gets an empty message and 0 ms, which per DisplayData shows no toast. Inside
			// displayData, optString and optLong likewise give "" and 0 for missing fields.
			engagements.add(new Engagement(engagementJO.getInt("conversionKey"),
					engagementJO.getString("group"), engagementJO.getString("activity"),
					displayJO == null ? new DisplayData("", 0)
							: new DisplayData(displayJO.optString("completeMessage"), displayJO.optLong("completeToastMSec"))));
		}

		List<Promotion> promotions = new ArrayList<Promotion>();
		JSONArray promotionsJA = scheduleJO.optJSONArray("promotions");
		for (int i = 0; promotionsJA != null && i < promotionsJA.length(); i++) {
			JSONObject promotionJO = promotionsJA.getJSONObject(i);
			JSONObject displayJO = promotionJO.optJSONObject("display");
			PromotionDisplay display = null;
			// A display that is present must carry slide.resource and icon.resource, or the whole
			// reply fails; stepReward may be absent.
			if (displayJO != null) {
				List<String> slides = new ArrayList<String>();
				JSONObject slideJO = displayJO.getJSONObject("slide");
				JSONArray slidesJA = slideJO.getJSONArray("resource");
				for (int j = 0; j < slidesJA.length(); j++)
					slides.add(slidesJA.getString(j));
				List<StepRewardModel> steps = new ArrayList<StepRewardModel>();
				JSONArray stepsJA = displayJO.optJSONArray("stepReward");
				for (int j = 0; stepsJA != null && j < stepsJA.length(); j++) {
					JSONObject stepJO = stepsJA.getJSONObject(j);
					steps.add(new StepRewardModel(stepJO.getString("name"), stepJO.getInt("reward"), stepJO.getInt("conversionKey")));
				}
				// title and clickUrl read as null when absent, resourceKey as 0 and isMarketUrl as
				// false.
				display = new PromotionDisplay(displayJO.optString("title", null), new Slide(slides, slideJO.optInt("resourceKey")),
						new Icon(displayJO.getJSONObject("icon").getString("resource")),
						displayJO.optString("clickUrl", null), displayJO.optBoolean("isMarketUrl"), steps);
			}
			// A missing campaignKey reads as 0, and spaceKey and targetAppScheme as null.
			promotions.add(new Promotion(promotionJO.optInt("campaignKey"), promotionJO.optString("spaceKey", null),
					promotionJO.optString("targetAppScheme", null), display));
		}

		Media media = null;
		JSONObject mediaJO = scheduleJO.optJSONObject("media");
		// Theme and language are each read twice: optJSONObject tests for an object, then
		// getJSONObject takes it. rewardIcon is null when absent.
		if (mediaJO != null)
			media = new Media(mediaJO.optJSONObject("theme") == null ? null : new Theme(mediaJO.getJSONObject("theme")),
					mediaJO.optJSONObject("language") == null ? null : new Language(mediaJO.getJSONObject("language")),
					mediaJO.optString("rewardIcon", null));

		// Saved only after every part above has parsed, so a reply that throws leaves the schedule
		// kept before in place.
		ScheduleDAO.getInstance().saveSchedule(context, json);
		// checkSum falls back to "0" when the reply has none.
		return new ScheduleContainer(data.optString("checkSum", "0"), new Schedule(engagements, promotions, media));
	}

	/**
	 * Reads a GetCampaignInfo reply, the steps of the campaign the user has completed:
	 * {"Result":true,"ResultCode":1,"Data":[{"conversion_key":8}]}.
	 */
	public static ParticipationProgressResponseModel json2ParticipationProgressModel(String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		List<ParticipationProgressModel> completed = new ArrayList<ParticipationProgressModel>();
		JSONArray dataJA = reply.optJSONArray("Data");
		// A Data field that is missing or not an array gives an empty list; each element must have
		// an integer conversion_key.
		for (int i = 0; dataJA != null && i < dataJA.length(); i++)
			completed.add(new ParticipationProgressModel(dataJA.getJSONObject(i).getInt("conversion_key")));
		// Unlike the schedule reader, a false Result does not throw here; it is returned with
		// ResultCode, which reads as 0 when absent. Result itself is still required.
		return new ParticipationProgressResponseModel(reply.getBoolean("Result"), reply.optInt("ResultCode"), completed);
	}
}
