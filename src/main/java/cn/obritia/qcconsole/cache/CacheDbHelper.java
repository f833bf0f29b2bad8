/*
 * Opens a per-account SQLite file and creates the two tables ResourceCache reads and writes. One
 * holds resource names keyed by resource id and zone. The other holds view-history entries with
 * their JSON content and save time.
 */
package cn.obritia.qcconsole.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    private static String dbName = "qcconsole.db";
    private static int dbVersion = 1;
    public CacheDbHelper(Context context,String accountId) {
        // The account id is appended straight to the file name, so each account gets its own file:
        // id "u1" opens "qcconsole.dbu1", and a null id gives "qcconsole.dbnull".
        super(context, dbName + accountId, null, dbVersion);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS lets these statements run on a file that already has the tables without
        // raising an error.
        db.execSQL("create table IF NOT EXISTS TB_RESOURCE_NAME_CACHE(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RESOURCE_ID VARCHAR(64)," +
                "RESOURCE_NAME VARCHAR(200)," +
                "ZONE_ID VARCHAR(20))");

        db.execSQL("create table IF NOT EXISTS TB_VIEW_HISTORY("+
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "RESOURCE_ID VARCHAR(64), " +
                "RESOURCE_ZONE VARCHAR(10), " +
                "UPDATE_DATE VARCHAR(30), " +
                "CONTENT text);");

    }
    /**
     * With dbVersion fixed at 1 this is not called for existing files; raising the version would
     * call it and, as written, change no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int newVersion) {

    }
}
