package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;

/**
 * The last schedule the server sent, kept as its reply text.
 */
public class ScheduleDAO {
	private static ScheduleDAO instance = new ScheduleDAO();

	public static ScheduleDAO getInstance() {
		return instance;
	}

	/**
	 * The kept schedule, or null when there is none or it can't be read.
	 */
	public ScheduleContainer getSchedule(Context context) {
		String json = context.getSharedPreferences("schedule", Context.MODE_PRIVATE).getString("schedule", null);
		try {
			// json2ScheduleV2 also saves the same text back to these preferences.
			return json == null ? null : JSON2ScheduleConverter.json2ScheduleV2(context, json);
		} catch (Exception e) {
			return null;
		}
	}

	public void saveSchedule(Context context, String json) {
		context.getSharedPreferences("schedule", Context.MODE_PRIVATE).edit().putString("schedule", json).commit();
	}
}
