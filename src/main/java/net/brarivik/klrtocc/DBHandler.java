/*
 * Keeps a local SQLite log of lookups. Each row stores the raw response text for one registration
 * and lookup type, with a timestamp and a maker label used for listing. insert adds a row for a
 * new pair, or only bumps the timestamp of an existing one. getRecentSearches lists the newest
 * rows, and getRaw returns a stored response by registration and type.
 */
package net.brarivik.klrtocc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DBHandler extends SQLiteOpenHelper {
    private static String DB_NAME = "CAR_DEALER_DB";
    private static String TABLE_NAME = "recent_searches";

    DBHandler(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no key or unique constraint; one row per registration and type is kept only by
        // the check in insert.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(registration VARCHAR(10), type VARCHAR(20), data BLOB, timestamp INT, makerclass TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Because of IF NOT EXISTS, this leaves an existing table and its rows as they are.
        onCreate(sqLiteDatabase);
    }

    public ArrayList<RecentSearchModel> getRecentSearches() {
        ArrayList<RecentSearchModel> tempList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows of every type are listed, so a registration stored as both REGDETAILS and PREVOWNER
        // appears twice, the second time with maker "--".
        Cursor cursor = db.rawQuery("SELECT registration,makerclass from " + TABLE_NAME + " order by timestamp desc", null);
        int itemsAdded = 0;
        while (cursor.moveToNext()) {
            tempList.add(new RecentSearchModel(cursor.getString(0), cursor.getString(1)));
            itemsAdded++;
            // Caps the list at 20 rows; the query has no LIMIT, so the loop stops early.
            if (itemsAdded == 20) {
                break;
            }
        }
        cursor.close();
        return tempList;
    }

    public void insert(String registration, String type, String data) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String whereClause = "registration=? AND type=?";
        String[] whereArgs = {registration, type};
        // When the pair is already stored, only the timestamp is refreshed, which moves it to the
        // top of the recent list; data and makerclass keep their first values.
        if (DatabaseUtils.queryNumEntries(db, TABLE_NAME, whereClause, whereArgs) > 0) {
            contentValues.put("timestamp", System.currentTimeMillis());
            db.update(TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            contentValues.put("registration", registration);
            contentValues.put("type", type);
            contentValues.put("data", data);
            contentValues.put("timestamp", System.currentTimeMillis());
            // Only REGDETAILS responses carry a maker: data {"MakerClass":"X"} stores X. If the
            // JSON fails to parse or lacks the key, makerclass is not put and the column stays
            // NULL.
            if (type.equals("REGDETAILS")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    contentValues.put("makerclass", jsonObject.getString("MakerClass"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else contentValues.put("makerclass", "--");
            db.insert(TABLE_NAME, null, contentValues);
        }
    }

    public String getRaw(String registration, String type) {
        SQLiteDatabase db = getReadableDatabase();
        String returnString = null;
        // Returns the data of the first matching row, or null when the pair was never stored.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"data"}, "registration=? AND type=?", new String[]{registration, type}, null, null, null);
        if (cursor.moveToNext()) {
            returnString = cursor.getString(cursor.getColumnIndex("data"));
        }
        cursor.close();
        return returnString;
    }

}
