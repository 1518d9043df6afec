/*
 * Stand-in for the maker's ORM library, which no registry serves: a small working replacement
 * with only the members this project calls. Each entity class is one table named after the class,
 * with an auto-increment "id" and one column per other instance field; values go as parameters.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps entity objects to SQLite tables through reflection. create keeps one instance per database
 * path. count, save, findAll and deleteAll each go through table first, which creates the class's
 * table once, with an auto-increment id, INTEGER columns for int or long fields and TEXT for the
 * rest. save stores each value as its toString and writes the new row id into the entity's id
 * field. findAll sets fields by column name through a no-argument constructor. Failures come out
 * as DbException.
 */
public final class DbUtils {

    /** One instance, and one open database, per database file. */
    private static final Map<String, DbUtils> sInstances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase mDb;
    private final Set<Class<?>> mTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        mDb = db;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = sInstances.get(path);
        if (dbUtils == null) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            sInstances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public long count(Class<?> entityType) throws DbException {
        try (Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM " + table(entityType), null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : value.toString());
            }
            long id = mDb.insertOrThrow(table(entity.getClass()), null, values);
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.set(entity, (int) id);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> result = new ArrayList<T>();
        try (Cursor cursor = mDb.rawQuery("SELECT * FROM " + table(entityType), null)) {
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = entityType.getDeclaredField(cursor.getColumnName(i));
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(entity, cursor.getInt(i));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(i));
                    } else {
                        field.set(entity, cursor.getString(i));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public void deleteAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                Field idField = entity.getClass().getDeclaredField("id");
                idField.setAccessible(true);
                mDb.delete(table(entity.getClass()), "id = ?", new String[] {idField.get(entity).toString()});
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Creates the entity's table on first use and gives its name. */
    private synchronized String table(Class<?> entityType) {
        String name = entityType.getSimpleName();
        if (mTables.contains(entityType)) {
            return name;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(entityType)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName())
                    .append(type == int.class || type == long.class ? " INTEGER" : " TEXT");
        }
        mDb.execSQL(sql.append(")").toString());
        mTables.add(entityType);
        return name;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
