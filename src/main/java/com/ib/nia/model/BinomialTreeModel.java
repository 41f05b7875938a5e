package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

import java.util.Arrays;

/**
 * Binomial tree option model with additive price steps.
 */
public class BinomialTreeModel extends AbstractOptionModel {
	
	// Per-thread buffers for the tree node values and the early exercise times.
	private static final ThreadLocal<double[]> valueCache = new ThreadLocal<>();
	/**
	 * Each thread keeps its own arrays, so concurrent pricing does not share node values;
	 * clearCaches drops them.
	 */
	private static final ThreadLocal<double[]> earlyExerciseCache = new ThreadLocal<>();
	
	// If this is true, American trees also record the time of early exercise for each node.
	private static boolean useEarlyExercise = false;

	/**
	 * Relative bump: the price step is rebuilt from spot * 1.01.
	 */
	private static final double VOL_BUMP = .01;  // shift vol 1% up
	
	private static final int DEFAULT_STEPS = 60;
	
	private final int steps;
	
	/**
	 * Create a European-style model with 60 steps.
	 */
	public BinomialTreeModel() {
		this( DEFAULT_STEPS, ExStyle.EUROPEAN);
	}

	/**
	 * Create a model with 60 steps.
	 */
	public BinomialTreeModel(ExStyle exerciseStyle) {
		this(DEFAULT_STEPS, exerciseStyle);
	}

	/**
	 * Create a model with given number of steps.
	 */
	public BinomialTreeModel(int steps, ExStyle exerciseStyle) {
		this.steps = steps;
		setExerciseStyle(exerciseStyle);
	}
	
	/**
	* Compute premium and greeks simultaneously.  
	* @param greeks GreeksData object to store greeks (may be null)
	* @return premium
	*/
	@Override
	protected double priceAtWithGreeks(double spot, GreeksData greeks) {
	    double texpiry = getTimeToExpiry();
	    // A zero spot or zero time to expiry falls back to valueWithGreeks.
	    if ((spot * texpiry) == 0) {
	        return valueWithGreeks(greeks);
	    }
	    double strike = getStrike();
	    double rate = getRate();
	    // The tree is centred on getUnderlyingPrice; the spot argument only sets the price step,
	    // sqrt(tstep) * spot.
	    double undPrice = getUnderlyingPrice();
	    double tstep = texpiry / steps;
	    double volStep = Math.sqrt(tstep) * spot;
	    double exp = Math.exp(-rate * tstep);
	    boolean isAmerican = getExerciseStyle() == ExStyle.AMERICAN;
	    boolean trackEarlyExercise = isAmerican && useEarlyExercise;
	    boolean isCall = getRight() == Right.CALL;
	    // The tree is one node wider on each side, so step 0 keeps three nodes, at undPrice -
	    // 2*volStep, undPrice and undPrice + 2*volStep. With 60 steps that is 63 entries.
	    int nodes = paddedSize(steps);
	    double[] values = getBuffer(valueCache, nodes);
	    double[] earlyValues = trackEarlyExercise ? getBuffer(earlyExerciseCache, nodes) : null;
	    int[] optimalEarlyExercise = {steps};
	    if (isCall) {
	        buildCallTree(values, earlyValues, optimalEarlyExercise, null, steps, undPrice, strike, tstep, volStep, exp, isAmerican);
	    } else {
	        buildPutTree(values, earlyValues, optimalEarlyExercise, null, steps, undPrice, strike, tstep, volStep, exp, isAmerican);
	    }
	    // Read the price and the Greeks before the vega reprice overwrites values.
	    double price = values[1];

	    if (greeks != null) {
	        greeks.setDelta(computeDelta(values, volStep));
	        greeks.setGamma(computeGamma(values, volStep));
	        greeks.setTheta(computeTheta(values, undPrice, strike, isCall, volStep, exp, tstep, isAmerican));
	        // reprice with the volatility bumped up to get vega
	        double bumpedVolStep = Math.sqrt(tstep) * (spot + spot * VOL_BUMP);
	        if (isCall) {
	            buildCallTree(values, null, null, null, steps, undPrice, strike, tstep, bumpedVolStep, exp, isAmerican);
	        } else {
	            buildPutTree(values, null, null, null, steps, undPrice, strike, tstep, bumpedVolStep, exp, isAmerican);
	        }
	        // Vega is the unscaled price change for the bump.
	        greeks.setVega(values[1] - price);
	        greeks.setFairValue(undPrice);
	    }
	    return price;
	}

