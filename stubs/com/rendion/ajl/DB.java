// Stand-in for the host platform: a small JDBC helper; a query gives its rows with every value
// read as a string.
package com.rendion.ajl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.sql.DataSource;

public class DB {
    private final DataSource dataSource;
    private int limit;
    private int fetchSize;

    public DB(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public Result query(String sql) {
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.setMaxRows(Math.max(limit, 0));
            statement.setFetchSize(Math.max(fetchSize, 0));
            try (ResultSet rs = statement.executeQuery(sql)) {
                ResultSetMetaData meta = rs.getMetaData();
                Result result = new Result();
                while (rs.next()) {
                    HashObject row = new HashObject();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), rs.getString(i));
                    }
                    result.rows.add(row);
                }
                return result;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static class Result {
        private final List<HashObject> rows = new ArrayList<HashObject>();

        /** The first row, or null when there is none. */
        public HashObject first() {
            return rows.isEmpty() ? null : rows.get(0);
        }

        public ListIterator<HashObject> listIterator() {
            return rows.listIterator();
        }

        /** The rows as maps of column name to value. */
        @SuppressWarnings("rawtypes")
        public List<Map> unwrapAll() {
            List<Map> maps = new ArrayList<Map>();
            for (HashObject row : rows) {
                maps.add(row.unwrap());
            }
            return maps;
        }
    }
}
