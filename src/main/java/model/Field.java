/*
 * Describes one field of the records: its name, whether it is the key, how its values are compared
 * and cleaned, and an optional aggregator. Each setter returns this, so a field is configured in
 * one chained expression. The comparators and the aggregator decide how many similarity components
 * the field adds.
 */
package model;

import core.comparing.comparators.IComparator;
import core.preprocessing.cleaning.ECleaner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.components.IAggregator;
import model.components.IField;

public class Field implements IField {

    private final String name;
    private boolean key = false;
    private boolean ignore = false;
    private final List<IComparator> comparators = new ArrayList<>();
    private final List<ECleaner> cleaners = new ArrayList<>();
    private IAggregator aggregator = null;

    public Field(String name) {
        this.name = name;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean isKey() {
        return key;
    }

    /**
     * When more than one field is marked as key, APreprocesser.generateCommonSchema keeps the last
     * one.
     */
    public Field setAsKey(boolean key) {
        this.key = key;
        return this;
    }

    public Field setToIgnore(boolean ignore) {
        this.ignore = ignore;
        return this;
    }

    @Override
    public List<IComparator> comparators() {
        return comparators;
    }

    public Field addComparator(IComparator... comparators) {
        // Comparators are appended in call order, which is the order of the field's similarity
        // components when it has no aggregator.
        this.comparators.addAll(Arrays.asList(comparators));
        return this;
    }

    public Field addCleaner(ECleaner cleaner) {
        cleaners.add(cleaner);
        return this;
    }

    @Override
    public IAggregator aggregator() {
        return aggregator;
    }

    /**
     * With an aggregator, FieldRecordComparator and DistinctRatioWeightEstimator both count the
     * field as one component, whatever the number of comparators.
     */
    public Field setAggregator(IAggregator aggregator) {
        this.aggregator = aggregator;
        return this;
    }
}
