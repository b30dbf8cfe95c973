/*
 * Counts days between two epoch-second timestamps, either as whole elapsed day lengths or as local
 * calendar-day boundaries crossed.
 */
package com.raltelio.utils;

import com.raltelio.analytics.Statistics;

import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
    public static int DaysBetweenInSeconds(long day1, long day2)
    {
        long daysInSeconds = day2 - day1;
        // Integer division truncates, so a gap one second short of a full day gives 0.
        return (int)( daysInSeconds/(Statistics.TotalSecondsInDay));
    }

    public static int LocalDaysBetweenInSeconds(long startInSecond, long endInSecond){
        Date dateStart = new Date(startInSecond * 1000);
        // local midnight of 1979/1/1, used as the reference for day boundaries
        Date shiftedDateOffset = new Date(79, 0, 1, 0, 0, 0);

        Date dateEnd = new Date(endInSecond * 1000);

        // Each time is taken at its own offset from UTC, daylight saving included.
        TimeZone zone = TimeZone.getDefault();
        long shiftedReference = shiftedDateOffset.getTime() + zone.getOffset(shiftedDateOffset.getTime());
        // Adding each instant's own offset turns it into local wall-clock time, so days count from
        // local midnights: 23:00 to 01:00 the next local day gives 1, though only two hours apart.
        long shiftedSecondsStart = (dateStart.getTime() + zone.getOffset(dateStart.getTime()) - shiftedReference)/1000;
        long shiftedDaysStart = shiftedSecondsStart/Statistics.TotalSecondsInDay;
        long shiftedSecondsEnd = (dateEnd.getTime() + zone.getOffset(dateEnd.getTime()) - shiftedReference)/1000;
        long shiftedDaysEnd = shiftedSecondsEnd/Statistics.TotalSecondsInDay;

        return (int)(shiftedDaysEnd - shiftedDaysStart);
    }
}
