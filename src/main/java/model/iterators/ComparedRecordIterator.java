/*
 * Compared pairs in a one-pass iterator that for-each loops accept, as ThresholdClassifier uses
 * it.
 */
package model.iterators;

import java.util.Iterator;

import model.pairs.ComparedPair;

public class ComparedRecordIterator extends PairIterator<ComparedPair> {

    public ComparedRecordIterator(Iterator<ComparedPair> pairs) {
        super(pairs);
    }
}
