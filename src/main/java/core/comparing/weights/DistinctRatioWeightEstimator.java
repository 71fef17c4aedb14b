/*
 * Weighs each similarity component by how distinct its field's values are in the preprocessed
 * tables. estimate gives each field as many components as FieldRecordComparator makes for it, and
 * fills them all with that field's ratio of distinct values to rows, found by one SQL query a
 * field. The normalizer then scales the whole list, and the result is looked up by component
 * index.
 */
package core.comparing.weights;

import config.IConfig;

import core.preprocessing.IPreprocessingResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.components.IField;
import model.components.IWeights;

import utils.math.INormalizer;

/**
 * Weighs each compared field by its distinct values over its rows in the preprocessed tables;
 * every similarity component of a field carries the field's ratio, and the normalizer scales them.
 */
public class DistinctRatioWeightEstimator implements IWeightsEstimator {

    private final IConfig config;
    private final INormalizer normalizer;

    public DistinctRatioWeightEstimator(IConfig config, INormalizer normalizer) {
        this.config = config;
        this.normalizer = normalizer;
    }

    @Override
    public IWeights estimate(IPreprocessingResult result) {
        List<Double> ratios = new ArrayList<>();
        for (IField field : config.fields()) {
            // This mirrors FieldRecordComparator: a field with an aggregator has one component,
            // any other field one per comparator. Example: A with two comparators (ratio 0.5), B
            // with an aggregator (0.9) and C with none give [0.5, 0.5, 0.9].
            int components = field.aggregator() != null ? 1 : field.comparators().size();
            // A field with no comparators and no aggregator adds no component, and its table is
            // never queried.
            if (components > 0) {
                double ratio = distinctRatio(field.name(), result);
                for (int i = 0; i < components; i++) {
                    ratios.add(ratio);
                }
            }
        }
        double[] weights = normalizer.normalize(ratios.stream().mapToDouble(Double::doubleValue).toArray());
        // An index outside the normalized array throws ArrayIndexOutOfBoundsException.
        return component -> weights[component];
    }

    private double distinctRatio(String column, IPreprocessingResult result) {
        StringJoiner union = new StringJoiner(" union all ");
        // UNION ALL keeps duplicates, so one value found in two tables counts as one distinct
        // value in two rows.
        for (String table : result.getResult().values()) {
            union.add("select " + column + " as V from " + table);
        }
        // count(distinct V) skips NULLs but count(*) does not; 3 distinct values over 4 rows give
        // 0.75, and no rows give 0 / 0, which is NaN.
        String sql = "select count(distinct V), count(*) from (" + union + ")";
        try (Statement stm = config.connection().createStatement(); ResultSet rs = stm.executeQuery(sql)) {
            // An aggregate query without GROUP BY returns exactly one row.
            rs.next();
            return rs.getDouble(1) / rs.getDouble(2);
        } catch (SQLException ex) {
            Logger.getLogger(DistinctRatioWeightEstimator.class.getName()).log(Level.SEVERE, null, ex);
            // The exception is logged, then rethrown unchecked, which aborts the whole estimate.
            throw new RuntimeException(ex);
        }
    }
}
