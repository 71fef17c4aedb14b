package config;

import java.sql.Connection;
import java.util.List;

import model.components.IField;
import model.components.IWeights;

public interface IConfig {

    Connection connection();

    ConnectionPool connectionPool();

    /**
     * The fields in config order, which is also the layout of every similarity vector.
     */
    List<IField> fields();

    List<ISource> sources();

    IWeights getWeights();
}
