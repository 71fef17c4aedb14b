/*
 * Builds the candidate record pairs from the preprocessed tables.
 */
package core.indexing;

import core.preprocessing.IPreprocessingResult;

public interface IIndexer {

    IIndexingResult index(IPreprocessingResult result);
}
