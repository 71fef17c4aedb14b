/*
 * Opens JDBC connections and reads a table's columns from database metadata into a schema, turning
 * each declared type into an affinity. Both methods log any SQLException at SEVERE and rethrow it
 * wrapped in an unchecked RuntimeException.
 */
package utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.Column;
import model.Schema;
import model.components.IColumn;
import model.components.ISchema;

public class JDBCUtils {

    public static Connection connect(String uri, String user, String password) {
        try {
            return DriverManager.getConnection(uri, user, password);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The columns of the table, in column order, with no key set.
     */
    public static ISchema readTableSchema(Connection conn, String table) {
        List<IColumn> columns = new ArrayList<>();
        // Null catalog and schema mean no filtering by them, and the table name is matched as a
        // pattern; try-with-resources closes the result set.
        try (ResultSet rs = conn.getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                // COLUMN_SIZE becomes 0 when the driver reports it as SQL NULL, since getInt
                // returns 0 then.
                columns.add(new Column(rs.getString("COLUMN_NAME"),
                        ETypes.affinity(rs.getString("TYPE_NAME")), rs.getInt("COLUMN_SIZE")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(JDBCUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        return new Schema(columns);
    }
}
