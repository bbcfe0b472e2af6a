/*
 * Room converts every Date field through this pair; null stays null both ways, and 1000L reads
 * back as one second after the epoch.
 */
package com.quavonia.memo.database;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch.
 */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
