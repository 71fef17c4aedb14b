/*
 * Holds a source table's name together with its schema and field mapper; only the table name is
 * readable, through ISource.
 */
package config;

import model.FieldMapper;
import model.components.ISchema;

public class Source implements ISource {

    private final String tableName;
    private final ISchema schema;
    private final FieldMapper mapper;

    public Source(String tableName, ISchema schema, FieldMapper mapper) {
        this.tableName = tableName;
        this.schema = schema;
        this.mapper = mapper;
    }

    @Override
    public String tableName() {
        return tableName;
    }
}
