/*
 * Checks each price distribution against numbers worked out independently: closed forms for the
 * normal, and numeric integrals of the density for the lognormal, the truncated lognormal and the
 * mixture. The Simpson helper turns a density into total mass, moments and option payoffs
 * E[(X-K)+] and E[(K-X)+]. Results from getMean, getSecondMoment, getCallPrice and getPutPrice are
 * then compared with these brute-force expectations. Serialize and valueOf round trips confirm
 * that the parameters survive the text form.
 */
package com.ib.jolt.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.function.DoubleUnaryOperator;

import org.junit.jupiter.api.Test;

/** Price distributions (normal, lognormal, truncated lognormal, normal mixture): densities, probabilities, moments and option values. */
class PriceDistributionsTest {

    /** Simpson's rule over [a, b]. */
    private static double integrate(DoubleUnaryOperator f, double a, double b) {
        // Simpson's rule needs an even interval count; with 20000 intervals on [-10, 30], h is
        // 0.002.
        int n = 20000;
        double h = (b - a) / n, sum = f.applyAsDouble(a) + f.applyAsDouble(b);
        for (int i = 1; i < n; i++) {
            // The two end points carry weight 1 and interior points alternate 4 (odd index) and 2
            // (even index); the weighted sum times h/3 gives the integral.
            sum += (i % 2 == 0 ? 2 : 4) * f.applyAsDouble(a + i * h);
        }
        return sum * h / 3;
    }

    @Test
    void normalDistributionGivesDensityProbabilityAndOptionValues() {
        NormalDistribution d = new NormalDistribution(10, 2);
        // At 12, one deviation above the mean of 10, the density is exp(-0.5)/sqrt(2π) divided by
        // the deviation of 2.
        assertEquals(Math.exp(-0.5) / Math.sqrt(2 * Math.PI) / 2, d.getProbDensity(12), 1e-12);
        assertEquals(0.5, d.getCumulativeDist(10), 1e-7);
        // 12 and 8 are the mean ± 1 deviation, so the standard normal values at ±1 apply; the
        // interval probability 0.841345 - 0.158655 = 0.682689 is asked with the upper bound passed
        // first.
        assertEquals(0.841345, d.getCumulativeDist(12), 1e-6);
        assertEquals(0.158655, d.getCumulativeDist(8), 1e-6);
        assertEquals(0.682689, d.getNormDistProbability(12, 8), 1e-6);
        // Second moment = mean² + variance = 100 + 4 = 104.
        assertEquals(104, d.getSecondMoment(), 1e-12);
        assertEquals(2, d.getDeviation(), 1e-12);
        // call = E[(X - K)+], put = E[(K - X)+]
        for (double k : new double[] {7, 10, 13.5}) {
            // The range [-10, 30] is the mean ± 10 deviations, so the mass left outside does not
            // matter at 1e-6.
            assertEquals(integrate(x -> Math.max(x - k, 0) * d.getProbDensity(x), -10, 30), d.getCallPrice(k), 1e-6, "call " + k);
            assertEquals(integrate(x -> Math.max(k - x, 0) * d.getProbDensity(x), -10, 30), d.getPutPrice(k), 1e-6, "put " + k);
        }
        // Exact equality with no delta: a strike 495 deviations above the mean must price at
        // exactly zero, not at a tiny positive value.
        assertEquals(0, d.getCallPrice(1000));
        assertThrows(IllegalArgumentException.class, () -> new NormalDistribution(1, 0));
        NormalDistribution back = NormalDistribution.valueOf(new NormalDistribution(-3.5, 0.25).serialize());
        assertEquals(-3.5, back.getMean());
        assertEquals(0.25, back.getDeviation());
    }

    @Test
    void lognormalDistributionLivesOnPositivePrices() {
        // The parameters are those of the underlying normal of ln X, so the median price is 100
        // and the cumulative value there is 0.5.
        LogNormDistribution d = new LogNormDistribution(Math.log(100), 0.2);
        // No mass at or below zero: both the density and the cumulative value are zero there.
        assertEquals(0, d.getProbDensity(0));
        assertEquals(0, d.getProbDensity(-5));
        assertEquals(0, d.getCumulativeDist(0));
        assertEquals(0.5, d.getCumulativeDist(100), 1e-7);
        // The lower limit sits just above zero so the density is not sampled at 0; 400 is ln 4 /
        // 0.2 ≈ 6.9 log-deviations above the median.
        assertEquals(1, integrate(d::getProbDensity, 1e-9, 400), 1e-7);
        assertEquals(integrate(x -> x * d.getProbDensity(x), 1e-9, 400), d.getMean(), 1e-6);
        // Lognormal mean = exp(mu + s²/2) = 100·e^0.02 ≈ 102.02.
        assertEquals(100 * Math.exp(0.02), d.getMean(), 1e-9);
        assertEquals(integrate(x -> x * x * d.getProbDensity(x), 1e-9, 600), d.getSecondMoment(), 1e-4);
        // Deviation = mean·sqrt(e^(s²) - 1), with s² = 0.04.
        assertEquals(d.getMean() * Math.sqrt(Math.exp(0.04) - 1), d.getDeviation(), 1e-9);
        for (double k : new double[] {80, 100, 125}) {
            assertEquals(integrate(x -> Math.max(x - k, 0) * d.getProbDensity(x), 1e-9, 400), d.getCallPrice(k), 1e-4, "call " + k);
            assertEquals(integrate(x -> Math.max(k - x, 0) * d.getProbDensity(x), 1e-9, 400), d.getPutPrice(k), 1e-4, "put " + k);
        }
        // With X always positive, a call struck at zero pays X, so its value is E[X].
        assertEquals(d.getMean(), d.getCallPrice(-1), 1e-9, "a strike below zero counts as zero");
        LogNormDistribution back = LogNormDistribution.valueOf(d.serialize());
        assertEquals(d.getNormalDistMean(), back.getNormalDistMean());
        assertEquals(0.2, back.getNormalDistStd());
    }

