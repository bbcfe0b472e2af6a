package com.quavonia.memo.utilities;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A backup is the list [notes, categories] written as one Java object.
 */
public class BackUpUtils {
    private static final String TAG = "BackUpUtils";

    /**
     * Returns whether the whole list was written.
     */
    public static boolean exportDataToUri(Context context, List<Object> data, Uri uri) {
        try (OutputStream stream = context.getContentResolver().openOutputStream(uri);
             ObjectOutputStream out = new ObjectOutputStream(stream)) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Export failed", e);
            return false;
        }
    }

    /**
     * Returns null when the document holds no backup.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> importDataFromUri(Context context, Uri uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(uri);
             ObjectInputStream in = new ObjectInputStream(stream)) {
            Object data = in.readObject();
            return data instanceof List ? (List<Object>) data : null;
        } catch (Exception e) {
            Log.e(TAG, "Import failed", e);
            return null;
        }
    }
}
