/* Stand-in for Realm's Realm: the cycles database, over Android's SQLite. */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class Database implements Closeable {
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase db;

    public interface Transaction {
        void execute(Database db);
    }

    public class Query {
        public QueryResults findAll() {
            List<CycleRecord> records = new ArrayList<>();
            try (Cursor cursor = db.query("cycles", new String[]{"timestamp", "completed"},
                    null, null, null, null, "timestamp")) {
                while (cursor.moveToNext()) {
                    records.add(new CycleRecord(cursor.getLong(0), cursor.getInt(1) != 0));
                }
            }
            return new QueryResults(records);
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, AppConfig config) {
            super(context, config.name, null, config.version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE cycles (timestamp INTEGER PRIMARY KEY, completed INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private Database(SQLiteOpenHelper helper) {
        this.helper = helper;
        this.db = helper.getWritableDatabase();
    }

    public static Database getDefaultInstance() {
        return new Database(new Helper(CycleTracker.context, CycleTracker.config));
    }

    public void executeTransaction(Transaction tx) {
        db.beginTransaction();
        try {
            tx.execute(this);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike Realm, which ignores nothing and leaves new fields at their defaults, this stub
     * ignores cls, stores completed as true and returns a plain record, not a live managed object.
     */
    public <T> T createObject(Class<T> cls, Object primaryKey) {
        long timestamp = ((Number) primaryKey).longValue();
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("completed", 1);
        db.insertOrThrow("cycles", null, values);
        return cls.cast(new CycleRecord(timestamp, true));
    }

    /**
     * The class is ignored: every query reads the cycles table, sorted by timestamp.
     */
    public Query where(Class<?> cls) {
        return new Query();
    }

    @Override
    public void close() {
        helper.close();
    }
}