	/*
	 * Return this thread's buffer, allocating a new one if it is missing or not big enough.
	 */
	private static double[] getBuffer( ThreadLocal<double[]> local, int nNodes) {
		double[] buffer = local.get();
		// A larger leftover buffer is reused; the builders only touch the first paddedSize(steps)
		// entries.
		if (buffer == null || buffer.length < nNodes) {
			buffer = new double[nNodes];
			local.set(buffer);
		}
		return buffer;
	}
	
	/**
	 * Release this thread's buffers.
	 */
	public static void clearCaches() {
		valueCache.remove();
		earlyExerciseCache.remove();
	}

	/**
	 * Calculate the size necessary for tree-related buffers.
	 *
	 * @param steps the number of steps in the tree
	 * @return the minimum needed buffer size.
	 */
	private static int paddedSize(int steps) {
		return steps + 3;
	}
	
	/**
	 * Get the delta from the first tree nodes.
	 *
	 * @param values array of node values
	 * @param volStep price step that is used by the builder
	 * @return the delta
	 */
	private static double computeDelta(double[] values, double volStep) {
		// Central difference over the outer step-0 nodes, which are 4 * volStep apart.
		return (values[2] - values[ 0]) / (4 * volStep);
	}
	
	/**
	 * Get the gamma from the first tree nodes.
	 *
	 * @param values array of node values
	 * @param volStep price step that is used by the builder
	 * @return the gamma
	 */
	private static double computeGamma(double[] values, double volStep) {
		// Second difference with node spacing 2 * volStep, hence the divisor (2 * volStep)^2.
		return  (values[2] - 2.0 * values[1] + values [0]) / (4 * volStep * volStep);
	}
	
	/**
	 * Get the time decay from the first tree nodes.
	 *
	 * @param values array of node values
	 * @param undPrice underlying price
	 * @param strike option strike
	 * @param isCall is this a call?
	 * @param volStep price step that is used by the builder
	 * @param exp discount factor for one step
	 * @param tstep step time length (T/N)
	 * @param isAmerican is the option American style?
	 * @return the theta
	 */
	private static double computeTheta(double[] values, double undPrice, double strike, boolean isCall,
			double volStep, double exp, double tstep, boolean isAmerican) {
		
		int side = isCall ? 1 : -1;
		
		// ptop and pbot are nodes one step before now, at undPrice + volStep and undPrice -
		// volStep; price below is the node two steps before, at undPrice.
		double ptop = .5 * (values[2] + values[1]) * exp;	 // price assuming stay at the top
		double pbot = .5 * (values[1] + values[0]) * exp;	 // price assuming stay at the bottom
		
		if ( isAmerican ) {
			ptop = Math.max( ptop, side * (undPrice - strike + volStep) );
			pbot = Math.max( pbot, side * (undPrice - strike - volStep) );
		}
		double price = .5 * (ptop + pbot) * exp;   // average price
		
		if (isAmerican) {
			price = Math.max( price, side * (undPrice - strike));
		}
				
		// Change over two steps, per day. Example: 60 steps over 0.25 years give tstep 0.004167
		// and a divisor of about 3.04.
		double theta = (values[1] - price) / (2 * tstep * 365);
		return theta;
	}


