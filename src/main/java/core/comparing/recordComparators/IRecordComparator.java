/*
 * Computes a pair's similarity vector from its two records.
 */
package core.comparing.recordComparators;

import model.pairs.RecordPair;

import utils.math.IVector;

public interface IRecordComparator {

    IVector compare(RecordPair pair);
}
