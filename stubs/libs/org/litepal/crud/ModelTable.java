/*
 * Stand-in for LitePal 1.x (part of org.litepal.crud): how a model class maps to a table, as in
 * LitePal. Table = the class's simple name, columns = its non-static fields (and those of its
 * superclasses below DataSupport) of type String, char, boolean, byte, short, int, long, float,
 * double or their wrappers, names lower-cased, plus "id integer primary key autoincrement" (a
 * model field named id or _id holds that id). The table is created, and missing columns added,
 * on first use.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ModelTable {

    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();

    final Class<?> modelClass;
    final String name;
    /** Column name (lower case) to field, id field excluded. */
    final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();
    Field idField;
    private int checkedGeneration = -1;

    static ModelTable of(Class<?> modelClass) {
        return TABLES.computeIfAbsent(modelClass, ModelTable::new);
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName().toLowerCase(Locale.US);
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                // Only the listed scalar types become columns here, so a java.util.Date field is
                // left out, although LitePal stores it. Fields holding other models are left out
                // too, where LitePal maps them as associations. Annotations are never read, so a
                // field marked @Column(ignore = true) still gets a column here.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                String column = field.getName().toLowerCase(Locale.US);
                if (column.equals("id") || column.equals("_id")) {
                    if (idField == null && (field.getType() == int.class || field.getType() == long.class
                            || field.getType() == Integer.class || field.getType() == Long.class)) {
                        idField = field;
                    }
                    continue;
                }
                if (!columns.containsKey(column)) {
                    columns.put(column, field);
                }
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    /** The database, with this table present and holding every column of the model. */
    synchronized SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        int generation = LitePal.getGeneration();
        // The table is created and given any new columns the first time it is used after
        // LitePal.getGeneration changes. LitePal instead builds its tables from the classes listed
        // in litepal.xml and changes them when the version there rises, dropping the columns of
        // removed fields, which this stub never does.
        if (checkedGeneration != generation) {
            StringBuilder create = new StringBuilder("create table if not exists ").append(name)
                    .append(" (id integer primary key autoincrement");
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                create.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
            }
            db.execSQL(create.append(')').toString());
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("pragma table_info(" + name + ")", null)) {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (!existing.contains(column.getKey())) {
                    db.execSQL("alter table " + name + " add column " + column.getKey() + ' '
                            + sqlType(column.getValue().getType()));
                }
            }
            checkedGeneration = generation;
        }
        return db;
    }

    Object newModel() {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // This stub fails when a model has no constructor without parameters. LitePal in that
            // case picks another constructor and passes it default values.
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without parameters", e);
        }
    }

    /**
     * The model's field values. With changedOnly (LitePal's instance updateAll), only the fields
     * whose value differs from that of a newly constructed model.
     */
    ContentValues values(Object model, boolean changedOnly) {
        Object empty = changedOnly ? newModel() : null;
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                Object value = field.get(model);
                if (changedOnly) {
                    Object defaultValue = field.get(empty);
                    if (value == null ? defaultValue == null : value.equals(defaultValue)) {
                        continue;
                    }
                }
                put(values, column.getKey(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Character) {
            values.put(key, String.valueOf(value));
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    void setId(Object model, long id) {
        ((DataSupport) model).baseObjId = id;
        if (idField != null) {
            try {
                Class<?> type = idField.getType();
                if (type == int.class || type == Integer.class) {
                    idField.set(model, (int) id);
                } else {
                    idField.set(model, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A model filled from the cursor's current row (only the columns the cursor has). */
    Object read(Cursor cursor) {
        Object model = newModel();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i).toLowerCase(Locale.US);
                if (column.equals("id")) {
                    setId(model, cursor.getLong(i));
                    continue;
                }
                Field field = columns.get(column);
                if (field == null) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(i)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(i);
                    if (!s.isEmpty()) {
                        field.set(model, s.charAt(0));
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    /** LitePal conditions: the where clause with ? placeholders first, then the values. */
    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
