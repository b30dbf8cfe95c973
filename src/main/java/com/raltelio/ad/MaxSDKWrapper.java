/*
 * Wraps the AppLovin MAX mediation SDK behind one shared instance that loads, shows and reports
 * interstitial, rewarded, banner and app-open ads. init starts the SDK and, in its completion
 * callback, creates the three inner ad helpers only on the first callback. setup must come after
 * that callback, since it throws before it; it hands each non-empty ad unit id to its helper,
 * which builds the MAX ad object, registers itself as listener and starts the first load. The
 * interstitial, rewarded and app-open helpers turn MAX callbacks into analytics events, reload
 * after an ad is hidden or fails to display, and retry failed loads with a growing delay. Revenue
 * callbacks from all four helpers go to TrackAdRevenue. AppOpenAd stands apart: it is built
 * directly with its own ad unit id and tries to show an ad each time the process comes to the
 * foreground.
 */
package com.raltelio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.raltelio.analytics.AnalyticsHelper;
import com.raltelio.analytics.Statistics;
import com.raltelio.platform.android.MainActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Callers reach the shared object through Instance; the public constructor still allows separate
 * objects, each with its own helpers and initialized flag.
 */
public class MaxSDKWrapper{

    public static final MaxSDKWrapper Instance = new MaxSDKWrapper();
    private static final String TAG = MaxSDKWrapper.class.getSimpleName();

    /**
     * These helpers stay null until the SDK callback in init creates them, so every public method
     * here null-checks them before use.
     */
    private InterstitialAd interstitialAd;
    private BannerAd bannerAd;
    private RewardedAd rewardedAd;
    private Context context;
    /**
     * Set only inside the SDK completion callback; setup throws while it is false because the
     * helpers do not exist yet.
     */
    private boolean initialized = false;

    public MaxSDKWrapper() {

    }

    /**
     * Sends one revenue record two ways: a generic "AdRevenue" analytics event with revenue
     * stringified by Double.toString, and a Statistics impression that names the mediator,
     * network, format display name and unit id and states the currency as "USD".
     */
    private static void TrackAdRevenue(MaxAd ad){
        AnalyticsHelper.LogEvent("AdRevenue", new HashMap<String, String>(){{
            put("adUnitId", ad.getAdUnitId());
            put("NetworkName",ad.getNetworkName());
            put("RevenuePrecision",ad.getRevenuePrecision());
            put("Revenue", Double.toString(ad.getRevenue()));
            put("Placement", ad.getPlacement());
        }});

        Statistics.Instance.AdImpression("applovin", ad.getNetworkName(), ad.getFormat().getDisplayName(), ad.getAdUnitId(), ad.getRevenue(), ad.getRevenuePrecision(), "USD");
    }

    private void log(String txt)
    {
        Log.d(TAG, txt);
    }

    /**
     * Does nothing until setup has created the banner, because the banner's own initialized flag
     * turns true only at the end of createBannerAd.
     */
    public void HideBanner() {
        if (bannerAd != null && bannerAd.initialized){
            bannerAd.HideBanner();
        }
    }

    /**
     * Showing here means resuming: startAutoRefresh makes the existing view visible again and
     * restarts its refresh, so the banner must already have been built by setup.
     */
    public void ShowBanner() {
        if (bannerAd != null && bannerAd.initialized) {
            bannerAd.startAutoRefresh();
        }
    }

    public boolean hasInitialized() {
        return this.initialized;
    }

