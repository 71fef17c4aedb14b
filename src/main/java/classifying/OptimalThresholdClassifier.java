/*
 * Searches for the single threshold that best balances precision and recall against a golden
 * standard, then classifies with it. The threshold is swept from 0 upward in increments of step,
 * using it as both bounds of a ThresholdClassifier. Each result is verified on the common schema,
 * and the precision and recall are recorded. The recorded point nearest to the ideal (recall 1,
 * precision 1) is chosen, and the comparing result is classified once more at that threshold. The
 * same comparing result is therefore classified steps+2 times and must support repeated iteration.
 */
package classifying;

import config.IConfig;

import core.classifyng.AClassifier;
import core.classifyng.IClassifier;
import core.classifyng.IClassifyingResult;
import core.classifyng.ThresholdClassifier;
import core.comparing.IComparingResult;
import core.preprocessing.APreprocesser;
import core.verifying.GoldenStandard;
import core.verifying.IVerifier;
import core.verifying.IVerifyingResult;
import core.verifying.Verifier;

import java.util.ArrayList;

import model.components.ISchema;
import model.components.IWeights;

public class OptimalThresholdClassifier extends AClassifier {

    private final GoldenStandard goldenStandard;
    private double step = 0.01;
    private boolean isVerbose = false;
    
    public OptimalThresholdClassifier(IConfig config, GoldenStandard golden) {
        super(config);
        this.goldenStandard = golden;
    }

    public OptimalThresholdClassifier(IConfig config, IWeights weights, GoldenStandard golden) {
        super(config, weights);
        this.goldenStandard = golden;
    }
    
    @Override
    public IClassifyingResult classify(IComparingResult result) {
        // With the default step 0.01 this gives 100, and the loop runs 101 times, covering
        // thresholds 0 to 1. With step 0.3 it gives 3, testing 0, 0.3, 0.6 and 0.9.
        int steps = (int)(1/step);
        
        ISchema common = APreprocesser.generateCommonSchema(config.fields(), config.sources());
        ArrayList<Test> tests = new ArrayList<>();
        // The threshold is built by repeated addition, so tested and printed values can carry
        // small floating-point error.
        double tr = 0d;
        for(int i = 0; i < steps+1; i++)
        {
            // verifica 
            IVerifier ver = new Verifier(config);
            
            // classificazione
            IClassifier cls = new ThresholdClassifier(config, tr, tr);
            IClassifyingResult cRes = cls.classify(result);
            
            IVerifyingResult vRes = ver.verify(common, cRes, goldenStandard);
            tests.add(new Test(vRes.precision(), vRes.recall(), tr));
            tr += step;
        }
        
        Test best = findOptimalTest(tests);
        // Ties keep the earliest, lowest threshold, because findOptimalTest only replaces the best
        // on a strictly smaller distance.
        IClassifier cls = new ThresholdClassifier(config, best.tresholdValue, best.tresholdValue);
        System.out.print(" [Best threshold: "+best.tresholdValue+"] ");
        if(isVerbose)
            print(tests, best);

        return cls.classify(result);
    }

    public OptimalThresholdClassifier setStep(double step) {
        if(step <= 0 || step >= 1.0)
            throw new IllegalArgumentException("Il valore delli step deve essere in (0,1). <step = "+step+">");
        this.step = step;
        return this;
    }
    
    public OptimalThresholdClassifier setVerbose(boolean verb) {
        this.isVerbose = verb;
        return this;
    }
    
    // test con (recall, precision) più vicino al punto ideale (1, 1)
    private Test findOptimalTest(ArrayList<Test> tests) {
        // Example: recall 0.8 and precision 0.6 give sqrt(0.04 + 0.16) ≈ 0.447. The list is never
        // empty here, since step below 1 makes the sweep run at least twice.
        double dist, min = Double.MAX_VALUE;
        Test best = null;
        for(Test t : tests)
        {
            dist = Math.sqrt((t.x - 1) * (t.x - 1) + (t.y - 1) * (t.y - 1));
            if(dist < min) {
                best = t;
                min = dist;
            }
        }
        return best;
    }
    
    private void print(ArrayList<Test> tests, Test best) {
        System.out.print("\n\n");
        System.out.println("[PRECISION - RECALL] step = "+step);
        System.out.println("RECALL; PRECISION; THRESHOLD");
        for(Test t : tests)
        {
            System.out.println(t);
        }
        System.out.print("\n\n BEST: "+best.toString());
        System.out.print("\n\n");
    }
    
    /**
     * The constructor takes precision before recall, but stores recall as x and precision as y;
     * toString prints recall first to match the header in print().
     */
    private class Test {
        public double x;
        public double y;
        
        public double tresholdValue;
        public Test(double precision, double recall, double tresholdValue) {
            this.y = precision; // = y
            this.x = recall; // = x
            this.tresholdValue = tresholdValue;
        }
        @Override
        public String toString() {
            return x+";"+y+";"+tresholdValue;
        }
    }
    
}
