/*
 * Classifies each compared pair by comparing one score against two thresholds, and keeps the
 * results in memory. classify walks the comparing result once: it scores each similarity vector,
 * picks a status, tallies it and stores a ClassifyedPair. The returned result serves the tally and
 * a fresh iterator over the stored list. Component i of a vector is paired with weight i of the
 * weights taken from AClassifier.
 */
package core.classifyng;

import config.IConfig;

import core.comparing.IComparingResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import model.iterators.ClassifyedPairIterator;
import model.pairs.ClassifyedPair;
import model.pairs.ComparedPair;

import utils.math.IVector;

/**
 * Scores a pair by the weighted mean of its similarity components (the plain mean without
 * weights): MATCH from the upper threshold on, NON_MATCH under the lower one, POTENTIAL_MATCH
 * between them.
 */
public class ThresholdClassifier extends AClassifier {

    /**
     * The bounds are inclusive at the top and exclusive at the bottom: a score equal to upper is
     * MATCH, and a score equal to lower is POTENTIAL_MATCH.
     */
    private final double lower;
    private final double upper;

    public ThresholdClassifier(IConfig config, double lower, double upper) {
        super(config);
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public IClassifyingResult classify(IComparingResult result) {
        // Every status starts at 0, so statusCount lists all four statuses, UNCLASSIFYED included.
        EnumMap<EMatchStatus, Integer> count = new EnumMap<>(EMatchStatus.class);
        for (EMatchStatus status : EMatchStatus.values()) {
            count.put(status, 0);
        }
        List<ClassifyedPair> pairs = new ArrayList<>();
        for (ComparedPair pair : result.compared()) {
            double score = score(pair.similarity());
            // Example with lower 0.4, upper 0.8, similarity [1.0, 0.5] and weights [3, 1]: the
            // score is 3.5 / 4 = 0.875, so MATCH. Without weights the score is 0.75, so
            // POTENTIAL_MATCH.
            EMatchStatus status = score >= upper ? EMatchStatus.MATCH
                    : score < lower ? EMatchStatus.NON_MATCH : EMatchStatus.POTENTIAL_MATCH;
            count.merge(status, 1, Integer::sum);
            pairs.add(new ClassifyedPair(pair, score, status));
        }

        return new IClassifyingResult() {
            @Override
            public EnumMap<EMatchStatus, Integer> statusCount() {
                return count;
            }

            @Override
            public ClassifyedPairIterator classifyed() {
                // Each call wraps a new iterator over the same list, so the pairs can be walked
                // again.
                return new ClassifyedPairIterator(pairs.iterator());
            }
        };
    }

    private double score(IVector similarity) {
        double sum = 0;
        double weightSum = 0;
        for (int i = 0; i < similarity.size(); i++) {
            double weight = weights == null ? 1 : weights.get(i);
            sum += weight * similarity.get(i);
            weightSum += weight;
        }
        // An empty vector gives 0 / 0, which is NaN; NaN passes neither comparison above, so such
        // a pair becomes POTENTIAL_MATCH.
        return sum / weightSum;
    }
}
