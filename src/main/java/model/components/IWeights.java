package model.components;

/**
 * The weight of each component of a similarity vector.
 */
public interface IWeights {

    double get(int component);
}
