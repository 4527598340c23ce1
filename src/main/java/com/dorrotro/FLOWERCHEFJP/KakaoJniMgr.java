/*
 * Connects the Facebook SDK session and Graph requests to native callbacks. Most Kakao-named
 * methods have empty bodies; CPP_KakaoLogInChk returns false, kakaoAccessTokenSet forwards tokens
 * to native code, and CPP_KakaoSendMessageInfoAlert shows an alert. Login runs from
 * CPP_facebookLogIn through the session status callback to facebookGetLocalUser. That method
 * reports the profile and then starts facebookGetFriend, which reports each friend and then
 * signals that the list is complete. The activity must pass its results to
 * HHB_facebookOnActivityResult so the session can finish opening, and sharedKakaoJniMgr must be
 * called first because it sets the activity that the static members read.
 */
package com.dorrotro.FLOWERCHEFJP;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.dorrotro.FLOWERCHEFJP.kakao.common.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoJniMgr {
	private static KakaoJniMgr _mySingleton;
	/**
	 * Static but assigned in the private constructor, so it stays null until sharedKakaoJniMgr
	 * creates the instance.
	 */
	private static FlowerChefJP		_FlowerChefActivity;
	static String _logTag = "---dev---KakaoJniMgr---";
	
	static public KakaoJniMgr sharedKakaoJniMgr() {
		if (_mySingleton == null) {
			_mySingleton = new KakaoJniMgr();
		}
		return _mySingleton;
	}
	
	private KakaoJniMgr() {
		super();
		Log.d(_logTag, " ----KakaoJniMgr---- ");
		_FlowerChefActivity = FlowerChefJP.activity;
	}
	
	public void HHB_KakaoOnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	public void HHB_facebookOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		 // With no active session the result is dropped; otherwise the session consumes the login
		 // activity's result, which is what moves it to opened and fires the status callback.
		 Session session = Session.getActiveSession();
         if (session != null)
         {
        	 session.onActivityResult(_FlowerChefActivity, requestCode, resultCode, data);  
         } 
	}
	
	
	public void kakaoAccessTokenSet(String accessToken, String refreshToken ) {
		// Forwards both tokens unchanged to native code on the caller's thread.
		KakaoJniMgr.JNI_KakaoAccessTokenComplete(accessToken, refreshToken);
	}
	
	public static boolean CPP_KakaoLogInChk() {
		return false;
	}
	
	public static void CPP_KakaoLogIn() {
		
	}
	
	public static void CPP_KakaoLogOut() {
		
	}
	
	public static void CPP_KakaoLogOutAlert() {
		
	}
	
	public static void CPP_KakaoUnregister() {
		
	}
	
	public static void CPP_KakaoUnregisterAlert() {
		
	}
	
	public static void CPP_KakaoGetFrienList() {
		
	}
	
	private static void CPP_KakaoGetLocalUser() {
		
	}
		
	public static void CPP_KakaoSendMessage(String _sId, String _sMsg, int _iPic) {
		
	}
	
	public static boolean CPP_facebookLogInChk() {
		Log.d(_logTag, " ----CPP_SocialLogIn---session" );
		
		Session session = createSession();
		
		// A session just built by createSession is not opened yet, so this returns false until a
		// login through CPP_facebookLogIn succeeds.
		if(session == null || !session.isOpened()){
			Log.d(_logTag, " ----CPP_SocialLogIn---session == null - open fail" );
			return false;
		} else{
			Log.d(_logTag, " ----CPP_SocialLogIn---session open success" );
		}
		return true;
	}
	
	/**
	 * Keeps the active session unless it is missing or closed; otherwise it builds one with the
	 * app_id string resource and registers it as active, so later getActiveSession calls find it.
	 */
	private  static Session createSession() {
	    Session activeSession = Session.getActiveSession();
	    if (activeSession == null || activeSession.getState().isClosed()) {
	        activeSession = new Session.Builder(_FlowerChefActivity).setApplicationId( _FlowerChefActivity.getString(R.string.app_id) ).build();
	        Session.setActiveSession(activeSession);

	    }
	    return activeSession;
	}
	
	public static void CPP_facebookLogIn() {
		Log.d("cocos2d-x debug", "gotoFaceBookLogin:");
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("user_friends");
		
		// The true argument allows the login UI to appear; the requested permissions are email and
		// user_friends.
		Session.openActiveSession(_FlowerChefActivity, true, permissions,  new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
			
				Log.d("session", "facebook session = " + session.getState());
		        // The callback can run once per state change, and every run that sees an open
		        // session starts another profile and friend fetch.
		        if (session.isOpened()) 
		        {
		        	Log.d("", " ----CPP_SocialLogIn---세션 오픈.성공");
		        	facebookGetLocalUser();

		        } else {
		        	Log.d("", " ----CPP_SocialLogIn---세션 오픈. 실패");
		        }
				
			}
			
		});
		
	}
	
	// Facebook JNI
	public static native void JNI_facebookGetLocalUserComplete(String _name, String _uuid, String _url);
	public static native void JNI_facebookAddGameFriendList(String _name, String _uuid, String _url, String _state);	
	public static native void JNI_facebookAddGeneralFriendList(String _name, String _uuid, String _url, String _state);
	public static native void JNI_facebookGetFrienListComplete();
	public static native void JNI_facebookSendMessageComplete(String _sMsg, int _iPic);
	
	public static native void JNI_KakaoAccessTokenComplete(String accessToken, String refreshToken);

	public static native void JNI_KakaoLogoutComplete();	
	public static native void JNI_KakaoUnregisterComplete();
	public static native void JNI_KakaoGetLocalUserComplete(String _uuid, String _nick, String _url, String _sURL, String country);
	public static native void JNI_KakaoGetFrienListComplete();
	public static native void JNI_KakaoAddGameFriendList(String _name, String _uuid, String _url, String _state);
	public static native void JNI_KakaoAddGeneralFriendList(String _name, String _uuid, String _url, String _state);
	public static native void JNI_KakaosendMessageComplete(String _sMsg, int _iPic);
	
	private static void facebookGetLocalUser() {
		Log.d("facebookGetLocalUser", " ----facebookGetLocalUser---- ");
		
		Session currSession = Session.getActiveSession();
		
		// A Session built here is never opened, so the check below skips the request; the fetch
		// happens only when an active session is already open.
		if(currSession == null)
		{
			currSession = new Session(_FlowerChefActivity);
		}
		
		if(currSession != null && currSession.isOpened())
		{
			Request.newMeRequest(currSession, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {
					// A null user ends the chain with no profile callback and no friend fetch, so
					// the list-complete callback never fires either.
					if (user == null) return;
					// The picture URL is built from the user id, with width and height fixed at
					// 128.
					String _sUrl = "http://graph.facebook.com/" + user.getId() + 
							"/picture?width=" + 128 +"&height=" + 128;
					Log.d("facebookGetLocalUser", " ----CPP_facebookGetLocalUser---- [" + user.getName() + "][" + user.getId() + "][" + _sUrl + "]" );
					// The profile is reported before the friend fetch starts, so native code
					// receives the local user before any friend entries.
					JNI_facebookGetLocalUserComplete(user.getName(), user.getId(), _sUrl);	
					
					// 친구 정보 가져오기
					facebookGetFriend();
					
				}
				
			}).executeAsync();
		}
		
	}
	
	public static void facebookGetFriend() {	
		
		Log.d("facebookGetFriend", " ----facebookGetFriend---- ");
		
		Session currSession = Session.getActiveSession();
		
		if(currSession == null)
		{
			currSession = new Session(_FlowerChefActivity);
		}

		if(currSession != null && currSession.isOpened())
		{
			// Uses Session.getActiveSession() rather than currSession; whenever the open check
			// passed, the two are the same object.
			Request request = Request.newMyFriendsRequest(Session.getActiveSession(),
					new Request.GraphUserListCallback() {
							@Override
							public void onCompleted(List<GraphUser> users,
									Response response) {
								try 
								{
						            GraphObject object = response.getGraphObject();
						            // Only an error-free response is parsed; on an error the loop
						            // is skipped, but the completion callback below still fires.
						            if(response.getError() == null) 
						            {
						            	JSONObject json = object.getInnerJSONObject();
						            	
										Log.d("GetFrienList","GetFrienList = " + json);
						                
										JSONArray array = json.getJSONArray("data");
		
										for (int i = 0; i < array.length(); i++)
			                            {
			                                   JSONObject fobject = array.getJSONObject(i);
			                                   Log.d("facebookGetFriend", " ----facebookGetFriend-object---[" + fobject  + "][" + fobject.length());
			                                   String uuid = fobject.getString("id");
			                                   String name =  fobject.getString("name");
			                                   String _sUrl = "http://graph.facebook.com/" + uuid + 
			                          					  "/picture?width=" + 128 +"&height=" + 128;
			                                   boolean _bInstalled = false;
			                                   // With fields limited to name and installed, an
			                                   // entry has id, name and possibly installed: {id,
			                                   // name, installed: true} has three keys and goes to
			                                   // the game list, while {id, name} has two and goes
			                                   // to the general list.
			                                   if( 3 == fobject.length())
			                                   {
			                                	   _bInstalled = fobject.getBoolean("installed");
			                                   }
			                                   
			                                   if(_bInstalled == true)
			                                   {
			                                	   // Every friend is reported with the state string
			                                	   // "false", whichever list it joins.
			                                	   JNI_facebookAddGameFriendList(name, uuid, _sUrl, "false");
			                                   }
			                                   else
			                                   {
			                                	   JNI_facebookAddGeneralFriendList(name, uuid, _sUrl, "false");
			                                   }
			                            }
						            }
		
		           		 } catch (JSONException e) {
		           			 // A malformed entry stops the rest of the loop, but friends already
		           			 // reported stay reported.
		           			 e.printStackTrace();
		           		 }

							Log.d("facebookGetFriend", " ----facebookGetFriend- game friend info 끝.--- ");
							// Runs after success, after an error response and after a caught
							// JSONException, so native code gets a completion signal once the
							// request finishes.
							JNI_facebookGetFrienListComplete();

						}
					});
				
				Bundle params = request.getParameters();
				// Restricts the returned fields to name and installed, which the three-key check
				// above relies on.
				params.putString("fields", "name,installed");
				request.setParameters(params);
				request.executeAsync();
		}
		
	}
	
	public static void CPP_facebookSendMessage(final String  friendID, final String  message, final int type) {
		_FlowerChefActivity.runOnUiThread(new Runnable() {
			public void run() {
                // The dialog is built and shown inside this UI-thread Runnable, and the method
                // returns before the user acts on it.
                Bundle params = new Bundle();
                
                params.putString("to", friendID);
                params.putString("message", message);
                params.putString( "frictionless", "1" );
                WebDialog requestsDialog = (
                    new WebDialog.RequestsDialogBuilder(_FlowerChefActivity,
                        Session.getActiveSession(),
                        params))
                        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								 if (error != null) {
		                                // Cancellation and other errors show different alerts;
		                                // neither one notifies native code.
		                                if (error instanceof FacebookOperationCanceledException) {
		                                	MessageUtil.alert(_FlowerChefActivity,"提醒", "訊息傳送取消");
		                                } else {
		                                	MessageUtil.alert(_FlowerChefActivity,"提醒", "訊息傳送失敗");
		                                }
		                            } else {
		                                final String requestId = values.getString("request");
		                                // Success is judged by a non-null request id in the result
		                                // bundle; only then is native code told, with "1" and the
		                                // caller's type.
		                                if (requestId != null) {
		                                	MessageUtil.alert(_FlowerChefActivity,"提醒", "訊息傳送成功!");
		                                	JNI_facebookSendMessageComplete("1", type);
		                                } else {
		                                	MessageUtil.alert(_FlowerChefActivity,"提醒", "訊息傳送失敗");
		                                }
		                            }
							}
						})
                        .build();
                requestsDialog.show();
			}
		});
		
		
	}
	
	public static void CPP_KakaoSendMessageInfoAlert() {
		_FlowerChefActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Posted to the UI thread; the method returns before the alert is shown.
				MessageUtil.alert(_FlowerChefActivity, "알림", "카카오 메시지 발송 간격은 1분입니다.");
			}
		});
		
	}
}
