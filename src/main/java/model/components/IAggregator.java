package model.components;

import java.util.List;

/**
 * Folds the values of a field's comparators into the one similarity value of that field.
 */
public interface IAggregator {

    double aggregate(List<Double> values);
}
