package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.NotAvailableCampaignDAO;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloader;
import com.igaworks.adpopcorn.cores.listview.APListImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes the engagements (CPE) of the schedule the tracer holds.
 * <p/>An event that matches an engagement's group and activity, whose conversion is not yet
 * completed (ATRequestParameter.getConversionCache), makes the conversion pending: its key is
 * kept in "completeConversions" until the server answers for it (ADBrixTracer.callbackCompleteCPE
 * removes it). Pending conversions are sent with ADBrixTracer.completeCPECallForADBrix once the
 * referral call has given the user a referral key; until then they wait for restoreCPEAction.
 * <p/>An event of the ad space group (ADBrixManager.showAD) hands the promotions of that space
 * (the event's name) to PromotionHandler, leaving out the campaigns NotAvailableCampaignDAO holds.
 */
public class CPECompletionHandler {
	private static ImageDownloader imageDownloader;

	/**
	 * @param activities events to send along with the completion; null sends none
	 */
	public static void checkAndComplete(Context context, String group, String activity,
			ATRequestParameter parameter, ADBrixTracer tracer, ArrayList<String> activities) {
		// Nothing can match before a schedule is loaded.
		if (tracer == null || ADBrixTracer.schedule == null || ADBrixTracer.schedule.getSchedule() == null)
			return;
		SharedPreferences.Editor pending = context.getSharedPreferences("completeConversions", Context.MODE_PRIVATE).edit();
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (Engagement engagement : ADBrixTracer.schedule.getSchedule().getEngagements()) {
			int key = engagement.getConversionKey();
			// group and activity must not be null.
			if (group.equals(engagement.getGroup()) && activity.equals(engagement.getActivity()) && !isCompleted(parameter, key)) {
				// The key is both name and value, so a key pending twice is kept once, and
				// restoreCPEAction reads it back from the values.
				pending.putString("" + key, "" + key);
				keys.add(key);
			}
		}
		// Committed before sending, so the pending key survives when nothing can be sent yet.
		pending.commit();
		complete(context, parameter, tracer, keys, activities);
		if (ADBrixManager.AD_SPACE_GROUP.equals(group))
			handPromotions(context, activity, parameter);
	}

	/**
	 * Hands the space's first promotion the user can still take part in to PromotionHandler, with
	 * all such promotions of the space to choose from.
	 */
	private static void handPromotions(Context context, String spaceKey, ATRequestParameter parameter) {
		ArrayList<Integer> campaignKeys = new ArrayList<Integer>();
		for (Promotion promotion : ADBrixTracer.schedule.getSchedule().getPromotions()) {
			if (spaceKey.equals(promotion.getSpaceKey()) && promotion.getDisplay() != null
					&& !NotAvailableCampaignDAO.getInstance().isNotAvailableCampaign(context, promotion.getCampaignKey()))
				campaignKeys.add(promotion.getCampaignKey());
		}
		// The first matching promotion in schedule order is the one shown.
		if (campaignKeys.size() > 0)
			PromotionHandler.showPromotion(campaignKeys.get(0), spaceKey, campaignKeys, parameter.getAppkey());
	}

	/**
	 * Sends the pending conversions that are not completed yet.
	 */
	public static void restoreCPEAction(Context context, ATRequestParameter parameter, ADBrixTracer tracer) {
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (Object key : context.getSharedPreferences("completeConversions", Context.MODE_PRIVATE).getAll().values()) {
			// Values are the conversion keys as text.
			int conversionKey = Integer.parseInt(key.toString());
			if (!isCompleted(parameter, conversionKey))
				keys.add(conversionKey);
		}
		// A null activities list sends no events with the restored conversions.
		complete(context, parameter, tracer, keys, null);
	}

	/** The file name of an image URL's saved copy, as AdPOPcorn's image cache names it. */
	public static String computeHashedName(String url) {
		return APListImageDownloader.computeHashedName(url);
	}

	public static synchronized ImageDownloader getImageDownloader(Context context) {
		// A single downloader is shared by all callers; the context is not used.
		if (imageDownloader == null)
			imageDownloader = new ImageDownloader();
		return imageDownloader;
	}

	private static boolean isCompleted(ATRequestParameter parameter, int conversionKey) {
		List<Integer> completed = parameter.getConversionCache();
		return completed != null && completed.contains(conversionKey);
	}

	private static void complete(Context context, ATRequestParameter parameter, ADBrixTracer tracer,
			ArrayList<Integer> keys, ArrayList<String> activities) {
		// Example: with no keys, or a referral key still at -1, nothing is sent and the keys stay
		// pending.
		if (keys.size() > 0 && parameter.getReferralKey() != -1L)
			tracer.completeCPECallForADBrix(parameter, context, activities, null, keys);
	}
}
