/*
 * Fetches the campaign list in the background and reports the outcome. doInBackground posts a
 * Base64 query string from the SDK parameter object and returns the response body, or null on
 * failure, noting whether a timeout caused it. onPostExecute parses the body into the SDK's
 * campaign list and signals success, failure, server error or an error-dialog request, both as a
 * broadcast and, when a handler was given, as a handler message.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.interfaces.APConstant;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class ApGetCampaignListTask extends AsyncTask<Void, Object, String>
{
	private String TAG = "ApGetCampaignListTask";
	private String httpResponseString = "";
	/**
	 * When true, failures are reported as server-error or error-dialog events instead of the plain
	 * failure event.
	 */
	private boolean ErrorPopup = false; 
	private APListJsonParser jsonParser;
	private Context context;
	private AdPOPcornParameter params;
	/**
	 * Set only by the two timeout catches in doInBackground; onPostExecute reads it to choose the
	 * error-dialog event over the server-error event.
	 */
	private boolean serverTimeout = false;

	/**
	 * Broadcast action strings; each outcome in onPostExecute sends one of them.
	 */
	private String SUCCESS_TO_GET_CAMPAIGN = "com.IGAWorks.AdPOPcorn.SUCCESS";
	private String FAIL_TO_GET_CAMPAIGN = "com.IGAWorks.AdPOPcorn.FAIL";
	private String SHOW_ERROR_DIALOG = "com.IGAWorks.AdPOPcorn.ALERT";
	private String SERVER_RESPONSE_ERROR = "com.IGAWorks.AdPOPcorn.SERVER_ERROR";
	
	private Handler mHandler;
	
	public ApGetCampaignListTask( String GetJsonListURL, boolean errorPopup, Context c, Handler handler )
	{
		this.ErrorPopup = errorPopup;
		this.jsonParser = APListJsonParser.getAPListJsonParser();
		this.context = c;
		this.params = AdPOPcornLauncher.getAdPOPcornSDKVer2(this.context).getParameter();
		this.mHandler = handler;
		this.serverTimeout = false;
	}

    @Override
	protected String doInBackground(Void... params)
	{
		HttpClient httpClient = null;
		
		try{
			// Raised before the request and cleared in onPostExecute, so it stays true for the
			// whole download, failures included.
			this.params.setCampaignListDownloading(true);
			String urlForGetJsonList = null;
			httpClient = new DefaultHttpClient();
			
			HttpParams connectionParams = httpClient.getParams(); 
	    		// Connecting and waiting for data both give up after 10000 ms, which surfaces as
	    		// one of the timeout exceptions caught below.
	    		HttpConnectionParams.setConnectionTimeout(connectionParams, 10000); 
	    		HttpConnectionParams.setSoTimeout(connectionParams, 10000);
	    		
		    urlForGetJsonList = this.params.getGetCampaignJsonListUrlForPost();
		    	Log.d("IGAW_QA", "ApGetCampaignListTask: URL for getCampaignList : " + urlForGetJsonList);
		    	
		    	HttpPost httpPost = new HttpPost( urlForGetJsonList );
		    	String querystring = this.params.getPostBase64HttpParam(this.context);
		    	List<NameValuePair> httpParameters = new ArrayList<NameValuePair>();
		    	// The server receives one form field, querystring, holding the Base64 parameters,
		    	// sent URL-encoded as UTF-8.
		    	httpParameters.add(new BasicNameValuePair("querystring", querystring ));
		    	Log.d("IGAW_QA", "ApGetCampaignListTask: querystring : " + querystring);
		    	
		    	httpPost.setEntity(new UrlEncodedFormEntity(httpParameters, HTTP.UTF_8));
		    	HttpResponse response = httpClient.execute(httpPost);
		    	
		    	final HttpEntity entity = response.getEntity();
			
				// With no entity the method still returns the field's initial empty string rather
				// than null.
				if (entity != null) {

					try {
						httpResponseString = EntityUtils.toString(entity);
					} finally {
						entity.consumeContent();
					}

					Log.i( TAG, httpResponseString );

				}
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
    		// Both timeout kinds mark serverTimeout so an errorPopup caller gets the error-dialog
    		// event; other exceptions leave it false.
    		serverTimeout = true;
    		return null;
    	} catch (java.net.SocketTimeoutException e) {
    		serverTimeout = true;
    		return null;
    	} catch (Exception e) {
    		e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns, shutting down the client's
			// connections.
			safeClose(httpClient);
		}
    	
		return httpResponseString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
	  	params.setCampaignListDownloading(false);
	  	
		if( result != null ){
			
			jsonParser.setJsonString(result);
			Log.d("IGAW_QA", "ApGetCampaignListTask: httpResponseString : " + httpResponseString);
			
			try {
				// The list is stored on the SDK only when parsing succeeds; the broadcast follows,
				// so receivers see the new list.
				AdPOPcornLauncher.getAdPOPcornSDKVer2(this.context).setCampaignListArray( jsonParser.adListJsonParser(this.context) );
				
				Intent successLoadCampaignList = new Intent();
				successLoadCampaignList.setAction(SUCCESS_TO_GET_CAMPAIGN);
				context.sendBroadcast(successLoadCampaignList);
				
				// Handler 처리를 넣는다. 
				if( mHandler != null )
					mHandler.sendMessage(Message.obtain(mHandler, APConstant.SUCCESS_TO_GET_CAMPAIGN_INT) );
				 
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that fails to parse is a failure, or a server error when errorPopup is
				// set; the handler gets FAIL_TO_GET_CAMPAIGN_INT either way.
				if(!ErrorPopup){
					Intent failLoadCampaignList = new Intent();
					failLoadCampaignList.setAction(FAIL_TO_GET_CAMPAIGN);
					context.sendBroadcast(failLoadCampaignList);
					// Handler 처리를 넣는다. 
					if( mHandler != null )
						mHandler.sendMessage(Message.obtain(mHandler, APConstant.FAIL_TO_GET_CAMPAIGN_INT) );
				}else{
					Intent errorLoadCampaignList = new Intent();
					errorLoadCampaignList.setAction(SERVER_RESPONSE_ERROR);
					context.sendBroadcast(errorLoadCampaignList);
					
					// Handler 처리를 넣는다. 
					if( mHandler != null )
						mHandler.sendMessage(Message.obtain(mHandler, APConstant.FAIL_TO_GET_CAMPAIGN_INT) );
				}
			}
		}else{
			if(!ErrorPopup){
				Intent failLoadCampaignList = new Intent();
				failLoadCampaignList.setAction(FAIL_TO_GET_CAMPAIGN);
				context.sendBroadcast(failLoadCampaignList);
				// Handler 처리를 넣는다. 
				if( mHandler != null )
					mHandler.sendMessage(Message.obtain(mHandler, APConstant.FAIL_TO_GET_CAMPAIGN_INT) );
			}else{
				// Example: errorPopup true plus a socket timeout gives ALERT and
				// SHOW_ERROR_DIALOG_INT; an I/O error instead gives SERVER_ERROR and
				// FAIL_TO_GET_CAMPAIGN_INT.
				if( this.serverTimeout == true ){
					Intent errorLoadCampaignList = new Intent();
					errorLoadCampaignList.setAction(SHOW_ERROR_DIALOG );
					context.sendBroadcast(errorLoadCampaignList);
					
					// Handler 처리를 넣는다. 
					if( mHandler != null )
						mHandler.sendMessage(Message.obtain(mHandler, APConstant.SHOW_ERROR_DIALOG_INT) );
				}else{
					Intent errorLoadCampaignList = new Intent();
					errorLoadCampaignList.setAction(SERVER_RESPONSE_ERROR);
					context.sendBroadcast(errorLoadCampaignList);
					// Handler 처리를 넣는다. 
					if( mHandler != null )
						mHandler.sendMessage(Message.obtain(mHandler, APConstant.FAIL_TO_GET_CAMPAIGN_INT) );
				}
			}
		}
	}

	    /**
	     * Shuts down the connection manager when there is one; a null client is ignored.
	     */
	    public void safeClose(HttpClient client) {
		if (client != null && client.getConnectionManager() != null) {
		    client.getConnectionManager().shutdown();
		}
	    }
	}
