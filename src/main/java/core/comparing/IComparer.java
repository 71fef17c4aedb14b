/*
 * Turns the candidate pairs from indexing into pairs with similarity vectors.
 */
package core.comparing;

import core.indexing.IIndexingResult;

public interface IComparer {

    IComparingResult compare(IIndexingResult result);
}
