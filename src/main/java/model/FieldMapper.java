package model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.components.IColumn;
import model.components.IField;
import model.components.ISchema;

/**
 * Maps each field to the columns of one source schema; a field may take several columns, in order.
 */
public class FieldMapper {

    private final List<IField> fields;
    private final ISchema schema;
    private final Map<String, List<IColumn>> columns = new LinkedHashMap<>();

    public FieldMapper(List<IField> fields, ISchema schema) {
        this.fields = fields;
        this.schema = schema;
    }

    public FieldMapper put(String field, IColumn column) {
        columns.computeIfAbsent(field, f -> new ArrayList<>()).add(column);
        return this;
    }
}
