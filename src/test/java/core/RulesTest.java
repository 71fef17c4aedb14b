/*
 * Unit tests that build pairs in memory and check the comparators, the threshold,
 * optimal-threshold and MLP classifiers, and the verifier. Helpers wrap keys into one-column
 * records with a given similarity vector, feed them through a lambda comparing result, and collect
 * the statuses a classifying result yields in iteration order. The MLP tests override the script
 * call, so no Python runs, and then inspect the files it leaves.
 */
package core;

import classifying.MLPClassifier;
import classifying.OptimalThresholdClassifier;

import core.classifyng.EMatchStatus;
import core.classifyng.IClassifyingResult;
import core.classifyng.ThresholdClassifier;
import core.comparing.IComparingResult;
import core.comparing.comparators.EComparator;
import core.verifying.EVerifiedStatus;
import core.verifying.GoldenStandard;
import core.verifying.IVerifyingResult;
import core.verifying.Verifier;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Column;
import model.Schema;
import model.iterators.ClassifyedPairIterator;
import model.iterators.ComparedRecordIterator;
import model.pairs.ClassifyedPair;
import model.pairs.ComparedPair;
import model.pairs.RecordPair;
import model.pairs.VerifiedPair;

import rennolor.AutoConfig;

import utils.ETypes;
import utils.math.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The rules the jobs rest on, on pairs made here.
 */
public class RulesTest {

    /**
     * Both records hold only a PK column, which the verifier matches against golden-standard keys;
     * the varargs become the similarity components in order.
     */
    private static ComparedPair pair(String left, String right, Double... similarity) {
        return new ComparedPair(new RecordPair(Map.of("PK", left), Map.of("PK", right)), new Vector(List.of(similarity)));
    }

    /**
     * Each call of the lambda builds a fresh iterator over the same pairs, so one result can be
     * iterated more than once.
     */
    private static IComparingResult compared(ComparedPair... pairs) {
        return () -> new ComparedRecordIterator(List.of(pairs).iterator());
    }

    private static List<EMatchStatus> statuses(IClassifyingResult result) {
        List<EMatchStatus> statuses = new ArrayList<>();
        for (ClassifyedPair p : result.classifyed()) {
            statuses.add(p.status());
        }
        return statuses;
    }

    @Test
    public void comparatorsGiveANumberInZeroOneAndTellDifferentValuesApart() {
        assertEquals(1.0, EComparator.EXACT.compare("ROSSI", "ROSSI"), 0);
        assertEquals(0.0, EComparator.EXACT.compare("ROSSI", "ROSSO"), 0);
        assertEquals(0.9611, EComparator.JARO_WINKLER.compare("MARTHA", "MARHTA"), 1e-4);
        assertEquals(0.25, EComparator.BIGRAM.compare("A", "ABCD"), 1e-9);
        // Every comparator must give a value in [0, 1) for differing values, including an empty or
        // null side, and exactly 1 for null against empty.
        for (EComparator c : EComparator.values()) {
            for (String[] values : new String[][]{{"M", "F"}, {"", "ABC"}, {null, "M"}, {"MI", "MA"}}) {
                double s = c.compare(values[0], values[1]);
                assertTrue(c + " " + values[0] + "/" + values[1] + " = " + s, s >= 0 && s < 1);
            }
            assertEquals(1.0, c.compare(null, ""), 0);
        }
    }

    @Test
    public void thresholdClassifierScoresTheWeightedMeanAgainstBothThresholds() {
        AutoConfig config = new AutoConfig();
        // With one component the score is that value: 0.3 is below the lower threshold 0.4, 0.4
        // equals it and 0.6 equals the upper one, so the lower bound counts as potential and the
        // upper as a match.
        IComparingResult result = compared(pair("1", "1", 0.3), pair("1", "2", 0.4), pair("1", "3", 0.6));
        IClassifyingResult classified = new ThresholdClassifier(config, 0.4, 0.6).classify(result);

        assertEquals(List.of(EMatchStatus.NON_MATCH, EMatchStatus.POTENTIAL_MATCH, EMatchStatus.MATCH), statuses(classified));
        assertEquals(1, (int) classified.statusCount().get(EMatchStatus.POTENTIAL_MATCH));
        // UNCLASSIFYED must appear in the count map at 0, because unboxing a missing entry to int
        // would throw.
        assertEquals(0, (int) classified.statusCount().get(EMatchStatus.UNCLASSIFYED));

        // Weights 3 and 1 give a weighted mean of (3·1.0 + 1·0.0)/4 = 0.75, above the upper
        // threshold 0.7; a plain mean of 0.5 would only be potential.
        config.setWeights(component -> component == 0 ? 3 : 1);
        assertEquals(List.of(EMatchStatus.MATCH),
                statuses(new ThresholdClassifier(config, 0.4, 0.7).classify(compared(pair("1", "1", 1.0, 0.0)))));
    }

    @Test
    public void optimalThresholdStepMustLieBetweenZeroAndOne() {
        OptimalThresholdClassifier classifier = new OptimalThresholdClassifier(new AutoConfig(), new GoldenStandard());

        // The step must lie strictly inside (0, 1): both ends throw, and 0.5 is accepted.
        assertThrows(IllegalArgumentException.class, () -> classifier.setStep(0));
        assertThrows(IllegalArgumentException.class, () -> classifier.setStep(1));
        classifier.setStep(0.5);
    }

