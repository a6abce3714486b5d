/*
 * Creates and upgrades the SQLite file that stores patients, with one row per uuid, at schema
 * version 3. Upgrades from earlier versions rebuild the table and carry over only identity, name
 * and date.
 */
package com.raltelor.pregnancywheel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

  public DatabaseHelper(Context context) {
    super(context, "base.db" , null, 3);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    String sql = "CREATE TABLE patients" +
            "(_id INTEGER PRIMARY KEY," +
            "uuid TEXT NOT NULL," +
            "name TEXT NOT NULL," +
            "date LONG NOT NULL," +
            "edd LONG NOT NULL," +
            "us INTEGER DEFAULT 0," +
            "ga INTEGER DEFAULT 0," +
            "vd INTEGER DEFAULT 0," +
            "dd LONG DEFAULT 0," +
            " CONSTRAINT id_unique UNIQUE (uuid)" + " ) ";
    sqLiteDatabase.execSQL(sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Renames the old table, creates the new schema, copies the rows and then drops the old table;
    // each step needs the one before it.
    if (oldVersion < 3) {
      db.execSQL("ALTER TABLE patients RENAME TO tmp");
      String sql = "CREATE TABLE patients" +
              "(_id INTEGER PRIMARY KEY," +
              "uuid TEXT NOT NULL," +
              "name TEXT NOT NULL," +
              "date LONG NOT NULL," +
              "edd LONG NOT NULL," +
              "us INTEGER DEFAULT 0," +
              "ga INTEGER DEFAULT 0," +
              "vd INTEGER DEFAULT 0," +
              "dd LONG DEFAULT 0," +
              " CONSTRAINT id_unique UNIQUE (uuid)" + " ) ";
      db.execSQL(sql);
      // Only uuid, name and the old lmp column move over. lmp fills date, and edd is lmp plus
      // 24192000000 ms (280 × 86,400,000), the same 280 days that setDates adds. _id gets new
      // rowids, and us, ga, vd and dd take their defaults.
      sql = "INSERT INTO patients(uuid,"
              + "name,"
              + "date,"
              + "edd) " +
              "SELECT uuid,name,lmp,lmp + 24192000000 FROM tmp";
      db.execSQL(sql);
      db.execSQL("DROP TABLE IF EXISTS tmp");
    }
  }
}
