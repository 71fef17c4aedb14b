/*
 * Describes a column by name, type and size; only the name can be read through IColumn, and Schema
 * keys its columns by that name.
 */
package model;

import model.components.IColumn;

import utils.ETypes;

public class Column implements IColumn {

    private final String name;
    private final ETypes type;
    private final int size;

    public Column(String name, ETypes type, int size) {
        this.name = name;
        this.type = type;
        this.size = size;
    }

    @Override
    public String name() {
        return name;
    }
}
