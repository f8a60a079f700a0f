// Stand-in for the host platform: the host's database, an H2 database whose JDBC URL comes from
// the system property "nvs.db.url". On first use it gets the tables that the project's SQL reads.
package com.obviro.core.jdbcbom;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

public class OWJDBCConnection {
    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS rc_corractiondata (rc_corractiondata_oid VARCHAR(255), container VARCHAR(255))",
        "CREATE TABLE IF NOT EXISTS rctaskdefinition (rctaskdefinition_oid VARCHAR(255), ow_targettype VARCHAR(255))",
        "CREATE TABLE IF NOT EXISTS rcvendor (ow_vendorid VARCHAR(255))",
    };

    private static DataSource dataSource;

    public static synchronized DataSource getDataSource() {
        if (dataSource == null) {
            JdbcDataSource h2 = new JdbcDataSource();
            h2.setURL(System.getProperty("nvs.db.url", "jdbc:h2:mem:nvs;DB_CLOSE_DELAY=-1"));
            try (Connection connection = h2.getConnection(); Statement statement = connection.createStatement()) {
                for (String table : TABLES) {
                    statement.execute(table);
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Cannot create the database tables", e);
            }
            dataSource = h2;
        }
        return dataSource;
    }
}
