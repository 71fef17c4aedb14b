package model.pairs;

import java.util.Map;

/**
 * A left and a right record, each a row of the common schema by column name.
 */
public class RecordPair {

    private final Map<String, String> left;
    private final Map<String, String> right;

    public RecordPair(Map<String, String> left, Map<String, String> right) {
        this.left = left;
        this.right = right;
    }

    public Map<String, String> left() {
        return left;
    }

    public Map<String, String> right() {
        return right;
    }
}
