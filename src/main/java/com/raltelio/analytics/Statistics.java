/*
 * Reports gameplay and ad events to Firebase Analytics, and some of them to AnalyticsHelper as
 * well, and keeps running ad and retention tallies in MMKV. init must run first. It stores the
 * Context that every Firebase call uses, opens the MMKV store and runs the retention check. Each
 * ad impression adds its revenue to a stored total and bumps a per-format impression counter. Each
 * total is mapped to a threshold bucket name, and a bucket event is sent only the first time that
 * name is missing from the store. Retention works the same way, bucketing the days since the first
 * recorded launch.
 */
package com.raltelio.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltelio.utils.DateTimeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Statistics {
    /**
     * Shared instance that holds the single Context and store set by init.
     */
    public static final Statistics Instance = new Statistics();
    /**
     * Store keys. The impression keys are the counters for formats that start with interstitial,
     * banner or rewarded; any other format gets a key built in GetImpressionKey.
     */
    public static String Key_First_Installation_Time = "installation_time";
    public static String Key_Total_Ad_Revenue = "total_ad_revenue";
    public static String Key_Interstitial_Impressions = "interstitial_impressions";
    public static String Key_Banner_Impressions = "banner_impressions";
    public static String Key_Rewarded_Impressions = "rewarded_impressions";
    public static int TotalSecondsInDay = 24 * 60 * 60;

    /**
     * Impression bucket bounds. A count in [ImpressionsRange[i-1], ImpressionsRange[i]) is named
     * after the lower bound.
     */
    private static final int[] ImpressionsRange = new int[]{1, 5, 15, 20, 30, 50, 75, 100, 200, 500};
    /**
     * Revenue bucket bounds. A total in [RevenueRange[i-1], RevenueRange[i]) is named after the
     * upper bound RevenueRange[i].
     */
    private static final float[] RevenueRange = new float[]{0.01f, 0.02f, 0.05f, 0.1f, 0.2f, 0.5f, 1f, 2f, 5f, 10f, 50f};

    /**
     * Retention day buckets. 90 only closes the 28 bucket, so 90 days or more match no bucket.
     */
    private final int[] daysRange = new int[]{1, 3, 7, 14, 21, 28, 90};

    private final InternalDataStore _dataStore = new InternalDataStore();
    private Context context;

    private void FBLogEvent(String key, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
    }

    /**
     * Maps a day count to the start of its bucket. It returns 0 below 1 day, the lower bound when
     * a bucket matches (10 days gives 7), and -1 for 90 days or more, since no bucket holds them.
     */
    private int GetDayRangeValue(int days) {
        int rangeValue = 0;
        if (days >= daysRange[0]) {
            rangeValue = -1;
            for (int i = 1; i < daysRange.length; ++i) {
                if (days >= daysRange[i - 1] && days < daysRange[i])
                    rangeValue = daysRange[i - 1];
            }
        }
        return rangeValue;
    }

    /**
     * Builds an impression milestone name from the format as passed and the count. For example,
     * banner with 7 impressions falls in [5,15) and gives impression_banner_5. A count of 500 or
     * more gives impression_banner_gt_500, and a count below 1 gives impression_banner_le_1.
     */
    private String GetImpressionEventName(String format, int impressions) {
        String key = "";
        if (impressions >= ImpressionsRange[0]) {
            for (int i = 1; i < ImpressionsRange.length; ++i) {
                if ((impressions >= ImpressionsRange[i - 1] && impressions < ImpressionsRange[i])) {
                    key = String.format("impression_%s_%d", format, ImpressionsRange[i - 1]);
                    break;
                }
            }
            // An empty key here means the loop found no bucket, which happens only at or above the
            // last bound.
            if (TextUtils.isEmpty(key))
                key = String.format("impression_%s_gt_%d", format, ImpressionsRange[ImpressionsRange.length - 1]);
        } else
            key = String.format("impression_%s_le_%d", format, ImpressionsRange[0]);
        // Dots in the format become underscores.
        return key.replace(".", "_");
    }

    /**
     * Picks the stored counter key. The format is lowercased first, so Banner and banner share
     * banner_impressions. An unmatched format such as native gets native_impression, and null or
     * empty gets _impression.
     */
    private String GetImpressionKey(String adFormat) {
        String format = makeValid(adFormat).toLowerCase();

        if (format.startsWith("interstitial"))
            return Key_Interstitial_Impressions;
        else if (format.startsWith("banner")) return Key_Banner_Impressions;
        else if (format.startsWith("rewarded")) return Key_Rewarded_Impressions;
        return String.format("%s_impression", format);
    }

    /**
     * Revenue milestone name from the running total. For example, 0.015 falls in [0.01,0.02), and
     * the upper bound formatted with %f gives total_revenue_0.020000, which is returned as
     * total_revenue_0_020000. Locale.US keeps the decimal separator a dot, so the replace below
     * catches it.
     */
    private String GetRevenueEvent(double revenue) {
        String key = "";
        if (!(revenue < RevenueRange[0])) {
            for (int i = 1; i < RevenueRange.length; ++i) {
                if ((revenue >= RevenueRange[i - 1] && revenue < RevenueRange[i])) {
                    key = String.format(Locale.US, "total_revenue_%f", RevenueRange[i]);
                    break;
                }
            }
            if (TextUtils.isEmpty(key))
                key = String.format(Locale.US, "total_revenue_gt_%f", RevenueRange[RevenueRange.length - 1]);
        } else
            key = String.format(Locale.US, "total_revenue_le_%f", RevenueRange[0]);
        return key.replace(".", "_");
    }

    /**
     * Reads the counter, adds one and writes it back, so the first impression of a format returns
     * 1.
     */
    private int IncreaseImpressions(String format) {
        String key = GetImpressionKey(format);
        int impressions = _dataStore.GetInt(key, 0) + 1;
        _dataStore.SetInt(key, impressions);
        return impressions;
    }

    /**
     * Adds this impression's value to the stored lifetime revenue and returns the new total.
     */
    private double IncreaseRevenue(double value) {
        double revenue = _dataStore.GetDouble(Key_Total_Ad_Revenue, 0) + value;
        _dataStore.SetDouble(Key_Total_Ad_Revenue, revenue);
        return revenue;
    }

    /**
     * Sends one float parameter to both Firebase and AnalyticsHelper under the same event name.
     */
    private void SendEvent(String key, String name, float value) {
        Bundle params = new Bundle();
        params.putFloat(name, value);
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
        AnalyticsHelper.LogEvent(key, name, value);
    }

    private void logEvent(String key, String name, String value) {
        AnalyticsHelper.LogEvent(key, name, value);
    }

    private String makeValid(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * Buckets the elapsed days from DateTimeUtils; day 0, or 90 days and more, return with no
     * event. The bucket key doubles as a sent-once flag. A user opening on day 10 and again on day
     * 12 sends day7_retention once, with value 10.
     */
    private void statsAbsoluteRetention(long installationTime, long now) {
        int days = DateTimeUtils.DaysBetweenInSeconds(installationTime, now);
        if (days > 0) {
            int value = GetDayRangeValue(days);
            if (value <= 0) return;
            String key = String.format("day%d_retention", value);
            if (!_dataStore.Contains(key)) {
                _dataStore.SetLong(key, days);
                SendEvent(key, "value", days);
            }
        }
    }

    private void statsDateDaysRetention(long installationTime, long now) {
        // Same bucketing as statsAbsoluteRetention, but on the local-date day count, with both
        // times narrowed to int seconds. It uses separate date_ keys, so both kinds of event can
        // fire.
        int days = DateTimeUtils.LocalDaysBetweenInSeconds((int) installationTime, (int) now);
        if (days > 0) {
            int value = GetDayRangeValue(days);
            if (value <= 0) return;
            String key = String.format("date_day%d_retention", value);
            if (!_dataStore.Contains(key)) {
                _dataStore.SetLong(key, days);
                SendEvent(key, "value", days);
            }
        }
    }

    /**
     * Logs the standard ad_impression event with the given fields, then updates the milestone
     * tallies; precisionString is not sent.
     */
    public void AdImpression(String adPlatform, String adSource, String adFormat, String adUnitName, double value, String precisionString, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", adPlatform);
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", adFormat);
        bundle.putString("ad_unit_name", adUnitName);
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        FBLogEvent("ad_impression", bundle);
        AdStatistics(adPlatform, adSource, adFormat, adUnitName, value, currency);
    }

    /**
     * Updates revenue first, then impressions. Each milestone name is written to the store, with
     * the total that reached it, before the event without parameters is sent, so it fires at most
     * once per store. Store keys and event names share one namespace.
     */
    protected void AdStatistics(String adPlatform, String adSource, String adFormat, String adUnitName, double value, String currency) {
        double revenue = IncreaseRevenue(value);
        String eventName = GetRevenueEvent(revenue);
        if (!_dataStore.Contains(eventName)) {
            _dataStore.SetDouble(eventName, revenue);
            SendEvent(eventName);
        }
        int impressions = IncreaseImpressions(adFormat);
        eventName = GetImpressionEventName(adFormat, impressions);
        if (!_dataStore.Contains(eventName)) {
            _dataStore.SetInt(eventName, impressions);
            SendEvent(eventName);
        }
    }

    /**
     * The first call ever stores now as the installation time and returns it; later calls return
     * the stored value. So on a fresh install retention counts 0 days and sends nothing.
     */
    long GetInstallationTime(long now) {
        long firstTicks = now;

        if (!_dataStore.Contains(Key_First_Installation_Time))
            _dataStore.SetLong(Key_First_Installation_Time, firstTicks);
        else {
            firstTicks = _dataStore.GetLong(Key_First_Installation_Time, firstTicks);
        }
        return firstTicks;
    }

    public void LevelEnd(String levelName, boolean success, int seconds) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        bundle.putBoolean("success", success);
        bundle.putInt("level", seconds);
        FBLogEvent("level_end", bundle);
    }

    public void LevelStart(String levelName, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        bundle.putInt("level", index);
        FBLogEvent("level_start", bundle);
    }


    public void LevelUP(String character, int level) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putInt("level", level);
        FBLogEvent("level_up", bundle);
    }

    public void LogEvent(String event, String name, String stringValue) {
        FBLogEvent(event, name, stringValue);
        logEvent(event, name, stringValue);
    }

    public void Login(String method) {
        FBLogEvent("login", "method", makeValid(method));
    }

    protected void LoginStats() {
        // Times are whole seconds since the epoch, matching what GetInstallationTime stores.
        long now = System.currentTimeMillis() / 1000;
        long installationTime = GetInstallationTime(now);
        statsAbsoluteRetention(installationTime, now);
        statsDateDaysRetention(installationTime, now);
    }

    public void PostScore(int score, String character, int level) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putInt("level", level);
        bundle.putInt("score", score);
        FBLogEvent("post_score", bundle);
    }

    public void Rate(int rate, int rateUI) {
        Bundle bundle = new Bundle();
        bundle.putInt("rate", rate);
        bundle.putInt("rateUI", rateUI);
        FBLogEvent("rate", bundle);
        // An anonymous HashMap subclass whose initializer block fills both values as decimal
        // strings for AnalyticsHelper.
        logEvent("rate", new HashMap<String, String>() {{
            put("rate", Integer.toString(rate));
            put("rateUI", Integer.toString(rateUI));
        }});
    }

    public void TutorialBegin() {
        FBLogEvent("tutorial_begin");
    }

    public void TutorialComplete() {
        FBLogEvent("tutorial_complete");
    }

    /**
     * Order matters. context must be set before LoginStats sends events, and the store must be set
     * up before any Contains or Get call, or those calls would reach a null MMKV.
     */
    public void init(Context context) {
        this.context = context;
        _dataStore.init(context);
        LoginStats();
    }

    private void FBLogEvent(String key, String name, String value) {
        Bundle params = new Bundle();
        params.putString(name, value);
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
    }

    private void logEvent(String key, Map<String, String> map) {
        AnalyticsHelper.LogEvent(key, map);
    }

    private void FBLogEvent(String key) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
    }

    private void SendEvent(String key) {
        FirebaseAnalytics.getInstance(context).logEvent(key, new Bundle());
        AnalyticsHelper.LogEvent(key);
    }

    /**
     * Thin typed wrapper over the default MMKV instance; every method except init needs init to
     * have run.
     */
    public class InternalDataStore {
        MMKV mmkv;

        public void init(Context context) {
            // MMKV must be initialized before defaultMMKV can be obtained.
            MMKV.initialize(context);
            mmkv = MMKV.defaultMMKV();
        }

        public boolean Contains(String key) {
            return mmkv.contains(key);
        }

        public double GetDouble(String key, double deftValue) {
            return mmkv.decodeDouble(key, deftValue);
        }

        public float GetFloat(String key, float deftValue) {
            return mmkv.decodeFloat(key, deftValue);
        }

        public int GetInt(String key, int deftValue) {
            return mmkv.decodeInt(key, deftValue);
        }

        public long GetLong(String key, long deftValue) {
            return mmkv.decodeLong(key, deftValue);
        }

        public String GetString(String key, String deftValue) {
            return mmkv.decodeString(key, deftValue);
        }

        /**
         * Flushes pending writes through MMKV sync.
         */
        public void Save() {
            mmkv.sync();
        }

        public void SetDouble(String key, double value) {
            mmkv.encode(key, value);
        }

        public void SetFloat(String key, float value) {
            mmkv.encode(key, value);
        }

        public void SetInt(String key, int value) {
            mmkv.encode(key, value);
        }

        public void SetLong(String key, long value) {
            mmkv.encode(key, value);
        }

        public void SetString(String key, String value) {
            mmkv.encode(key, value);
        }
    }
}
