/*
 * Integration tests that run the jobs on the sample database and the files in the working
 * directory. They check end-to-end precision, recall and the output files, golden-standard
 * loading, the distinct-ratio weights, and the optimal threshold choice, which is recomputed here
 * from the classifier's verbose output.
 */
package rennolor;

import classifying.OptimalThresholdClassifier;

import core.classifyng.EMatchStatus;
import core.classifyng.IClassifyingResult;
import core.comparing.IComparingResult;
import core.preprocessing.IPreprocessingResult;
import core.verifying.EVerifiedStatus;
import core.verifying.GoldenStandard;
import core.verifying.IVerifyingResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.components.IWeights;
import model.pairs.ClassifyedPair;
import model.pairs.VerifiedPair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The jobs on the sample database made from RecordLinkage.sql.
 */
public class AutoTestTest {

    @Test
    public void startRunsThePipelineAndWritesItsFiles() throws Exception {
        // The dataset is read before the run so the test can assert the pipeline leaves it
        // byte-for-byte unchanged.
        byte[] dataset = Files.readAllBytes(Path.of("dataset.csv"));

        IVerifyingResult result = new AutoTest().start();

        assertEquals(1.0, result.precision(), 0);
        assertEquals(1.0, result.recall(), 0);
        EnumMap<EVerifiedStatus, Integer> count = new EnumMap<>(EVerifiedStatus.class);
        for (VerifiedPair p : result.verifyed()) {
            // Each pair carries 88 similarity components; the 9 pairs split into 3 true positives
            // and 6 true negatives.
            assertEquals(88, p.similarity().size());
            count.merge(p.verifiedStatus(), 1, Integer::sum);
        }
        assertEquals("{TRUE_POSITIVE=3, TRUE_NEGATIVE=6}", count.toString());
        assertArrayEquals(dataset, Files.readAllBytes(Path.of("dataset.csv")));
        assertFalse(new String(dataset).contains("NaN"));
        // errors.csv must be empty, and each status file under OUTPUT_TAB_A_TAB_B holds one line
        // per pair of that status.
        assertEquals(0, Files.size(Path.of("errors.csv")));
        assertEquals(3, Files.readAllLines(Path.of("OUTPUT_TAB_A_TAB_B", "TRUE_POSITIVE.csv")).size());
        assertEquals(6, Files.readAllLines(Path.of("OUTPUT_TAB_A_TAB_B", "TRUE_NEGATIVE.csv")).size());
    }

    @Test
    public void goldenStandardPairsSharedFiscalCodesButEmptyAndLeadingZeroOnes() {
        GoldenStandard gs = new AutoConfig().loadGoldenStandard();

        // Records 1–3 match 11–13, while 4/14 and 5/15 stay unpaired (per the test's name, one has
        // an empty fiscal code and one a leading-zero code), and cross pairs never match.
        assertTrue(gs.isMatch("1", "11") && gs.isMatch("2", "12") && gs.isMatch("3", "13"));
        assertFalse(gs.isMatch("4", "14"));
        assertFalse(gs.isMatch("5", "15"));
        assertFalse(gs.isMatch("1", "12"));
    }

    @Test
    public void distinctRatioWeightsFavourFieldsWithMoreDistinctValuesAndSumToOne() {
        AutoConfig config = new AutoConfig();
        IWeights weights = config.weightEstimator().estimate(config.preprocesser().preprocess(config));

        double sum = 0;
        // There are 88 weights, one per similarity component, and they must sum to 1.
        for (int i = 0; i < 88; i++) {
            sum += weights.get(i);
        }
        assertEquals(1.0, sum, 1e-9);
        // NOME has 9 distinct values in 10 rows, SESSO 2, and each field's 8 components weigh alike
        assertTrue(weights.get(0) > weights.get(16));
        assertEquals(weights.get(16), weights.get(23), 0);
    }

    @Test
    public void optimalThresholdClassifiesByTheThresholdNearestToFullPrecisionAndRecall() {
        AutoConfig config = new AutoConfig();
        IPreprocessingResult preprocessed = config.preprocesser().preprocess(config);
        config.setWeights(config.weightEstimator().estimate(preprocessed));
        IComparingResult compared = config.comparer().compare(config.indexer().index(preprocessed));
        OptimalThresholdClassifier classifier = new OptimalThresholdClassifier(config, config.loadGoldenStandard());

        // System.out is swapped to capture the verbose output and is restored in finally, even if
        // classify throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        IClassifyingResult result;
        try {
            result = classifier.setVerbose(true).classify(compared);
        } finally {
            System.setOut(out);
        }

        // The printed best threshold must equal the row nearest to (1, 1). Each row reads
        // recall;precision;threshold, and its distance is Euclidean, so recall 1 and precision
        // 0.75 gives 0.25.
        Matcher best = Pattern.compile("\\[Best threshold: (\\S+)\\]").matcher(printed.toString());
        assertTrue(best.find());
        double threshold = Double.parseDouble(best.group(1));
        double min = Double.MAX_VALUE;
        String nearest = null;
        Matcher row = Pattern.compile("(?m)^(\\S+);(\\S+);(\\S+)$").matcher(printed.toString());
        while (row.find()) {
            double recall = Double.parseDouble(row.group(1));
            double precision = Double.parseDouble(row.group(2));
            double dist = Math.hypot(1 - recall, 1 - precision);
            // The strict comparison keeps the first of equally near rows.
            if (dist < min) {
                min = dist;
                nearest = row.group(3);
            }
        }
        assertEquals(best.group(1), nearest);

        int matches = 0;
        for (ClassifyedPair p : result.classifyed()) {
            // Every pair is a MATCH exactly when its score reaches the threshold; the sample
            // yields 3 matches and 6 non-matches.
            assertEquals(p.score() >= threshold, p.status() == EMatchStatus.MATCH);
            matches += p.status() == EMatchStatus.MATCH ? 1 : 0;
        }
        assertEquals(3, matches);
        assertEquals(3, (int) result.statusCount().get(EMatchStatus.MATCH));
        assertEquals(6, (int) result.statusCount().get(EMatchStatus.NON_MATCH));
    }
}
