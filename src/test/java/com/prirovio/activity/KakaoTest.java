/*
 * Robolectric tests of PandoraActivity's Kakao calls, checking the messages each call sends to the
 * game. Most answers are a tag, a caret and a payload, such as SENDMSG^{...} or LOGINCHECK^false.
 * The tests cover a full signed-in session, every call made before login, tokens loaded from
 * stored preferences, login through a redirect URI, and the payment result from onActivityResult.
 * forgetKakao runs before each test so one test's client state cannot leak into the next.
 */
package com.prirovio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mireVan.MireVan;
import com.prirovio.example.PandoraStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class KakaoTest extends PandoraTestBase {

    @Before
    public void forgetKakao() throws Exception {
        // MireVan keeps its Kakao for the life of the process; each test starts a new one.
        Field kakao = MireVan.class.getDeclaredField("kakao");
        // The field is private, so it must be made accessible before null is written into the
        // static.
        kakao.setAccessible(true);
        kakao.set(null, null);
    }

    @Test
    public void loginThenEveryCallAnswersTheGame() throws Exception {
        launch().kakaoInit("id", "secret");
        activity.kakaoLogin();
        // The login answer is JSON. Its access_token must match the setKakaoToken answer and the
        // value saved in the auth preferences.
        JSONObject login = new JSONObject(answer("kakaoLoginComplete"));
        String token = login.getString("access_token");
        assertEquals(token, answer("setKakaoToken"));
        assertEquals(token, RuntimeEnvironment.getApplication()
                .getSharedPreferences("candypang.kakao.auth.pref.key", Context.MODE_PRIVATE).getString("access_token", null));
        activity.checkKakaoLogined();
        assertEquals(token, answer("kakaoCheckLoginComplete"));

        activity.getKakaoFriends();
        // Friends arrive as JSON that holds friends_info.
        assertTrue(answer("kakaoFreindsComplete").contains("friends_info"));
        activity.getMyKakaoInfo();
        assertTrue(answer("myKakaoInfo").contains("user_id"));
        activity.kakaoShowAgreementView();
        assertTrue(answer("kakaoAgreementComplete").startsWith("KAKAOAGREEMENT^{"));

        // The overload with a JSON extras string merges its keys into message next to message and
        // executeurl, keeping their types, so count stays an int.
        activity.sendKakaoLinkMessage("42", "run!", "tpl", "{\"gift\":\"heart\",\"count\":3}", "app://x");
        JSONObject sent = new JSONObject(answer("kakaoComplete").substring("SENDMSG^".length()));
        assertEquals("42", sent.getString("receiver_id"));
        assertEquals("tpl", sent.getString("template_id"));
        JSONObject message = sent.getJSONObject("message");
        assertEquals("run!", message.getString("message"));
        assertEquals("app://x", message.getString("executeurl"));
        assertEquals("heart", message.getString("gift"));
        assertEquals(3, message.getInt("count"));
        // The overload without an extras string adds no extra keys, so gift is absent.
        activity.sendKakaoLinkMessage("43", "again", "tpl", "app://y");
        message = new JSONObject(answer("kakaoComplete").substring("SENDMSG^".length())).getJSONObject("message");
        assertEquals("again", message.getString("message"));
        assertTrue(message.isNull("gift"));

        activity.kakaoLogout();
        // After logout, the next login check fails with LOGINCHECK^false.
        assertTrue(answer("kakaoComplete").startsWith("LOGOUT^{"));
        activity.checkKakaoLogined();
        assertEquals("LOGINCHECK^false", answer("kakaoError"));
    }

    @Test
    public void callsBeforeLoginAnswerErrors() throws Exception {
        launch().checkKakaoLogined();
        // Before kakaoInit, checkKakaoLogined sends no kakaoError at all.
        assertNull(answer("kakaoError"));
        activity.kakaoInit("id", "secret");
        // settle runs anything kakaoInit started before the next call.
        PandoraStart.settle();
        activity.checkKakaoLogined();
        assertEquals("LOGINCHECK^false", answer("kakaoError"));
        activity.getKakaoFriends();
        // Each call made before login answers kakaoError with its own tag followed by a JSON body.
        assertTrue(answer("kakaoError").startsWith("FRIENDS^{"));
        activity.getMyKakaoInfo();
        assertTrue(answer("kakaoError").startsWith("MYINFO^{"));
        activity.kakaoShowAgreementView();
        assertTrue(answer("kakaoError").startsWith("KAKAOAGREEMENT^{"));
        activity.sendKakaoLinkMessage("42", "run!", "tpl", "app://x");
        assertTrue(answer("kakaoError").startsWith("SENDMSG^{"));
        activity.kakaoLogout();
        assertTrue(answer("kakaoError").startsWith("LOGOUT^{"));
        activity.kakaoUnregister();
        assertTrue(answer("kakaoError").startsWith("UNREGISTER^{"));
    }

    @Test
    public void storedTokensAreLoadedAndUnregisterClearsThem() throws Exception {
        // The tokens are stored before launch so that kakaoInit finds them and the user counts as
        // logged in without kakaoLogin.
        RuntimeEnvironment.getApplication().getSharedPreferences("candypang.kakao.auth.pref.key", Context.MODE_PRIVATE)
                .edit().putString("access_token", "stored").putString("refresh_token", "r").commit();
        launch().kakaoInit("id", "secret");
        PandoraStart.settle();
        activity.checkKakaoLogined();
        assertEquals("stored", answer("kakaoCheckLoginComplete"));
        activity.kakaoUnregister();
        assertTrue(answer("kakaoComplete").startsWith("UNREGISTER^{"));
        // Unregister also resets MireVan.kakaoToken, so the next login check fails.
        assertEquals("", MireVan.kakaoToken);
        activity.checkKakaoLogined();
        assertEquals("LOGINCHECK^false", answer("kakaoError"));
    }

    @Test
    public void redirectWithCodeCompletesTheLogin() throws Exception {
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoid://exec?code=abc"));
        // Only create runs, with no setup. kakaoInit then finishes the login from the code in the
        // redirect intent's data, without calling kakaoLogin.
        activity = Robolectric.buildActivity(PandoraActivity.class, redirect).create().get();
        activity.kakaoInit("id", "secret");
        assertTrue(answer("kakaoLoginComplete").contains("access_token"));
    }

    @Test
    public void paymentResultAnswersWithTheOrderToken() throws Exception {
        // With request code 2001, result code 86 is answered as success and RESULT_CANCELED as
        // failure, each echoing the order_token extra after the caret.
        launch().onActivityResult(2001, 86, new Intent().putExtra("order_token", "o-1"));
        assertEquals("success^o-1", answer("kakaoPaymentSuccess"));
        activity.onActivityResult(2001, Activity.RESULT_CANCELED, new Intent().putExtra("order_token", "o-2"));
        assertEquals("failed^o-2", answer("kakaoPaymentFailed"));
    }
}
