/*
 * The status a classifier gives a pair; ThresholdClassifier never assigns UNCLASSIFYED.
 */
package core.classifyng;

public enum EMatchStatus {
    MATCH, NON_MATCH, POTENTIAL_MATCH, UNCLASSIFYED
}
