package core.classifyng;

import config.IConfig;

import model.components.IWeights;

public abstract class AClassifier implements IClassifier {

    protected final IConfig config;
    protected final IWeights weights;

    /**
     * Uses the weights the config holds when the classifier is built.
     */
    public AClassifier(IConfig config) {
        this(config, config.getWeights());
    }

    public AClassifier(IConfig config, IWeights weights) {
        this.config = config;
        this.weights = weights;
    }
}
