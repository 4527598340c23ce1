package com.igaworks.adbrixtracersdk.model;

import org.json.JSONObject;

/**
 * The texts of the promotion screen, read from the schedule's "language" object by their getter
 * names (e.g. "mission"); null where the schedule has none.
 */
public class Language {
	private JSONObject texts;

	/** No texts. */
	public Language() {
		// An empty object, so every getter returns null.
		this(new JSONObject());
	}

	public Language(JSONObject texts) {
		this.texts = texts;
	}

	private String text(String name) {
		// isNull is true for a missing key and for JSON null, so both read as null rather than as
		// the text "null".
		return texts.isNull(name) ? null : texts.optString(name);
	}

	public String getAlreadyParticipated() {
		return text("alreadyParticipated");
	}

	public String getAnotherAppParticipate() {
		return text("anotherAppParticipate");
	}

	public String getCanNotParticipate() {
		return text("canNotParticipate");
	}

	public String getFirstUnitForOneStep() {
		return text("firstUnitForOneStep");
	}

	public String getIsComplete() {
		return text("isComplete");
	}

	public String getMission() {
		return text("mission");
	}

	public String getRewardUnitForOneStep() {
		return text("rewardUnitForOneStep");
	}

	public String getUnknownError() {
		return text("unknownError");
	}
}
