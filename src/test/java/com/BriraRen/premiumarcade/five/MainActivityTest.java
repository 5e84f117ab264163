/*
 * Robolectric tests that drive MainActivity end to end. Each test launches the activity with
 * launch(), acts through on-screen texts or through the JavaScript bridge objects registered on
 * its WebView, and checks what reached the page as the last loaded URL or the last evaluated
 * script. Cloud saves are read back from the Firebase database. Purchases are steered by d_2.pays,
 * ad loading by FullScreenAd.noFill, and updates by the fake update manager. Sign-in and noFill
 * outlive a test, so the @Before and @After hooks reset them.
 */
package com.BriraRen.premiumarcade.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.d_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The asset page the activity loads once someone is signed in; tests compare the WebView's
     * last loaded URL with it.
     */
    private static final String GAME = "file:///android_asset/index.html";
    /**
     * Both are replaced on every launch(), so a test that launches twice works on the newest
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Clears any sign-in left by an earlier test, since a signed-in user survives a relaunch and
     * would skip the overlay.
     */
    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * noFill is static, so a test that sets it and fails before restoring it would otherwise
     * starve later tests of ads.
     */
    @After
    public void adsFill() {
        FullScreenAd.noFill = false;
    }

    private void launch() {
        // setup() runs create, start, postCreate, resume and visible in order; the idle below then
        // delivers callbacks posted during start-up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // The main looper is paused, so callbacks posted to it arrive only when this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order, so a parent comes before its children and get(0) is the first
     * match in tree order. Hidden views are included; callers check isShown themselves.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private View text(String text) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches an equal plain string.
            if (text.contentEquals(view.getText())) return view;
        }
        // Failing here, rather than returning null, makes a missing label fail at the lookup.
        throw new AssertionError("no view shows " + text);
    }

    private WebView webView() {
        // With no WebView in the window, get(0) throws IndexOutOfBoundsException.
        return views(activity.getWindow().getDecorView(), WebView.class).get(0);
    }

    private ShadowWebView web() {
        return shadowOf(webView());
    }

    private void pageFinished() {
        // Pages are not really loaded under Robolectric, so this calls the activity's
        // WebViewClient by hand with the last loaded URL, which is null before any load.
        web().getWebViewClient().onPageFinished(webView(), web().getLastLoadedUrl());
        idle();
    }

    private void tap(String text) {
        // Requires the overlay title to be shown, because performClick fires a listener even on a
        // hidden view.
        assertTrue(text("Premium Arcade 5").isShown());
        text(text).performClick();
        idle();
    }

    private String uid() {
        // Throws NullPointerException when nobody is signed in, so call it only after a sign-in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    // The start
    @Test
    public void startShowsLoginOverlayOverTheWebViewWithTheBridges() {
        launch();
        assertTrue(text("Continue with Google").isShown());
        assertTrue(text("Play as Guest").isShown());
        assertNotNull(web().getJavascriptInterface("AndroidAds"));
        assertNotNull(web().getJavascriptInterface("AndroidSync"));
        assertNotNull(web().getJavascriptInterface("AndroidBilling"));
        // Nothing is loaded yet: the page opens only after a sign-in.
        assertNull(web().getLastLoadedUrl());
    }

    // Guest sign-in opens the game page, which the build packs
    @Test
    public void playAsGuestOpensTheGamePageAndTheNextStartSkipsTheOverlay() throws Exception {
        launch();
        tap("Play as Guest");
        assertFalse(text("Premium Arcade 5").isShown());
        assertEquals(GAME, web().getLastLoadedUrl());
        // Checks that the packed page calls every bridge method and defines every callback the
        // activity invokes, so a renamed bridge, product id or callback fails here.
        try (InputStream page = activity.getAssets().open("index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            for (String call : new String[] {"AndroidBilling.buy('handful_of_diamonds')", "AndroidBilling.buy('chest_of_diamonds')",
                    "AndroidAds.showRewardedAd()", "AndroidAds.showInterstitial()", "window.onDiamondsPurchased",
                    "window.onAdRewarded", "window.loadCloudData", "AndroidSync.saveToCloud(JSON.stringify(state))"}) {
                assertTrue(call, html.contains(call));
            }
        }
        // A second launch with the guest still signed in goes straight to the game.
        launch();
        assertFalse(text("Premium Arcade 5").isShown());
        assertEquals(GAME, web().getLastLoadedUrl());
    }

    // Google sign-in through the sign-in screen's result
    @Test
    public void continueWithGoogleSignsInWithTheReturnedAccount() {
        launch();
        tap("Continue with Google");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The result below must be delivered for this same intent, or the activity will not treat
        // it as the sign-in result.
        assertEquals(9001, signIn.requestCode);
        // Replies as a successful sign-in screen would, with an idToken extra.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "token-of-ann"));
        idle();
        assertFalse(text("Premium Arcade 5").isShown());
        assertEquals(GAME, web().getLastLoadedUrl());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void cancelledGoogleSignInIsLoggedAndTheOverlayStays() {
        launch();
        tap("Continue with Google");
        // A cancelled result carrying no data intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(text("Premium Arcade 5").isShown());
        assertNull(web().getLastLoadedUrl());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // get(0) assumes the failure is the first line logged under this tag.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("PremiumArcade").get(0);
        assertEquals("onActivityResult error", logged.msg);
        assertTrue(logged.throwable instanceof ApiException);
    }

    // Cloud saves
    private MainActivity.SyncBridge sync() {
        // Null when nothing is registered as AndroidSync; a ClassCastException when another type
        // is.
        return (MainActivity.SyncBridge) web().getJavascriptInterface("AndroidSync");
    }

    /**
     * Reads through a one-shot listener and returns at once, so it relies on onDataChange having
     * run before the return; otherwise it returns null.
     */
    private static Object stored(DatabaseReference ref) {
        Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        return value[0];
    }

    private Object storedData() {
        // A user's save sits at users/<uid>/data.
        return stored(FirebaseDatabase.getInstance().getReference("users").child(uid()).child("data"));
    }

    @Test
    public void saveToCloudStoresTheConvertedStateAndTheNextStartLoadsItIntoThePage() throws Exception {
        launch();
        tap("Play as Guest");
        pageFinished();
        // With nothing saved yet, page finish sends the page no script.
        assertNull(web().getLastEvaluatedJavascript());
        // The text is parsed as JSON before storing: 600 stays a number, "007" stays a string, the
        // null field is dropped, and string fields holding JSON are expanded, so scores becomes
        // [3, null, "4"] and best becomes {level: 7}.
        sync().saveToCloud("{\"diamonds\":600,\"code\":\"007\",\"name\":\"ann\",\"gone\":null,"
                + "\"scores\":\"[3,null,\\\"4\\\"]\",\"best\":\"{\\\"level\\\":7}\"}");
        Map<String, Object> expected = new HashMap<>();
        expected.put("diamonds", 600);
        expected.put("code", "007");
        expected.put("name", "ann");
        expected.put("scores", Arrays.asList(3, null, "4"));
        expected.put("best", Map.of("level", 7));
        assertEquals(expected, storedData());

        // A fresh launch for the same user sends the saved data to the page once it finishes
        // loading.
        launch();
        pageFinished();
        String script = web().getLastEvaluatedJavascript();
        // The payload is the text between (' and '). It is Base64, so quotes inside the data
        // cannot break the JavaScript string.
        String b64 = script.substring(script.indexOf("('") + 2, script.indexOf("')"));
        assertEquals("javascript:if(window.loadCloudData) window.loadCloudData('" + b64 + "');", script);
        // Decoding gives back the saved object: 600 diamonds, level 7, code still the string
        // "007", and the null kept in scores.
        JSONObject loaded = new JSONObject(new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals(600, loaded.getInt("diamonds"));
        assertEquals(7, loaded.getJSONObject("best").getInt("level"));
        assertEquals("007", loaded.get("code"));
        assertTrue(loaded.getJSONArray("scores").isNull(1));
    }

    @Test
    public void textThatIsNotJsonIsStoredAsItIsAndNothingIsStoredSignedOut() {
        launch();
        tap("Play as Guest");
        sync().saveToCloud("level 3");
        // Text that does not parse as JSON is stored as a plain string.
        assertEquals("level 3", storedData());
        // Snapshots the whole users tree as text, because a save made while signed out must change
        // nothing in it.
        Object users = stored(FirebaseDatabase.getInstance().getReference("users"));
        String before = users.toString();
        FirebaseAuth.getInstance().signOut();
        sync().saveToCloud("{\"diamonds\":1}");
        assertEquals(before, users.toString());
    }

    // Ads
    private MainActivity.AdBridge ads() {
        return (MainActivity.AdBridge) web().getJavascriptInterface("AndroidAds");
    }

    private Dialog shownAd(Runnable show) {
        // Clears the dialog record, so a dialog from an earlier call is not taken for this one. A
        // null result means no ad was shown.
        ShadowDialog.reset();
        show.run();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        return ad != null && ad.isShowing() ? ad : null;
    }

    @Test
    public void bannerIsAddedAtTheBottomOfTheContentAndLoaded() {
        launch();
        // get(0) assumes the banner is the only AdView.
        AdView banner = views(activity.getWindow().getDecorView(), AdView.class).get(0);
        assertEquals(android.R.id.content, ((View) banner.getParent()).getId());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner measures 320 by 50 dp, for example 640 by 100 pixels at density 2.
        assertEquals(Math.round(320 * density), banner.getWidth());
        assertEquals(Math.round(50 * density), banner.getHeight());
        assertTrue(banner.isShown());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void interstitialShowsAndANewOneLoadsOnceDismissed() {
        launch();
        // The first interstitial is loaded during launch; dismissing it must load another, or the
        // second show would find none.
        Dialog ad = shownAd(ads()::showInterstitial);
        ad.dismiss();
        idle();
        assertNotNull(shownAd(ads()::showInterstitial));
    }

    @Test
    public void rewardedAdRewardsThePage() {
        launch();
        Dialog ad = shownAd(ads()::showRewardedAd);
        // The reward reaches the page while the ad is still showing, before any dismissal.
        assertEquals("if(window.onAdRewarded) window.onAdRewarded();", web().getLastEvaluatedJavascript());
        ad.dismiss();
        idle();
        assertNotNull(shownAd(ads()::showRewardedAd));
    }

    @Test
    public void adsNotLoadedAreLoadedInsteadAndThePageIsToldOfTheRewardedOne() {
        // The loads made during launch fail; fill is then restored, so the loads started by the
        // failed shows succeed.
        FullScreenAd.noFill = true;
        launch();
        FullScreenAd.noFill = false;
        // With no interstitial ready, nothing shows and the page is told nothing, but a load
        // starts, so the next call shows one.
        assertNull(shownAd(ads()::showInterstitial));
        assertNull(web().getLastEvaluatedJavascript());
        assertNotNull(shownAd(ads()::showInterstitial));
        // A rewarded ad that is not ready makes the page show an alert.
        assertNull(shownAd(ads()::showRewardedAd));
        assertEquals("alert('Ad not ready yet. Try again later.');", web().getLastEvaluatedJavascript());
        assertNotNull(shownAd(ads()::showRewardedAd));
    }

    // Purchases
    private String buy(String productId) {
        ((MainActivity.BillingBridge) web().getJavascriptInterface("AndroidBilling")).buy(productId);
        idle();
        return web().getLastEvaluatedJavascript();
    }

    @Test
    public void paidDiamondsAreGrantedToThePage() {
        launch();
        // pays("{}") makes the next flow a completed, unacknowledged purchase; handful_of_diamonds
        // then grants 100 and chest_of_diamonds 500.
        d_2.pays("{}");
        assertEquals("if(window.onDiamondsPurchased) window.onDiamondsPurchased(100);", buy("handful_of_diamonds"));
        d_2.pays("{}");
        assertEquals("if(window.onDiamondsPurchased) window.onDiamondsPurchased(500);", buy("chest_of_diamonds"));
    }

    @Test
    public void unpaidPendingAcknowledgedAndUnknownPurchasesGrantNothing() {
        launch();
        // Without pays the flow reports USER_CANCELED, and the page gets no script.
        assertNull(buy("handful_of_diamonds"));
        // A purchase whose state is not the default grants nothing; nor does an acknowledged one,
        // nor a product id the activity does not know.
        d_2.pays("{\"purchaseState\":4}");
        assertNull(buy("handful_of_diamonds"));
        d_2.pays("{\"acknowledged\":true}");
        assertNull(buy("chest_of_diamonds"));
        d_2.pays("{}");
        assertNull(buy("bag_of_gold"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void buyingWithoutAProductIdThrows() {
        launch();
        // The exception propagates out of the bridge call or out of the idle that follows it.
        buy(null);
    }

    // The update check
    private FakeAppUpdateManager store() {
        // The tests rely on this being the same fake the activity gets, so settings made before
        // launch reach it.
        return (FakeAppUpdateManager) AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());
    }

    @Test
    public void noUpdateStartsNothing() {
        launch();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void availableImmediateUpdateStartsOnStartAndResumesWhileInProgress() {
        // 2 is the available version code.
        store().setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        launch();
        // 100 is the request code of the update flow; only one flow starts at launch, as the null
        // that follows shows.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        store().userAcceptsUpdate();
        store().downloadStarts();
        // With the download in progress, the activity's restart must start the flow again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