	/**
	 * Build a call option tree.
	 *
	 * @param values array that receives the node values
	 * @param earlyValues array that receives the exercise time for each node, or null
	 * @param optimalEarlyExercise one integer that gets rewritten with the earliest time step
	 *        at which early exercise is optimal; can be null to ignore
	 * @param optimalEarlyUnderlyingPrice one double that gets rewritten with the estimated
	 *        underlying price at which early exercise becomes optimal; can be null to ignore
	 * @param steps the number of steps in the tree
	 * @param undPrice underlying price
	 * @param strike option strike
	 * @param tstep step time length (T/N)
	 * @param volStep price step that is used by the builder
	 * @param exp discount factor for one step
	 * @param isAmerican is the option American style?
	 * @return true if early exercise is better than holding at some node
	 */
	private static boolean buildCallTree( double[] values,
						double[] earlyValues,
						int[] optimalEarlyExercise,
						double[] optimalEarlyUnderlyingPrice,
						int steps, double undPrice, double strike, double tstep, double volStep, double exp,
						boolean isAmerican) {
		
		final int maxSteps = paddedSize(steps);
		final double doublePrice = volStep + volStep;
		
		if (optimalEarlyUnderlyingPrice != null) {
			optimalEarlyUnderlyingPrice[0] = Double.NaN;
		}
		
		if (optimalEarlyExercise != null)
			optimalEarlyExercise[0] = steps;
		
		if (earlyValues != null) {
			// without early exercise every node is held to expiry
			Arrays.fill(earlyValues,  0, maxSteps, tstep * steps);
		}
		// Nodes past the last positive payoff rely on this zero fill, since the leaf loop stops
		// early.
		Arrays.fill(values,       0, maxSteps, 0);
		
		/*
		 * Construct the leaf nodes at maturity, starting at the maximum possible tree value
		 */
		double price = undPrice + volStep * (maxSteps - 1);
		// Node i at step s sits at undPrice + volStep * (2i - s - 2), so neighbours are 2 *
		// volStep apart.
		for (int i = maxSteps - 1; i >= 0; i--) {
			if (price <= strike) {
				break;
			}
			values[i] = price - strike;
			price -= doublePrice;
		}
		
		/*
		 * Now move back to the present in one-step increments.
		 */
		final double prob = .5 * exp; // discounted .5
		boolean earlyExercise = false;

		int step = steps - 1;

		while (step >= 0) {

			final int maxNodes = paddedSize(step);
			for (int i = 0; i < maxNodes; i++) {
				// Each parent averages its two children with weight one half and discounts one
				// step; earlyValues gets the expected exercise time under the same weights.
				values[i] = prob * (values[i] + values[i + 1]);
				if (earlyValues != null)
					earlyValues[i] = 0.5 * (earlyValues[i] + earlyValues[i + 1]);
			}
			
			if (isAmerican) {
				// go see if early exercise is better, from the top node down
				int i = maxNodes - 1;
				double exercise = undPrice + (maxNodes - 1) * volStep - strike;
				// Exercise is tried from the top node down and stops at the first node where
				// holding is worth at least as much.
				for (; i >= 0 && exercise > values[i]; i--) {
					values[i] = exercise;
					if (null != earlyValues)
						earlyValues[i] = step * tstep;
					exercise -= doublePrice;
				}

				// Some node was exercised; as step counts down, optimalEarlyExercise ends at the
				// earliest such step.
				if ( i < maxNodes - 1 ) {
					if (optimalEarlyExercise != null)
						optimalEarlyExercise[0] = step;
					earlyExercise = true;

					if ( null != optimalEarlyUnderlyingPrice ) {
						// underlying price of the lowest exercised node
						final double lastExercisePrice = exercise + doublePrice + strike;
						// skip the nodes where exercising is about as good as holding
						while ( i >= 0 && exercise >= values[i] * 0.99999999 ) {
							exercise -= doublePrice;
							i--;
						}
						optimalEarlyUnderlyingPrice[0] = 0.5 * (exercise + strike
							+ (i >= 0 ? 0.0 : doublePrice) + lastExercisePrice);
					}
				}
			}

			step--;

		}
		
		return earlyExercise;
	}

