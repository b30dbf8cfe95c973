/*
 * Checks what the statistics code files, read back from captured analytics log lines and from the
 * default MMKV store. It covers ad revenue and impression milestones, day-retention milestones,
 * milestone key names under a comma-decimal locale, and local-day counting across midnight in
 * summer time. The helpers count or match logged lines by their text, so the exact spelling of
 * events and parameters is part of what is tested.
 */
package com.raltelio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltelio.device.Device;
import com.raltelio.platform.android.MainActivity;
import com.tencent.mmkv.MMKV;

import com.raltelio.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AnalyticsTest {
    /**
     * Counts every captured analytics line that begins with prefix, so an event logged more than
     * once shows a count above one.
     */
    private static int count(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(prefix)) n++;
        }
        return n;
    }

    /**
     * True only when a single line holds all the parts; parts spread over different lines do not
     * match.
     */
    private static boolean logged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = true;
            for (String part : parts) all &= item.msg.contains(part);
            if (all) return true;
        }
        return false;
    }

    /** A banner's revenue reaches analytics with its parameters; the revenue and the milestones it reaches stay in MMKV. */
    @Test
    public void adRevenueReachesAnalyticsAndMmkv() {
        Device device = new Device(MainActivity.class);
        MMKV store = MMKV.defaultMMKV();
        assertTrue(store.contains(Statistics.Key_First_Installation_Time));
        // Runs up to 1200 frames, stopping as soon as the first banner impression has been stored.
        for (int i = 0; i < 1200 && !store.contains("banner_impressions"); i++) device.frames(1);

        assertTrue(logged("logEvent ad_impression {", "ad_format=Banner", "ad_platform=applovin", "currency=USD"));
        assertTrue(store.decodeInt("banner_impressions", 0) >= 1);
        assertTrue(store.decodeDouble(Statistics.Key_Total_Ad_Revenue, 0) > 0);
        // each milestone is filed once, with the count or revenue it was reached with
        assertEquals(1, store.decodeInt("impression_Banner_1", 0));
        assertTrue(count("logEvent impression_Banner_1 {") > 0);
        assertTrue(store.decodeDouble("total_revenue_le_0_010000", 0) > 0);
        assertTrue(count("logEvent total_revenue_le_0_010000 {") > 0);
    }

    /** A return 10 days after installation files day7_retention once; beyond 90 days nothing is filed. */
    @Test
    public void retentionMilestoneIsFiledOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV store = MMKV.defaultMMKV();
        long now = System.currentTimeMillis() / 1000;
        // Installation time is kept in seconds; setting it ten days back makes init see a return
        // on day 10.
        store.encode(Statistics.Key_First_Installation_Time, now - 10 * 86400L);
        Statistics.Instance.init(app);
        // The stored value is the day count, 10, filed under the key of the 7-day milestone that
        // it passed.
        assertEquals(10, store.decodeLong("day7_retention", 0));
        int sent = count("logEvent day7_retention {value=10.0}");
        assertTrue(sent > 0);

        Statistics.Instance.init(app);
        // The prefix without parameters catches any day7 line, so an unchanged count shows the
        // second init filed nothing.
        assertEquals(sent, count("logEvent day7_retention"));

        store.encode(Statistics.Key_First_Installation_Time, now - 95 * 86400L);
        Statistics.Instance.init(app);
        // At 95 days neither the 28-day nor the 90-day milestone is filed.
        assertEquals(0, count("logEvent day90_retention") + count("logEvent day28_retention"));
        assertFalse(store.contains("day90_retention"));
    }

    /** Where the phone writes decimals with a comma, the revenue milestone keeps its name. */
    @Test
    @Config(qualifiers = "fr-rFR-w480dp-h800dp-mdpi")
    public void revenueMilestoneNameInCommaLocale() {
        Statistics.Instance.init(RuntimeEnvironment.getApplication());
        Statistics.Instance.AdImpression("applovin", "network", "Banner", "unit", 0.03, "exact", "USD");
        // The key keeps its underscores and digits even though this locale writes 0.03 as 0,03.
        assertEquals(0.03, MMKV.defaultMMKV().decodeDouble("total_revenue_0_050000", 0), 1e-9);
    }

    /** Local days turn at local midnight in summer time too: 23:30 and 00:30 the next night are a day apart. */
    @Test
    public void localDaysTurnAtSummerMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        // A summer evening at 23:30 in Paris, UTC+2; adding 3600 s reaches 00:30 on the next local
        // day, so less than a day in seconds still counts as one local day.
        long before = new GregorianCalendar(2026, Calendar.JULY, 1, 23, 30).getTimeInMillis() / 1000;
        assertEquals(1, DateTimeUtils.LocalDaysBetweenInSeconds(before, before + 3600));
    }
}
