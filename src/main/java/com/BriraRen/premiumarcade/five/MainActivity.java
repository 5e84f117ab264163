/*
 * Hosts an HTML game from the app's assets in a full-screen WebView and links it to native
 * services: Firebase sign-in (Google or guest), ads, in-app purchases, cloud saves and Play update
 * checks. onCreate builds the view tree, registers three JavaScript bridges, starts billing, ads
 * and the update check, and then either shows the login overlay or loads the game when a Firebase
 * user already exists. Each successful sign-in hides the overlay and loads the page, and every
 * finished page load pulls the user's saved data from the Realtime Database into the page. The
 * page calls into Java through the bridges, and Java answers by evaluating global functions such
 * as onDiamondsPurchased, onAdRewarded and loadCloudData, each guarded so that a page lacking the
 * function ignores the call.
 */
package com.BriraRen.premiumarcade.five;

import B.e;

import O.a_2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.z_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between UI callbacks, ad and billing callbacks and JavaScript bridge calls;
 * WebView runs bridge methods on a background thread, so any code that touches views or shows ads
 * first moves to the main thread.
 */
public class MainActivity extends Activity {
    private static final String TAG = "PremiumArcade";
    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so the two values
     * must stay distinct.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int UPDATE_REQUEST_CODE = 100;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private WebView webView;
    /**
     * Holds at most one loaded interstitial; null means none is ready, and it is cleared once it
     * is dismissed or fails so a used ad is not shown again.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AppUpdateManager appUpdateManager;
    /**
     * Same lifecycle as mInterstitialAd, driven by loadRewardedAd.
     */
    private RewardedAd mRewardedAd;
    /**
     * Assigned once in setupBilling; BillingBridge.buy casts it to d_2, which works for both
     * client classes setupBilling can create because each is assigned to a d_2 variable.
     */
    private com.android.billingclient.api.c_2 billingClient;
    /**
     * Full-screen layer over the WebView, hidden after any successful sign-in.
     */
    private LinearLayout loginOverlay;

