/*
 * Wraps the per-account cache database in a process-wide singleton that keeps one writable
 * connection open. Readers return plain maps keyed by Constants names and then call trimTable to
 * bound the table size. Writers run delete-then-insert inside a transaction, so each resource id
 * and zone pair keeps one row. trimTable relies on count, which needs a column aliased I_COUNT,
 * and on trimRows.
 */
package cn.obritia.qcconsole.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceCache{

    private static ResourceCache instance;

    private CacheDbHelper helper;
    private SQLiteDatabase database;

    /**
     * Once created, the same instance and database are returned whatever context is passed, so
     * switching accounts needs renewInstance.
     */
    public static ResourceCache getInstance(Context context) {
        if(instance == null) {
            instance = new ResourceCache(context);
        }
        return instance;
    }

    /**
     * With status true, a new instance bound to the current user id replaces the singleton; with
     * false, the current one is returned, which is null if none was built yet.
     */
    public static ResourceCache renewInstance(Context context,boolean status) {
        if (status) {
            instance = new ResourceCache(context);
        }
        return instance;
    }

    /**
     * The user id is read once here, so this instance stays on that account's file for its whole
     * life.
     */
    private ResourceCache(Context context){
        String accountId = ApiClient.getInstance().getUserId();
        helper = new CacheDbHelper(context, accountId);
        this.database = helper.getWritableDatabase();
    }
    /**
     * Deletes the count rows with the smallest IDs, which under AUTOINCREMENT are the oldest
     * inserts. It returns 1 whatever number of rows was removed.
     */
    public int trimRows(String tableName,int count) {
        String sql = "DELETE FROM "+tableName+"  WHERE ID IN "+
                "(\n"+
                "  SELECT ID FROM "+tableName+
                " WHERE 1=1 ORDER BY  ID ASC LIMIT "+count+")";
        database.execSQL(sql);
        return 1;

    }

    /**
     * Entries come newest first. SQLite's "LIMIT offset,limit" skips then takes, so offset 20 and
     * limit 10 return the 21st to 30th newest entries. On an exception, the rows read so far are
     * returned.
     */
    public List<Map<String,String>> getViewHistory(int offset,int limit) {
        List<Map<String,String>> ret = new ArrayList<Map<String,String>>();
        try {
            String sql = "SELECT * FROM TB_VIEW_HISTORY ORDER BY ID DESC LIMIT "+offset+","+limit;
            Cursor cursor = query(sql);
            while(cursor.moveToNext()) {
                Map<String,String> vals = new HashMap<String, String>();
                vals.put(Constants.RESOURCE_ID, cursor.getString(cursor.getColumnIndex("RESOURCE_ID")));
                vals.put(Constants.ZONE_KEY,cursor.getString(cursor.getColumnIndex("RESOURCE_ZONE")));
                vals.put(Constants.JSON_DATA,cursor.getString(cursor.getColumnIndex("CONTENT")));
                ret.add(vals);
            }
            cursor.close();
            // Trimming runs after the read, so rows just returned may be deleted here.
            this.trimTable("TB_VIEW_HISTORY");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds a map from "resourceId_zone" to name, the key shape saveResourceNames splits. For
     * example, id "i-1" with zone "z1" becomes key "i-1_z1". When two rows share a key, the later
     * one wins.
     */
    public Map getResourceNames(){
        Map val = new HashMap();
        try{
            String sql = "SELECT * FROM " +"TB_RESOURCE_NAME_CACHE";
            Cursor cursor = query(sql);
            while (cursor.moveToNext()){
                String zone = cursor.getString(cursor.getColumnIndex("ZONE_ID"));
                String resourceId = cursor.getString(cursor.getColumnIndex("RESOURCE_ID"));
                String resourceName = cursor.getString(cursor.getColumnIndex("RESOURCE_NAME"));
                val.put(resourceId+"_"+zone,resourceName);
            }
            cursor.close();
            this.trimTable("TB_RESOURCE_NAME_CACHE");
        }catch (Exception e){
            e.printStackTrace();
        }
        return val;
    }

    // Keeps the table small: once it holds more than 200 rows, the 100 oldest are deleted
    public void trimTable(String table) {
        // With 201 rows, 100 are deleted and 101 remain; with exactly 200, nothing is deleted.
        String sql = "SELECT COUNT(1) AS I_COUNT FROM "+table+" WHERE 1=1 ";
        int count = count(sql);
        if (count > 200) trimRows(table,100);
    }

    /**
     * Skipped when resourceId is empty; otherwise it removes every row matching both id and zone.
     */
    public void removeViewHistory(String resourceId,String zone) {
        if (!TextFormatUtil.isEmpty(resourceId)) {
            database.beginTransaction();
            try {
                database.delete("TB_VIEW_HISTORY", "RESOURCE_ID = ? AND RESOURCE_ZONE = ?", new String[]{resourceId, zone});
                database.setTransactionSuccessful();
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Deleting first and then inserting keeps one row per id and zone and gives it the newest ID,
     * so a reopened resource moves to the top of getViewHistory. The VALUES order follows the
     * table's columns: null lets SQLite assign ID, and UPDATE_DATE gets epoch milliseconds as
     * text.
     */
    public void addViewHistory(String resourceId,String zone,String content) {
        if (!TextFormatUtil.isEmpty(resourceId)&&!TextFormatUtil.isEmpty(content)) {
            database.beginTransaction();
            try {
                database.delete("TB_VIEW_HISTORY","RESOURCE_ID = ? AND RESOURCE_ZONE = ?",new String[]{resourceId,zone});
                database.execSQL("INSERT INTO TB_VIEW_HISTORY VALUES(null, ?, ? ,? ,?)",new Object[]{resourceId,zone,System.currentTimeMillis()+"",content});
                database.setTransactionSuccessful();
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Each key is split on "_" into id and zone. Keys without an underscore are skipped, and parts
     * after the second are dropped, so "a_b_c" saves id "a" in zone "b". Any exception skips
     * setTransactionSuccessful, so the whole batch rolls back.
     */
    public void saveResourceNames(Map<String,String> nameList) {
        if(nameList!=null) {

            database.beginTransaction();
            try {
                Iterator it =  nameList.keySet().iterator();
                while (it.hasNext()) {
                    String val = (String)it.next();
                    String[] valArr = val.split("_");
                    if (valArr.length>1) {
                        database.delete("TB_RESOURCE_NAME_CACHE","RESOURCE_ID = ? AND ZONE_ID = ?",new String[]{String.valueOf(valArr[0]),String.valueOf(valArr[1])});
                        database.execSQL("INSERT INTO TB_RESOURCE_NAME_CACHE VALUES(null, ?, ? ,?)",new Object[]{valArr[0],nameList.get(val),valArr[1]}) ;
                    }
                }
                database.setTransactionSuccessful();
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                database.endTransaction();
            }
        }
    }


    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor query(String sql){
        return database.rawQuery(sql, null);
    }

    /**
     * The singleton still points at this instance afterwards; renewInstance with true builds one
     * with a fresh connection.
     */
    public void close() {
        try {
            this.database.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads the I_COUNT column of the first row and returns 0 when the query yields no rows.
     */
    public int count(String sql){
        int count = 0;
        Cursor c = database.rawQuery(sql, null);
        if(c.moveToNext()){
            count = c.getInt(c.getColumnIndex("I_COUNT"));
        }
        c.close();
        return count;
    }
}
