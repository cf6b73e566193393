/*
 * Creates and upgrades SQLite databases from SQL script assets and caches one helper per database
 * name. The first time getInstance sees a name, it reads the matching script and splits it into
 * statements. It wraps these in an anonymous helper: the create step runs the statements in order,
 * and the upgrade step first drops each table the script creates. The cache is tied to one
 * application context and is emptied when a different one is passed.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private static final Map<String, DatabaseHelper> instances = new HashMap<>();
    private static Context instancesContext;

    /**
     * One helper per database name. Its create step runs the statements of the asset named like
     * the database with ".sql" in place of ".db".
     */
    public static synchronized DatabaseHelper getInstance(Context context, String name) {
        Context appContext = context.getApplicationContext();
        if (appContext != instancesContext) {
            instances.clear();
            instancesContext = appContext;
        }
        DatabaseHelper helper = instances.get(name);
        if (helper == null) {
            // A name without ".db" just gets ".sql" appended, so "land" reads the asset
            // "land.sql".
            final List<String> statements = readStatements(appContext, name.replaceAll("\\.db$", "") + ".sql");
            helper = new DatabaseHelper(appContext, name, null, 1) {
                @Override
                public List<String> getTableNames() {
                    List<String> names = new ArrayList<>();
                    // Takes the first word after CREATE TABLE, in any letter case; "create table
                    // price (...)" yields price.
                    Pattern table = Pattern.compile("(?i)create\\s+table\\s+(\\w+)");
                    for (String statement : statements) {
                        Matcher matcher = table.matcher(statement);
                        if (matcher.find()) names.add(matcher.group(1));
                    }
                    return names;
                }

                @Override
                public List<String> getCreateStatements() {
                    return statements;
                }
            };
            instances.put(name, helper);
        }
        return helper;
    }

    private static List<String> readStatements(Context context, String asset) {
        List<String> statements = new ArrayList<>();
        try (InputStream in = context.getAssets().open(asset)) {
            // A statement ends at a semicolon followed by optional whitespace and then a newline
            // or the end of input, so a semicolon in the middle of a line does not split it;
            // "A;\nB;" yields A and B.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)");
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                // Blank pieces, such as whitespace after the last delimiter, are skipped.
                if (!statement.isEmpty()) statements.add(statement);
            }
        } catch (IOException e) {
            // A missing asset makes getInstance fail for that name, and nothing is cached for it.
            throw new IllegalStateException("Missing database asset " + asset, e);
        }
        return statements;
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String createStatement : getCreateStatements()) {
            db.execSQL(createStatement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops before recreating, so every stored row in the listed tables is lost.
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
