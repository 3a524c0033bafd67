/*
 * Stand-in for LitePal 1.x (org.litepal.LitePal): initialize(Context) keeps the application
 * context, and the one SQLite database of the models lives here: "waimai_litepal.db", or the
 * <dbname value="..."/> of assets/litepal.xml when that file exists. Tables are made on first use
 * (see crud.ModelTable), so no schema is needed.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static final String DEFAULT_DB_NAME = "waimai_litepal";

    private static Context context;
    private static SQLiteOpenHelper helper;
    /** Bumped whenever the database is opened anew, so tables are checked again. */
    private static int generation;

    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
            context = app;
            generation++;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            // The version is fixed at 1 and no upgrade ever runs; real LitePal takes the version
            // and the mapped classes from litepal.xml and upgrades the tables when the version
            // rises.
            helper = new SQLiteOpenHelper(context, databaseName(context), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            generation++;
        }
        return helper.getWritableDatabase();
    }

    /** Changes whenever getDatabase() may return a different database. */
    public static synchronized int getGeneration() {
        return generation;
    }

    private static String databaseName(Context ctx) {
        String name = DEFAULT_DB_NAME;
        try (InputStream in = ctx.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String xml = scanner.hasNext() ? scanner.next() : "";
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find()) {
                name = m.group(1).trim();
            }
        } catch (Exception ignored) {
            // no litepal.xml: the default name
        }
        return name.endsWith(".db") ? name : name + ".db";
    }
}
