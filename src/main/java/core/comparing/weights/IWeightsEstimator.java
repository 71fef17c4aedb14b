/*
 * Derives the weight of each similarity component from the preprocessed tables.
 */
package core.comparing.weights;

import core.preprocessing.IPreprocessingResult;

import model.components.IWeights;

public interface IWeightsEstimator {

    IWeights estimate(IPreprocessingResult result);
}
