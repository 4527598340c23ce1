package com.igaworks.adbrixtracersdk.cores;

/**
 * Texts of the tracer's popups: the network error popup and the progress line
 * (process + percent + " %" + complete).
 */
public class ATConstant {
	public String network_error_title = "Network error";
	public String network_error_message = "Please check your network connection and try again.";
	/**
	 * Example: for 40, process + "40" + " %" + complete reads "Progress: 40 % complete".
	 */
	public String process = "Progress: ";
	public String complete = " complete";
	public String confirm = "OK";
}
