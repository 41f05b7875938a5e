package com.ib.nia.model;

import java.math.BigDecimal;

import com.ib.nia.model.data.ModelPoint;
import com.ib.nia.model.data.ModelSeries;

/**
 * Quadratic fitter of model values for options with identical underlying but different strikes.
 */
public class QuadraticFitter {

    /**
     * Fits a weighted quadratic curve through strikes and values from two series of option models.
     * When tm is positive, strikes are scaled as x/tm - 1 for the fit and the result is converted
     * back to plain strikes, giving y = a*x^2 + b*x + c.
     *
     * @param a1 1st series of option models
     * @param a2 2nd series of option models
     * @param tm strike scale
     * @return coefficients {a, b, c}; the result of {@link #mergeSeries} if both series have fewer than
     * 3 points or the system cannot be solved
     */
    public static double[] fitCurve(ModelSeries a1, ModelSeries a2, double tm) {
        double[] res = new double[3];
        // if both series are short, simply merge them into one
        if (a1.size() < 3 && a2.size() < 3) {
            return mergeSeries(a1, a2);
        }

        int _n = a1.size() + a2.size();
        double[] xVals = new double[_n];
        double[] yVals = new double[_n];
        double[] weights = new double[_n];
        {
            // Infinite weights come from a zero spread. The 1e-10 floor gives them a finite
            // replacement even when every weight is infinite, so the normalizing sum stays finite.
            double reserveWeights = 1e-10;
            boolean reserved = false;
            for (int i = 0; i < a1.size(); ++i) {
                ModelPoint _m = a1.getModel(i);
                xVals[i] = a1.getStrike(i).doubleValue();
                yVals[i] = _m.getValue();
                weights[i] = weightOf(_m);
                if (Double.isInfinite(weights[i])) {
                    reserved = true;
                } else {
                    reserveWeights = Math.max(reserveWeights, weights[i]);
                }
            }

            // Second-series points follow the first, offset by a1.size().
            for (int i = a1.size(); i < (a1.size() + a2.size()); ++i) {
                ModelPoint _m = a2.getModel(i - a1.size());
                xVals[i] = a2.getStrike(i - a1.size()).doubleValue();
                yVals[i] = _m.getValue();
                weights[i] = weightOf(_m);
                if (Double.isInfinite(weights[i])) {
                    reserved = true;
                } else {
                    reserveWeights = Math.max(reserveWeights, weights[i]);
                }
            }

            // infinite weights are replaced by the largest finite one
            if (reserved) {
                for (int i = 0; i < weights.length; ++i) {
                    if (Double.isInfinite(weights[i])) {
                        weights[i] = reserveWeights;
                    }
                }
            }
        }

        // generate matrix and right sides of the system of equations
        double[][] system = new double[3][3];
        double[] rightSide = new double[3];
        accumulateSums(xVals, yVals, tm, weights, system, rightSide);
        // find solution == coefficients of the parabola Ax^2 + Bx + c
        boolean succ = solveLinear3(system, rightSide, res);

        // convert parabola from scaled strikes to plain strikes
        if (isScaleValid(tm)) {
            double c = res[0];
            double b = res[1];
            res[2] = c - b + res[2];
            res[1] = (b - 2 * c) / tm;
            res[0] = c / (tm * tm);
        }
        // On failure the converted coefficients are discarded for the linear fit.
        if (!succ) {
            return mergeSeries(a1, a2);
        }
        return res;
    }

    /**
     * Merges two series ordered by strike (values at equal strikes are averaged) and fits a straight line.
     *
     * @param a1 1st series of option models
     * @param a2 2nd series of option models
     * @return coefficients {0, b, c} of y = b*x + c; {0, 0, y} for a single point; NaN if there are no points
     */
    protected static double[] mergeSeries(ModelSeries a1, ModelSeries a2) {
        int _n = a1.size() + a2.size();
        double[] xVals = new double[_n];
        double[] yVals = new double[_n];
        int i = 0, j = 0, l = 0;
        // Both series are assumed sorted by ascending strike; the merge keeps that order.
        while (i < a1.size() && j < a2.size()) {
            ModelPoint m1 = a1.getModel(i);
            ModelPoint m2 = a2.getModel(j);

            BigDecimal K1 = a1.getStrike(i);
            BigDecimal K2 = a2.getStrike(j);

            if (K1.compareTo(K2) == 0) {
                xVals[l] = K1.doubleValue();
                yVals[l] = (m1.getValue() + m2.getValue()) / 2.0;
                ++i;
                ++j;
            } else if (K1.doubleValue() < K2.doubleValue()) {
                xVals[l] = K1.doubleValue();
                yVals[l] = m1.getValue();
                ++i;
            } else {
                xVals[l] = K2.doubleValue();
                yVals[l] = m2.getValue();
                ++j;
            }
            ++l;
        }
        while (i < a1.size()) {
            ModelPoint m1 = a1.getModel(i);
            xVals[l] = a1.getStrike(i).doubleValue();
            yVals[l] = m1.getValue();
            ++l;
            ++i;
        }
        while (j < a2.size()) {
            ModelPoint m2 = a2.getModel(j);
            xVals[l] = a2.getStrike(j).doubleValue();
            yVals[l] = m2.getValue();
            ++l;
            ++j;
        }

        double[] res = new double[3];
        if (l == 1) {
            res[1] = 0;
            res[0] = 0;
            res[2] = yVals[0];
            return res;
        }
        if (l > 1) {
            // least squares straight line
            double sx = 0.0, sy = 0.0, sxy = 0.0, sxx = 0.0;
            for (int k = 0; k < l; ++k) {
                sx += xVals[k];
                sy += yVals[k];
                sxy += xVals[k] * yVals[k];
                sxx += xVals[k] * xVals[k];
            }
            res[0] = 0;
            // Example: points (1,1),(2,3) give sx=3, sy=4, sxy=7, sxx=5, so slope (12-14)/(9-10)=2
            // and intercept 4/2 - 2*3/2 = -1. If all strikes are equal, the denominator is zero.
            res[1] = (sx * sy - l * sxy) / (sx * sx - l * sxx);
            res[2] = sy / l - res[1] * sx / l;
            return res;
        }
        res[2] = res[1] = res[0] = Double.NaN;
        return res;
    }

