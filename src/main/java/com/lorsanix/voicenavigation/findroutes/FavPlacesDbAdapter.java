/*
 * Stores favourite places in a local SQLite table and reads them back as Place objects. The inner
 * SQLiteOpenHelper creates the table on first open. When the schema version changes, it drops and
 * recreates the table, which discards every saved row. Each public method opens the database, does
 * one operation and closes it again, so no connection is kept between calls. The text column id is
 * the key used for replacing and deleting a place.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavPlacesDbAdapter {
    Context context;
    FavPlacesDbHelper dbHelper;
    public FavPlacesDbAdapter(Context context) {
        this.context = context;
        dbHelper = new FavPlacesDbHelper(context);
    }
    class FavPlacesDbHelper extends SQLiteOpenHelper {
        public FavPlacesDbHelper(Context context) {
            // The schema version is 1; raising this number makes the helper run onUpgrade on the
            // next open.
            super(context, "FavPlacesDB", null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("DatabaseAdapter", "onCreate");
            try {
                // id is UNIQUE, so at most one row can exist per place id; _id is the
                // autoincrement row key, separate from the place id.
                String CREATE_TABLE =
                        "CREATE TABLE TABLE_FAV_PLACES ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, name TEXT, latitude VARCHAR(50), longitude VARCHAR(50), address TEXT);";
                db.execSQL(CREATE_TABLE);
            } catch (Exception e) {
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e("DatabaseAdapter", "onUpgrade: ");
            try {
                // Dropping instead of migrating means an upgrade loses every stored favourite.
                db.execSQL("DROP TABLE IF EXISTS TABLE_FAV_PLACES");
                onCreate(db);
            } catch (Exception e) {
                Log.e("DatabaseAdapter", "onUpgrade: Could NOT perform onUpgrade database : ERROR .. " + e.toString());
            }
        }
    }
    /**
     * Returns the number of rows removed; because id is UNIQUE, this is 0 when no place has that
     * id and 1 otherwise.
     */
    public int deleteFavPlace(String id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int numOfRowsAffected =
                database.delete(
                        "TABLE_FAV_PLACES",
                        "id =?",
                        new String[] {id});
        database.close();
        return numOfRowsAffected;
    }
    public long insertPlace(Place place) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", place.getId());
        contentValues.put("name", place.getName());
        contentValues.put("latitude", place.getLatitude());
        contentValues.put("longitude", place.getLongitude());
        contentValues.put("address", place.getAddress());
        // With CONFLICT_REPLACE, inserting a place whose id already exists deletes the old row and
        // inserts a new one, so the place gets a new _id. The result is the new row id, or -1 on
        // error.
        long result =
                database.insertWithOnConflict(
                        "TABLE_FAV_PLACES",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
        Log.e("DatabaseAdapter", "insertWebCamInDB: " + result);
        return result;
    }
    public List<Place> getAllPlaces() {
        List<Place> places = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String[] columns = {
                "_id", "id", "name", "latitude", "longitude", "address"
        };
        // There is no selection or ORDER BY, so every row is returned in whatever order SQLite
        // yields.
        Cursor cursor = database.query("TABLE_FAV_PLACES",
                columns, null, null, null, null, null);
        int iId = cursor.getColumnIndex("id");
        int iName = cursor.getColumnIndex("name");
        int iLatitude = cursor.getColumnIndex("latitude");
        int iLongitude = cursor.getColumnIndex("longitude");
        int iAddress = cursor.getColumnIndex("address");
        Log.e("DatabaseAdapter", "Totals rows = " + cursor.getCount());

        places.clear();
        // The first moveToNext steps onto the first row. For an empty table it moves past the end,
        // so isAfterLast is true at once and the method returns an empty list.
        for (cursor.moveToNext();
             !cursor.isAfterLast();
             cursor.moveToNext()) {
            Place place = new Place();
            String id = cursor.getString(iId);
            place.setId(id);

            String name = cursor.getString(iName);
            place.setName(name);

            // Coordinates are stored and read back as text
            String latitude = cursor.getString(iLatitude);
            place.setLatitude(latitude);

            String longitude = cursor.getString(iLongitude);
            place.setLongitude(longitude);

            String address = cursor.getString(iAddress);
            place.setAddress(address);

            places.add(place);
        }
        cursor.close();
        database.close();
        Log.e("DatabaseAdapter", "Total ROWS = " + places.size() + "\n");
        return places;
    }

}
