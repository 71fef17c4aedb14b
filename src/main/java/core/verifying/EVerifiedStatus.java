/*
 * A classified pair checked against the golden standard; Verifier assigns all four.
 */
package core.verifying;

public enum EVerifiedStatus {
    TRUE_POSITIVE, FALSE_POSITIVE, TRUE_NEGATIVE, FALSE_NEGATIVE
}
