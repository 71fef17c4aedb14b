/*
 * Configures a record-linkage run that links two SQLite tables of personal records. It opens a
 * direct connection and a connection pool to the same database, defines one shared list of logical
 * fields with their comparators and cleaners, and maps each field onto the columns of both tables.
 * The pipeline stages come from factory methods, and each stage is handed this config. A golden
 * standard of true matches is built by joining the two tables on their fiscal-code columns. When
 * verbose output is on, the verified pairs are written to a directory named after the tables.
 */
package rennolor;

import classifying.MLPClassifier;

import config.ConnectionPool;
import config.ISource;
import config.Source;
import config.loaders.ConfigLoader;

import core.classifyng.IClassifier;
import core.comparing.IComparer;
import core.comparing.InMemoryComparator;
import core.comparing.comparators.EComparator;
import core.comparing.comparators.IComparator;
import core.comparing.recordComparators.FieldRecordComparator;
import core.comparing.weights.DistinctRatioWeightEstimator;
import core.comparing.weights.IWeightsEstimator;
import core.indexing.IIndexer;
import core.preprocessing.IPreprocesser;
import core.preprocessing.cleaning.ECleaner;
import core.verifying.GoldenStandard;
import core.verifying.IVerifier;
import core.verifying.IVerifyingResult;
import core.verifying.VerifiedPairLogger;
import core.verifying.Verifier;

import dummy.DummyIndexer;
import dummy.DummyPreprocesser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.Column;
import model.Field;
import model.FieldMapper;
import model.components.IField;
import model.components.ISchema;
import model.pairs.VerifiedPair;

import utils.ETypes;
import utils.JDBCUtils;
import utils.math.ENormalizer;
import utils.query.Query;
import utils.query.QueryBuilder;

/**
 * Keeps only the verbose flag itself; fields, sources and connections are stored in the inherited
 * ConfigLoader through its setters.
 */
public class AutoConfig extends ConfigLoader {

    /**
     * SQLite database file resolved against the working directory; the base connection and the
     * pool both open it with the same credentials.
     */
    private static final String URI = "jdbc:sqlite:RecordLinkage.db";
    private static final String username = "SYSDBA";
    private static final String password = "";
    /**
     * Set once in the constructor and read only by afterVerifying, to decide whether verified
     * pairs are written out.
     */
    private final boolean VERBOSE;

    /**
     * Index 0 is the left source and index 1 the right; loadSources, the golden-standard query and
     * the output directory name all follow this order.
     */
    private static final String[] tableNames = new String[]{"TAB_A", "TAB_B"};

    /**
     * Builds a non-verbose config, so afterVerifying writes no pair files.
     */
    public AutoConfig() {
        this(false);
    }

    public AutoConfig(boolean verboseOutput) {
        // The base connection is set first because loadSources reads both table schemas through
        // connection().
        setConnection(getBaseConnection());
        setConnectionPool(getConnectionPool());

        // Fields are built before sources because each FieldMapper is created from this field
        // list; the same list instance is then stored on the config.
        List<IField> fields = loadFields();
        List<ISource> sources = loadSources(fields);

        setFields(fields);
        setSources(sources);

        VERBOSE = verboseOutput;
    }

    protected final Connection getBaseConnection() {
        return JDBCUtils.connect(URI, username, password);
    }

    protected final ConnectionPool getConnectionPool() {
        return new ConnectionPool(URI, username, password);
    }

