/*
 * Runs the record comparator over every candidate pair from indexing, eagerly, and stores each
 * pair with its similarity vector in a list.
 */
package core.comparing;

import core.comparing.recordComparators.IRecordComparator;
import core.indexing.IIndexingResult;

import java.util.ArrayList;
import java.util.List;

import model.iterators.ComparedRecordIterator;
import model.iterators.RecordPairIterator;
import model.pairs.ComparedPair;
import model.pairs.RecordPair;

/**
 * Compares every indexed pair once and keeps the compared pairs in memory.
 */
public class InMemoryComparator implements IComparer {

    private final IRecordComparator comparator;

    public InMemoryComparator(IRecordComparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public IComparingResult compare(IIndexingResult result) {
        List<ComparedPair> compared = new ArrayList<>();
        // The indexing iterator is used up here, so a second compare on the same indexing result
        // may find no pairs.
        RecordPairIterator it = result.indexed();
        while (it.hasNext()) {
            RecordPair pair = it.next();
            compared.add(new ComparedPair(pair, comparator.compare(pair)));
        }
        // This lambda is the result's compared(), so each call gives a fresh iterator over the
        // same list.
        return () -> new ComparedRecordIterator(compared.iterator());
    }
}
