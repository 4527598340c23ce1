/*
 * Compile-time constants for the ad service client: an HTTP timeout and the endpoint addresses the
 * SDK calls. Most endpoints come in pairs, a _DEV or _dev variant on a staging host and a LIVE
 * variant on a live host with the same path, so switching environment means choosing the other
 * constant rather than editing a string. Many addresses end in a query key or an open query
 * separator, so callers append their encoded payload straight onto the constant.
 */
package com.igaworks.adpopcorn.cores.common;

public class APConfiguration {

	/**
	 * Declared as a non-static inner class, but its compile-time constant is still reachable as
	 * APConfiguration.Http.TimeOut.
	 */
	public class Http {
		/**
		 * Shared timeout value of 3000; its unit is whatever the API receiving it expects.
		 */
		public static final int TimeOut = 3000;
	}

	/**
	 * Endpoint strings grouped by service, all plain HTTP addresses; suffixes such as
	 * "querystring=", "q=", "tpid=" or "authKey=" expect the caller to append the value directly.
	 */
	public class Route {

		/**
		 * Getadpopcorn Routing Address
		 */
		public final static String GetAdpopcornUrl = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/Getadpopcorn?querystring=";
		/**
		 * Staging counterpart of the live address above; only the host differs.
		 */
		public final static String GetAdpopcornUrl_dev = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/Getadpopcorn?querystring=";

		/**
		 * GetcampaignList Routing Address
		 */
		public final static String GetCampaignListUrl = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignListByEncodedQuery?encode=true&q=";
		/**
		 * Unlike its neighbours, this ends with a bare "?" for unencoded parameters instead of
		 * "encode=true&q=".
		 */
		public final static String GetCampaignListSrcUrl = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignList?";
		public final static String GetCampaignListUrl_dev = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignListByEncodedQuery?encode=true&q=";

		/**
		 * Ad list Routing Address
		 */
		public final static String GetAdListURL = "http://contents.adnet.example/adpopcorn/2/web/contents/view/Event/77e9656535cf42749d4aabe88dc70088/env_live?encode=true&q=";

		/**
		 * RewardItem Routing Address
		 */
		public static final String GET_REWARD_URL_DEV = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetRewardedItem?tpid=";
		/**
		 * Live counterpart of the staging reward address; the item id is appended after "tpid=".
		 */
		public static final String GET_REWARD_URL_LIVE = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetRewardedItem?tpid=";

		/**
		 * ParticipationInfo Routing Address
		 */
		public final static String GET_PARTICIPATIONINFO_URL_DEV = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/getparticipationinfo?authKey=";
		/**
		 * The auth key is appended directly after "authKey="; any further parameters must start
		 * with "&".
		 */
		public final static String GET_PARTICIPATIONINFO_URL_LIVE = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/getparticipationinfo?authKey=";

		/**
		 * ParticipateEvent Routing Address
		 */
		public final static String GET_PARTICIPATE_URL_DEV = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/participateevent?authKey=";
		/**
		 * Same query form as the participation-info pair, pointing at the participateevent
		 * operation.
		 */
		public final static String GET_PARTICIPATE_URL_LIVE = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/participateevent?authKey=";

		/**
		 * Messenger Routing Address
		 */
		public final static String MessageRequestURL = "http://live.adnet.example/AdPOPcorn/2/Api/Message/messageService.svc/GetMessageByReceiverEncode?querystring=";
		/**
		 * No staging variant is defined for either the message request address or the message read
		 * address.
		 */
		public final static String MessageReadURL = "http://live.adnet.example/AdPOPcorn/2/Api/Message/messageService.svc/ReadMessageEncode?querystring=";

		/**
		 * Get Native OpenBanner Data
		 */
		public static final String GET_NATIVE_OPENBANNER_DEV = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";
		/**
		 * Native open banner data; the encoded payload follows "querystring=".
		 */
		public static final String GET_NATIVE_OPENBANNER_LIVE = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";

		/**
		 * SNS favorite, favorite reward and SNS services
		 */
		public final static String GET_IS_SNS_FAVORITE_DEV = "http://contents.adnet.example/adpopcorn/2/web/contents/view/StageSocial/IsFavorite?";
		/**
		 * Unlike the other pairs, the dev and live social addresses share a host and differ only
		 * by path segment, StageSocial versus Social.
		 */
		public final static String GET_IS_SNS_FAVORITE_LIVE = "http://contents.adnet.example/adpopcorn/2/web/contents/view/Social/IsFavorite?";

