/*
 * Hosts the Unity player as the app's single activity and bridges calls from Unity scripts to
 * native SDKs: Kakao account and messaging, push registration, alarm-based local notifications,
 * three in-app billing back ends, device details and a Cashslide launch call. Most public methods
 * start a throwaway thread that only posts a message to one of the Handler fields. Those Handlers
 * are built with the activity on the main thread, so the SDK work runs there. Results return
 * through UnityPlayer.UnitySendMessage to the "PandoraManager" object, usually as "TAG^payload"
 * strings. Lifecycle, key and activity-result callbacks are fanned out to the Unity player,
 * activityHelper, Kakao and IabHelper, and state passes between calls through fields such as
 * instance, _kakao, temItemID and mIabHelper.
 */
package com.prirovio.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.arellomobile.android.push.PushManager;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.google.android.gcm.GCMRegistrar;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.mireVan.MireVan;
import com.prirovio.util.IabHelper;
import com.prirovio.util.IabResult;
import com.prirovio.util.Inventory;
import com.prirovio.util.LocalNotificationReceive;
import com.prirovio.util.Purchase;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.cashslide.Cashslide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlasmaListener so the Samsung billing callbacks at the end of the class are delivered
 * to this activity once initSamsungIAP registers it.
 */
public class PandoraActivity extends Activity implements PlasmaListener {

