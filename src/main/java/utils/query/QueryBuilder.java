package utils.query;

/**
 * Builds a query clause by clause; build() hands it out and leaves the builder empty.
 */
public class QueryBuilder {

    private StringBuilder sql = new StringBuilder();

    /**
     * Selects the columns of both lists, in order.
     */
    public QueryBuilder select(String[] columns, String[] moreColumns) {
        sql.append("select ").append(String.join(", ", columns));
        for (String column : moreColumns) {
            sql.append(", ").append(column);
        }
        return this;
    }

    public QueryBuilder selectDistinct(String... columns) {
        sql.append("select distinct ").append(String.join(", ", columns));
        return this;
    }

    public QueryBuilder from(String from) {
        sql.append(" from ").append(from);
        return this;
    }

    public QueryBuilder where(String condition) {
        sql.append(" where ").append(condition);
        return this;
    }

    public QueryBuilder orderBy(String[] columns) {
        sql.append(" order by ").append(String.join(", ", columns));
        return this;
    }

    public Query build() {
        Query query = new Query(sql.toString());
        sql = new StringBuilder();
        return query;
    }
}
