package model.iterators;

import java.util.Iterator;

import model.pairs.RecordPair;

/**
 * Steps the left and the right records together, one pair a step.
 */
public class RecordPairIterator implements Iterator<RecordPair> {

    private final RecordIterator left;
    private final RecordIterator right;

    public RecordPairIterator(RecordIterator left, RecordIterator right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean hasNext() {
        return left.hasNext() && right.hasNext();
    }

    @Override
    public RecordPair next() {
        return new RecordPair(left.next(), right.next());
    }
}
