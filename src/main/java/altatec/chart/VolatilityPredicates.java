/*
 * Shared predicates that split volatility data into price-based and vol-based groups for three
 * input shapes: VolatilityFlags, a bare Volatility, and a (Double, Volatility, Double) tuple
 * tested on its middle element. Each paired constant is a method reference to a private check,
 * ready to pass to a filter. The Volatility and tuple checks also require Volatility.isValid. An
 * invalid entry therefore fails both the price-based and the not-price-based test.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.data.Tuple3;

import java.util.function.Predicate;

public interface VolatilityPredicates {

	/**
	 * For VolatilityFlags the negative filter tests isVolBased rather than negating isPriceBased,
	 * and neither checks validity, so these two are independent checks and not complements.
	 */
	public static final Predicate<? super VolatilityFlags> validPriceBasedFilter = VolatilityPredicates::isValidPriceBasedEntry;
	public static final Predicate<? super VolatilityFlags> notValidPriceBasedFilter = VolatilityPredicates::isNotValidPriceBasedEntry;

	/**
	 * Example: an invalid price-based volatility fails both filters, because each one first
	 * requires Volatility.isValid.
	 */
	public static final Predicate<? super Volatility> validPriceBasedVolFilter = VolatilityPredicates::isValidPriceBased;
	public static final Predicate<? super Volatility> notValidPriceBasedVolFilter = VolatilityPredicates::isNotValidPriceBased;

	/**
	 * A null tuple fails both filters; only the middle element is inspected, and the two doubles
	 * never are.
	 */
	public static final Predicate<? super Tuple3<Double, Volatility, Double>> validPriceBasedTupleFilter = VolatilityPredicates::isValidPriceBasedTuple;
	public static final Predicate<? super Tuple3<Double, Volatility, Double>> notValidPriceBasedTupleFilter = VolatilityPredicates::isNotValidPriceBasedTuple;

	/** A valid volatility, and one that is also above zero; the tuple forms test the middle element. */
	public static final Predicate<Volatility> VALID = v -> Volatility.isValid( v );
	public static final Predicate<Volatility> POSITIVE = v -> Volatility.isValid( v ) && v.getVol() > 0;
	/**
	 * A null tuple yields false before VALID is ever applied to its middle element.
	 */
	public static final Predicate<Tuple3<Double, Volatility, Double>> VALID_TUPLE = t -> t != null && VALID.test( t.second() );
	public static final Predicate<Tuple3<Double, Volatility, Double>> POSITIVE_TUPLE = t -> t != null && POSITIVE.test( t.second() );

	private static boolean isNotValidPriceBasedTuple(Tuple3<Double, Volatility, Double> v) {
		return v != null && Volatility.isValid( v.second() ) && ! v.second().isPriceBased();
	}

	private static boolean isValidPriceBasedTuple(Tuple3<Double, Volatility, Double> v) {
		return v != null && Volatility.isValid( v.second() ) && v.second().isPriceBased();
	}

	private static boolean isNotValidPriceBased(Volatility v) {
		return Volatility.isValid( v ) && ! v.isPriceBased();
	}

	private static boolean isValidPriceBased(Volatility v) {
		return Volatility.isValid( v ) && v.isPriceBased();
	}

	private static boolean isNotValidPriceBasedEntry(VolatilityFlags v) {
		return v.isVolBased();
	}

	private static boolean isValidPriceBasedEntry(VolatilityFlags v) {
		return v.isPriceBased();
	}
}