	/**
	 * Request code matched in onActivityResult for the Kakao payment result. It differs from the 0
	 * that googlePurchaseItem passes to IabHelper.
	 */
	private static final int PAYMENT_REQUEST_CODE = 2001;
	/**
	 * Stays null until the _kakaoInit handler runs, and every Kakao handler and checkKakaoLogined
	 * checks it first. Until kakaoInit has completed, those calls only log an error and send
	 * nothing to Unity.
	 */
	private Kakao _kakao = null;
	/**
	 * Set in onCreate and read by handlers and threads that need the activity, so it must be
	 * assigned before kakaoInit or setGCM post their messages.
	 */
	public  static PandoraActivity instance = null;
	/**
	 * Extra key/value pairs parsed from the JSON given to sendKakaoLinkMessage, held until
	 * _sendKakaoLinkMessage merges them into the link metadata.
	 */
	private Map<String, Object> _extParam;
	private ActivityHelper activityHelper;
	/**
	 * Runs on the main thread after kakaoInit posts to it. It fetches the Kakao object, wires
	 * token updates back to Unity, and completes a pending login if the launch intent carries an
	 * authorization code.
	 */
	final Handler _kakaoInit = new Handler() {
		public void handleMessage(Message msg) {
			
			_kakao = MireVan.getKakao(instance);
			
			if(_kakao == null){
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
				return;
			}
			_kakao.setTokenListener(new Kakao.KakaoTokenListener() {
				// A null access token is sent to Unity as an empty string, so the Unity side
				// always receives a string, while MireVan.setToken gets the same converted value.
				public void onSetTokens(final String accessToken, final String refreshToken) {
					Log.i("PANDORA ACTIVITY", "accessToken received");
					final String tToken = (accessToken == null)? "":accessToken;
					UnityPlayer.UnitySendMessage("PandoraManager","setKakaoToken", tToken);
					MireVan.setToken(tToken, refreshToken);
				}
			});
			Log.i("PANDORA ACTIVITY", "Kakao init");
			Uri uri = getIntent().getData();
			// Strips "code=" from the raw query, so a launch URI with query "code=abc" yields
			// "abc". With no launch URI the code is null and no result is forwarded.
			String code = uri != null ? uri.getEncodedQuery().replace("code=", "") : null;
			if (!TextUtils.isEmpty(code)) {
				// Replays the launch intent into the SDK as an activity result with a fixed
				// request code and RESULT_OK, using mRegisterListener so the outcome reaches Unity
				// the same way a normal login does.
				_kakao.onActivityResult(17797, RESULT_OK, getIntent(), mActivity, mRegisterListener);
			}
			
		}
	};
	final Handler _kakaoLogin = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				// Login callbacks run on the response handler created with mContext. Errors go to
				// Unity's kakaoError with the "LOGIN^" tag, and success goes to kakaoLoginComplete
				// with the raw JSON.
				_kakao.login(instance, new KakaoResponseHandler(mContext) {
					
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "onError KakaoLogin");
						String error = "";
						if(jsonData != null)
							 error = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "LOGIN^" + error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "onComplete KakaoLogin");
						String response = "";
						if(jsonData != null)
					    	response = jsonData.toString();
						// Cleared first so that a response without "access_token" leaves an empty
						// token instead of the previous session's value, since the JSONException
						// is only logged.
						MireVan.kakaoToken = "";
						try {
							MireVan.kakaoToken = jsonData.getString("access_token");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoLoginComplete", response);
					}
			});
			}
		}
	};
	/**
	 * Handler passed to Kakao's onActivityResult from both onActivityResult and _kakaoInit. Its
	 * behaviour mirrors the login callbacks, so both entry points report to Unity identically.
	 */
	private KakaoResponseHandler mRegisterListener = new KakaoResponseHandler(this) {
		protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
			Log.i("PANDORA ACTIVITY", "onError KakaoLogin");
			String error = "";
			if(jsonData != null)
				 error = jsonData.toString();
			UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "LOGIN^" + error);
		}
		protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
			Log.i("PANDORA ACTIVITY", "onComplete KakaoLogin");
			String response = "";
			if(jsonData != null)
				response = jsonData.toString();
			MireVan.kakaoToken = "";
			try {
				MireVan.kakaoToken = jsonData.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage("PandoraManager","kakaoLoginComplete", response);
		}
	};
	/**
	 * Requests the friend list. Success goes to Unity's kakaoFreindsComplete, and that method name
	 * must match the Unity side exactly as spelled.
	 */
	final Handler _getKakaoFriends = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				_kakao.friends(new KakaoResponseHandler(mContext) {
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						String error = "";
						if(jsonData != null)
							 error = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "FRIENDS^" + error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						String response = "";
						if(jsonData != null)
						    response = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoFreindsComplete", response);
					}
				});
			}
		}
	};
	final Handler _getMyKakaoInfo = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				Log.i("PANDORA ACTIVITY", "getMyKakaoInfo");
				// Fetches the signed-in user's profile and sends the JSON to Unity's myKakaoInfo,
				// or a "MYINFO^" error.
				_kakao.localUser(new KakaoResponseHandler(mContext) {
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "getMyKakaoInfo  onError");
						String error = "";
						if(jsonData != null)
							 error = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "MYINFO^" + error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "getMyKakaoInfo  onComplete");
						String response = "";
						if(jsonData != null)
							response = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","myKakaoInfo", response);
					}
				});
			}
		}
	};
	final Handler _kakaoLogout = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				Log.i("PANDORA ACTIVITY", "kakaoLogout");
				// Logout and unregister both report success through kakaoComplete, so the Unity
				// side tells them apart by the "LOGOUT^" or "UNREGISTER^" prefix.
				_kakao.logout(new KakaoResponseHandler(mContext) {
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "kakaoLogout onERR");
						String error = "";
						if(jsonData != null)
							error =  jsonData.toString();
						
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "LOGOUT^" +error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						Log.i("PANDORA ACTIVITY", "kakaoLogout onComplete");
						String response = "";
						if(jsonData != null)
							response = jsonData.toString();
						
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoComplete", "LOGOUT^" + response);
					}
				});
			}
		}
	};
	final Handler _kakaoUnregister = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				_kakao.unregister(new KakaoResponseHandler(mContext) {
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						String error = "";
						if(jsonData != null)
							 error = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "UNREGISTER^" + error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						String response = "";
						if(jsonData != null)
							response = jsonData.toString();
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoComplete", "UNREGISTER^" +  response);
					}
				});
			}
		}
	};
	final Handler _kakaoShowAgreementView = new Handler() {
		public void handleMessage(Message msg) {
			if(_kakao == null)
				Log.e("PANDORA ACTIVITY", "KAKAO is null");
			else{
				// The empty onStart override keeps the response handler's start hook as a no-op
				// for the agreement screen. Completion is sent with the "KAKAOAGREEMENT^" prefix
				// inside the payload as well.
				_kakao.showAgreementView(instance, new KakaoResponseHandler(mContext) {
					protected void onStart() {
					}
			
					protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
						String error = "";
						if(jsonData != null){
							 error = jsonData.toString();
						}
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "KAKAOAGREEMENT^" + error);
					}
			
					protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
						String response = "";
						if(jsonData != null){
							response = jsonData.toString();
						}
						UnityPlayer.UnitySendMessage("PandoraManager","kakaoAgreementComplete",  "KAKAOAGREEMENT^" + response);
					}
				});
			}
		}
	};
	/**
	 * Arguments of the latest sendKakaoLinkMessage call, stored for _sendKakaoLinkMessage to read
	 * when it runs. A second call made before the handler runs replaces them, so only the later
	 * values are sent.
	 */
	private String _klm_ID;
	private String _klm_message;
	private String _klm_templateID;
	private String _klm_excuteURL;
	final Handler _sendKakaoLinkMessage = new Handler() {
		public void handleMessage(Message msg) {
			// Fixed keys are put first and _extParam entries after, so an extra key of the same
			// name wins. For example, an extJson of {"message":"hi"} replaces _klm_message with
			// "hi".
			HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
			linkMessageMetaInfo.put("message", _klm_message);
			linkMessageMetaInfo.put("nickname", "From Cody!");
			linkMessageMetaInfo.put("executeurl", _klm_excuteURL);
			
			if(_extParam != null){
				for (Map.Entry<String, Object> entry : _extParam.entrySet()) {
					linkMessageMetaInfo.put(entry.getKey(), entry.getValue());
				}
			}
			
			_kakao.sendLinkMessage(mContext,new KakaoResponseHandler(mContext) {
				protected void onError(final int httpStatus, final int statusCode, final JSONObject jsonData) {
					Log.i("PANDORA ACTIVITY",String.valueOf(jsonData));
					String error = "";
					if(jsonData != null){
						 error = jsonData.toString();
					}
					UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "SENDMSG^" + error);
				}
			
				protected void onComplete(final int statusCode, final int kaStatusCode, final JSONObject jsonData) {
					Log.i("PANDORA ACTIVITY",String.valueOf(jsonData));
					String response = "";
					if(jsonData != null){
						response = jsonData.toString();
					}
					UnityPlayer.UnitySendMessage("PandoraManager","kakaoComplete", "SENDMSG^" + response);
				}
			},_klm_ID,_klm_templateID,linkMessageMetaInfo);
		}
	};
	
	/**
	 * Deep-link data string of the intent that launched or last resumed the activity, reported to
	 * Unity with the "EXECURL^" prefix.
	 */
	private String kakaoExecuteURL = "";

	private String GCMSenderID = "";
	private String GCMappID = "";
	/**
	 * Reports the current push registration ID to Unity's pushRegID. When none is stored yet, it
	 * first starts PushManager with the app and sender IDs saved by setGCM, then sends whatever ID
	 * GCMRegistrar holds at that point.
	 */
	final Handler _setGCM = new Handler() {
		public void handleMessage(Message msg) {
			if(!GCMRegistrar.getRegistrationId(mContext).equals("")){
				Log.i(TAG, "Already regist.." + GCMRegistrar.getRegistrationId(mContext));
				UnityPlayer.UnitySendMessage("PandoraManager","pushRegID", GCMRegistrar.getRegistrationId(mContext));
			}else{
				PushManager pushManager = new PushManager(mContext, GCMappID, GCMSenderID );
				pushManager.onStartup(mContext);
				Log.i(TAG, "regist.." + GCMRegistrar.getRegistrationId(mContext));
				UnityPlayer.UnitySendMessage("PandoraManager","pushRegID", GCMRegistrar.getRegistrationId(mContext));
			}
		}
	};
	
	private UnityPlayer mUnityPlayer;
	
	public IabHelper mIabHelper;
	public Context mContext;
	public Activity mActivity;
	private final String TAG = "PANDORA ACTIVITY";
	private String _itemName;
	/**
	 * Item ID of the purchase in progress, set by purchaseItem and read by the T store completion
	 * callback, which then clears it.
	 */
	private String temItemID = "";
	private AlarmManager am = null;
	/**
	 * Default ID used by CPAThread unless startCPA receives a non-empty one.
	 */
	private String CPA_ID = "CASHSLIDE_APP_ID";
	/**
	 * Preferences file opened in onCreate and exposed publicly. Nothing in this class writes to
	 * it.
	 */
	public  SharedPreferences transactionPref;
	
	/**
	 * The client ID and secret are stored on MireVan before the message is posted, so they are
	 * already in place when _kakaoInit calls MireVan.getKakao on the main thread.
	 */
	public void kakaoInit(String kakaoC_ID,String kakaoC_Secret){
		MireVan.ClientID = kakaoC_ID;
		MireVan.ClientSecret = kakaoC_Secret;
		
		new Thread() 
		{ 
			public void run() 
			{ 
				Message msg = instance._kakaoInit.obtainMessage(); 
				instance._kakaoInit.sendMessage(msg); 
			} 
		}.start();
	}
	public void kakaoLogin(){
		new Thread() 
		{ 
			public void run() 
			{ 
				Message msg = _kakaoLogin.obtainMessage(); 
				_kakaoLogin.sendMessage(msg); 
			} 
		}.start();
	}
	
	/**
	 * Runs on the caller's thread without a handler. It reports "LOGINCHECK^false" when the SDK
	 * has no tokens or no login has stored a token, and otherwise sends the stored token to
	 * kakaoCheckLoginComplete.
	 */
	public void checkKakaoLogined(){
		if(_kakao == null)
			Log.e("PANDORA ACTIVITY", "KAKAO is null");
		else{
			
			if(!_kakao.hasTokens() || MireVan.kakaoToken == null){
				UnityPlayer.UnitySendMessage("PandoraManager","kakaoError", "LOGINCHECK^false");
			}else{
				UnityPlayer.UnitySendMessage("PandoraManager","kakaoCheckLoginComplete", MireVan.kakaoToken);
			}
		}
	}
	
	public void getKakaoFriends(){
		new Thread() 
		{ 
			public void run() 
			{ 
				Message msg = _getKakaoFriends.obtainMessage(); 
				_getKakaoFriends.sendMessage(msg); 
			} 
		}.start();
	}
	
	public void getMyKakaoInfo(){
		new Thread()
		{
			public void run() 
			{ 
				Message msg = _getMyKakaoInfo.obtainMessage(); 
				_getMyKakaoInfo.sendMessage(msg); 
			} 
		}.start();
	}
	
	public void kakaoLogout(){
		new Thread()
		{
			public void run() 
			{ 
				Message msg = _kakaoLogout.obtainMessage(); 
				_kakaoLogout.sendMessage(msg); 
			}
		}.start();
	}
	
	public void kakaoUnregister(){
		new Thread()
		{
			public void run() 
			{ 
				Message msg = _kakaoUnregister.obtainMessage(); 
				_kakaoUnregister.sendMessage(msg); 
			}
		}.start();
	}
	
	public void kakaoShowAgreementView(){
		new Thread()
		{
			public void run() 
			{ 
				Message msg = _kakaoShowAgreementView.obtainMessage(); 
				_kakaoShowAgreementView.sendMessage(msg); 
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// activityHelper sees every result first. Kakao then sees every result as well, with no
		// filter on the request code.
		activityHelper.onActivityResult(requestCode, resultCode, data);
		
		if(_kakao != null)
			_kakao.onActivityResult(requestCode, resultCode, data, this, mRegisterListener);
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    // resultCode 86 is the only value reported as payment success. Every other code, including
	    // RESULT_CANCELED, goes to kakaoPaymentFailed. A missing intent gives an empty order token
	    // in both messages.
	    if (requestCode == PAYMENT_REQUEST_CODE) {
	        String oerderToken = "";
	        if(data != null){
	        	oerderToken = data.getStringExtra("order_token");
	        }
	        
	        if(resultCode == 86){
	        	UnityPlayer.UnitySendMessage("PandoraManager","kakaoPaymentSuccess", "success^" + oerderToken);
	        }
	        else{
	        	UnityPlayer.UnitySendMessage("PandoraManager","kakaoPaymentFailed", "failed^" + oerderToken);
	        }
	        	
	    }
	    
	    // The superclass receives the result only when the billing helper exists and declines it.
	    // Otherwise the result is treated as already consumed.
	    if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
	
	public void sendKakaoLinkMessage(String userID ,String msg,String templateID,String excuteURL){
		sendKakaoLinkMessage(userID ,msg,templateID,null,excuteURL);
	}
	/**
	 * Parses extJson into _extParam before posting. Null or empty JSON leaves _extParam null. If
	 * parsing throws, _extParam stays an empty map, so only the fixed metadata keys are sent.
	 */
	public void sendKakaoLinkMessage(String userID ,String msg,String templateID,String extJson,String excuteURL){
		_klm_ID = userID;
		_klm_message = msg;
		_klm_templateID = templateID;
		_klm_excuteURL = excuteURL;
		
		_extParam = null;
		if(extJson != null && extJson.length() > 0){
			_extParam = new HashMap<String,Object>();
			try {
				JSONObject json = new JSONObject(extJson);
				Iterator<String> keysItr = json.keys();
				while(keysItr.hasNext()) {
				    String key = keysItr.next();
				    Object value = json.get(key);
				    _extParam.put(key, value);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		new Thread()
		{
			public void run() 
			{ 
				Message msg = _sendKakaoLinkMessage.obtainMessage(); 
				_sendKakaoLinkMessage.sendMessage(msg); 
			}
		}.start();
	}
	
	/**
	 * Sends the stored URL without a null check, so with no launch data Unity receives
	 * "EXECURL^null" through string concatenation.
	 */
	public void getExecuteURL(){
		Log.i("PANDORA ACTIVITY", "getExecuteURL  "+ kakaoExecuteURL);
		UnityPlayer.UnitySendMessage("PandoraManager","kakaoComplete", "EXECURL^" + kakaoExecuteURL);
	}
	
	/**
	 * Saves both IDs in fields that _setGCM reads later on the main thread, so they must be set
	 * before the message is posted, as they are here.
	 */
	public void setGCM(String appID,String senderId){
		Log.i("PANDORA ACTIVITY", "--------set GCM----------");
		GCMSenderID = senderId;
		GCMappID = appID;
		new Thread()
		{
			public void run() 
			{ 
				Message msg = instance._setGCM.obtainMessage(); 
				instance._setGCM.sendMessage(msg); 
			}
		}.start();
	}
	public void gcmEnable(boolean isEnable) {
		  // Stores the flag under "isEnable" in the "gcmSetting" preferences. commit writes it
		  // synchronously before returning.
		  SharedPreferences pref = mContext.getSharedPreferences("gcmSetting", 0);
		  pref.edit().putBoolean("isEnable", isEnable).commit();
		}
	/**
	 * Only logs. The extras are checked in a fixed order and just the first matching event is
	 * logged, so an intent carrying several of them logs only the earliest in this list.
	 */
	private void checkMessage(Intent intent) { 
		if (intent != null) { 
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) { 
				showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT")); 
			} else if (intent.hasExtra("REGISTER_EVENT")) { 
				showMessage("register");
			}else if (intent.hasExtra("UNREGISTER_EVENT")) { 
				showMessage("unregister");
			}else if (intent.hasExtra("REGISTER_ERROR_EVENT")) { 
				showMessage("register error"); 
			}else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) { 
				showMessage("unregister error"); 
			} 
		}
	}
	private void showMessage(String message) {
		  Log.i(TAG, message);
	  }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Theme and window features must be set before setContentView below, or
		// requestWindowFeature would throw.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mUnityPlayer = new UnityPlayer(this);
		// Reads the Unity player's settings. The status bar is hidden unless the settings say
		// otherwise, and gles_mode falls back to 1 when absent.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		Log.i(TAG, "+++++++++++PANDORA ACITIBITY++++++++++++++++22");
		// instance and the context fields are assigned only after the Unity player exists.
		// Handlers that use them must not run before this point.
		instance = this;
		mContext = this;
		mActivity = this;
		// Initialises T store billing at startup with an empty app ID. initIAP with market "t"
		// calls this again with a real ID.
		initTstoreIAP("");
		// Captured here for getExecuteURL. onResume reads it again and then clears the intent's
		// data.
		kakaoExecuteURL = getIntent().getDataString();
		checkMessage(getIntent());
		transactionPref = getSharedPreferences("transactionPref", MODE_PRIVATE);
		
		Log.i(TAG,"setAlarm");
		am = (AlarmManager)getSystemService(ALARM_SERVICE);

		// Created last, so its onCreate runs after the Unity view and billing setup. Every later
		// lifecycle override forwards to it, which means it must exist before them.
		activityHelper = new ActivityHelper(this);
		activityHelper.onCreate(savedInstanceState);
	}

	/**
	 * An empty appID keeps the default CPA_ID. The Cashslide call runs on its own thread so it
	 * never blocks the caller.
	 */
	public void startCPA(String appID){
		if(!(appID.equalsIgnoreCase("")))
			CPA_ID = appID;
		new CPAThread().start();
	}
	
	public void setLocalNotification(String title,String text,int msec)
	{
		Intent intent = new Intent(mContext, LocalNotificationReceive.class);
		intent.putExtra("title",text);
		intent.putExtra("appName",title);
		// Request code 0 and the same receiver class make this PendingIntent match the one from
		// any earlier call. FLAG_UPDATE_CURRENT replaces its extras, and the cancel drops the old
		// alarm so only one is ever pending.
		PendingIntent pending =  PendingIntent.getBroadcast(mContext,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pending);
		// msec is an offset from now in wall-clock time. For example, 60000 fires one minute after
		// the call and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + msec, pending);
		
	}
	
	public void cancelNotification(){
		Intent intent = new Intent(mContext, LocalNotificationReceive.class);
		// Extras don't count in PendingIntent matching, so this bare intent matches the one from
		// setLocalNotification and cancels its alarm.
		PendingIntent pending =  PendingIntent.getBroadcast(mContext,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pending);
	}
	
	@Override
	protected void onDestroy()
	{
		// The billing helper is disposed before the activity is torn down. The Unity player quits
		// only after super.onDestroy.
		if(mIabHelper != null) mIabHelper.dispose();
	
		super.onDestroy();	
		mUnityPlayer.quit();
		
		activityHelper.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		
		activityHelper.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Log.i("PANDORA ACTIVITY", "OnResume!!  ");
		// Sends the deep link to Unity on each resume that has one, then swaps in an empty intent.
		// A later resume without a new intent therefore reads null and sends nothing.
		kakaoExecuteURL = getIntent().getDataString();
		if(kakaoExecuteURL != null)
			UnityPlayer.UnitySendMessage("PandoraManager","kakaoComplete", "EXECURL^" + kakaoExecuteURL);
		
		setIntent(new Intent());
		
		mUnityPlayer.resume();
		
		activityHelper.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Log.i("PANDORA ACTIVITY", "new Intent!!");
		// Replacing the stored intent lets the onResume that follows see the new deep link and
		// send it to Unity.
		setIntent(intent);
		checkMessage(intent);
		activityHelper.onNewIntent(intent);
	}
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i(TAG, "ConfigrationChange  " + newConfig.toString());
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);

		activityHelper.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key event goes to the Unity player and its return value is used, so the activity
		// does no key handling of its own.
		return mUnityPlayer.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyUp(keyCode, event);
	}
	
	
	public void getDeviceInfo(){
		WifiManager wifiman = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiman.getConnectionInfo();
		// Joins only accounts whose type contains "google", separated by commas. For example, two
		// such accounts "a" and "b" give "a,b", and none gives an empty field.
		String strMacAddress = wifiinfo.getMacAddress();
		 Account[] accounts = AccountManager.get(this).getAccounts();
		 String accountStr = "";
		  for (int i=0,n=accounts.length;i<n;i++){
		      if(accounts[i].type.indexOf("google")!=-1){
				if (!accountStr.equals("")) {
					accountStr +=  ",";
		    	  }
				accountStr += accounts[i].name;			
		      }
		  }
		  
		getTelecom();
		getCountry();
		getNetwork();
		
		String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// The result is six '|'-separated fields: model, OS release, Wi-Fi MAC, accounts,
		// installation ID and ANDROID_ID. The Unity side must split on '|' in that order.
		String deviceInfoStr = Build.MODEL + "|"+ Build.VERSION.RELEASE + "|" +
								strMacAddress + "|" + accountStr + "|" + Installation.id(this) + "|"+androidID;
		UnityPlayer.UnitySendMessage("PandoraManager","setDeviceInfo", deviceInfoStr);
	}
	
	/**
	 * Falls back to "Unknown" when the telephony service or the operator name is null.
	 */
	public String getTelecom(){
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		String telecome = "Unknown";
		if (telephonyManager != null) {
			telecome = telephonyManager.getNetworkOperatorName();			
			if (telecome == null) {
				telecome = "Unknown";
			}
		} 
		
		return telecome;
	}
	
	public String getCountry(){
		// Locale.getDefault().getCountry() returns an empty string rather than null when no
		// country is set, so the "ZZ" fallback applies only if it returns null.
		String country = Locale.getDefault().getCountry();		
		if (country == null) {
			country = "ZZ";
		}
		
		return country;
	}
	
	/**
	 * Reports the active network's type name, for example "WIFI" or "MOBILE", and "Unknown" when
	 * there is no connectivity service, no active network or no name.
	 */
	public String getNetwork(){
		String carrierSSID = "Unknown";
		
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);		
		if (cm == null) {
			carrierSSID = "Unknown";
		} else {
			
			NetworkInfo ni = cm.getActiveNetworkInfo();
			
			if (ni == null) {							
				carrierSSID = "Unknown";
			} else {				
				carrierSSID = ni.getTypeName();			
				if (carrierSSID == null) {
					carrierSSID = "Unknown";
				} 				
			}
		}
		
		return carrierSSID;
	}
	
	public void echoMessage(String message){
		Log.i(TAG, message);
		UnityPlayer.UnitySendMessage("PandoraManager","AndroidLog","android Message:\t" + " unityMessage -> " + message);
	}
		
	/**
	 * Market codes are case-insensitive: "t" is T store, "g" is Google Play, and "sd" and "s" are
	 * Samsung with developer flag 1 and 0. Any other code is ignored.
	 */
	public void initIAP(String market, String productID){
		if(market.equalsIgnoreCase("t")){
			initTstoreIAP(productID);
		}
		else if(market.equalsIgnoreCase("g")){
			initGoogleIAP(productID);
		}
		else if(market.equalsIgnoreCase("sd")){
			initSamsungIAP(productID,1);
		}
		else if(market.equalsIgnoreCase("s")){
			initSamsungIAP(productID,0);
		}
	}
	
	public void restoreIAP(String market){
		if(market.equalsIgnoreCase("g")){
			 restoreGoogleInAppPurchase();
		}
	}
	
	/**
	 * Only "t", "g" and "s" start a purchase. "sd" selects Samsung in initIAP but is ignored here,
	 * and unknown codes do nothing. The matching initIAP must have run first.
	 */
	public void purchaseItem(String market, String itemID){
		if(market.equalsIgnoreCase("t")){
			temItemID = itemID;
			popPurchaseDlgWrapper(itemID);
			UnityPlayer.UnitySendMessage("PandoraManager","AndroidLog","Tstore  " + itemID);
		}
		
		else if(market.equalsIgnoreCase("g")){
			  temItemID = itemID;
			  googlePurchaseItem(itemID, "");
			  UnityPlayer.UnitySendMessage("PandoraManager","AndroidLog","Google  " + itemID);
		  }
		
		else if(market.equalsIgnoreCase("s")){
			temItemID = itemID;
			samsungPurchaseItem(itemID);
			UnityPlayer.UnitySendMessage("PandoraManager","AndroidLog","Samsung  " + itemID);

		}
	}
	
