/*
 * Builds the URL that fetches messages for one receiver, whose id is pubid and usn joined by an
 * underscore.
 */
package com.igaworks.adpopcorn.cores.notification;

import com.igaworks.adpopcorn.cores.popicon.APBase64;

public class APNotificationParameter {

	public static final String ERROR = "ERROR";

	private String msgReceiver = null;
	private String msgReqeustUrlFormat = "msgReceiver=%s&status=1";

	/**
	 * Returns the ERROR constant when no receiver is set; otherwise receiver p1_u9 gives
	 * msgReceiver=p1_u9&status=1, which is Base64-encoded and appended to the base URL.
	 */
	public String getRequestURL() {
		if (msgReceiver == null || msgReceiver.length() == 0) {
			return ERROR;
		}

		String encodedParam = APBase64.encodeString(String.format(msgReqeustUrlFormat, msgReceiver));
		return GetRequestBaseURL() + encodedParam;
	}

	/**
	 * Null arguments become the text null through string concatenation.
	 */
	public void setMsgReceiver(String pubid, String usn) {
		msgReceiver = pubid + "_" + usn;
	}

	public String getMsgReceiver() {
		return msgReceiver;
	}

	protected String GetRequestBaseURL() {
		return "http://api.example/AdPOPcorn/2/Api/Message/messageService.svc/GetMessageByReceiverEncode?querystring=";
	}

}