    /**
     * Precondition for setup: the caller should wait for initializationListener before calling
     * setup, because the helpers are created inside the asynchronous SDK callback, not on return
     * from this method.
     */
    public void init(Context context, SdkInitializationListener initializationListener) {
        Objects.requireNonNull(context, "context");
        this.context = context;
        // The mediation provider is set on the SDK instance first so it is in place when
        // initialization begins.
        AppLovinSdk.getInstance(context).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, create the ad wrappers once
                if (!MaxSDKWrapper.this.initialized) {
                    MaxSDKWrapper.this.initialized = true;

                    MaxSDKWrapper.this.interstitialAd = new InterstitialAd();
                    MaxSDKWrapper.this.rewardedAd = new RewardedAd();
                    MaxSDKWrapper.this.bannerAd = new BannerAd();
                }

                // The caller's listener runs on every completion, including repeated init calls,
                // even though the helpers are only created the first time; a null listener is
                // allowed.
                if (null != initializationListener){
                    initializationListener.onSdkInitialized();
                }
            }
        } );
    }

    /**
     * Readiness needs all three: the helper exists, setup has created its MAX object, and the
     * helper reports ready. BannerAd.isReady always returns true, so for banners only the first
     * two matter.
     */
    public boolean isBannerReady() {
        return bannerAd != null && bannerAd.initialized && bannerAd.isReady();
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.initialized && interstitialAd.isReady();
    }

    public boolean isRewardedAdReady() {
        return rewardedAd != null && rewardedAd.initialized && rewardedAd.isReady();
    }

    /**
     * Each id is optional: a null or empty id skips that format, leaving its MAX object unbuilt,
     * so the matching is...Ready method keeps returning false and the show methods do nothing.
     */
    public void setup(Activity activity, final String interstitialAdUnitId, final String rewardedAdUnitId, final String bannerAdUnitId) {
        if (!this.hasInitialized()) {
            throw new IllegalStateException("max sdk is not initialized");
        }

        if (!TextUtils.isEmpty(interstitialAdUnitId)) {
            interstitialAd.createInterstitialAd(activity, interstitialAdUnitId);
        }

        if (!TextUtils.isEmpty(rewardedAdUnitId)) {
            rewardedAd.createRewardedAd(activity, rewardedAdUnitId);
        }

        if (!TextUtils.isEmpty(bannerAdUnitId)) {
            bannerAd.createBannerAd(activity, bannerAdUnitId);
        }
    }

    /**
     * Checks only readiness, not the helper's initialized flag; InterstitialAd.isReady already
     * returns false while its MAX object is null.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isReady())
            interstitialAd.showInterstitial();
    }

    public void showRewardedAd() {
        if (rewardedAd != null && rewardedAd.isReady()){
            rewardedAd.showRewardedAd();
        }
    }

    /**
     * Callback type for init, separate from the SDK's own listener so callers need not depend on
     * the AppLovin configuration type.
     */
    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    /**
     * Owns one MAX rewarded ad for a single unit id, keeps it loaded by reloading after each show
     * or failure, and records every listener callback as an analytics event.
     */
    public class RewardedAd implements MaxRewardedAdListener, MaxAdRevenueListener {
        private MaxRewardedAd rewardedAd;

        /**
         * Count of consecutive load failures; it grows in onAdLoadFailed and is reset to zero by
         * onAdLoaded, and it sets the retry delay.
         */
        private int rewardedAdRetryAttempt;

        private boolean initialized = false;

        void createRewardedAd(Activity activity, final String rewardAdUnitId) {
            rewardedAd = MaxRewardedAd.getInstance(rewardAdUnitId, activity);
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            // Load the first ad
            rewardedAd.loadAd();

            // Set only after the first load has been requested, so isRewardedAdReady in the
            // wrapper stays false until then.
            initialized = true;
        }

        public boolean isReady() {
            return rewardedAd != null && rewardedAd.isReady();
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            AnalyticsHelper.LogEvent("rewarded_loaded", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
            // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

            // Reset retry attempt
            rewardedAdRetryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {

            AnalyticsHelper.LogEvent("rewarded_onAdLoadFailed", new HashMap<String, String>(){{
                put("error", error.toString());
                put("adUnitId", adUnitId);
            }});

            // Rewarded ad failed to load
            // Retry with exponentially higher delays, up to a maximum delay (in this case 64 seconds)

            rewardedAdRetryAttempt++;
            // Delay is 2 to the power of the attempt count, capped at exponent 6: the first
            // failure waits 2000 ms, the third 8000 ms, and the seventh or any later one 64000 ms.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, rewardedAdRetryAttempt ) ) );

            // The retry is posted rather than run at once, so the reload happens after the delay
            // has passed on the handler's thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            }, delayMillis );
        }

        @Override
        public void onAdClicked(final MaxAd ad) {

            AnalyticsHelper.LogEvent("rewarded_clicked", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        /**
         * A failed display consumes the loaded ad, so a new load starts right away to make the
         * helper ready again.
         */
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

            AnalyticsHelper.LogEvent("rewarded_onAdDisplayFailed", new HashMap<String, String>(){{
                put("error", error.toString());
                put("adUnitId", ad.getAdUnitId());
            }});

            // Rewarded ad failed to display. Load the next ad.
            rewardedAd.loadAd();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            AnalyticsHelper.LogEvent("rewarded_displayed", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        /**
         * Once the ad is closed it can't be shown again, so the next one is loaded straight away;
         * this keeps a rewarded ad ready between shows.
         */
        @Override
        public void onAdHidden(final MaxAd ad) {
            AnalyticsHelper.LogEvent("rewarded_hidden", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});

            // rewarded ad is hidden. Pre-load the next ad
            rewardedAd.loadAd();
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {
            AnalyticsHelper.LogEvent("rewarded_videoStarted", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {
            AnalyticsHelper.LogEvent("rewarded_videoCompleted", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        /**
         * Only logs the grant; the amount and label carried in reward are not recorded or passed
         * anywhere by this code.
         */
        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            AnalyticsHelper.LogEvent("rewarded_rewarded", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            TrackAdRevenue(ad);
        }

        /**
         * Returns false without logging when nothing is loaded; on true the "showRewardedAd" event
         * is sent before showAd, so it is logged even if the display later fails.
         */
        public boolean showRewardedAd() {
            if (rewardedAd != null && rewardedAd.isReady()){
                AnalyticsHelper.LogEvent("showRewardedAd", new HashMap<String, String>(){{
                    put("ad", rewardedAd.getAdUnitId());
                }});

                rewardedAd.showAd();
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Owns one MAX banner view added to the bottom of the activity's content root. Unlike the
     * other formats, a failed load here only logs, and hiding or showing switches visibility and
     * auto-refresh.
     */
    public class BannerAd implements MaxAdViewAdListener, MaxAdRevenueListener {
        private MaxAdView adView;
        /**
         * Kept so visibility changes can be posted with runOnUiThread when Hide or Show is called
         * from another thread.
         */
        private Activity activity;

        private boolean initialized = false;

        /**
         * Takes the view off the screen (on the UI thread) and pauses refreshing. The view stays
         * attached, and ShowBanner() brings it back through startAutoRefresh().
         */
        public void HideBanner() {
            Log.d(TAG,"banner ad HideBanner");
            activity.runOnUiThread(() -> adView.setVisibility(View.GONE));
            adView.stopAutoRefresh();
        }

        /**
         * Builds the banner view, attaches it to the activity and starts loading; the activity
         * must not be null, and it is kept for later visibility changes.
         */
        void createBannerAd(Activity activity, final String bannerAdUnitId){
            Objects.requireNonNull(activity, "activity");
            this.activity = activity;
            adView = new MaxAdView(bannerAdUnitId, activity);
            adView.setListener(this);
            adView.setRevenueListener(this);

            // Stretch to the width of the screen for banners to be fully functional
            int widthPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize( activity ).getHeight());

            // The width fills the parent; the height is the adaptive banner height for this
            // activity, converted from dp to pixels above. Gravity.BOTTOM pins it to the bottom
            // edge, and the 2-pixel bottom margin lifts it slightly off that edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthPx, Gravity.BOTTOM);
            params.bottomMargin = 2;
            adView.setLayoutParams(params);
            adView.setExtraParameter( "adaptive_banner", "true" );

            // Adding the view to the activity's content root puts the banner over the app's own
            // layout instead of inside a particular layout, so no layout file needs a slot for it.
            final ViewGroup rootView = activity.findViewById(android.R.id.content);
            rootView.addView(adView);

            // The load is requested before initialized is set, so HideBanner and ShowBanner become
            // usable only once a view exists and has started loading.
            loadAd();

            initialized = true;
        }

        public void loadAd(){
            AnalyticsHelper.LogEvent("loadAd", new HashMap<String, String>(){{
                put("ad", adView.getAdUnitId());
            }});

            Log.d(TAG,"banner ad loadAd");
            adView.loadAd();
        }

        /**
         * Always returns true, so readiness checks for banners only reflect whether the view has
         * been created.
         */
        public boolean isReady(){
            return true;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            AnalyticsHelper.LogEvent("banner_loaded", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});

        }

        /**
         * Only logs the failure; this class schedules no retry itself.
         */
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            AnalyticsHelper.LogEvent("banner_onAdLoadFailed", new HashMap<String, String>(){{
                put("error", error.toString());
                put("adUnitId", adUnitId);
            }});
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            AnalyticsHelper.LogEvent("banner_onAdDisplayFailed", new HashMap<String, String>(){{
                put("error", error.toString());
                put("adUnitId", ad.getAdUnitId());
            }});
        }

        @Override
        public void onAdClicked(MaxAd ad) {

            AnalyticsHelper.LogEvent("bannerAd_clicked", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            AnalyticsHelper.LogEvent("bannerAd_expanded", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            AnalyticsHelper.LogEvent("bannerAd_collapsed", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("banner ad revenue paid");
            TrackAdRevenue(ad);
        }

        /**
         * The visibility change is posted to the UI thread, while the refresh restart and
         * analytics event run on the calling thread.
         */
        public void startAutoRefresh() {
            Log.d(TAG,"banner ad startAutoRefresh");
            activity.runOnUiThread(() -> adView.setVisibility(View.VISIBLE));
            AnalyticsHelper.LogEvent("startAutoRefresh", new HashMap<String, String>(){{
                put("ad", adView.getAdUnitId());
            }});

            adView.startAutoRefresh();
        }

        /**
         * Logs and stops refreshing but leaves visibility unchanged; HideBanner also hides the
         * view and does not set the extra parameter used here.
         */
        public void stopAutoRefresh() {
            AnalyticsHelper.LogEvent("stopAutoRefresh", new HashMap<String, String>(){{
                put("ad", adView.getAdUnitId());
            }});
            Log.d(TAG,"banner ad stopAutoRefresh");
            // The extra parameter is set on the view right before stopAutoRefresh, so it is
            // already in place for this stop.
            adView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
            adView.stopAutoRefresh();
        }
    }

    /**
     * Owns one MAX interstitial for a single unit id; it reloads after each close or display
     * failure, retries failed loads with a growing delay, and tells MainActivity when an ad is
     * closed.
     */
    public class InterstitialAd implements MaxAdListener, MaxAdRevenueListener {
        /**
         * Consecutive load failures; reset by onAdLoaded and used as the exponent of the retry
         * delay.
         */
        private int retryAttempt;
        private MaxInterstitialAd maxInterstitialAd;
        private boolean initialized = false;

        public boolean isReady() {
            return maxInterstitialAd != null && maxInterstitialAd.isReady();
        }

        void createInterstitialAd(Activity activity, final String interstitialAdUnitId) {
            // Create the ad and start loading the ad
            maxInterstitialAd = new MaxInterstitialAd(interstitialAdUnitId, activity);
            maxInterstitialAd.setListener(this);
            maxInterstitialAd.setRevenueListener(this);
            maxInterstitialAd.loadAd();

            initialized = true;
        }

        /**
         * Returns false and logs nothing if no ad is loaded; otherwise it logs the unit id and
         * then calls showAd.
         */
        public boolean showInterstitial() {
            if (maxInterstitialAd != null && maxInterstitialAd.isReady()){
                AnalyticsHelper.LogEvent("showInterstitial", new HashMap<String, String>(){{
                    put("ad", maxInterstitialAd.getAdUnitId());
                }});
                maxInterstitialAd.showAd();
                return true;
            }
            else {
                return false;
            }
        }

        // MAX Ad Listener
        @Override
        public void onAdLoaded(final MaxAd ad) {
            AnalyticsHelper.LogEvent("Interstitial_Load", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});

            // Interstitial ad is ready to be shown. maxInterstitialAd.isReady() will now return 'true'
            // Reset retry attempt
            retryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {

            AnalyticsHelper.LogEvent("Interstitial_LoadFailed", new HashMap<String, String>(){{
                put("adUnitId", adUnitId);
                put("error", error.toString());
            }});

            // Interstitial ad failed to load
            // Retry with exponentially higher delays, up to a maximum delay (in this case 64 seconds)

            retryAttempt++;
            // Same backoff as the rewarded ad: 2000 ms after the first failure, 4000 ms after the
            // second, and at most 64000 ms from the sixth failure on.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    maxInterstitialAd.loadAd();
                }
            }, delayMillis );
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            AnalyticsHelper.LogEvent("Interstitial_DisplayFailed", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("error", error.toString());
                put("network", ad.getNetworkName());
            }});
            // Interstitial ad failed to display. Load the next ad
            maxInterstitialAd.loadAd();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            AnalyticsHelper.LogEvent("Interstitial_Displayed", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            AnalyticsHelper.LogEvent("Interstitial_Clicked", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            AnalyticsHelper.LogEvent("Interstitial_Hidden", new HashMap<String, String>(){{
                put("adUnitId", ad.getAdUnitId());
                put("network", ad.getNetworkName());
            }});

            // Interstitial ad is hidden. Pre-load the next ad
            MainActivity.instance.onInterstitialAdClosed();
            // MainActivity is notified before the reload begins, so any work it does on close does
            // not wait for the next ad to load.
            maxInterstitialAd.loadAd();
        }

        @Override
        public void onAdRevenuePaid(final MaxAd ad)
        {
            TrackAdRevenue(ad);
        }
    }

    /**
     * Static, so it does not use the shared wrapper or its initialized flag; each one holds its
     * own MAX app-open ad and shows it whenever the whole process returns to the foreground.
     */
    public static class AppOpenAd implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener
    {
        private final MaxAppOpenAd appOpenAd;
        private final Context context;
        /**
         * Consecutive load failures, reset in onAdLoaded; it drives the same 2 s to 64 s retry
         * delay as the other formats.
         */
        private int retryAttempt;

        /**
         * The first load starts as soon as the object is built, and it then registers with the
         * process lifecycle, so an ad can be waiting when the app next comes to the foreground.
         */
        public AppOpenAd(Context context, String adUnitId) {
            this.context = context;

            appOpenAd = new MaxAppOpenAd( adUnitId, context );
            appOpenAd.setListener( this );
            appOpenAd.setRevenueListener(this);


            appOpenAd.loadAd();

            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }

        /**
         * ON_START of the process lifecycle fires when the app as a whole becomes visible, not
         * each time a single activity starts.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(){
            showAdIfReady();
        }

        private void showAdIfReady() {
            // Returns early while the SDK is not yet initialized, so a foreground event that comes
            // early neither shows an ad nor starts a load.
            if ( appOpenAd == null || !AppLovinSdk.getInstance( context ).isInitialized() ) return;

            if ( appOpenAd.isReady() )
            {
                appOpenAd.showAd();
            }
            else
            {
                // If nothing is ready at this foreground event, a load starts so an ad can be
                // available for the next one.
                appOpenAd.loadAd();
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {
            AnalyticsHelper.LogEvent( "AppOpenAd_Displayed", new HashMap<String, String>(){{
                put("network", maxAd.getNetworkName());
                put("adUnitId", maxAd.getAdUnitId());
            }});
        }

        /**
         * A closed ad can't be shown again, so the next one is loaded right away.
         */
        @Override
        public void onAdHidden(final MaxAd maxAd) {
            appOpenAd.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd maxAd) {
            AnalyticsHelper.LogEvent( "AppOpenAd_Clicked", new HashMap<String, String>(){{
                put("network", maxAd.getNetworkName());
                put("adUnitId", maxAd.getAdUnitId());
            }});
        }

        @Override
        public void onAdLoadFailed(final String adUnitIdentifier, final MaxError error) {
            AnalyticsHelper.LogEvent( "AppOpenAd_Failed", new HashMap<String, String>(){{
                put("error", error.toString());
                put("adUnitId", adUnitIdentifier);
            }});

            retryAttempt++;
            // For example, the second consecutive failure gives 2^2 = 4 seconds, or 4000 ms,
            // before the next load; from the sixth failure on, the delay stays at 64000 ms.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if ( appOpenAd != null )
                    {
                        appOpenAd.loadAd();
                    }
                }
            }, delayMillis );
        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            appOpenAd.loadAd();
        }

        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            retryAttempt = 0;
            AnalyticsHelper.LogEvent( "AppOpenAd_Loaded", new HashMap<String, String>(){{
                put("network", maxAd.getNetworkName());
                put("adUnitId", maxAd.getAdUnitId());
            }});
        }

        @Override
        public void onAdRevenuePaid(final MaxAd maxAd)
        {
           TrackAdRevenue(maxAd);
        }
    }
}
