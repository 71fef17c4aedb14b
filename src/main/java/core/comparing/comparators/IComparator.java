package core.comparing.comparators;

public interface IComparator {

    /**
     * The similarity of two values, in [0,1].
     */
    double compare(String a, String b);
}
