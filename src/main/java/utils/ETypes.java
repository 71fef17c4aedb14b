/*
 * Maps a declared column type to an affinity by substring checks in a fixed order, so the earliest
 * matching rule wins.
 */
package utils;

/**
 * SQLite's column affinities.
 */
public enum ETypes {
    INTEGER, TEXT, BLOB, REAL, NUMERIC;

    /**
     * The affinity SQLite gives a column of the declared type.
     */
    public static ETypes affinity(String declaredType) {
        String type = declaredType == null ? "" : declaredType.toUpperCase();
        // Checked first, so "FLOATING POINT" gets INTEGER rather than REAL, because it contains
        // INT.
        if (type.contains("INT")) {
            return INTEGER;
        } else if (type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) {
            return TEXT;
        } else if (type.isEmpty() || type.contains("BLOB")) {
            return BLOB;
        } else if (type.contains("REAL") || type.contains("FLOA") || type.contains("DOUB")) {
            return REAL;
        }
        return NUMERIC;
    }
}
