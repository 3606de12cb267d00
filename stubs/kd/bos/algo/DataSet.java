// Stand-in of the kd.bos platform, which can't be had here.
package kd.bos.algo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rows of named columns, held in an in-memory H2 database; where and orderBy return a new DataSet
 * over the same rows, with H2 applying the expression.
 */
public class DataSet {
    private static final String URL = "jdbc:h2:mem:kdbos_algo;DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR,MONTH";
    private static final AtomicInteger TABLES = new AtomicInteger();

    private final String[] fields;
    private final String query;

    private DataSet(String[] fields, String query) {
        this.fields = fields;
        this.query = query;
    }

    /**
     * Builds a DataSet of the given columns and rows. A column takes its SQL type from the first
     * row's value in it.
     */
    public static DataSet create(String[] fields, List<Object[]> rows) {
        String table = "ds" + TABLES.incrementAndGet();
        StringBuilder ddl = new StringBuilder("create table " + table + " (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            Object sample = rows.isEmpty() ? null : rows.get(0)[i];
            ddl.append(i == 0 ? "" : ", ").append(fields[i]).append(' ').append(sqlType(sample));
            marks.append(i == 0 ? "?" : ", ?");
        }
        try (Connection conn = DriverManager.getConnection(URL)) {
            try (Statement st = conn.createStatement()) {
                st.execute(ddl.append(')').toString());
            }
            try (PreparedStatement ps = conn.prepareStatement("insert into " + table + " values (" + marks + ")")) {
                for (Object[] row : rows) {
                    for (int i = 0; i < fields.length; i++) {
                        ps.setObject(i + 1, row[i]);
                    }
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new DataSet(fields, "select * from " + table);
    }

    private static String sqlType(Object sample) {
        if (sample instanceof Integer) {
            return "integer";
        } else if (sample instanceof Long) {
            return "bigint";
        } else if (sample instanceof BigDecimal) {
            return "decfloat";
        } else if (sample instanceof Double) {
            return "double precision";
        } else if (sample instanceof Boolean) {
            return "boolean";
        }
        return "varchar";
    }

    public DataSet where(String expr) {
        return new DataSet(fields, "select * from (" + query + ") t where " + expr);
    }

    public DataSet orderBy(String[] orderBys) {
        return new DataSet(fields, "select * from (" + query + ") t order by " + String.join(", ", orderBys));
    }

    /**
     * Reads the rows, each as its values by column name.
     */
    public List<Map<String, Object>> toList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(URL);
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery(query)) {
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < fields.length; i++) {
                    row.put(fields[i], rs.getObject(i + 1));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
