package core.comparing.recordComparators;

import config.IConfig;

import core.comparing.comparators.IComparator;

import java.util.ArrayList;
import java.util.List;

import model.components.IField;
import model.pairs.RecordPair;

import utils.math.IVector;
import utils.math.Vector;

/**
 * One similarity vector a pair: the fields in config order, a field with an aggregator giving one
 * value, any other one value per comparator, in order.
 */
public class FieldRecordComparator implements IRecordComparator {

    private final IConfig config;

    public FieldRecordComparator(IConfig config) {
        this.config = config;
    }

    @Override
    public IVector compare(RecordPair pair) {
        List<Double> vector = new ArrayList<>();
        for (IField field : config.fields()) {
            List<Double> values = new ArrayList<>();
            for (IComparator comparator : field.comparators()) {
                values.add(comparator.compare(pair.left().get(field.name()), pair.right().get(field.name())));
            }
            if (field.aggregator() != null) {
                vector.add(field.aggregator().aggregate(values));
            } else {
                vector.addAll(values);
            }
        }
        return new Vector(vector);
    }
}
