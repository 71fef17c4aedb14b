package model.components;

public interface ISchema {

    IColumn key();

    ISchema setKey(IColumn key);

    /**
     * The column of that name, null when the schema has none.
     */
    IColumn get(String name);

    /**
     * The column names, in column order.
     */
    String[] columnNames();
}
