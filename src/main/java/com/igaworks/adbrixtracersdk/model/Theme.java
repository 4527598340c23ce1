package com.igaworks.adbrixtracersdk.model;

import org.json.JSONObject;

/**
 * Image URLs of the promotion screen's parts and the colours of its one-step card ("#rrggbb"),
 * read from the schedule's "theme" object by their getter names (e.g. "closeBtn"); null where the
 * theme has none.
 */
public class Theme {
	/**
	 * Despite the name, it also holds the colour strings. Getters read it on every call, so later
	 * changes to the object show through.
	 */
	private JSONObject urls;

	/** No images or colours. */
	public Theme() {
		// With an empty object, every getter returns null rather than failing.
		this(new JSONObject());
	}

	public Theme(JSONObject urls) {
		this.urls = urls;
	}

	private String url(String name) {
		// isNull is true both for a missing key and for a JSON null. Either gives null here
		// instead of whatever text optString would produce.
		return urls.isNull(name) ? null : urls.optString(name);
	}

	public String getCirclePlayBtn() {
		return url("circlePlayBtn");
	}

	public String getCloseBtn() {
		return url("closeBtn");
	}

	public String getMissionCheckOff() {
		return url("missionCheckOff");
	}

	public String getMissionCheckOn() {
		return url("missionCheckOn");
	}

	public String getPlayBtnAreaBG() {
		return url("playBtnAreaBG");
	}

	public String getSelectedAppArrow() {
		return url("selectedAppArrow");
	}

	public String getSlideLeftBtn() {
		return url("slideLeftBtn");
	}

	public String getSlideRightBtn() {
		return url("slideRightBtn");
	}

	public String getSquarePlayBtn() {
		return url("squarePlayBtn");
	}

	public String getStepArrow() {
		return url("stepArrow");
	}

	public String getFirstUnitBGColorForOneStep() {
		return url("firstUnitBGColorForOneStep");
	}

	public String getSecondUnitBGColorForOneStep() {
		return url("secondUnitBGColorForOneStep");
	}

	public String getRewardUnitBGColorForOneStep() {
		return url("rewardUnitBGColorForOneStep");
	}
}
