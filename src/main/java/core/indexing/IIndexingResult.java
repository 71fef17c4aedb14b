package core.indexing;

import model.iterators.RecordPairIterator;

public interface IIndexingResult {

    /**
     * The candidate pairs.
     */
    RecordPairIterator indexed();

    /**
     * How many candidate pairs there are.
     */
    long size();
}
