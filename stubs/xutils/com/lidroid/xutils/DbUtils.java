// Stand-in for xUtils 2's DbUtils (not served by any registry here): entities kept in a SQLite file
// through android.database.sqlite, one table per @Table class, a column per plain field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    public static class DaoConfig {
        private String dbDir;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            dbDir = context.getDatabasePath(dbName).getParent();
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private DbUtils(DaoConfig config) {
        File dir = new File(config.dbDir);
        dir.mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        // The version is only recorded here; when it differs from the stored one, xUtils 2 first
        // calls the config's upgrade listener or, without one, drops all tables.
        database.setVersion(config.dbVersion);
    }

    /**
     * Each call opens a new connection to the file here, while xUtils 2 hands back one shared
     * instance per database name.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * A missing table is created here and an empty list returned, while xUtils 2 returns null when
     * the table does not exist.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        String where = selector.getWhere();
        String sql = "SELECT * FROM \"" + tableName(type) + "\"" + (where.isEmpty() ? "" : " WHERE " + where);
        List<T> result = new ArrayList<T>();
        try {
            createTableIfNotExist(type);
            Cursor cursor = rawQuery(sql, selector.getArgs());
            try {
                LinkedHashMap<String, Field> columns = columns(type);
                while (cursor.moveToNext()) {
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T entity = constructor.newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        Field field = columns.get(cursor.getColumnName(i));
                        if (field != null && !cursor.isNull(i))
                            field.set(entity, read(cursor, i, field.getType()));
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> result = new ArrayList<DbModel>();
        try {
            Cursor cursor = rawQuery(sqlInfo.getSql(), sqlInfo.getArgs());
            try {
                while (cursor.moveToNext()) {
                    DbModel model = new DbModel();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        model.add(cursor.getColumnName(i), cursor.getString(i));
                    }
                    result.add(model);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            createTableIfNotExist(entityType);
            execSql("DELETE FROM \"" + tableName(entityType) + "\"");
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            createTableIfNotExist(entityType);
            database.delete(tableName(entityType), whereBuilder.toString(), whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty())
            return;
        if (allowTransaction)
            database.beginTransaction();
        try {
            for (Object entity : entities) {
                Class<?> type = entity.getClass();
                createTableIfNotExist(type);
                ContentValues values = new ContentValues();
                for (java.util.Map.Entry<String, Field> column : columns(type).entrySet()) {
                    Object value = column.getValue().get(entity);
                    if (value instanceof Boolean)
                        value = ((Boolean) value) ? 1 : 0;
                    values.put(column.getKey(), value == null ? null : value.toString());
                }
                if (debug)
                    Log.d("DbUtils", "save " + tableName(type) + " " + values);
                // A row whose key is already stored is replaced here, while xUtils 2's saveAll
                // does a plain insert, which fails on a duplicate key.
                database.insertWithOnConflict(tableName(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            if (allowTransaction)
                database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction)
                database.endTransaction();
        }
    }

    private Cursor rawQuery(String sql, String[] args) {
        if (debug)
            Log.d("DbUtils", sql);
        return database.rawQuery(sql, args);
    }

    private void execSql(String sql) {
        if (debug)
            Log.d("DbUtils", sql);
        database.execSQL(sql);
    }

    private void createTableIfNotExist(Class<?> type) {
        String table = tableName(type);
        if (createdTables.contains(table))
            return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (java.util.Map.Entry<String, Field> column : columns(type).entrySet()) {
            Class<?> fieldType = column.getValue().getType();
            sql.append(first ? "" : ", ").append('"').append(column.getKey()).append("\" ");
            sql.append(fieldType == String.class ? "TEXT"
                    : (fieldType == float.class || fieldType == double.class
                    || fieldType == Float.class || fieldType == Double.class) ? "REAL" : "INTEGER");
            // Only an @Id field becomes the primary key here, while xUtils 2 also takes a field
            // named id or _id as the key.
            if (column.getValue().isAnnotationPresent(Id.class))
                sql.append(" PRIMARY KEY");
            first = false;
        }
        execSql(sql.append(")").toString());
        createdTables.add(table);
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    private static final HashMap<Class<?>, LinkedHashMap<String, Field>> COLUMNS = new HashMap<Class<?>, LinkedHashMap<String, Field>>();

    // 每个实体类的列只反射一次
    private static synchronized LinkedHashMap<String, Field> columns(Class<?> type) {
        if (COLUMNS.containsKey(type))
            return COLUMNS.get(type);
        LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isPlain(field.getType()))
                    continue;
                Column column = field.getAnnotation(Column.class);
                String name = column != null ? column.column() : field.getName();
                if (!columns.containsKey(name)) {
                    field.setAccessible(true);
                    columns.put(name, field);
                }
            }
        }
        COLUMNS.put(type, columns);
        return columns;
    }

    /**
     * Date, byte[], char and other types that xUtils 2 converts are skipped here, so such fields
     * get no column and are never saved or read.
     */
    private static boolean isPlain(Class<?> type) {
        return type == String.class || type == boolean.class || type == Boolean.class || type == int.class
                || type == Integer.class || type == long.class || type == Long.class || type == short.class
                || type == Short.class || type == float.class || type == Float.class || type == double.class
                || type == Double.class;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class)
            return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class)
            return cursor.getInt(index) != 0;
        if (type == int.class || type == Integer.class)
            return cursor.getInt(index);
        if (type == long.class || type == Long.class)
            return cursor.getLong(index);
        if (type == short.class || type == Short.class)
            return cursor.getShort(index);
        if (type == float.class || type == Float.class)
            return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
