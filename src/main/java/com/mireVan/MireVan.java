/*
 * Lazily creates one shared Kakao client and keeps its access and refresh tokens in private shared
 * preferences. getKakao must run first, since it opens pref and loads saved tokens into the client
 * and kakaoToken; setToken later saves or clears them.
 */
package com.mireVan;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.api.Kakao;

public class MireVan {
	
	
	private static Kakao kakao;
	public static SharedPreferences pref;
	public static String ClientID = "YOUR_KAKAO_CLIENT_ID";
	public static String ClientSecret = "YOUR_KAKAO_CLIENT_SECRET";
	public static String kakaoToken = "";
	
	/**
	 * Returns the cached client if it already exists; if construction throws, returns null and
	 * leaves kakao unset, so the next call tries again.
	 */
	public static Kakao getKakao(Context context){
		if(kakao != null)
			return kakao;
		String PREF_KEY = "candypang.kakao.auth.pref.key";
		String CLIENT_REDIRECT = "kakao"+MireVan.ClientID+"://exec";
		
		try {
			kakao = new Kakao(context, ClientID, ClientSecret, CLIENT_REDIRECT);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		kakao.setLogLevel(Kakao.LogLevel.Release);
		
		pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);

		
		String access_token = pref.getString("access_token", null);
		String refresh_token = pref.getString("refresh_token", null);
		

		kakaoToken = access_token;
		
		kakao.setTokens(access_token, refresh_token);
		

		return kakao;
	}
	
	/**
	 * Needs pref from a successful getKakao. A null access token removes both stored tokens;
	 * otherwise both are written.
	 */
	public static void setToken(String access_token, String refresh_token){
		if(access_token == null){
			pref.edit().remove("access_token").remove("refresh_token").commit();
		}else{
			pref.edit().putString("access_token", access_token).putString("refresh_token", refresh_token).commit();
		}
		kakaoToken = access_token;
	}

}
