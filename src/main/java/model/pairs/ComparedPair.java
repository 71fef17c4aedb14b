/*
 * Attaches a similarity vector to a record pair, taking the left and right records from the given
 * pair.
 */
package model.pairs;

import utils.math.IVector;

public class ComparedPair extends RecordPair {

    private final IVector similarity;

    public ComparedPair(RecordPair pair, IVector similarity) {
        super(pair.left(), pair.right());
        this.similarity = similarity;
    }

    public IVector similarity() {
        return similarity;
    }
}