    /**
     * Every comparable field gets the same eight comparators in the same order, so each yields the
     * same number of similarity scores. PK is marked as the key and CODICE_FISCALE as ignored, and
     * neither gets comparators. CAP and TELEFONO also get a cleaner.
     */
    protected final List<IField> loadFields() {

        IComparator defaultCmp = EComparator.JARO_WINKLER;
        IComparator[] comparators = new IComparator[]{
            defaultCmp,
            EComparator.COSINE,
            EComparator.BIGRAM,
            EComparator.TRIGRAM,
            EComparator.NORMALIZED_LEVENSHTEIN,
            EComparator.SIRESEN_DICE,
            EComparator.JACCARD,
            EComparator.EXACT
        };

        IField[] fields = new IField[]{
            new Field("PK")
                    .setAsKey(true),
            new Field("CODICE_FISCALE")
                    .setToIgnore(true),
            new Field("NOME")
                    .addComparator(comparators),
            new Field("COGNOME")
                    .addComparator(comparators),
            new Field("SESSO")
                    .addComparator(comparators),
            new Field("STATO_NASCITA")
                    .addComparator(comparators),
            new Field("DATA_NASCITA")
                    .addComparator(comparators),
            new Field("COMUNE_NASCITA")
                    .addComparator(comparators),
            new Field("PROVINCIA_NASCITA")
                    .addComparator(comparators),
            new Field("INDIRIZZO")
                    .addComparator(comparators),
            new Field("CAP")
                    .addComparator(comparators)
                    .addCleaner(ECleaner.LEADING_ZERO),
            new Field("PROVINCIA")
                    .addComparator(comparators),
            new Field("TELEFONO")
                    .addComparator(comparators)
                    .addCleaner(ECleaner.PHONE)
        };

        // Arrays.asList returns a fixed-size list backed by the array, so fields cannot be added
        // to or removed from it later.
        return Arrays.asList(fields);
    }

    /**
     * The two tables use different column names for the same logical fields, so each table gets
     * its own FieldMapper over its own schema. Column names passed to get are looked up in the
     * schema read from the database.
     */
    protected final List<ISource> loadSources(List<IField> fields) {
        List<ISource> src = new ArrayList<>();

        // The key is set explicitly as a 12-digit numeric OID column rather than taken from the
        // read schema, and PK is then mapped to that key.
        ISchema Ls = JDBCUtils
                .readTableSchema(connection(), tableNames[0])
                .setKey(new Column("OID", ETypes.NUMERIC, 12));
        FieldMapper Lfm = new FieldMapper(fields, Ls);
        Lfm.put("PK", Ls.key());
        Lfm.put("CODICE_FISCALE", Ls.get("COD_FIS"));
        Lfm.put("NOME", Ls.get("NOM"));
        Lfm.put("COGNOME", Ls.get("COG"));
        Lfm.put("SESSO", Ls.get("SEX"));
        Lfm.put("STATO_NASCITA", Ls.get("STATO_NAS"));
        // ANNO_NAS, MESE_NAS and GIORNO_NAS are all put under the single DATA_NASCITA field, while
        // the right table maps it to one column. INDIRIZZO likewise gets both IND_DOM and
        // NUM_CIV_DOM here.
        Lfm.put("DATA_NASCITA", Ls.get("ANNO_NAS"));
        Lfm.put("DATA_NASCITA", Ls.get("MESE_NAS"));
        Lfm.put("DATA_NASCITA", Ls.get("GIORNO_NAS"));
        Lfm.put("COMUNE_NASCITA", Ls.get("COM_NAS"));
        Lfm.put("PROVINCIA_NASCITA", Ls.get("PROV_COM_NAS"));
        Lfm.put("INDIRIZZO", Ls.get("IND_DOM"));
        Lfm.put("INDIRIZZO", Ls.get("NUM_CIV_DOM"));
        Lfm.put("CAP", Ls.get("CAP_DOM"));
        Lfm.put("PROVINCIA", Ls.get("PROV_COM_DOM"));
        Lfm.put("TELEFONO", Ls.get("TELEFONO"));
        src.add(new Source(tableNames[0], Ls, Lfm));

        ISchema Rs = JDBCUtils
                .readTableSchema(connection(), tableNames[1])
                .setKey(new Column("OID", ETypes.NUMERIC, 12));
        FieldMapper Rfm = new FieldMapper(fields, Rs);
        Rfm.put("PK", Rs.key());
        Rfm.put("CODICE_FISCALE", Rs.get("CODICE_FISCALE"));
        // NOME comes from INTESTAZIONE_B and COGNOME from INTESTAZIONE_A, so the right table's
        // name columns are mapped in reverse letter order.
        Rfm.put("NOME", Rs.get("INTESTAZIONE_B"));
        Rfm.put("COGNOME", Rs.get("INTESTAZIONE_A"));
        Rfm.put("SESSO", Rs.get("SESSO"));
        Rfm.put("STATO_NASCITA", Rs.get("NAZIONALITA"));
        Rfm.put("DATA_NASCITA", Rs.get("DATA_NASCITA"));
        Rfm.put("COMUNE_NASCITA", Rs.get("DESCR_COM_NASC"));
        Rfm.put("PROVINCIA_NASCITA", Rs.get("PROVINCIA_NASC"));
        Rfm.put("INDIRIZZO", Rs.get("VIA_RES"));
        Rfm.put("CAP", Rs.get("CAP_RES"));
        Rfm.put("PROVINCIA", Rs.get("PROVINCIA_RES"));
        // TELEFONO is put twice, from CC_TELEFONO and NR_TELEFONO, in the same way as the
        // multi-column fields of the left table.
        Rfm.put("TELEFONO", Rs.get("CC_TELEFONO"));
        Rfm.put("TELEFONO", Rs.get("NR_TELEFONO"));
        src.add(new Source(tableNames[1], Rs, Rfm));

        return src;
    }

