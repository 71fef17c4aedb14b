/*
 * Maps each of the first two configured source tables to a name prefixed with "PRE_", e.g.
 * "PEOPLE" to "PRE_PEOPLE". It also attaches their common schema. No table data is read or changed
 * here.
 */
package dummy;

import config.IConfig;

import core.preprocessing.APreprocesser;
import core.preprocessing.IPreprocessingResult;
import core.preprocessing.PreprocessingResult;

public class DummyPreprocesser extends APreprocesser {

    @Override
    public IPreprocessingResult preprocess(IConfig configuration) {
        String LEFT_TABLE = configuration.sources().get(0).tableName();
        String RIGHT_TABLE = configuration.sources().get(1).tableName();
        PreprocessingResult res = new PreprocessingResult(generateCommonSchema(configuration.fields(), configuration.sources()));
        res.put(LEFT_TABLE, "PRE_" + LEFT_TABLE);
        res.put(RIGHT_TABLE, "PRE_" + RIGHT_TABLE);
        
        return res;
    }
    
}
