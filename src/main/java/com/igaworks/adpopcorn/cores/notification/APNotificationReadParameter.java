/*
 * Builds the URL for reading one message: reuses the parent's receiver and adds a message id to
 * the query.
 */
package com.igaworks.adpopcorn.cores.notification;

import com.igaworks.adpopcorn.cores.popicon.APBase64;

public class APNotificationReadParameter extends APNotificationParameter {

	protected String msgId = "";
	private String messageRequestUrlFormat = "msgReceiver=%s&msgId=%s";

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * Follows the parent's ERROR rule. msgId starts empty, so without setMsgId the query ends in
	 * msgId= with no value.
	 */
	@Override
	public String getRequestURL() {
		if (getMsgReceiver() == null || getMsgReceiver().length() == 0) {
			return ERROR;
		}

		String encodedParam = APBase64.encodeString(String.format(messageRequestUrlFormat, getMsgReceiver(), getMsgId()));
		return GetRequestBaseURL() + encodedParam;
	}

	@Override
	protected String GetRequestBaseURL() {
		return "http://api.example/AdPOPcorn/2/Api/Message/messageService.svc/ReadMessageEncode?querystring=";
	}
}
