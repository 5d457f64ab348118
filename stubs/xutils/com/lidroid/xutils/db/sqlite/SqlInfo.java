// Stand-in for xUtils 2 (not served by any registry here): SQL text with its bound arguments.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
    final String sql;
    final String[] args;

    public SqlInfo(String sql, Object... args) {
        this.sql = sql;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = Selector.asArg(args[i]);
        }
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
