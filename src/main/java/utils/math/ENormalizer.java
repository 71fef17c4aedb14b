/*
 * Squares each value and divides by the sum of squares, so {1, 2} gives {0.2, 0.8}.
 */
package utils.math;

public enum ENormalizer implements INormalizer {
    /**
     * Each value squared, then scaled so that all sum to 1.
     */
    QUADRATIC;

    @Override
    public double[] normalize(double[] values) {
        double[] normalized = new double[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            normalized[i] = values[i] * values[i];
            sum += normalized[i];
        }
        // When every value is zero the sum is 0, and each entry becomes NaN.
        for (int i = 0; i < values.length; i++) {
            normalized[i] /= sum;
        }
        return normalized;
    }
}