    /**
     * Constructs A and B matrices in Ax=B for a weighted 2nd order polynomial approximation.
     * Weights are normalized by their total sum; NaN weights skip the point.
     */
    public static void accumulateSums(double[] xs, double[] ys, double tm, double[] weights, double[][] A, double[] B) {
        double s0 = 0, sx = 0, sxx = 0, sxxx = 0, sxxxx = 0;
        double sy = 0, sxy = 0, sxxy = 0;
        int _n = xs.length;

        // Only non-NaN weights count towards the sum, so after normalization s0 is 1. A zero sum
        // makes every term NaN.
        double sum = 0.0;
        for (int i = 0; i < _n; ++i) {
            if (!Double.isNaN(weights[i])) {
                sum += weights[i];
            }
        }

        for (int i = 0; i < _n; ++i) {
            double weight = weights[i];
            if (Double.isNaN(weight)) {
                continue;
            }
            weight /= sum;

            // Scaling keeps the powers small: tm=100, x=110 gives 0.1, so its fourth power is 1e-4
            // instead of about 1.46e8.
            double tmpStrike = isScaleValid(tm) ? xs[i] / tm - 1 : xs[i];
            double tmpPx = ys[i];
            double xsqr = tmpStrike * tmpStrike;

            s0 += weight;
            sx += tmpStrike * weight;
            sxx += xsqr * weight;
            sxxx += tmpStrike * xsqr * weight;
            sxxxx += xsqr * xsqr * weight;
            sy += tmpPx * weight;
            sxy += tmpPx * tmpStrike * weight;
            sxxy += tmpPx * xsqr * weight;
        }

        // These are the weighted least-squares normal equations; the rows belong to the
        // coefficients of x^2, x and 1.
        A[0][0] = sxxxx;
        A[0][1] = sxxx;
        A[0][2] = sxx;
        A[1][0] = sxxx;
        A[1][1] = sxx;
        A[1][2] = sx;
        A[2][0] = sxx;
        A[2][1] = sx;
        A[2][2] = s0;

        B[0] = sxxy;
        B[1] = sxy;
        B[2] = sy;
    }

    /**
     * Solves linear system of 3 equations with 3 unknowns Ax=B in matrix form where x is expected
     * to be an array of 3 coefficients of a 2nd order polynomial.
     *
     * @param A   should be a 3x3 matrix. Filled via accumulateSums(..).
     * @param B   is a 3-dimensional vector. Filled via accumulateSums(..).
     * @param res receives the solution, it must be initiated.
     * @return false if the system is degenerate, true otherwise.
     */
    public static boolean solveLinear3(double[][] A, double[] B, double[] res) {
        // Zero out all elements below first row
        double f1 = A[1][0] / A[0][0];
        A[1][1] -= f1 * A[0][1];
        A[1][2] -= f1 * A[0][2];
        B[1] -= f1 * B[0];
        double f2 = A[2][0] / A[0][0];
        A[2][1] -= f2 * A[0][1];
        A[2][2] -= f2 * A[0][2];
        B[2] -= f2 * B[0];
        double det = A[1][1] * A[2][2] - A[1][2] * A[2][1];
        // Double.MIN_VALUE is the smallest positive double, so only a det of exactly zero (or NaN
        // or infinity) fails.
        if (Double.isNaN(det) || Double.isInfinite(det) || Math.abs(det) < Double.MIN_VALUE) {
            return false;
        }
        res[1] = (A[2][2] * B[1] - A[1][2] * B[2]) / det;
        res[2] = (A[1][1] * B[2] - A[2][1] * B[1]) / det;
        res[0] = (B[0] - A[0][1] * res[1] - A[0][2] * res[2]) / A[0][0];
        return true;
    }

    /**
     * Returns the inverse of the model's spread. A model that is not trading weighs 1/1E32; a missing
     * spread falls back to the micro market impact, then to 1E16. A NaN result becomes 1e-32.
     *
     * @param model option's model
     */
    private static double weightOf(ModelPoint model) {
        double spread = model.getSpread();
        // A non-trading model gets weight 1e-32, so it barely affects the fit but still counts
        // towards the point count.
        if (!model.isTrading()) {
            spread = 1E32;
        } else if (Double.isNaN(spread)) {
            double impact = model.getMicroMarketImpact();
            spread = Double.isNaN(impact) ? 1E16 : impact;
        }
        double a = 1.0 / spread;
        return Double.isNaN(a) ? 1e-32 : a;
    }

    /**
     * Checks if the specified scale is positive (fails on NaN).
     *
     * @param tm scale
     */
    private static boolean isScaleValid(double tm) {
        boolean flag;
        if (Double.isNaN(tm)) {
            flag = 0 == 1;
        } else {
            flag = tm > 0;
        }
        return flag;
    }
}
