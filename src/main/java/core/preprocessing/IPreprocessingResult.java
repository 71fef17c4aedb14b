package core.preprocessing;

import java.util.Map;

import model.components.ISchema;

public interface IPreprocessingResult {

    /**
     * Each source table to its preprocessed table, in insertion order.
     */
    Map<String, String> getResult();

    ISchema getCommonSchema();
}
