package com.igaworks.adbrixtracersdk.json;

import android.content.Context;

import com.igaworks.adbrixtracersdk.db.ScheduleDAO;
import com.igaworks.adbrixtracersdk.model.DisplayData;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.Icon;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.PromotionDisplay;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.model.Slide;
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
 *   "promotions":[{"display":{"slide":{"resource":["http://..."]},"icon":{"resource":"http://..."}}}],
 *   "media":{"theme":{"closeBtn":"http://...", ...}}}}}
 * </pre>
 * Missing lists read as empty ones; a missing media, theme or display as null.
 */
public class JSON2ScheduleConverter {

	/**
	 * Reads a GetSchedule reply and keeps it in ScheduleDAO, so the next start sends its checksum.
	 * Throws when the reply is not a schedule or its Result is false.
	 */
	public static ScheduleContainer json2ScheduleV2(Context context, String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		if (!reply.getBoolean("Result"))
			throw new JSONException("GetSchedule Result false");
		JSONObject data = reply.getJSONObject("Data");
		JSONObject scheduleJO = data.getJSONObject("schedule");

		List<Engagement> engagements = new ArrayList<Engagement>();
		JSONArray engagementsJA = scheduleJO.optJSONArray("engagements");
		for (int i = 0; engagementsJA != null && i < engagementsJA.length(); i++) {
			JSONObject engagementJO = engagementsJA.getJSONObject(i);
			JSONObject displayJO = engagementJO.optJSONObject("displayData");
			engagements.add(new Engagement(engagementJO.getInt("conversionKey"),
					engagementJO.getString("group"), engagementJO.getString("activity"),
					displayJO == null ? new DisplayData("", 0)
							: new DisplayData(displayJO.optString("completeMessage"), displayJO.optLong("completeToastMSec"))));
		}

		List<Promotion> promotions = new ArrayList<Promotion>();
		JSONArray promotionsJA = scheduleJO.optJSONArray("promotions");
		for (int i = 0; promotionsJA != null && i < promotionsJA.length(); i++) {
			JSONObject displayJO = promotionsJA.getJSONObject(i).optJSONObject("display");
			PromotionDisplay display = null;
			if (displayJO != null) {
				List<String> slides = new ArrayList<String>();
				JSONArray slidesJA = displayJO.getJSONObject("slide").getJSONArray("resource");
				for (int j = 0; j < slidesJA.length(); j++)
					slides.add(slidesJA.getString(j));
				display = new PromotionDisplay(new Slide(slides),
						new Icon(displayJO.getJSONObject("icon").getString("resource")));
			}
			promotions.add(new Promotion(display));
		}

		Media media = null;
		JSONObject mediaJO = scheduleJO.optJSONObject("media");
		if (mediaJO != null)
			media = new Media(mediaJO.optJSONObject("theme") == null ? null : new Theme(mediaJO.getJSONObject("theme")));

		ScheduleDAO.getInstance().saveSchedule(context, json);
		return new ScheduleContainer(data.optString("checkSum", "0"), new Schedule(engagements, promotions, media));
	}

	/**
	 * Reads a GetCampaignInfo reply: {"Result":true,"ResultCode":1,...}.
	 */
	public static ParticipationProgressResponseModel json2ParticipationProgressModel(String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		return new ParticipationProgressResponseModel(reply.getBoolean("Result"), reply.optInt("ResultCode"));
	}
}
