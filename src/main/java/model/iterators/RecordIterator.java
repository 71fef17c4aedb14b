package model.iterators;

import java.util.Iterator;
import java.util.Map;

/**
 * Records, each a row of the common schema by column name.
 */
public interface RecordIterator extends Iterator<Map<String, String>> {
}