    @Test
    public void verifierLooksPairsUpByKeyAndCountsPrecisionAndRecall() {
        GoldenStandard gs = new GoldenStandard().addMatch("1", "11").addMatch("2", "12").addMatch("3", "13");
        // The pairs 1/12 and 2/11 cross the true matches, 3/13 is a true match rated only
        // potential, and 3/11 is a non-match.
        List<ClassifyedPair> pairs = List.of(
                new ClassifyedPair(pair("1", "11", 1.0), 1, EMatchStatus.MATCH),
                new ClassifyedPair(pair("2", "12", 1.0), 1, EMatchStatus.MATCH),
                new ClassifyedPair(pair("1", "12", 1.0), 1, EMatchStatus.MATCH),
                new ClassifyedPair(pair("2", "11", 1.0), 1, EMatchStatus.MATCH),
                new ClassifyedPair(pair("3", "13", 0.5), 0.5, EMatchStatus.POTENTIAL_MATCH),
                new ClassifyedPair(pair("3", "11", 0.0), 0, EMatchStatus.NON_MATCH));
        // The counts stay empty because the verifier only reads the pairs; classifyed builds a new
        // iterator on each call.
        IClassifyingResult classified = new IClassifyingResult() {
            public Map<EMatchStatus, Integer> statusCount() {
                return Map.of();
            }

            public ClassifyedPairIterator classifyed() {
                return new ClassifyedPairIterator(pairs.iterator());
            }
        };
        Schema common = new Schema(List.of(new Column("PK", ETypes.INTEGER, 0)));

        IVerifyingResult result = new Verifier(new AutoConfig()).verify(common.setKey(common.get("PK")), classified, gs);

        List<EVerifiedStatus> statuses = new ArrayList<>();
        for (VerifiedPair p : result.verifyed()) {
            statuses.add(p.verifiedStatus());
        }
        assertEquals(List.of(EVerifiedStatus.TRUE_POSITIVE, EVerifiedStatus.TRUE_POSITIVE, EVerifiedStatus.FALSE_POSITIVE,
                EVerifiedStatus.FALSE_POSITIVE, EVerifiedStatus.FALSE_NEGATIVE, EVerifiedStatus.TRUE_NEGATIVE), statuses);
        // Precision 2/4, since two of the four MATCH pairs are true; recall 2/3, since the
        // potential 3/13 counts as a false negative.
        assertEquals(0.5, result.precision(), 1e-9);
        assertEquals(2.0 / 3, result.recall(), 1e-9);
    }

    @Test
    public void mlpClassifierReadsTheScriptsCodesAsStatusesAndCountsThem() {
        MLPClassifier classifier = new MLPClassifier(new AutoConfig()) {
            @Override
            protected String execCmd(String cmd) throws IOException {
                // The stub checks the command, then writes the output file named after its last
                // argument: one code;score per line, with a blank line that must be skipped and an
                // unknown code 7 that is read as potential.
                assertTrue(cmd.startsWith("python classifying.py TMP_SIMILARITY_"));
                try (FileWriter out = new FileWriter("CLASSIFIED_" + cmd.substring(cmd.lastIndexOf(' ') + 1))) {
                    out.write("0;0.1\n1;0.9\n\n2;0.5\n7;0.3\n");
                }
                return "";
            }
        };
        IClassifyingResult result = classifier.classify(
                compared(pair("1", "1", 0.1), pair("1", "2", 0.9), pair("1", "3", 0.5), pair("1", "4", 0.3)));

        assertEquals(List.of(EMatchStatus.NON_MATCH, EMatchStatus.MATCH, EMatchStatus.POTENTIAL_MATCH,
                EMatchStatus.POTENTIAL_MATCH), statuses(result));
        // The counts print in enum order with UNCLASSIFYED present at 0, and the scores 0.1 + 0.9
        // + 0.5 + 0.3 sum to 1.8.
        assertEquals("{MATCH=1, NON_MATCH=1, POTENTIAL_MATCH=2, UNCLASSIFYED=0}", result.statusCount().toString());
        double score = 0;
        for (ClassifyedPair p : result.classifyed()) {
            score += p.score();
        }
        assertEquals(1.8, score, 1e-9);
    }

    @Test
    public void mlpClassifierFailsWhenTheScriptCannotRunOrWritesNothingAndLeavesNoCsv() {
        MLPClassifier notStarted = new MLPClassifier(new AutoConfig()) {
            @Override
            protected String execCmd(String cmd) throws IOException {
                throw new IOException("python not found");
            }
        };
        MLPClassifier noOutput = new MLPClassifier(new AutoConfig()) {
            @Override
            protected String execCmd(String cmd) {
                return "";
            }
        };
        // Both a launch failure and a run that writes no output file must surface as a
        // RuntimeException.
        for (MLPClassifier classifier : List.of(notStarted, noOutput)) {
            assertThrows(RuntimeException.class, () -> classifier.classify(compared(pair("1", "1", 0.1))));
        }
        // No TMP_SIMILARITY_ input file may remain in the working directory after either failure.
        assertEquals(0, new File(".").list((dir, name) -> name.startsWith("TMP_SIMILARITY_")).length);
    }
}
