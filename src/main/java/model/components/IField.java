package model.components;

import core.comparing.comparators.IComparator;

import java.util.List;

public interface IField {

    String name();

    boolean isKey();

    /**
     * The comparators in the order they were added; empty when the field is not compared.
     */
    List<IComparator> comparators();

    /**
     * Null when each comparator gives its own similarity value.
     */
    IAggregator aggregator();
}
