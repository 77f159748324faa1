/*
 * Opens a new JDBC connection for every insert, update or query and closes it in a finally block,
 * so no connection or transaction spans two calls. Parameters are bound in array order, with each
 * java.util.Date turned into a Timestamp. Query results are copied into plain maps before the
 * connection closes, so callers never hold a live ResultSet.
 */
package com.meltano.sysmgrcore.manager.db;

import com.meltano.config.ConfigManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain JDBC on the H2 database named by the jdbcUrl setting. schema.sql (it creates what is
 * missing and seeds the users) runs once per JVM, on first use.
 */
public class DBUtil
{
    /**
     * Set only after the script succeeds, so a failing script is tried again on the next
     * connection.
     */
    private static boolean initialized = false;

    /**
     * Synchronized so that two first calls cannot both run the script.
     */
    private static synchronized Connection getConnection() throws SQLException
    {
        Connection con = DriverManager.getConnection(ConfigManager.getInstance().getConfigValue("jdbcUrl"), "sa", "");
        if (!initialized)
        {
            Statement st = con.createStatement();
            st.execute("RUNSCRIPT FROM 'classpath:/schema.sql' CHARSET 'UTF-8'");
            st.close();
            initialized = true;
        }
        return con;
    }

    private static PreparedStatement prepare(Connection con, String sql, Object[] params, int keys) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(sql, keys);
        for (int i = 0; i < params.length; i++)
        {
            Object param = params[i];
            // setObject's standard mappings are for the java.sql date types, so the Date is
            // rewrapped as a Timestamp of the same millisecond value and keeps its time of day:
            // 9:30 stays 9:30. A Timestamp is also a Date and is rewrapped the same way.
            if (param instanceof Date)
                param = new Timestamp(((Date) param).getTime());
            ps.setObject(i + 1, param);
        }
        return ps;
    }

    /**
     * Runs an insert and returns the key that it generated.
     */
    public static int insert(String sql, Object[] params) throws SQLException
    {
        Connection con = getConnection();
        try
        {
            PreparedStatement ps = prepare(con, sql, params, Statement.RETURN_GENERATED_KEYS);
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            // Reads the first column of the first generated-key row, so an insert that gets key 7
            // returns 7.
            keys.next();
            return keys.getInt(1);
        }
        finally
        {
            con.close();
        }
    }

    /**
     * Runs an update or delete and returns the count of rows it changed.
     */
    public static int update(String sql, Object[] params) throws SQLException
    {
        Connection con = getConnection();
        try
        {
            return prepare(con, sql, params, Statement.NO_GENERATED_KEYS).executeUpdate();
        }
        finally
        {
            con.close();
        }
    }

    /**
     * The rows of a query, each a Map from the column's upper-case name to its value.
     */
    public static List query(String sql, Object[] params) throws SQLException
    {
        Connection con = getConnection();
        try
        {
            ResultSet rs = prepare(con, sql, params, Statement.NO_GENERATED_KEYS).executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            List rows = new ArrayList();
            while (rs.next())
            {
                Map row = new HashMap();
                // Keys are upper-cased labels, so callers look up ORG_ID whatever case the
                // database reports. When two columns share a label, as with select s.*, r.*, the
                // later column replaces the earlier one.
                for (int i = 1; i <= meta.getColumnCount(); i++)
                    row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                rows.add(row);
            }
            // An empty list, never null, when nothing matches.
            return rows;
        }
        finally
        {
            con.close();
        }
    }

    /**
     * An INT column's value, 0 for null.
     */
    static int intOf(Object value)
    {
        // Any Number fits, whether the driver returns Integer, Long or BigDecimal; a null and a
        // stored 0 both give 0.
        return value == null ? 0 : ((Number) value).intValue();
    }
}
