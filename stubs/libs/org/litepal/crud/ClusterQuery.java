/*
 * Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the chained query the app builds with
 * DataSupport.where(...) / select(...): where, select, order, then find or sum, run as a SELECT on
 * the model's table with the condition values bound as parameters.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only select, where and order are kept here, so a query in this stub cannot be limited or offset;
 * LitePal's query also has limit, offset, count, average, max and min.
 */
public class ClusterQuery {

    String[] mColumns;
    String[] mConditions;
    String mOrderBy;

    ClusterQuery() {
    }

    public ClusterQuery select(String... columns) {
        mColumns = columns;
        return this;
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        String[] columns = null;
        if (mColumns != null && mColumns.length > 0) {
            List<String> list = new ArrayList<>(Arrays.asList(mColumns));
            boolean hasId = false;
            for (String column : list) {
                hasId |= "id".equalsIgnoreCase(column);
            }
            if (!hasId) {
                list.add("id");
            }
            columns = list.toArray(new String[0]);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table.db().query(table.name, columns, ModelTable.where(mConditions),
                ModelTable.whereArgs(mConditions), null, null, mOrderBy)) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        }
        return result;
    }

    /** SUM(columnName) over the matching rows (0 when there are none), read as columnType. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        ModelTable table = ModelTable.of(modelClass);
        try (Cursor cursor = table.db().query(table.name, new String[]{"sum(" + columnName + ")"},
                ModelTable.where(mConditions), ModelTable.whereArgs(mConditions), null, null, null)) {
            cursor.moveToFirst();
            Object value;
            if (columnType == int.class || columnType == Integer.class) {
                value = cursor.getInt(0);
            } else if (columnType == long.class || columnType == Long.class) {
                value = cursor.getLong(0);
            } else if (columnType == float.class || columnType == Float.class) {
                value = cursor.getFloat(0);
            } else if (columnType == double.class || columnType == Double.class) {
                value = cursor.getDouble(0);
            } else if (columnType == short.class || columnType == Short.class) {
                value = cursor.getShort(0);
            } else {
                throw new IllegalArgumentException("sum of type " + columnType.getName());
            }
            return (T) value;
        }
    }
}
