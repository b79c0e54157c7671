/*
 * Lets every process of the app read and write one SharedPreferences file, named prefs, by sending
 * each request to this provider's call() method, which runs in the provider's process. On the
 * caller's side, Prefs wraps the resolver: its typed getters send one get request per key, and its
 * Editor gathers changes in a Bundle that apply() sends in one request. The table methods return
 * null or 0, so data pass only through call(). Values travel as Serializable Bundle entries, and a
 * null entry means the key is absent or is to be removed.
 */
package com.cynetor.timer.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

/* Serves the app's SharedPreferences to every process of the app */
public class MultiProcessSharedPreferencesProvider extends ContentProvider {
    private static final Uri URI = Uri.parse("content://com.cynetor.timer.prefs");
    private static final String GET = "get", APPLY = "apply", VALUE = "value";

    public static Prefs getPrefs(Context context) {
        return new Prefs(context.getContentResolver());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Bundle call(String method, String key, Bundle extras) {
        final SharedPreferences prefs = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final Bundle result = new Bundle();
        if (GET.equals(method)) {
            // A key that is not stored gives null here, and Prefs.get turns that into the caller's
            // default.
            result.putSerializable(VALUE, (Serializable) prefs.getAll().get(key));
        } else if (APPLY.equals(method)) {
            final SharedPreferences.Editor editor = prefs.edit();
            for (String name : extras.keySet()) {
                final Object value = extras.getSerializable(name);
                // Editor sends only Integer, Long, Boolean and String values, so the final branch
                // sees only strings. A null value, from remove() or putString(key, null), deletes
                // the key.
                if (value == null) editor.remove(name);
                else if (value instanceof Integer) editor.putInt(name, (Integer) value);
                else if (value instanceof Long) editor.putLong(name, (Long) value);
                else if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value);
                else editor.putString(name, (String) value);
            }
            // apply() updates the in-memory map before it returns and writes to disk later, so a
            // get that follows through this provider already sees the change.
            editor.apply();
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /* The preferences as read and written through the provider */
    public static class Prefs {
        private final ContentResolver resolver;

        Prefs(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /**
         * The cast is unchecked, so a key must be read with the type it was written with; reading
         * an int key with getString, for example, throws ClassCastException at the caller. A null
         * result Bundle also gives the default.
         */
        @SuppressWarnings({"unchecked", "deprecation"})
        private <T> T get(String key, T defValue) {
            final Bundle result = resolver.call(URI, GET, key, null);
            final Object value = result == null ? null : result.getSerializable(VALUE);
            return value == null ? defValue : (T) value;
        }

        public int getInt(String key, int defValue) {
            return get(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return get(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return get(key, defValue);
        }

        public String getString(String key, String defValue) {
            return get(key, defValue);
        }

        public Editor edit() {
            return new Editor();
        }

        /* Collects the changes; apply() writes them through the provider at once */
        public class Editor {
            /**
             * A key put twice keeps the last value, and nothing reaches the provider until
             * apply().
             */
            private final Bundle changes = new Bundle();

            public Editor putInt(String key, int value) {
                changes.putSerializable(key, value);
                return this;
            }

            public Editor putLong(String key, long value) {
                changes.putSerializable(key, value);
                return this;
            }

            public Editor putBoolean(String key, boolean value) {
                changes.putSerializable(key, value);
                return this;
            }

            public Editor putString(String key, String value) {
                changes.putSerializable(key, value);
                return this;
            }

            public Editor remove(String key) {
                changes.putSerializable(key, null);
                return this;
            }

            public void apply() {
                resolver.call(URI, APPLY, null, changes);
            }
        }
    }
}
