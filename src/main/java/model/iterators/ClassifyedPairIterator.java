/*
 * Classified pairs in a one-pass iterator that for-each loops accept, as Verifier uses it.
 */
package model.iterators;

import java.util.Iterator;

import model.pairs.ClassifyedPair;

public class ClassifyedPairIterator extends PairIterator<ClassifyedPair> {

    public ClassifyedPairIterator(Iterator<ClassifyedPair> pairs) {
        super(pairs);
    }
}
