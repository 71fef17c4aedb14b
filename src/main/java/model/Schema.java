/*
 * Keeps columns by name in insertion order, with one column that can be marked as the key.
 */
package model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.components.IColumn;
import model.components.ISchema;

public class Schema implements ISchema {

    private final Map<String, IColumn> columns = new LinkedHashMap<>();
    private IColumn key;

    public Schema(List<IColumn> columns) {
        for (IColumn column : columns) {
            // A later column with the same name replaces the earlier one but keeps its first
            // position, so columnNames has no duplicates.
            this.columns.put(column.name(), column);
        }
    }

    @Override
    public IColumn key() {
        return key;
    }

    @Override
    public Schema setKey(IColumn key) {
        this.key = key;
        return this;
    }

    @Override
    public IColumn get(String name) {
        return columns.get(name);
    }

    @Override
    public String[] columnNames() {
        return columns.keySet().toArray(new String[0]);
    }
}
