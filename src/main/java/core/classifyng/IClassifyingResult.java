package core.classifyng;

import java.util.Map;

import model.iterators.ClassifyedPairIterator;

public interface IClassifyingResult {

    /**
     * How many pairs got each status.
     */
    Map<EMatchStatus, Integer> statusCount();

    ClassifyedPairIterator classifyed();
}
