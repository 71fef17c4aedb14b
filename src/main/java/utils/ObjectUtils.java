package utils;

import config.IConfig;

import core.preprocessing.IPreprocessingResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ObjectUtils {

    /**
     * A clock time or a duration as HH:mm:ss.SSS, in UTC.
     */
    public static String millisToTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    /**
     * The rows of the preprocessed tables over the elapsed time.
     */
    public static String recordPerSecond(IConfig config, IPreprocessingResult result, long millis) {
        long rows = 0;
        try (Statement stm = config.connection().createStatement()) {
            for (String table : result.getResult().values()) {
                ResultSet rs = stm.executeQuery("select count(*) from " + table);
                rs.next();
                rows += rs.getLong(1);
                rs.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObjectUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return OPS(rows, millis) + " record/s";
    }

    /**
     * Operations per second; a time under a millisecond counts as one.
     */
    public static long OPS(long count, long millis) {
        return count * 1000 / Math.max(millis, 1);
    }
}
