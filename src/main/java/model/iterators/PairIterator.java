package model.iterators;

import java.util.Collections;
import java.util.Iterator;

/**
 * Pairs that can be stepped through once, also in a for-each loop.
 */
public class PairIterator<T> implements Iterator<T>, Iterable<T> {

    private Iterator<T> pairs;

    public PairIterator(Iterator<T> pairs) {
        this.pairs = pairs;
    }

    @Override
    public boolean hasNext() {
        return pairs.hasNext();
    }

    @Override
    public T next() {
        return pairs.next();
    }

    @Override
    public Iterator<T> iterator() {
        return this;
    }

    /**
     * Ends the iteration: no pair follows.
     */
    public void close() {
        pairs = Collections.emptyIterator();
    }
}
