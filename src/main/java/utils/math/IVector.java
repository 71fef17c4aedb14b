/*
 * Indexed, read-only access to a vector of boxed double components.
 */
package utils.math;

public interface IVector {

    Double get(int i);

    int size();
}