    /**
     * Acknowledges a completed purchase that is not yet acknowledged and, once the acknowledgement
     * returns code 0, credits diamonds to the game. Purchases already acknowledged are skipped, so
     * a purchase delivered again after acknowledgement grants nothing. The optInt and optBoolean
     * defaults mean a missing purchaseState counts as not pending and a missing acknowledged flag
     * counts as already acknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        // Raw purchase state 4 marks a pending purchase
        if (purchase.c.optInt("purchaseState", 1) != 4) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                // Prefers the token field and falls back to purchaseToken when it is absent.
                String str = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (str == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    // The acknowledge request carries the token in field b.
                    a_2 obj = new a_2();
                    obj.b = str;
                    billingClient.a(obj, new com.android.billingclient.api.a_2() {
                        @Override
                        public void onAcknowledgePurchaseResponse(i_2 billingResult) {
                            // Only result code 0 leads to a grant; any other code leaves the
                            // purchase unacknowledged and the page is not called.
                            if (billingResult.a == 0) {
                                int coins = 0;
                                Purchase acknowledgedPurchase = purchase;
                                acknowledgedPurchase.getClass();
                                // Collects product ids from the purchase JSON, taking the
                                // productIds array when present and otherwise the single
                                // productId.
                                java.util.ArrayList arrayList = new java.util.ArrayList();
                                JSONObject json = acknowledgedPurchase.c;
                                if (json.has("productIds")) {
                                    JSONArray optJSONArray = json.optJSONArray("productIds");
                                    if (optJSONArray != null) {
                                        for (int index = 0; index < optJSONArray.length(); index++) {
                                            arrayList.add(optJSONArray.optString(index));
                                        }
                                    }
                                } else if (json.has("productId")) {
                                    arrayList.add(json.optString("productId"));
                                }

                                // Only the first product id decides the reward:
                                // handful_of_diamonds gives 100, chest_of_diamonds gives 500, and
                                // any other id leaves coins at 0 so the page is never called.
                                String prodId = (String) arrayList.get(0);
                                if ("handful_of_diamonds".equals(prodId)) {
                                    coins = 100;
                                } else if ("chest_of_diamonds".equals(prodId)) {
                                    coins = 500;
                                }

                                if (coins > 0) {
                                    final int amountToGrant = coins;
                                    // The acknowledgement callback is not assumed to run on the UI
                                    // thread, so the WebView is reached through runOnUiThread.
                                    runOnUiThread(() -> {
                                        if (webView != null) {
                                            // The amount is a plain integer joined into the
                                            // script, giving for example
                                            // window.onDiamondsPurchased(500);
                                            webView.evaluateJavascript("if(window.onDiamondsPurchased) window.onDiamondsPurchased(" + amountToGrant + ");", null);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the billing client with a purchase listener and starts its connection; purchases made
     * through the flow that BillingBridge.buy launches come back through onPurchasesUpdated and
     * each one goes to handlePurchase.
     */
    private void setupBilling() {
        com.android.billingclient.api.b_2 builder = new com.android.billingclient.api.b_2(this);
        builder.c = new m_2() {
            @Override
            public void onPurchasesUpdated(i_2 billingResult, java.util.List<Purchase> list) {
                // A non-zero result code or a null list is dropped with no retry.
                if (billingResult.a == 0 && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                }
            }
        };
        builder.a = new e(4);
        // A client is only built when both the listener and builder.a are set; otherwise these
        // checks throw out of setupBilling and so out of onCreate's try block.
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if (builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            builder.a.getClass();
            d_2 client;
            // This branch is always taken, since builder.c was assigned just above; the else
            // branch would build a client with no purchase listener.
            if (builder.c != null) {
                e pendingPurchases = builder.a;
                m_2 listener = builder.c;
                // builder.a() chooses between the two client classes; the rest of the code treats
                // both as d_2.
                if (builder.a()) {
                    client = new z_2(pendingPurchases, this, listener, builder);
                } else {
                    client = new d_2(pendingPurchases, this, listener, builder);
                }
            } else {
                e pendingPurchases = builder.a;
                if (builder.a()) {
                    client = new z_2(pendingPurchases, this, builder);
                } else {
                    client = new d_2(pendingPurchases, this, builder);
                }
            }

            billingClient = client;
            // Starts the connection; both callbacks are empty, so there is no reconnect on
            // disconnection and buy only goes ahead while d.o() returns true.
            client.d(new com.android.billingclient.api.e() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(i_2 billingResult) {
                }
            });
        }
    }

    /**
     * Asks Play for update info and starts an immediate, blocking update flow when one is
     * available and that type is allowed; its result reaches onActivityResult under
     * UPDATE_REQUEST_CODE. The manager is kept in a field so onResume can restart an update still
     * in progress.
     */
    private void checkUpdates() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure here is only logged; appUpdateManager may stay null, which onResume checks
            // for.
            Log.e(TAG, "checkUpdates error", e);
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; only success hides the overlay and
     * loads the game, and a failure leaves the overlay up for another try.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                loginOverlay.setVisibility(View.GONE);
                loadGame();
            }
        });
    }

    /**
     * Loads the bundled game page; each load ends in onPageFinished, which starts the cloud-data
     * sync.
     */
    private void loadGame() {
        if (webView != null) {
            webView.loadUrl("file:///android_asset/index.html");
        }
    }

    /**
     * Exposed to the page as AndroidAds. Each call posts to the main looper, where the ad fields
     * are read and ads are shown, and catches its own errors so a failure never reaches the page.
     */
    public class AdBridge {
        @JavascriptInterface
        public void showInterstitial() {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // With no interstitial ready the call only starts a load; the page gets no
                    // signal and has to call again later.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(MainActivity.this);
                    } else {
                        loadInterstitialAd();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "showInterstitial error", e);
                }
            });
        }

        @JavascriptInterface
        public void showRewardedAd() {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (mRewardedAd != null) {
                        // The page learns of the reward only through onAdRewarded, which receives
                        // no amount.
                        mRewardedAd.show(MainActivity.this, rewardItem -> {
                            runOnUiThread(() -> {
                                try {
                                    if (webView != null) {
                                        webView.evaluateJavascript("if(window.onAdRewarded) window.onAdRewarded();", null);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "onUserRewarded error", e);
                                }
                            });
                        });
                    } else {
                        // Starts a load for a later call and tells the user through a JavaScript
                        // alert.
                        loadRewardedAd();
                        if (webView != null) {
                            webView.evaluateJavascript("alert('Ad not ready yet. Try again later.');", null);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "showRewardedAd error", e);
                }
            });
        }
    }

    /**
     * Exposed to the page as AndroidBilling. buy queries details for one inapp product and then
     * launches the purchase screen, whose outcome returns through onPurchasesUpdated in
     * setupBilling. When the client is missing or not ready, nothing happens and the page is not
     * told.
     */
    public class BillingBridge {
        @JavascriptInterface
        public void buy(final String productId) {
            if (billingClient != null) {
                d_2 d = (d_2) billingClient;
                d.getClass();
                // d.o() gates the whole purchase; when it returns false, buy returns without doing
                // anything.
                if (d.o()) {
                    java.util.ArrayList list = new java.util.ArrayList();
                    D.b_2 productBuilder = new D.b_2(0);
                    productBuilder.d = productId;
                    productBuilder.e = "inapp";
                    // A null productId throws IllegalArgumentException out of buy after the
                    // builder fields have been set.
                    if (productId == null) throw new IllegalArgumentException("Product id must be provided.");
                    list.add(new o_2(productBuilder));

                    n_2 params = new n_2();
                    if (list.isEmpty()) throw new IllegalArgumentException("Product list cannot be empty.");
                    // Checks that all products share one type, ignoring play_pass_subs; with the
                    // single inapp product built here the set holds one entry and the check
                    // passes.
                    java.util.HashSet hashSet = new java.util.HashSet();
                    for (o_2 product : (java.util.ArrayList<o_2>) list) {
                        if (!"play_pass_subs".equals(product.b)) {
                            hashSet.add(product.b);
                        }
                    }
                    if (hashSet.size() > 1) throw new IllegalArgumentException("All products should be of the same product type.");
                    params.a = zzbt.zzj(list);
                    if (params.a == null) throw new IllegalArgumentException("Product list must be set to a non empty list.");

                    // The query uses a fresh n_2 that shares the product list built into params.
                    n_2 queryParams = new n_2();
                    queryParams.a = params.a;

                    // The result arrives in a callback; it goes on only with result code 0 and at
                    // least one product detail, and only the first detail is bought.
                    billingClient.c(queryParams, (billingResult, queryProductDetailsResult) -> {
                        if (billingResult.a == 0 && queryProductDetailsResult != null) {
                            java.util.List list2 = queryProductDetailsResult.a;
                            if (list2 != null && !list2.isEmpty()) {
                                l_2 productDetails = (l_2) list2.get(0);
                                
                                java.util.ArrayList paramsList = new java.util.ArrayList();
                                D.b_2 detailsBuilder = new D.b_2(0);
                                detailsBuilder.d = productDetails;
                                String offerToken = null;
                                // When the details carry an offer entry with a non-null token,
                                // that token is attached to the flow parameters; otherwise none is
                                // set.
                                if (productDetails.a() != null) {
                                    productDetails.a().getClass();
                                    offerToken = productDetails.a().a;
                                    if (offerToken != null) {
                                        detailsBuilder.e = offerToken;
                                    }
                                }
                                // Product details must be present before they are wrapped in f_2.
                                zzbg.zzc((l_2) detailsBuilder.d, "ProductDetails is required for constructing ProductDetailsParams.");
                                paramsList.add(new com.android.billingclient.api.f_2(detailsBuilder));

                                java.util.ArrayList list2_final = new java.util.ArrayList(paramsList);
                                boolean hasProducts = !list2_final.isEmpty();
                                if (!hasProducts) throw new IllegalArgumentException("Details of the products must be provided.");
                                
                                for (com.android.billingclient.api.f_2 paramsObj : (java.util.ArrayList<com.android.billingclient.api.f_2>) list2_final) {
                                    if (paramsObj == null) throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                }

                                com.android.billingclient.api.g_2 billingFlowParams = new com.android.billingclient.api.g_2();
                                // billingFlowParams.a becomes true only when the first product's
                                // f() result is non-empty.
                                billingFlowParams.a = hasProducts && !((com.android.billingclient.api.f_2) list2_final.get(0)).a.f().isEmpty();
                                billingFlowParams.b = null;
                                billingFlowParams.c = null;
                                
                                boolean emptyOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
                                boolean emptyTransactionId = TextUtils.isEmpty(null);
                                if (!emptyOldSkuInfo && !emptyTransactionId) {
                                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                }
                                
                                // The update-related parameters are left blank, since this flow
                                // sells a single one-time product.
                                K.l_2 subUpdateParams = new K.l_2();
                                subUpdateParams.b = null;
                                subUpdateParams.a = 0;
                                subUpdateParams.c = null;
                                billingFlowParams.d = subUpdateParams;
                                billingFlowParams.f = new java.util.ArrayList();
                                billingFlowParams.g = false;
                                billingFlowParams.e = zzbt.zzj(list2_final);

                                // Launches the purchase screen over this activity; the outcome
                                // goes to onPurchasesUpdated and is not returned here.
                                billingClient.b(MainActivity.this, billingFlowParams);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads one interstitial into mInterstitialAd. After a dismissal it clears the field and loads
     * the next one, so an ad is usually ready for the following call. A failed show or load only
     * clears the field, and the next showInterstitial call retries the load.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "<INTERSTITIAL_AD_UNIT_ID>", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                mInterstitialAd = ad;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Same reload pattern as loadInterstitialAd for the rewarded ad; a failed load is retried only
     * when showRewardedAd is next called.
     */
    private void loadRewardedAd() {
        RewardedAd.load(this, "<REWARDED_AD_UNIT_ID>", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                mRewardedAd = ad;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mRewardedAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedAd = null;
            }
        });
    }

    /**
     * Creates a banner at the bottom centre of the screen. It is called from the MobileAds init
     * callback, so inserting the view and loading the ad are posted to the UI thread.
     */
    private void setupBannerAd() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("<BANNER_AD_UNIT_ID>");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdView.setLayoutParams(params);

        runOnUiThread(() -> {
            try {
                // The lookup uses android.R.id.content, the id onCreate gives its root
                // FrameLayout; when no view is found, the banner is never added or loaded.
                FrameLayout root = findViewById(android.R.id.content);
                if (root != null && mAdView != null) {
                    root.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            } catch (Exception e) {
                Log.e(TAG, "addView adView error", e);
            }
        });
    }

    /**
     * Builds the sign-in layer in code and adds it after the WebView, so it covers the game.
     * Google sign-in goes through the account picker and onActivityResult, guest sign-in uses
     * Firebase anonymous auth, and both end by hiding this layer and loading the game.
     */
    private void setupLoginOverlay(FrameLayout root) {
        loginOverlay = new LinearLayout(this);
        loginOverlay.setOrientation(LinearLayout.VERTICAL);
        loginOverlay.setBackgroundColor(Color.parseColor("#080B18"));
        loginOverlay.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        title.setText("Premium Arcade 5");
        title.setTextColor(Color.WHITE);
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, 100);

        Button googleBtn = new Button(this);
        googleBtn.setText("Continue with Google");
        googleBtn.setBackgroundColor(Color.parseColor("#4285F4"));
        googleBtn.setTextColor(Color.WHITE);
        googleBtn.setOnClickListener(v -> signInWithGoogle());

        Button guestBtn = new Button(this);
        guestBtn.setText("Play as Guest");
        guestBtn.setBackgroundColor(Color.parseColor("#555555"));
        guestBtn.setTextColor(Color.WHITE);
        guestBtn.setOnClickListener(v -> signInAnonymously());

        // Sizes are fixed at 600 by 150 pixels with 20-pixel top and bottom margins, and the same
        // params object is shared by both buttons.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(600, 150);
        btnParams.setMargins(0, 20, 0, 20);

        loginOverlay.addView(title);
        loginOverlay.addView(googleBtn, btnParams);
        loginOverlay.addView(guestBtn, btnParams);

        root.addView(loginOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * On failure the overlay stays visible and no message is shown.
     */
    private void signInAnonymously() {
        mAuth.signInAnonymously().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                loginOverlay.setVisibility(View.GONE);
                loadGame();
            }
        });
    }

    /**
     * Opens the Google account picker; the chosen account comes back through onActivityResult
     * under RC_SIGN_IN.
     */
    private void signInWithGoogle() {
        try {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            Log.e(TAG, "signInWithGoogle error", e);
        }
    }

    /**
     * Exposed to the page as AndroidSync. saveToCloud replaces users/<uid>/data with the page's
     * save. Text that parses as a JSON object is stored as a nested tree through toMap, and text
     * that does not is stored as a plain string. Nothing is written when no user is signed in or
     * the data is null.
     */
    public class SyncBridge {
        @JavascriptInterface
        public void saveToCloud(String dataStr) {
            try {
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null && dataStr != null) {
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).child("data");
                    try {
                        JSONObject json = new JSONObject(dataStr);
                        ref.setValue(toMap(json));
                    } catch (Exception e) {
                        // This fallback stores the raw string, a shape that syncCloudDataToWebView
                        // also accepts when reading back.
                        ref.setValue(dataStr);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "saveToCloud error", e);
            }
        }
    }

    /**
     * Reads users/<uid>/data once and hands it to the page through loadCloudData as base64 text. A
     * string value is passed as it is, and a map is serialised back to JSON. It runs after every
     * page load, so the page only receives the data if loadCloudData is defined by the time the
     * load finishes.
     */
    private void syncCloudDataToWebView() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null && webView != null) {
            try {
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).child("data");
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        try {
                            // Nothing is sent when no data exists or when the stored value is
                            // neither a string nor a map.
                            if (snapshot.exists()) {
                                String jsonStr = null;
                                Object val = snapshot.getValue();
                                if (val instanceof String) {
                                    jsonStr = (String) val;
                                } else if (val instanceof java.util.Map) {
                                    jsonStr = new JSONObject((java.util.Map) val).toString();
                                }

                                if (jsonStr != null) {
                                    // Base64 keeps the data safe to embed in the JavaScript string literal
                                    String b64 = android.util.Base64.encodeToString(jsonStr.getBytes(), android.util.Base64.NO_WRAP);
                                    runOnUiThread(() -> {
                                        try {
                                            if (webView != null) {
                                                webView.evaluateJavascript("javascript:if(window.loadCloudData) window.loadCloudData('" + b64 + "');", null);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "evaluateJavascript error", e);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onDataChange error", e);
                        }
                    }
                    @Override 
                    public void onCancelled(DatabaseError error) {
                        Log.e(TAG, "syncCloudData cancelled", error.toException());
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "syncCloudDataToWebView error", e);
            }
        }
    }

    /**
     * Converts a JSONArray into a List the database can store, recursing into nested arrays and
     * objects. JSON null becomes a Java null element so positions are kept, whereas toMap drops
     * null entries. String elements are not reparsed here, unlike string values in toMap.
     */
    public static java.util.List<Object> toList(JSONArray array) throws JSONException {
        java.util.ArrayList<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value == null || value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Converts a JSONObject into a HashMap, recursing into nested values and dropping keys whose
     * value is null. String values that look like JSON object or array text are expanded as well,
     * so they read back as structures and not as strings. For example, {"a":"[1,2]","b":null}
     * becomes {a=[1, 2]}, while "{oops}" fails to parse and stays a string.
     */
    public static java.util.Map<String, Object> toMap(JSONObject object) throws JSONException {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            } else if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof String) {
                String strVal = (String) value;
                try {
                    if (strVal.startsWith("{") && strVal.endsWith("}")) {
                        value = toMap(new JSONObject(strVal));
                    } else if (strVal.startsWith("[") && strVal.endsWith("]")) {
                        value = toList(new JSONArray(strVal));
                    }
                } catch (Exception e) {
                    // Keep as string
                }
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Routes activity results by request code: update results are ignored, and sign-in results are
     * passed on to Firebase.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_REQUEST_CODE) {
            // Result of the update flow is ignored
        } else if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in was cancelled or failed; this is only
                // logged, and the overlay stays up.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Log.e(TAG, "onActivityResult error", e);
            }
        }
    }

    /**
     * Order matters: the bridges are registered before any page loads, billing exists before the
     * page can call buy, and the overlay is added after the WebView so it sits on top. Everything
     * is inside one try block, so an exception part-way through leaves the later steps undone and
     * is only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View decorView = getWindow().getDecorView();
            // Immersive sticky mode hides the status and navigation bars; they reappear briefly
            // after a swipe from the edge.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            mAuth = FirebaseAuth.getInstance();

            webView = new WebView(this);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Matches the overlay colour, so the screen looks the same before the page paints.
            webView.setBackgroundColor(0xFF080B18);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        syncCloudDataToWebView();
                    } catch (Exception e) {
                        Log.e(TAG, "syncCloudDataToWebView error", e);
                    }
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            // These names are the globals the page calls, for example
            // AndroidAds.showInterstitial().
            webView.addJavascriptInterface(new AdBridge(), "AndroidAds");
            webView.addJavascriptInterface(new SyncBridge(), "AndroidSync");
            webView.addJavascriptInterface(new BillingBridge(), "AndroidBilling");

            setupBilling();

            FrameLayout root = new FrameLayout(this);
            // Gives the root the id that setupBannerAd looks up.
            root.setId(android.R.id.content);
            root.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            setupLoginOverlay(root);
            setContentView(root);

            try {
                // The ads are loaded, and the banner created, only after the SDK reports that
                // initialisation is complete.
                MobileAds.initialize(this, initializationStatus -> {
                    loadInterstitialAd();
                    loadRewardedAd();
                    setupBannerAd();
                });
            } catch (Exception e) {
                Log.e(TAG, "AdMob init error", e);
            }

            // Requesting an ID token with the web client id is what gives firebaseAuthWithGoogle a
            // token to exchange.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            checkUpdates();

            // A user kept by Firebase from an earlier session skips the overlay and goes straight
            // to the game.
            if (mAuth.getCurrentUser() != null) {
                loginOverlay.setVisibility(View.GONE);
                loadGame();
            } else {
                loginOverlay.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG, "onCreate fatal error", e);
        }
    }

    /**
     * Restarts an immediate update that is still in progress when the activity comes back to the
     * front. It depends on appUpdateManager from checkUpdates, so nothing happens if that failed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (appUpdateManager != null) {
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "onResume error", e);
        }
    }
}
