/*
 * Adds a classifier's score and match status to a compared pair, keeping its records and
 * similarity vector by passing them up the constructor chain.
 */
package model.pairs;

import core.classifyng.EMatchStatus;

public class ClassifyedPair extends ComparedPair {

    private final double score;
    private final EMatchStatus status;

    public ClassifyedPair(ComparedPair pair, double score, EMatchStatus status) {
        super(pair, pair.similarity());
        this.score = score;
        this.status = status;
    }

    public double score() {
        return score;
    }

    public EMatchStatus status() {
        return status;
    }
}
