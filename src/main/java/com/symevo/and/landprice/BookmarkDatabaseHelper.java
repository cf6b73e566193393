/*
 * Keeps bookmarked land price position ids in a single bookmark table. It gives the DatabaseHelper
 * base that table's name and CREATE statement, and it reads and writes through the base's
 * getWritableDb.
 */
package com.symevo.and.landprice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDatabaseHelper extends DatabaseHelper {

  public BookmarkDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  /**
   * Only the position id is stored. The table has no unique constraint, so adding the same item
   * twice leaves two rows.
   */
  public void addBookmark(LandPrice item){
    ContentValues values = new ContentValues();
    values.put("posID", item.getPosId());
    this.getWritableDb().insert("bookmark", null, values);
  }

  /**
   * Deletes every row with this id and returns true only if at least one row was removed.
   */
  public boolean removeBookmark(String posId){
    return this.getWritableDb().delete("bookmark", "posID= ?", new String[]{posId}) > 0;
  }

  /**
   * Returns the ids newest first, ordered by the autoincrement _id. The cursor stays open, so the
   * caller must close it.
   */
  public Cursor getBookmarks(){
    return this.getWritableDb().query("bookmark", new String[]{"posID"}, null, null, null, null, "_id desc");
  }

  @Override
  public List<String> getTableNames() {
    List<String> list = new ArrayList<String>();

    list.add("bookmark");

    return list;
  }

  @Override
  public List<String> getCreateStatements() {
    List<String> list = new ArrayList<String>();

    list.add("create table bookmark (_id integer primary key autoincrement, posID text)");

    return list;
  }
}
