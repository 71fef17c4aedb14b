package core.comparing;

import model.iterators.ComparedRecordIterator;

public interface IComparingResult {

    /**
     * A fresh iterator over all the compared pairs on every call.
     */
    ComparedRecordIterator compared();
}
