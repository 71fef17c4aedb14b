/*
 * Backs an IVector with the given list, reading through to it on each call rather than copying it.
 */
package utils.math;

import java.util.List;

public class Vector implements IVector {

    private final List<Double> values;

    public Vector(List<Double> values) {
        this.values = values;
    }

    @Override
    public Double get(int i) {
        return values.get(i);
    }

    @Override
    public int size() {
        return values.size();
    }
}
