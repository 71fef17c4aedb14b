/*
 * Writes verified pairs into one CSV file per verified status. The constructor opens every writer,
 * writePair appends a line to the writer of the pair's status, and close must come last: lines can
 * stay in the writers' buffers until close flushes them. IO errors are logged, not thrown.
 */
package core.verifying;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.pairs.VerifiedPair;

/**
 * Writes verified pairs into a folder, one file a verified status (TRUE_POSITIVE.csv, ...), one
 * line a pair: the left record's values, the right record's values, the score and a text.
 */
public class VerifiedPairLogger {

    private final EnumMap<EVerifiedStatus, BufferedWriter> files = new EnumMap<>(EVerifiedStatus.class);

    public VerifiedPairLogger(String folder) {
        File dir = new File(folder);
        dir.mkdirs();
        try {
            for (EVerifiedStatus status : EVerifiedStatus.values()) {
                // FileWriter without the append flag truncates an existing file, so each logger
                // starts its files empty.
                files.put(status, new BufferedWriter(new FileWriter(new File(dir, status + ".csv"))));
            }
        } catch (IOException ex) {
            Logger.getLogger(VerifiedPairLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void writePair(VerifiedPair pair, String text) {
        try {
            // Values are joined with semicolons, with the left record's values first, and each
            // line ends in CRLF.
            files.get(pair.verifiedStatus()).write(String.join(";", pair.left().values()) + ";"
                    + String.join(";", pair.right().values()) + ";" + pair.score() + ";" + text + "\r\n");
        } catch (IOException ex) {
            Logger.getLogger(VerifiedPairLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void close() {
        try {
            for (BufferedWriter file : files.values()) {
                file.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(VerifiedPairLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
