/*
 * Checks classified pairs against the golden standard by the common schema's key column.
 */
package core.verifying;

import core.classifyng.IClassifyingResult;

import model.components.ISchema;

public interface IVerifier {

    IVerifyingResult verify(ISchema common, IClassifyingResult result, GoldenStandard goldenStandard);
}
