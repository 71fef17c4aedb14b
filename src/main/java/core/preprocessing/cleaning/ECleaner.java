package core.preprocessing.cleaning;

/**
 * LEADING_ZERO drops a value's leading zeros; PHONE keeps a phone number's digits.
 */
public enum ECleaner {
    LEADING_ZERO, PHONE
}
