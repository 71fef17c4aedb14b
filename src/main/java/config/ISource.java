/*
 * A data source, known to its callers only by its table name.
 */
package config;

public interface ISource {

    String tableName();
}
