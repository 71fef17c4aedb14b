/*
 * Turns compared pairs and their similarity vectors into match statuses and counts.
 */
package core.classifyng;

import core.comparing.IComparingResult;

public interface IClassifier {

    IClassifyingResult classify(IComparingResult result);
}
