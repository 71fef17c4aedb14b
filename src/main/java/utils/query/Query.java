/*
 * Holds an SQL string; get returns it unchanged.
 */
package utils.query;

public class Query {

    private final String sql;

    public Query(String sql) {
        this.sql = sql;
    }

    /**
     * The SQL text.
     */
    public String get() {
        return sql;
    }
}
