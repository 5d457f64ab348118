// Stand-in for xUtils 2 (not served by any registry here): a query on one entity's table.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where = WhereBuilder.b();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Here each call ANDs one more condition onto the current clause, while xUtils 2 replaces the
     * clause with this single condition.
     */
    public Selector where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        where = whereBuilder;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return where.getArgs();
    }

    static String asArg(Object value) {
        if (value instanceof Boolean)
            return ((Boolean) value) ? "1" : "0";
        return String.valueOf(value);
    }
}