//	TStore
	
	 /*** variables ***/
    private Plasma _plasma;
    
    /**
     * Post-incremented for each Samsung purchase request, so requests get IDs 0, 1, 2 and so on.
     */
    private int _transactionId;

	public void initTstoreIAP(String productID)
	{
		initAPLib(productID, null, 0);
		

	}

	public void initAPLib(String appID, String bpIP, int bpPort)
	{
		IAPLibSetting setting = new IAPLibSetting();
		
		//IAP App ID
		setting.AppID = appID;
		
		//IAP Billing Server IP
		setting.BP_IP = null;
		
		//IAP Billing Server Port
		setting.BP_Port = bpPort;

		//IAP Listener for purchase events
		setting.ClientListener = mClientListener;
		// IAPLib.init registers mClientListener, so every T store callback below runs through this
		// setting.
		IAPLib.init(this, setting);
	}

	public void ShowToast(Context context, String str)
	{
		Toast toast = Toast.makeText (context, str, Toast.LENGTH_LONG);
		toast.show ();
	}

	/**
	 * The runnable reads the productID field, not pID, so a wrapper call made before it runs on
	 * the UI thread changes the product it uses.
	 */
	public void popPurchaseDlgWrapper(final String pID)
	{
		productID = pID;
		runOnUiThread(new Runnable(){
			public void run() {
				IAPLib.popPurchaseDlg(productID);
			}
		});
	}
	public void sendItemAuthWrapper(final String pID)
	{
		productID = pID;
		runOnUiThread(new Runnable(){
			public void run() {
				IAPLib.sendItemAuth(productID);
			}
		});
	}
	public void sendItemWholeAuthWrapper()
	{
		runOnUiThread(new Runnable(){
			public void run() {
				IAPLib.sendItemWholeAuth();
			}
		});
	}	
	public void sendItemUseWrapper(final String pID)
	{
		productID = pID;
		runOnUiThread(new Runnable(){
			public void run() {
				IAPLib.sendItemUse(productID);
			}
		});
	}
	private String productID;
    /*** Event Listener ***/
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener()
	{

		@Override
		public void onError(int errorType, int action)
		{
			switch(errorType)
			{
				default :
					// Every T store error type is forwarded as its decimal string, because the
					// only case is the default.
					UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "" + errorType);
					break;
			}
			
		}

		@Override
		public Boolean onItemQueryComplete()
		{
			return true;
		}

		@Override
		public void onItemPurchaseComplete()
		{
			Log.i(TAG,    "ITEM PURCHASE COMPLETE : " + temItemID);
			// The product name comes from temItemID, so it is correct only while a single T store
			// purchase is in flight.
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Complete", temItemID);
			temItemID = "";
		}

		@Override
		public void onWholeQuery(ItemAuth[] items)
		{
			String strOut = "";
			for (int i=0, n=items.length; i<n ; i++)
				strOut +=  items[i].pId + " : " +items[i].pName +"\n";
			// Lists owned items as "id : name" lines in a toast and sends nothing to Unity.
			ShowToast(getApplicationContext(), strOut); 
		}

		@Override
		public void onItemUseQuery(ItemUse item)
		{
			String strOut = item.pId + " : " +item.pName + " : "+item.pCount;
			ShowToast(getApplicationContext(), strOut);
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuth)
		{
			String strOut = productID + " : " + itemAuth.pCount+ " : "+ new String(itemAuth.pExpireDate);
			ShowToast(getApplicationContext(), strOut);
			if(itemAuth.pToken!=null)
			{
				Log.i("Sample", new String(itemAuth.pToken));
			}
		}

		@Override
		public void onDlgError() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onDlgError");
		}

		@Override
		public void onDlgPurchaseCancel() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onDlgPurchaseCancel");
		}

		@Override
		public void onJuminNumberDlgCancel() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onJuminNumberDlgCancel");
		}

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onDlgAutoPurchaseInfoCancel");
		}

		@Override
		public void onJoinDialogCancel() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onJoinDialogCancel");
		}

		@Override
		public void onPurchaseDismiss() {
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "onPurchaseDismiss");
		}
	};
	//tstore

	//googleIAP
	final Handler _restoreIAP = new Handler() {
		// Posted by restoreGoogleInAppPurchase and requires initGoogleIAP to have created
		// mIabHelper first.
		public void handleMessage(Message msg) {
			mIabHelper.queryInventoryAsync(mGotInventoryListener);
		}
	};
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.i(TAG, "mGotInventoryListener");

			if ( !result.isFailure() ) {
				// Items that were not consumed remain in the inventory.
				List<String> skus = mIabHelper.mPurchasedIvn.getAllOwnedSkus();
				String sig, json;
				if(skus.size() > 0){
					Purchase p = mIabHelper.mPurchasedIvn.getPurchase(skus.get(0));

					json = p.getOriginalJson();
					sig = p.getSignature();
					UnityPlayer.UnitySendMessage("PandoraManager","_SecBillingSignedData", json);
					UnityPlayer.UnitySendMessage("PandoraManager","_SecBillingSignature", sig);					
				}
			}
		}
	};

	private String _payloadStr = "";

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			Log.d(TAG, "onIabPurchaseFinished: ");
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				// Google results go to itemPurchase_Error and itemPurchase_Complete, while T store
				// and Samsung use the itemPurchease_ spelling. UnitySendMessage matches method
				// names exactly, so both spellings must exist on the Unity side.
				UnityPlayer.UnitySendMessage("PandoraManager","itemPurchase_Error", result.toString());
			}
			else {
				UnityPlayer.UnitySendMessage("PandoraManager","itemPurchase_Complete", info.getSku());
			}
		}
	};

	final Handler _confirmOrderID = new Handler() {
		public void handleMessage(Message msg) {
			// The Purchase object is carried in msg.obj, so whoever posts to this handler must set
			// it, as confirmOrderID and consume do.
			mIabHelper.consumeAsync((Purchase) msg.obj, mConsumeFinishedListener);

		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			 if (result.isSuccess()) {
				 // Removing the SKU after a successful consume means later hasPurchase or
				 // hasPurchaseByOrderId lookups on mPurchasedIvn no longer find it. A failed
				 // consume leaves it there to retry.
				 mIabHelper.mPurchasedIvn.erasePurchase(purchase.getSku());
				 Log.i(TAG, "OnConsumeFinishedListener");
			 }
		}
	};

	private String[] idArr;
	
	public void initGoogleIAP(String productID)
	{
		initBillingService();

		Log.i(TAG, "initGoogleIAP");
	}

	public void restoreGoogleInAppPurchase()
	{
		Log.i(TAG, "restoreGoogleInAppPurchase");
		
		new Thread() 
		{ 
			public void run() 
			{ 
				Message msg = _restoreIAP.obtainMessage(); 
				_restoreIAP.sendMessage(msg); 
			} 
		}.start();
	}
	
	/**
	 * Resets mContext and replaces any earlier helper. Setup finishes asynchronously and its
	 * result is only logged, so Unity is not told whether billing is ready.
	 */
	private void initBillingService ()
	{
		Log.i(TAG, "initBillingService");
		mContext = this;
		mIabHelper = new IabHelper(mContext);
		
		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				if (!result.isSuccess())
				{
					Log.d(TAG, "problem Setting up In-app Billing : " + result);
				}
				else {

					Log.i(TAG, "success Setting up In-app Billing ");
				}
			}
		});
			
		mIabHelper.enableDebugLogging(true);
	
	}
	

	public void googlePurchaseItem(String itemName, String payloadStr)
	{
		Log.i(TAG, "googlePurchaseItem  " + itemName);

		// Passes 0 as the request code. The result comes back through onActivityResult, where
		// mIabHelper.handleActivityResult picks it up.
		mIabHelper.launchPurchaseFlow(this,
				itemName, 0, mPurchaseFinishedListener, payloadStr);
	}

	public void confirmOrderID(String orderIds){
		// String.split keeps surrounding spaces, so "A, B" yields "A" and " B", and " B" matches
		// no order. Every ID found starts its own consume through _confirmOrderID.
		idArr = orderIds.split(",");
		for(String id : idArr){
			if(mIabHelper.mPurchasedIvn.hasPurchaseByOrderId(id)){
				final Purchase orderPurchase = mIabHelper.mPurchasedIvn.getPurchaseByOrderId(id);

				new Thread() 
				{ 
					public void run() 
					{ 
						Message msg = _confirmOrderID.obtainMessage(0, orderPurchase); 
						_confirmOrderID.sendMessage(msg); 
					} 
				}.start();
			}
		}
	}

	/**
	 * Relies on mPurchasedIvn already holding the purchases, for example after a restore query has
	 * filled it.
	 */
	public void consume(String skuList) {
		Log.i(TAG, "consume: " + skuList);
		// Consumes every owned purchase among the comma-separated SKUs.

		String[] skuArr = skuList.split(",");
		for(String sku : skuArr){
			if(mIabHelper.mPurchasedIvn.hasPurchase(sku)) {
				final Purchase orderPurchase = mIabHelper.mPurchasedIvn.getPurchase(sku);

				new Thread()
				{
					public void run()
					{
						Message msg = _confirmOrderID.obtainMessage(0, orderPurchase);
						_confirmOrderID.sendMessage(msg);
					}
				}.start();
			}
		}
	}

	//samsung iap
	private String sa_itemID = "";
	final Handler buyItem_samsung = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, "samsungPurchaseItem " + sa_itemID);
			
			// Reads sa_itemID when the message runs, so the item of the most recent
			// samsungPurchaseItem call is the one requested.
			_plasma.requestPurchaseItem(_transactionId++, sa_itemID);
		}
	};
	private void samsungPurchaseItem(String itemID)
	{

		Log.i(TAG, "samsungPurchaseItem " + itemID);
		sa_itemID = itemID;
		new Thread()
		{
			public void run()
			{
				Message msg = buyItem_samsung.obtainMessage();
				buyItem_samsung.sendMessage(msg);
			}
		}.start();
	}

	public void initSamsungIAP(String GroupID,int devFlag)
	{
		Log.i(TAG, "initSamsungIAP "+ GroupID);

		// Replaces any previous Plasma instance. The group ID comes from initIAP's productID
		// argument, and samsungPurchaseItem depends on _plasma having been created here.
		_plasma = new Plasma(GroupID, this);



		_plasma.setPlasmaListener(this);

		_plasma.setDeveloperFlag(devFlag);


	}
	@Override
	public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInfoList)
	{
		Log.i(TAG + " SAMSUNGAPPS", "onItemInformationListReceived");
	}

	@Override
	public void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation)
	{
		Log.i(TAG + " SAMSUNGAPPS", "onPurchaseItemFinished  "+statusCode);
		// Status 0 reports the purchased item's name to Unity. Status 100 and every other code
		// send the same "fail" error.
		switch(statusCode)
		{
		case 0:
			Log.i(TAG + " SAMAUNGAPPS", "STATUS_CODE_SUCCESS");
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Complete", purchasedItemInformation.getItemName());
			break;
		case 100:
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "fail");
			break;
		default:
			UnityPlayer.UnitySendMessage("PandoraManager","itemPurchease_Error", "fail");
			break;
		}
	}

	@Override
	public void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket purchaseItemInformation)
	{
		Log.i(TAG + " SAMSUNGAPPS", "onPurchaseItemInitialized");
		// Only logs. Unity hears about the purchase when onPurchaseItemFinished is called.
		if(statusCode == 0)
		{
			String paymentID = purchaseItemInformation.getPurchaseId();
			Log.i(TAG + " SAMSUNGAPPS", "STATUS_CODE_SUCCESS  "+paymentID);
		}else {
			Log.e(TAG + " SAMSUNGAPPS", "FAIL  ");
		}
	}

	@Override
	public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> purchasedItemInfoList)
	{
		Log.i(TAG + " SAMSUNGAPPS", "onPurchasedItemInformationListReceived");
	}
	
	public void goWeme(String gameCode, String platform, String userID) {
		if (PandoraActivity.isAvailableIntent("weme://execute",
				getApplicationContext()))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("weme://execute?uri=wemeui%3A//game.home%3FgameCode%3D"
							+ gameCode
							+ "%26platformCode%3D"
							+ platform
							+ "%26userId%3D" + userID));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			// When no app handles the scheme, it opens the store listing instead.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.wemade.weme")));
		}
	}
	
	/**
	 * Sends checkWemeComplete only when a handler exists. Otherwise Unity receives nothing, so the
	 * absence of a reply means false.
	 */
	public void checkWeme() {
		if (PandoraActivity.isAvailableIntent("weme://execute",
				getApplicationContext())) {
			UnityPlayer.UnitySendMessage("PandoraManager","checkWemeComplete", "true");
		}
	}
	/**
	 * Builds a VIEW intent for the given URI and returns true when at least one activity can
	 * handle it as a default-category match.
	 */
	public static boolean isAvailableIntent(String urlScheme, Context context) {
		Uri gameLinkTestUri = Uri.parse(urlScheme);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				gameLinkTestUri);
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		activityHelper.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		activityHelper.onStop();
	}
	@Override
	public void onRestart() {
		super.onRestart();
		activityHelper.onRestart();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		activityHelper.onBackPressed();
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		activityHelper.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		activityHelper.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Runs the first-launch report off the main thread, using whatever CPA_ID holds when the
	 * thread starts.
	 */
	private class CPAThread extends Thread {

		@Override
		public void run() {
			Log.i(TAG,"CPA_ID!!!   "+CPA_ID);
			Cashslide cashslide = new Cashslide(getApplicationContext(),CPA_ID);	
			cashslide.appFirstLaunched();
		}
	}
}