    @Test
    void truncatedLognormalKeepsAllItsMassBetweenTheBoundaries() {
        // Same lognormal shape, but confined to [80, 130] and rescaled so that the whole
        // probability lies between the boundaries.
        TruncatedLogNormDistribution d = new TruncatedLogNormDistribution(Math.log(100), 0.3, 80, 130);
        assertEquals(0, d.getProbDensity(79.9));
        assertEquals(0, d.getProbDensity(130.1));
        assertEquals(1, integrate(d::getProbDensity, 80 + 1e-9, 130), 1e-6);
        assertEquals(integrate(x -> x * d.getProbDensity(x), 80 + 1e-9, 130), d.getMean(), 1e-4);
        // The second moment gets a looser tolerance than the mean, since its integrand is about
        // 100 times larger.
        assertEquals(integrate(x -> x * x * d.getProbDensity(x), 80 + 1e-9, 130), d.getSecondMoment(), 1e-2);
        // A strike of 70 lies below the left boundary and 150 above the right, so strikes outside
        // the support are covered as well.
        for (double k : new double[] {70, 95, 120}) {
            assertEquals(integrate(x -> Math.max(x - k, 0) * d.getProbDensity(x), 80 + 1e-9, 130), d.getCallPrice(k), 1e-4, "call " + k);
        }
        for (double k : new double[] {95, 120, 150}) {
            assertEquals(integrate(x -> Math.max(k - x, 0) * d.getProbDensity(x), 80 + 1e-9, 130), d.getPutPrice(k), 1e-4, "put " + k);
        }
        // A call struck above 130, or a put struck below 80, can never pay, so both must be
        // exactly zero.
        assertEquals(0, d.getCallPrice(131));
        assertEquals(0, d.getPutPrice(79));
        // Equal left and right boundaries leave no support and are rejected.
        assertThrows(IllegalArgumentException.class, () -> new TruncatedLogNormDistribution(0, 1, 5, 5));
        TruncatedLogNormDistribution back = TruncatedLogNormDistribution.valueOf(d.serialize());
        assertEquals(80, back.getLeftBoundary());
        assertEquals(130, back.getRightBoundary());
        assertEquals(d.getMean(), back.getMean(), 1e-12);
    }

    @Test
    void mixtureAddsItsWeightedNormalParts() {
        // Weights 0.3 and 0.7 sum to 1, as the constructor requires.
        MixtureNormalDistribution m = new MixtureNormalDistribution(List.of(
                new WeightNormalDistribution(0.3, 90, 5), new WeightNormalDistribution(0.7, 110, 10)));
        NormalDistribution low = new NormalDistribution(90, 5), high = new NormalDistribution(110, 10);
        // Mean = 0.3·90 + 0.7·110 = 27 + 77 = 104.
        assertEquals(0.3 * 90 + 0.7 * 110, m.getMean(), 1e-12);
        // Each part contributes mu² + sigma²: 0.3·8125 + 0.7·12200 = 10977.5, so the variance is
        // 10977.5 - 104² = 161.5.
        double second = 0.3 * (90 * 90 + 25) + 0.7 * (110 * 110 + 100);
        assertEquals(second, m.getSecondMoment(), 1e-9);
        assertEquals(second - m.getMean() * m.getMean(), m.getVariance(), 1e-9);
        for (double x : new double[] {85, 100, 120}) {
            assertEquals(0.3 * low.getProbDensity(x) + 0.7 * high.getProbDensity(x), m.getProbDensity(x), 1e-15);
            assertEquals(0.3 * low.getCumulativeDist(x) + 0.7 * high.getCumulativeDist(x), m.getCumulativeDist(x), 1e-15);
        }
        // [30, 190] reaches 12 deviations below the narrow part and 8 above the wide one.
        assertEquals(1, integrate(m::getProbDensity, 30, 190), 1e-9);
        // Weights summing to 0.9 are rejected.
        assertThrows(IllegalArgumentException.class, () -> new MixtureNormalDistribution(List.of(
                new WeightNormalDistribution(0.3, 90, 5), new WeightNormalDistribution(0.6, 110, 10))));
    }
}
