/*
 * Records, for each source table, the name of its preprocessed table, alongside the common schema.
 * put returns this so calls can chain, and the LinkedHashMap keeps the order in which tables were
 * added.
 */
package core.preprocessing;

import java.util.LinkedHashMap;
import java.util.Map;

import model.components.ISchema;

public class PreprocessingResult implements IPreprocessingResult {

    private final Map<String, String> result = new LinkedHashMap<>();
    private final ISchema commonSchema;

    public PreprocessingResult(ISchema commonSchema) {
        this.commonSchema = commonSchema;
    }

    public PreprocessingResult put(String sourceTable, String preprocessedTable) {
        // Putting the same source table again replaces its preprocessed table but keeps its first
        // position.
        result.put(sourceTable, preprocessedTable);
        return this;
    }

    @Override
    public Map<String, String> getResult() {
        return result;
    }

    @Override
    public ISchema getCommonSchema() {
        return commonSchema;
    }
}
