// Stand-in for xUtils 2 (not served by any registry here): a query on one entity's table.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(asArg(value));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    static String asArg(Object value) {
        if (value instanceof Boolean)
            return ((Boolean) value) ? "1" : "0";
        return String.valueOf(value);
    }
}
