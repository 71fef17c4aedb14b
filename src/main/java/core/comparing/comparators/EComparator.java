package core.comparing.comparators;

import info.debatty.java.stringsimilarity.Cosine;
import info.debatty.java.stringsimilarity.Jaccard;
import info.debatty.java.stringsimilarity.JaroWinkler;
import info.debatty.java.stringsimilarity.NGram;
import info.debatty.java.stringsimilarity.NormalizedLevenshtein;
import info.debatty.java.stringsimilarity.SorensenDice;

import java.util.function.ToDoubleBiFunction;

/**
 * String similarities. Null counts as empty, equal values give 1, and a measure that is undefined
 * for the values (too short for its shingles) gives 0.
 */
public enum EComparator implements IComparator {
    JARO_WINKLER(new JaroWinkler()::similarity),
    COSINE(new Cosine()::similarity),
    BIGRAM((a, b) -> nGram(2, a, b)),
    TRIGRAM((a, b) -> nGram(3, a, b)),
    NORMALIZED_LEVENSHTEIN(new NormalizedLevenshtein()::similarity),
    SIRESEN_DICE(new SorensenDice()::similarity),
    JACCARD(new Jaccard()::similarity),
    EXACT((a, b) -> 0.0);

    private final ToDoubleBiFunction<String, String> similarity;

    EComparator(ToDoubleBiFunction<String, String> similarity) {
        this.similarity = similarity;
    }

    @Override
    public double compare(String a, String b) {
        String left = a == null ? "" : a;
        String right = b == null ? "" : b;
        if (left.equals(right)) {
            return 1.0;
        }
        double value = similarity.applyAsDouble(left, right);
        return Double.isNaN(value) ? 0.0 : value;
    }

    /**
     * For a value shorter than n, the library's distance is the share of equal positions, so it is
     * already the similarity.
     */
    private static double nGram(int n, String a, String b) {
        double distance = new NGram(n).distance(a, b);
        int shorter = Math.min(a.length(), b.length());
        return shorter > 0 && shorter < n ? distance : 1 - distance;
    }
}
