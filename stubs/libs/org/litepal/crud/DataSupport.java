/*
 * Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): the base class of the app's models and
 * the calls the app makes, storing and querying rows in SQLite (android.database.sqlite) through
 * org.litepal.LitePal's database. Conditions are LitePal-style: a where clause with ? placeholders
 * followed by the values, which are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /** The row id once saved (or read from the database); 0 before. */
    long baseObjId;

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /** Every row, or the rows with the given ids. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        ModelTable table = ModelTable.of(modelClass);
        String where = null;
        String[] args = null;
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(ids[i]);
            }
            where = in.append(')').toString();
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table.db().query(table.name, null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        }
        return result;
    }

    /** Deletes the matching rows (all rows without conditions); returns how many. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        String where = ModelTable.where(conditions);
        return table.db().delete(table.name, where == null ? "1" : where, ModelTable.whereArgs(conditions));
    }

    /** Sets the given column values on the matching rows; returns how many. */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        return table.db().update(table.name, values, ModelTable.where(conditions), ModelTable.whereArgs(conditions));
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts this model as a new row, or, once saved, writes all its fields to its row. Returns
     * false when the database refuses it.
     */
    public synchronized boolean save() {
        try {
            ModelTable table = ModelTable.of(getClass());
            ContentValues values = table.values(this, false);
            if (isSaved()) {
                table.db().update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = table.db().insert(table.name, null, values);
            if (id == -1) {
                return false;
            }
            table.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.w("LitePal", "save failed", e);
            return false;
        }
    }

    /**
     * Like LitePal: writes the fields of this model that differ from a newly constructed model's
     * to every matching row; returns how many rows changed.
     */
    public synchronized int updateAll(String... conditions) {
        ModelTable table = ModelTable.of(getClass());
        ContentValues values = table.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return table.db().update(table.name, values, ModelTable.where(conditions), ModelTable.whereArgs(conditions));
    }
}
