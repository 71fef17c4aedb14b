package core.preprocessing.cleaning;

/**
 * The cleaning a field's values get in preprocessing: LEADING_ZERO drops leading zeros, PHONE keeps
 * a phone number's digits (RecordLinkage.sql applies both to the sample's PRE_ tables).
 */
public enum ECleaner {
    LEADING_ZERO, PHONE
}
