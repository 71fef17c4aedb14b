/*
 * Builds the pair source for comparison from a pairs table that must already exist in the
 * database. The two preprocessed table names are taken from the preprocessing result. Two queries
 * join the pairs table "PAIRS_<L>_<R>" with the left table on LPK and with the right table on RPK.
 * Both are ordered by LPK, RPK, so the n-th row of each stream belongs to the n-th pair.
 * IndexingResult counts the pairs once when built and runs both queries each time indexed() is
 * called, zipping the rows into a RecordPairIterator.
 */
package dummy;

import config.IConfig;

import core.indexing.IIndexer;
import core.indexing.IIndexingResult;
import core.preprocessing.IPreprocessingResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.components.IColumn;
import model.components.ISchema;
import model.iterators.JDBCRecordIterator;
import model.iterators.RecordIterator;
import model.iterators.RecordPairIterator;

import utils.query.Query;
import utils.query.QueryBuilder;

public class DummyIndexer implements IIndexer{
    
    private final IConfig config;
    
    public DummyIndexer(IConfig config) {
        this.config = config;
    }
    
    @Override
    public IIndexingResult index(IPreprocessingResult result) {
        
        Map<String, String> resultNames = result.getResult();
        
        // L and R follow the map's iteration order. Which table is treated as left depends on the
        // Map the result returns, and fewer than two entries throws IndexOutOfBoundsException.
        List<String> tableName = new ArrayList<>(resultNames.size());
        for(Map.Entry<String, String> entry :resultNames.entrySet())
        {
            tableName.add(entry.getValue());
        }
        String L = tableName.get(0);
        String R = tableName.get(1);
        String PAIRS_TABLE_NAME = "PAIRS_"+L+"_"+R;
        
        IColumn keyCol = result.getCommonSchema().key();
        ISchema commonSchema = result.getCommonSchema();
        QueryBuilder qb = new QueryBuilder();
        
        // Both queries select the common schema's columns plus LPK and RPK. They join on the
        // common key column's name and use the same ORDER BY, which keeps the left and right rows
        // aligned.
        Query qL = qb.select(result.getCommonSchema().columnNames(),
                              new String[]{"LPK", "RPK"})
                     .from(PAIRS_TABLE_NAME+" inner join "+L+" on LPK = "+keyCol.name())
                     .orderBy(new String[]{ "LPK", "RPK" })
                     .build();
        
        Query qR = qb.select(result.getCommonSchema().columnNames(),
                              new String[]{"LPK", "RPK"})
                     .from(PAIRS_TABLE_NAME+" inner join "+R+" on RPK = "+keyCol.name())
                     .orderBy(new String[]{ "LPK", "RPK" })
                     .build();
        
        return new IndexingResult(config, commonSchema, L, R, qL.get(), qR.get(), PAIRS_TABLE_NAME);
    }

    
    public class IndexingResult implements IIndexingResult {
        private final IConfig config;
        private long size;
        
        private final String L, R;
        private final String qL, qR, PAIRS_TABLE_NAME;
        private final ISchema commonSchema;
        
        
        public IndexingResult(IConfig config, ISchema commonSchema, String L, String R, String qL, String qR, String PAIRS_TABLE_NAME) {
            this.config = config;
            this.L = L; this.R = R;
            this.qL = qL; this.qR = qR;
            this.commonSchema = commonSchema;
            
            try {
                Statement stmSize = config.connection().createStatement();
                // The size is the row count of the pairs table, taken once at construction, so
                // later changes to the table are not reflected.
                ResultSet rs = stmSize.executeQuery("select count(*) from "+PAIRS_TABLE_NAME);
                rs.next();
                size = rs.getLong(1);
                rs.close();
                stmSize.close();
            } catch (SQLException ex) {
                Logger.getLogger(DummyIndexer.class.getName()).log(Level.SEVERE, null, ex); throw new RuntimeException(ex);
            }
            
            this.PAIRS_TABLE_NAME = PAIRS_TABLE_NAME;
        }
        
        @Override
        public RecordPairIterator indexed() {
            try {
                // Every call takes two pooled connections and runs both queries again. Fetch size
                // 4096 asks the driver to pull rows in batches of that size instead of loading the
                // whole result.
                Statement stmL = config.connectionPool().getConnection().createStatement();
                stmL.setFetchSize(4096);
                Statement stmR = config.connectionPool().getConnection().createStatement();
                stmR.setFetchSize(4096);
                RecordIterator riL = new JDBCRecordIterator(commonSchema, stmL.executeQuery(qL));
                RecordIterator riR = new JDBCRecordIterator(commonSchema, stmR.executeQuery(qR));
                return new RecordPairIterator(riL, riR);
            } catch (SQLException ex) {
                Logger.getLogger(DummyIndexer.class.getName()).log(Level.SEVERE, null, ex); throw new RuntimeException(ex);
            }
        }

        @Override
        public long size() {
            return this.size;
        }

        /**
         * Returns the pairs table name this result reads from.
         */
        public String getResult() {
            return PAIRS_TABLE_NAME;
        }
        
    }

}
