package core.verifying;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The true matches, as pairs of left and right key values.
 */
public class GoldenStandard {

    private final Set<List<String>> matches = new HashSet<>();

    public GoldenStandard addMatch(String leftKey, String rightKey) {
        matches.add(List.of(leftKey, rightKey));
        return this;
    }

    public boolean isMatch(String leftKey, String rightKey) {
        return matches.contains(List.of(leftKey, rightKey));
    }
}
