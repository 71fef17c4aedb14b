/*
 * A column as schemas and records see it: just its name.
 */
package model.components;

public interface IColumn {

    String name();
}
