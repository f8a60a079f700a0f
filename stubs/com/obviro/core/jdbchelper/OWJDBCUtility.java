// Stand-in for the host platform: connections to the host's database.
package com.obviro.core.jdbchelper;

import com.obviro.core.jdbcbom.OWJDBCConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OWJDBCUtility {
    public static Connection getConnection() throws SQLException {
        return OWJDBCConnection.getDataSource().getConnection();
    }

    /** Closes what is not null; failures to close are ignored. */
    public static void cleanup(Connection connection, Statement statement, ResultSet resultSet) {
        for (AutoCloseable closeable : new AutoCloseable[] {resultSet, statement, connection}) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }
}
