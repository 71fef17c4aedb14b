/*
 * Verifies classified pairs against the golden standard. verify reads the key column name from the
 * common schema, looks up each pair's two key values, turns the classifier's status into one of
 * four verified statuses, and collects them in a VerifyingResult. That result counts each status
 * and derives precision and recall from the counts.
 */
package core.verifying;

import config.IConfig;

import core.classifyng.EMatchStatus;
import core.classifyng.IClassifyingResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import model.components.ISchema;
import model.pairs.ClassifyedPair;
import model.pairs.VerifiedPair;

/**
 * Looks each classified pair up in the golden standard by its two records' key values.
 */
public class Verifier implements IVerifier {

    private final IConfig config;

    public Verifier(IConfig config) {
        this.config = config;
    }

    @Override
    public IVerifyingResult verify(ISchema common, IClassifyingResult result, GoldenStandard goldenStandard) {
        // Records are maps from column name to value, so this name reads each record's key value.
        String key = common.key().name();
        VerifyingResult verified = new VerifyingResult();
        for (ClassifyedPair pair : result.classifyed()) {
            // Golden standard entries are ordered lists, so the left key must come first: an entry
            // (a, b) does not match the lookup (b, a).
            boolean match = goldenStandard.isMatch(pair.left().get(key), pair.right().get(key));
            EVerifiedStatus status;
            // Only MATCH counts as positive; POTENTIAL_MATCH and NON_MATCH are negatives, so a
            // POTENTIAL_MATCH pair that is in the golden standard becomes FALSE_NEGATIVE.
            if (pair.status() == EMatchStatus.MATCH) {
                status = match ? EVerifiedStatus.TRUE_POSITIVE : EVerifiedStatus.FALSE_POSITIVE;
            } else {
                status = match ? EVerifiedStatus.FALSE_NEGATIVE : EVerifiedStatus.TRUE_NEGATIVE;
            }
            verified.add(new VerifiedPair(pair, status));
        }
        return verified;
    }

    private static class VerifyingResult implements IVerifyingResult {

        private final EnumMap<EVerifiedStatus, Integer> count = new EnumMap<>(EVerifiedStatus.class);
        private final List<VerifiedPair> pairs = new ArrayList<>();

        VerifyingResult() {
            // Every status starts at 0, so get never returns null and print shows all four.
            for (EVerifiedStatus status : EVerifiedStatus.values()) {
                count.put(status, 0);
            }
        }

        void add(VerifiedPair pair) {
            pairs.add(pair);
            count.merge(pair.verifiedStatus(), 1, Integer::sum);
        }

        @Override
        public double precision() {
            double tp = count.get(EVerifiedStatus.TRUE_POSITIVE);
            // Double division: 8 TP and 2 FP give 0.8, and no positives at all give 0 / 0, which
            // is NaN.
            return tp / (tp + count.get(EVerifiedStatus.FALSE_POSITIVE));
        }

        @Override
        public double recall() {
            double tp = count.get(EVerifiedStatus.TRUE_POSITIVE);
            // 8 TP and 8 FN give 0.5; NaN when no pair is in the golden standard.
            return tp / (tp + count.get(EVerifiedStatus.FALSE_NEGATIVE));
        }

        @Override
        public void print() {
            System.out.println();
            // An EnumMap iterates in declaration order, so the lines always come out
            // TRUE_POSITIVE, FALSE_POSITIVE, TRUE_NEGATIVE, FALSE_NEGATIVE.
            count.forEach((status, n) -> System.out.println(status + ": " + n));
            System.out.println("PRECISION: " + precision());
            System.out.println("RECALL: " + recall());
        }

        @Override
        public Iterable<VerifiedPair> verifyed() {
            return pairs;
        }
    }
}
