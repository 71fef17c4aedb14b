/*
 * Prepares the configured sources and reports the tables it produced and their shared schema.
 */
package core.preprocessing;

import config.IConfig;

public interface IPreprocesser {

    IPreprocessingResult preprocess(IConfig configuration);
}
