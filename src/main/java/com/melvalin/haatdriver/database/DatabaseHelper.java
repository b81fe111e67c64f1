/*
 * Version 1 of one SQLite table. insert appends a row, delete removes every row of an api name,
 * and the query returns a cursor over rows matching both api name and page id. The returned Cursor
 * belongs to the caller, who must close it.
 */
package com.melvalin.haatdriver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of API answers: one table, a row per api name and page id holding the answer's JSON.
 * Columns of a selected row: 0 id, 1 api name, 2 page id, 3 json.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "haat_driver.db";
    private static final String TABLE_ALL_DATA = "AllData";

    public DatabaseHelper(Context context) {
        // Raising this version number runs onUpgrade, which throws away every cached row.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT only orders rows. api_name and page_id carry no unique constraint, so the
        // same pair can appear more than once.
        db.execSQL("CREATE TABLE " + TABLE_ALL_DATA
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, api_name TEXT, page_id TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard the whole cache and rebuild an empty table rather than migrating rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_DATA);
        onCreate(db);
    }

    /**
     * Never replaces anything: storing the same api name and page id twice leaves two rows, and
     * deleteDataAllData first is the shown way to keep one.
     */
    public void insertDataAllData(String apiName, String pageId, String json) {
        ContentValues values = new ContentValues();
        values.put("api_name", apiName);
        values.put("page_id", pageId);
        values.put("json", json);
        getWritableDatabase().insert(TABLE_ALL_DATA, null, values);
    }

    public void deleteDataAllData(String apiName) {
        // Removes the rows of every page id under that api name.
        getWritableDatabase().delete(TABLE_ALL_DATA, "api_name = ?", new String[]{apiName});
    }

    /**
     * The values are bound as arguments rather than pasted into the SQL, so names containing
     * quotes match correctly.
     */
    public Cursor getDataAllDataIdPageType(String apiName, String pageId) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_ALL_DATA
                + " WHERE api_name = ? AND page_id = ?", new String[]{apiName, pageId});
    }
}
