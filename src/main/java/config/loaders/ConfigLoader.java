/*
 * Stores the parts that every pipeline configuration shares: the connection, connection pool,
 * field list, sources and weights. Each has a setter that returns this, so a configuration can be
 * built in one chained expression. Subclasses supply each pipeline stage (weight estimation,
 * preprocessing, indexing, comparing, classifying, verifying) and the golden standard.
 */
package config.loaders;

import config.ConnectionPool;
import config.IConfig;
import config.ISource;

import core.classifyng.IClassifier;
import core.comparing.IComparer;
import core.comparing.weights.IWeightsEstimator;
import core.indexing.IIndexer;
import core.preprocessing.IPreprocesser;
import core.verifying.GoldenStandard;
import core.verifying.IVerifier;
import core.verifying.IVerifyingResult;

import java.sql.Connection;
import java.util.List;

import model.components.IField;
import model.components.IWeights;

/**
 * Holds what a configuration shares; each configuration supplies the components of its pipeline.
 */
public abstract class ConfigLoader implements IConfig {

    /**
     * Null until setConnection runs; DistinctRatioWeightEstimator runs its queries on this
     * connection, not on the pool.
     */
    private Connection connection;
    private ConnectionPool connectionPool;
    /**
     * FieldRecordComparator and DistinctRatioWeightEstimator both walk this list in order, so the
     * list must not change between estimating weights and comparing.
     */
    private List<IField> fields;
    private List<ISource> sources;
    /**
     * AClassifier's one-argument constructor reads these when a classifier is built, so set them
     * first; while they are null, ThresholdClassifier gives every component weight 1.
     */
    private IWeights weights;

    public abstract IWeightsEstimator weightEstimator();

    public abstract IPreprocesser preprocesser();

    public abstract IIndexer indexer();

    public abstract IComparer comparer();

    public abstract IClassifier classifier();

    public abstract IVerifier verifier();

    public abstract GoldenStandard loadGoldenStandard();

    /**
     * Called once the verification is done; does nothing unless a configuration overrides it.
     */
    public void afterVerifying(IVerifyingResult result) {
    }

    @Override
    public Connection connection() {
        return connection;
    }

    public ConfigLoader setConnection(Connection connection) {
        this.connection = connection;
        return this;
    }

    @Override
    public ConnectionPool connectionPool() {
        return connectionPool;
    }

    public ConfigLoader setConnectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        return this;
    }

    @Override
    public List<IField> fields() {
        return fields;
    }

    public ConfigLoader setFields(List<IField> fields) {
        this.fields = fields;
        return this;
    }

    @Override
    public List<ISource> sources() {
        return sources;
    }

    public ConfigLoader setSources(List<ISource> sources) {
        this.sources = sources;
        return this;
    }

    @Override
    public IWeights getWeights() {
        return weights;
    }

    public ConfigLoader setWeights(IWeights weights) {
        this.weights = weights;
        return this;
    }
}
