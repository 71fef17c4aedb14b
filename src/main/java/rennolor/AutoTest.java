/*
 * Runs the full record-linkage pipeline once against a verbose AutoConfig and times and prints
 * each stage: preprocessing, weight estimation, indexing, comparing, classifying and verifying
 * against the golden standard. Each stage takes the result of the one before it. The verifying
 * result goes back to the config for saving and is then turned into two semicolon-separated CSV
 * files. The config's connection and pool are closed at the end, and the verifying result is
 * returned.
 */
package rennolor;

import config.loaders.ConfigLoader;

import core.classifyng.IClassifier;
import core.classifyng.IClassifyingResult;
import core.comparing.IComparer;
import core.comparing.IComparingResult;
import core.comparing.comparators.IComparator;
import core.comparing.weights.IWeightsEstimator;
import core.indexing.IIndexer;
import core.indexing.IIndexingResult;
import core.preprocessing.IPreprocesser;
import core.preprocessing.IPreprocessingResult;
import core.verifying.EVerifiedStatus;
import core.verifying.GoldenStandard;
import core.verifying.IVerifier;
import core.verifying.IVerifyingResult;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.components.IField;
import model.components.IWeights;
import model.pairs.VerifiedPair;

import utils.ObjectUtils;
import utils.math.IVector;

public class AutoTest {

    private final boolean CLASSIFYING_LOG = true;
    private final boolean GENERATE_DATASET = true;

    /**
     * Built once in the constructor and shared by every stage; it also receives the weights set
     * during the run.
     */
    private final ConfigLoader config;

    public AutoTest() {        
        config = new AutoConfig(true);
    }

    public static void main(String[] args) throws Exception {        
        new AutoTest().start();        
    }

    /**
     * The stages must run in this order because each one consumes the previous result. Rates for
     * comparing, classifying and verifying are computed from the indexed pair count and the
     * elapsed milliseconds.
     */
    public IVerifyingResult start() {
        System.out.println("Record Linkage, Anna Verdi.");
        System.out.println("\r\n");
        System.out.println(ObjectUtils.millisToTime(System.currentTimeMillis()));
        System.out.print("Lettura delle configurazioni... ");

        long startTime = System.currentTimeMillis();

        // All stage objects except the classifier are created here, and this lookup is the span
        // the first timing measures.
        IPreprocesser preprocesser = config.preprocesser();
        IWeightsEstimator weightsEstimator = config.weightEstimator();
        IIndexer indexer = config.indexer();
        IComparer comparer = config.comparer();
        IVerifier verifier = config.verifier();

        long endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ")");
        System.out.print("Avvio della fase di Data-Preprocessing... ");
        startTime = System.currentTimeMillis();

        IPreprocessingResult preprocessingResult = preprocesser.preprocess(config);

        endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ") "
                + ObjectUtils.recordPerSecond(config, preprocessingResult, endTime - startTime));

        // A null estimator skips estimation, and the config's current weights are set back on it
        // unchanged.
        if (weightsEstimator != null) {
            System.out.print("Stimo i pesi per i vari fields... ");
            startTime = System.currentTimeMillis();

            IWeights weights = weightsEstimator.estimate(preprocessingResult);
            config.setWeights(weights);

            endTime = System.currentTimeMillis();
            System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ")");
        } else {
            config.setWeights(config.getWeights());
        }

        // The classifier is created only after the weights are set, so it is built from a config
        // that already holds them.
        IClassifier classifier = config.classifier();

        System.out.print("Avvio della fase di Indexing... ");
        startTime = System.currentTimeMillis();
        IIndexingResult indexingResult = indexer.index(preprocessingResult);
        endTime = System.currentTimeMillis();
        // This pair count is also the count used in the rate figures of the three later stages.
        System.out.print(" [pairs: " + indexingResult.size() + "]");
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ")");

        System.out.print("Avvio della fase di Comparing... ");
        startTime = System.currentTimeMillis();
        IComparingResult comparingResult = comparer.compare(indexingResult);
        endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ") "
                + ObjectUtils.OPS(indexingResult.size(), endTime - startTime) + " comparing/s");

        System.out.print("Avvio della fase di Classifying... ");
        startTime = System.currentTimeMillis();
        IClassifyingResult classifyingResult = classifier.classify(comparingResult);
        endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ") "
                + ObjectUtils.OPS(indexingResult.size(), endTime - startTime) + " classifying/s");

        System.out.print("Avvio della fase di Verifica... ");
        startTime = System.currentTimeMillis();
        // Loading the golden standard is counted in the verification time; verify then gets the
        // common schema, the classifier's output and the true matches.
        GoldenStandard goldenStandard = config.loadGoldenStandard();
        IVerifyingResult verifyingResult = verifier.verify(preprocessingResult.getCommonSchema(), classifyingResult, goldenStandard);
        endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ") "
                + ObjectUtils.OPS(indexingResult.size(), endTime - startTime) + " verifying/s");

        verifyingResult.print();

        System.out.print("Salvataggio dei risultati ottenuti...");
        startTime = System.currentTimeMillis();

        // With the verbose AutoConfig, this is where the verified pairs are written to the OUTPUT
        // directory.
        config.afterVerifying(verifyingResult);

        endTime = System.currentTimeMillis();
        System.out.println("(" + ObjectUtils.millisToTime(endTime - startTime) + ")");

        generateDataSet(verifyingResult);

        try {
            // The direct connection is closed before the pool; if closing it throws, the exception
            // is logged and the pool close is not reached.
            config.connection().close();
            config.connectionPool().close();
        } catch (SQLException ex) {
            Logger.getLogger(AutoTest.class.getName()).log(Level.SEVERE, null, ex);
        }

        System.out.println("FINE");

        return verifyingResult;
    }

    /**
     * Writes a header and one row per verified pair to dataset.csv, and copies the misclassified
     * rows, with no header, to errors.csv. Both files are overwritten in the working directory.
     */
    private void generateDataSet(IVerifyingResult result) {
        try {
            BufferedWriter bf = new BufferedWriter(new FileWriter("dataset.csv"));
            BufferedWriter ERRORS = new BufferedWriter(new FileWriter("errors.csv"));
            StringBuilder sb = new StringBuilder();

            // Header columns follow field order. A field with an aggregator gets one NAME_AGG
            // column; otherwise it gets one NAME_comparator column per comparator, so NOME with
            // eight comparators gives eight columns. These have to line up with the similarity
            // vector, which is written without names.
            for (IField field : config.fields()) {
                if (field.aggregator() != null) {
                    sb.append(field.name()).append("_").append("AGG").append(";");
                } else if (field.comparators() != null) {
                    for (IComparator comp : field.comparators()) {
                        sb.append(field.name()).append("_").append(comp.toString()).append(";");
                    }
                }

            }
            sb.append("MATCH_STATUS\r\n");
            bf.write(sb.toString());

            for (VerifiedPair p : result.verifyed()) {
                IVector v = p.similarity();

                sb = new StringBuilder();

                // Each similarity value is written as-is, followed by a semicolon, ahead of the
                // label.
                for (int i = 0; i < v.size(); i++) {
                    sb.append(v.get(i)).append(";");
                }

                // The label is 1 when the golden standard says the pair matches, which covers true
                // positives and false negatives, whatever the classifier predicted; every other
                // status gives 0.
                if (p.verifiedStatus() == EVerifiedStatus.TRUE_POSITIVE
                        || p.verifiedStatus() == EVerifiedStatus.FALSE_NEGATIVE) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                sb.append("\r\n");
                bf.write(sb.toString());

                // Only false positives and false negatives go to errors.csv, as the same row text,
                // true label included.
                if (p.verifiedStatus() == EVerifiedStatus.FALSE_POSITIVE
                        || p.verifiedStatus() == EVerifiedStatus.FALSE_NEGATIVE) {
                    ERRORS.write(sb.toString());
                }

            }

            // Closing each writer pushes its buffered rows to disk.
            bf.flush();
            bf.close();
            ERRORS.flush();
            ERRORS.close();
        } catch (IOException ex) {
            Logger.getLogger(AutoTest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
