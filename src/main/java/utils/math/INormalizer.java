/*
 * Contract for mapping an array of doubles to a normalized array.
 */
package utils.math;

public interface INormalizer {

    double[] normalize(double[] values);
}
