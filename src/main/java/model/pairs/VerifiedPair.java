/*
 * Adds a verified status to a classified pair, carrying over its records, similarity, score and
 * match status through the superclass constructors.
 */
package model.pairs;

import core.verifying.EVerifiedStatus;

public class VerifiedPair extends ClassifyedPair {

    private final EVerifiedStatus verifiedStatus;

    public VerifiedPair(ClassifyedPair pair, EVerifiedStatus verifiedStatus) {
        super(pair, pair.score(), pair.status());
        this.verifiedStatus = verifiedStatus;
    }

    public EVerifiedStatus verifiedStatus() {
        return verifiedStatus;
    }
}