		public final static String CHECK_FAVORITE_AND_REWARD_DEV = "http://contents.adnet.example/adpopcorn/2/web/contents/view/StageSocial/FavoriteCheckAndReward?";
		public final static String CHECK_FAVORITE_AND_REWARD_LIVE = "http://contents.adnet.example/adpopcorn/2/web/contents/view/Social/FavoriteCheckAndReward?";

		public final static String GET_SNS_SERVICES_DEV = "http://contents.adnet.example/adpopcorn/2/web/contents/view/StageSocial/GetSNSServices?";
		/**
		 * All three social endpoints end with "?", so parameters are added as name=value pairs.
		 */
		public final static String GET_SNS_SERVICES_LIVE = "http://contents.adnet.example/adpopcorn/2/web/contents/view/Social/GetSNSServices?";

		/**
		 * Get GetEventPageUrl
		 */
		public final static String GetEventPageUrl = "http://live.adnet.example/adpopcorn/2/api/media/mediaservice.svc/GetEventPageByEncodedQuery?querystring=";

		/**
		 * Tracking URL
		 */
		public final static String TrackingUrl = "http://live.adnet.example/adpopcorn/2/api/media/mediaservice.svc/Tracking?q=";

		/**
		 * Get GetCampaignHistory
		 */
		public final static String GET_CAMPAIGN_HISTORY_DEV = "http://staging.adnet.example/adpopcorn/2/api/media/mediaservice.svc/GetCompletedCampaignDataByEncodedQuery?querystring=";
		/**
		 * Completed-campaign history; these paths use lowercase segments, unlike most other
		 * MediaService entries.
		 */
		public final static String GET_CAMPAIGN_HISTORY_LIVE = "http://live.adnet.example/adpopcorn/2/api/media/mediaservice.svc/GetCompletedCampaignDataByEncodedQuery?querystring=";

		

		/**
		 * Pending and completed reward item URLs
		 */
		public final static String GetPendingRewardItemsURL = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
		/**
		 * This dev address uses a third host, distinct from both the staging host and the live
		 * host used elsewhere.
		 */
		public final static String GetPendingRewardItemsURL_Dev = "http://dev.adnet.example/adpopcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";

		/**
		 * Only a live address exists for completing a pending reward item.
		 */
		public final static String CompletedRewardItemURL = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/CompletePendingRewardItem?q=";

		/**
		 * Get App Scheme URL
		 */
		public final static String GET_INSTALLATION_URL_DEV = "http://staging.adnet.example/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
		/**
		 * App scheme reward requests go through the Mobile service instead of the Media service.
		 */
		public final static String GET_INSTALLATION_URL_LIVE = "http://live.adnet.example/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";

		/**
		 * Post Campaign List
		 */
		public final static String POST_CAMPAIGN_LIST_URL_DEV = "http://staging.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignDataByEncodedQuery";
		/**
		 * Both campaign-list addresses end without a query separator, unlike the entries that take
		 * an appended payload.
		 */
		public final static String POST_CAMPAIGN_LIST_URL_LIVE = "http://live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignDataByEncodedQuery";

		/**
		 * Post Check Purchase App
		 */
		public final static String CHECK_PURCHASE_APP_DEV = "http://staging.adnet.example/adpopcorn/2/service/partner/PartnerService.svc/CheckPurchase?";
		/**
		 * Purchase checks use the partner service path rather than the media or mobile service.
		 */
		public final static String CHECK_PURCHASE_APP_LIVE = "http://live.adnet.example/adpopcorn/2/service/partner/PartnerService.svc/CheckPurchase?";

		/**
		 * Get Coupon List
		 */
		public final static String GET_COUPON_LIST_DEV = "http://staging.adnet.example/adpopcorn/2/api/media/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring=";
		/**
		 * Coupon list pair; the encoded payload follows "querystring=".
		 */
		public final static String GET_COUPON_LIST_LIVE = "http://live.adnet.example/adpopcorn/2/api/media/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring=";

		/**
		 * Post Check Coupon Code
		 */
		public final static String CHECK_COUPON_CODE_DEV = "http://staging.adnet.example/adpopcorn/2/api/media/MediaService.svc/checkadpopcorncouponcode?";
		/**
		 * Coupon code check pair, ending with "?" for plain name=value parameters.
		 */
		public final static String CHECK_COUPON_CODE_LIVE = "http://live.adnet.example/adpopcorn/2/api/media/MediaService.svc/checkadpopcorncouponcode?";

		/**
		 * Open Coupon Window
		 */
		public final static String OPEN_COUPON_WINDOW_LIVE = "http://live.adnet.example/adpopcorn/2/Web/contents/view/Coupon?queryString=";


	}

}