	/**
	 * Build a put option tree.
	 *
	 * @param values array that receives the node values
	 * @param earlyValues array that receives the exercise time for each node, or null
	 * @param optimalEarlyExercise one integer that gets rewritten with the earliest time step
	 *        at which early exercise is optimal; can be null to ignore
	 * @param optimalEarlyUnderlyingPrice one double that gets rewritten with the estimated
	 *        underlying price at which early exercise becomes optimal; can be null to ignore
	 * @param steps the number of steps in the tree
	 * @param undPrice underlying price
	 * @param strike option strike
	 * @param tstep step time length (T/N)
	 * @param volStep price step that is used by the builder
	 * @param exp discount factor for one step
	 * @param isAmerican is the option American style?
	 * @return true if early exercise is better than holding at some node
	 */
	private static boolean buildPutTree( double[] values,
						double[] earlyValues,
						int[] optimalEarlyExercise,
						double[] optimalEarlyUnderlyingPrice,
						int steps,
						double undPrice, double strike, double tstep, double volStep, double exp, boolean isAmerican) {

		final int maxSteps = paddedSize(steps);
		final double doublePrice = volStep + volStep;

		if (optimalEarlyUnderlyingPrice != null) {
			optimalEarlyUnderlyingPrice[0] = Double.NaN;
		}

		if (optimalEarlyExercise != null) {
			optimalEarlyExercise[0] = steps;
		}

		if (earlyValues != null) {
			// without early exercise every node is held to expiry
			Arrays.fill(earlyValues, 0, maxSteps, tstep * steps);
		}
		Arrays.fill(values, 0, maxSteps, 0);
		
		// leaf nodes at maturity, starting at the lowest possible underlying price
		double price = strike - (undPrice + (1 - maxSteps) * volStep);
		for (int i = 0; i < maxSteps; i++) {
			if ( price <= 0.0) {
				break;
			}
			values[i] = price;
			price -= doublePrice;
		}
		
		final double prob = .5 * exp; // discounted .5
		int step = steps - 1;
		boolean earlyExercise = false;

		while (step >= 0) {

			final int maxNodes = paddedSize(step);
			for (int i = 0; i < maxNodes; i++) {
				values[i] = prob * (values[i] + values[i + 1]);
				if (earlyValues != null)
					earlyValues[i] = 0.5 * (earlyValues[i] + earlyValues[i + 1]);
			}
			
			if (isAmerican) {
				// go see if early exercise is better, from the bottom node up
				int i = 0;
				double nodeVal = strike - (undPrice + (1 - maxNodes) * volStep);
				// Mirror of the call tree, tried from the bottom node up.
				for (; i < maxNodes && nodeVal > values[i]; i++) {
					values[i] = nodeVal;
					if (null != earlyValues)
						earlyValues[i] = step * tstep;
					nodeVal -= doublePrice;
				}
				
				if (i > 0) {
					if (optimalEarlyExercise != null)
						optimalEarlyExercise[0] = step;
					earlyExercise = true;

					if ( null != optimalEarlyUnderlyingPrice) {
						// underlying price of the highest exercised node
						final double lastExercisePrice = strike - (nodeVal + doublePrice);
						// skip the nodes where exercising is about as good as holding
						while ( i < maxNodes && nodeVal >= values[i] * 0.99999999 ) {
							nodeVal -= doublePrice;
							i++;
						}
						optimalEarlyUnderlyingPrice[0] = 0.5 * (lastExercisePrice
							+ (strike - (nodeVal + (i < maxNodes ? 0.0 : doublePrice))));
					}
				}
			}

			step--;

		}
		
		return earlyExercise;
	}
	
}
