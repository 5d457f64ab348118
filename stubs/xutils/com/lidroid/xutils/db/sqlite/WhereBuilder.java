// Stand-in for xUtils 2 (not served by any registry here): a WHERE clause whose values are bound as
// arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    /**
     * Every value, a collection for an IN or BETWEEN operator included, is bound here as one "?"
     * argument through Selector.asArg, unlike xUtils 2, which spells those operators out as lists.
     */
    public WhereBuilder and(String column, String op, Object value) {
        where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(Selector.asArg(value));
        return this;
    }

    @Override
    public String toString() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
