/*
 * Turns result set rows into records keyed by the schema's column names. The iterator reads one
 * row ahead: the constructor moves to the first row, next reads the current row and then advances,
 * and hasNext only reports the flag from that last move.
 */
package model.iterators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import model.components.ISchema;

/**
 * The rows of a result set as records, reading the schema's columns by name.
 */
public class JDBCRecordIterator implements RecordIterator {

    private final ISchema schema;
    private final ResultSet rs;
    private boolean hasNext;

    public JDBCRecordIterator(ISchema schema, ResultSet rs) throws SQLException {
        this.schema = schema;
        this.rs = rs;
        // This moves the cursor to the first row, so an empty result set gives hasNext false from
        // the start.
        this.hasNext = rs.next();
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Map<String, String> next() {
        Map<String, String> record = new LinkedHashMap<>();
        try {
            for (String column : schema.columnNames()) {
                // Each value is read by column name; SQL NULL is stored as null.
                record.put(column, rs.getString(column));
            }
            hasNext = rs.next();
        } catch (SQLException ex) {
            // Iterator.next cannot throw checked exceptions, so SQL errors surface unchecked.
            throw new RuntimeException(ex);
        }
        return record;
    }
}