    @Override
    public IWeightsEstimator weightEstimator() {
        // The estimator works from distinct-value ratios with quadratic normalisation and is given
        // this config.
        return new DistinctRatioWeightEstimator(this, ENormalizer.QUADRATIC);
    }

    @Override
    public IPreprocesser preprocesser() {
        return new DummyPreprocesser();
    }

    @Override
    public IIndexer indexer() {
        return new DummyIndexer(this);
    }

    @Override
    public IComparer comparer() {
        return new InMemoryComparator(new FieldRecordComparator(this));
    }

    @Override
    public IClassifier classifier() {
        return new MLPClassifier(this);
    }

    @Override
    public IVerifier verifier() {
        return new Verifier(this);
    }

    /**
     * Builds the true matches by pairing left and right OIDs whose fiscal codes are equal. On an
     * SQLException it logs the error, prints the query and returns whatever pairs were added
     * before the failure.
     */
    @Override
    public GoldenStandard loadGoldenStandard() {
        GoldenStandard gs = new GoldenStandard();

        // records sharing the same fiscal code are taken as true matches
        String lPK = "COD_FIS";
        String rPK = "CODICE_FISCALE";

        QueryBuilder qb = new QueryBuilder();
        // selectDistinct keeps each OID pair once, even when the join yields it several times. The
        // where clause drops left rows whose fiscal code is empty or starts with 0. For example,
        // COD_FIS '0123' is never a match, even if a right row holds the same value.
        Query q = qb
                .selectDistinct("L.OID as OIDL", "R.OID as OIDR")
                .from(tableNames[0] + " L  inner join " + tableNames[1] + " R on " + lPK + " = " + rPK)
                .where("L." + lPK + " <> '' and L." + lPK + " NOT LIKE '0%'")
                .build();

        // Declared outside the try so the finally block can return it to the pool; if
        // getConnection fails it stays null and nothing is returned.
        Connection conn = null;
        try {
            conn = connectionPool().getConnection();
            // try-with-resources closes the ResultSet and Statement before the finally block hands
            // the connection back to the pool.
            try (Statement stm = conn.createStatement(); ResultSet rs = stm.executeQuery(q.get())) {
                while (rs.next()) {
                    // OIDs are read as strings, so matches are recorded by the text form of each
                    // numeric OID.
                    gs.addMatch(rs.getString("OIDL"), rs.getString("OIDR"));
                }
            }

        } catch (SQLException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            System.err.println("Errore durante il caricamento de GoldenStandard\n" + q.get() + "\n");
        } finally {
            if (conn != null) {
                connectionPool().returnConnection(conn);
            }
        }

        return gs;
    }

    /**
     * The inherited handling always runs first; pair files are written only in verbose mode.
     */
    @Override
    public void afterVerifying(IVerifyingResult result) {
        super.afterVerifying(result);
        
        if(!VERBOSE)
            return;

        String dirName = "./OUTPUT";

        // The directory name grows by one suffix per source, in sources() order; with the two
        // tables here it becomes ./OUTPUT_TAB_A_TAB_B.
        for (ISource src : sources()) {
            dirName = dirName + "_" + src.tableName();
        }

        VerifiedPairLogger logger = new VerifiedPairLogger(dirName);

        for (VerifiedPair p : result.verifyed()) {
            logger.writePair(p, "");
        }

        // The logger is closed once every verified pair has been written.
        logger.close();
    }
}
