package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; statements execute in list order.
        for (String createStatement : getCreateStatements()) {
            db.execSQL(createStatement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every listed table and recreates it, so stored rows are lost.
        for (String tableName : getTableNames()) {
            db.execSQL("DROP TABLE IF EXISTS "+tableName);
        }
        for (String createStatement : getCreateStatements()) {
            db.execSQL(createStatement);
        }
    }

    abstract public List<String> getTableNames();

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    abstract public List<String> getCreateStatements();
}
