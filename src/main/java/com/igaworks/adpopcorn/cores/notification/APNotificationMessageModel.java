/*
 * Plain holder for one message: seven String fields, all null until their setter runs, with body,
 * id and title readable back through getters.
 */
package com.igaworks.adpopcorn.cores.notification;

/**
 * One notification message of the message server (Messages[] of GetMessageByReceiverEncode).
 */
public class APNotificationMessageModel {

	/**
	 * Each field keeps the string exactly as given; no setter checks or trims it.
	 */
	private String body, from, id, status, time, title, to;

	public String getBody(){return body;}
	public void setBody(String body){this.body = body;}

	public void setFrom(String from){this.from = from;}

	public String getId(){return id;}
	public void setId(String id){this.id = id;}

	public void setStatus(String status){this.status = status;}

	public void setTime(String time){this.time = time;}

	public String getTitle(){return title;}
	public void setTitle(String title){this.title = title;}

	public void setTo(String to){this.to = to;}
}
