/*
 * Classifies compared record pairs by handing their similarity vectors to an external Python
 * script and reading its verdicts back. Each pair's vector is written as one semicolon-separated
 * row of a temporary CSV named with the current time in milliseconds, the script is run on that
 * file, and the CSV is removed. The script's output file, named "CLASSIFIED_" plus the CSV name,
 * is then read line by line and matched by position to pairs from a second pass over
 * result.compared(). That call must therefore yield the same pairs in the same order each time.
 * Per-status counts are stored in a ClassifyingResult alongside the classified pairs.
 */
package classifying;

import config.IConfig;

import core.classifyng.AClassifier;
import core.classifyng.EMatchStatus;
import core.classifyng.IClassifyingResult;
import core.comparing.IComparingResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.iterators.ClassifyedPairIterator;
import model.iterators.ComparedRecordIterator;
import model.pairs.ClassifyedPair;
import model.pairs.ComparedPair;

import utils.math.IVector;

public class MLPClassifier extends AClassifier {

    public MLPClassifier(IConfig config) {
        super(config);
    }

    @Override
    public IClassifyingResult classify(IComparingResult result) {
        String path = "TMP_SIMILARITY_" + System.currentTimeMillis() + ".csv";
        File f = null;
        try {
            f = writeSimilarityCsv(path, result.compared());
        } catch (IOException ex) {
            Logger.getLogger(MLPClassifier.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Errore durante la scrittura del CSV del vettore di similarità.", ex);
        }

        try {
            if(f != null) {
                // execCmd returns only the script's error stream, which is echoed to System.err;
                // the CSV is deleted whether or not the script could be run.
                System.err.print(execCmd("python classifying.py " + path));
            }
        } catch (IOException ex) {
            Logger.getLogger(MLPClassifier.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Errore durante l'esecuzione di classifying.py.", ex);
        } catch (InterruptedException ex) {
            Logger.getLogger(MLPClassifier.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
            throw new RuntimeException("Errore durante l'esecuzione di classifying.py.", ex);
        } finally {
            f.delete();
        }

        List<ClassifyedPair> classifiedPairs = new LinkedList<>();
        int match = 0;
        int nonMatch = 0;
        int potential = 0;
        try {
            // The output file is resolved relative to the working directory, the same place the
            // CSV was written, so the script must write it there.
            f = new File("CLASSIFIED_" + path);
            BufferedReader stream = new BufferedReader(new FileReader(f));
            // A fresh iterator is needed because writeSimilarityCsv consumed the first one; each
            // non-empty result line takes the next pair, so the script must emit at most one line
            // per pair.
            ComparedRecordIterator it = result.compared();
            String line;
            while((line = stream.readLine()) != null) {
                if(line.isEmpty())
                    continue;
                // Each line is expected as "status;score", e.g. "1;0.93" becomes a MATCH with
                // score 0.93.
                String[] splitted = line.split(";");
                int intStatus = Integer.parseInt(splitted[0]);
                double score = Double.parseDouble(splitted[1]);

                EMatchStatus status;
                switch(intStatus) {
                    case 0 : status = EMatchStatus.NON_MATCH;
                             nonMatch++;
                             break;
                    case 1 : status = EMatchStatus.MATCH;
                             match++;
                             break;
                    case 2 : status = EMatchStatus.POTENTIAL_MATCH;
                             potential++;
                             break;
                    // Any code other than 0, 1 or 2, such as 3 or -1, is counted as a potential
                    // match.
                    default: status = EMatchStatus.POTENTIAL_MATCH;
                             potential++;
                             break;
                }

                classifiedPairs.add(new ClassifyedPair(it.next(), score, status));
            }

            it.close();
            stream.close();
            f.delete();
        } catch (IOException ex) {
            Logger.getLogger(MLPClassifier.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Errore durante la lettura dei risultati di classifying.py.", ex);
        }

        ClassifyingResult classifyingResult = new ClassifyingResult(classifiedPairs);
        classifyingResult.set(EMatchStatus.MATCH, match);
        classifyingResult.set(EMatchStatus.NON_MATCH, nonMatch);
        classifyingResult.set(EMatchStatus.POTENTIAL_MATCH, potential);
        // Every line receives a status, so no pair is unclassified; without this call the count
        // would keep the -1 set by the constructor.
        classifyingResult.set(EMatchStatus.UNCLASSIFYED, 0);
        return classifyingResult;
    }

    protected String execCmd(String cmd) throws IOException, InterruptedException {
        // The delimiter "\A" matches only at the start of input, so next() returns the whole error
        // stream as one token, read until the stream ends; empty output yields "".
        Scanner s = new Scanner(Runtime.getRuntime().exec(cmd).getErrorStream()).useDelimiter("\\A");
        String errorOutput = s.hasNext() ? s.next() : "";
        s.close();
        return errorOutput;
    }

    protected File writeSimilarityCsv(String fileName, ComparedRecordIterator it) throws IOException {
        File f = new File(fileName);
        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
        for(ComparedPair cp : it) {
            IVector v = cp.similarity();
            // The vector must have at least one component; a vector (0.5, 1.0) is written as
            // "0.5;1.0" followed by CRLF.
            bw.write(v.get(0).toString());
            for(int i = 1; i < v.size(); i++) {
                bw.write(";");
                bw.write(v.get(i).toString());
            }
            bw.write("\r\n");
        }
        bw.flush();
        bw.close();
        return f;
    }

    /**
     * Counts start at -1 for every status, marking them as not yet set, until set() overwrites
     * them; set() returns this so calls can be chained.
     */
    public class ClassifyingResult implements IClassifyingResult {

        private final EnumMap<EMatchStatus, Integer> count = new EnumMap<EMatchStatus, Integer>(EMatchStatus.class);
        private final List<ClassifyedPair> classifiedpair;

        public ClassifyingResult(List<ClassifyedPair> classifiedpair) {
            for (EMatchStatus status : EMatchStatus.values())
                count.put(status, -1);
            this.classifiedpair = classifiedpair;
        }

        @Override
        public EnumMap<EMatchStatus, Integer> statusCount() {
            return count;
        }

        public ClassifyingResult set(EMatchStatus status, int count) {
            this.count.put(status, count);
            return this;
        }

        @Override
        public ClassifyedPairIterator classifyed() {
            // Each call returns a new iterator over the same list, so the pairs can be walked more
            // than once.
            return new ClassifyedPairIterator(classifiedpair.iterator());
        }

    }

}
