package core.verifying;

import model.pairs.VerifiedPair;

public interface IVerifyingResult {

    /**
     * TP / (TP + FP).
     */
    double precision();

    /**
     * TP / (TP + FN).
     */
    double recall();

    /**
     * Prints the count of each verified status, the precision and the recall.
     */
    void print();

    Iterable<VerifiedPair> verifyed();
}
