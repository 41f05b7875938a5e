package talnozo;

import java.util.HashMap;
import java.util.Map;

/**
Maps digit counts to fractions j/digits.
**/
final class ThirdDigitMap
{
	private final Map<Integer,Fraction> fractionsByDigit;

	/** 
	* Creates the mapping for the fractions 0/digits up to (digits-1)/digits.
	* */
	ThirdDigitMap(final int digits)
	{
		boolean isInvalid = digits <= 0;
		fractionsByDigit = new HashMap<Integer,Fraction>();
		if(isInvalid) throw new IllegalArgumentException("Invalid argument to ThirdDigitMap: "+digits);
		for(int j=0; j<digits; ++j)
		{
			final Fraction increment = new Fraction(j, digits,true);
			// The key is the digit count of the reduced value j*10/digits. When two values of j
			// give the same count, the later j replaces the earlier one.
			final int digitCount = Fraction.reduce(increment.multiply(10L)).digitCount();
			fractionsByDigit.put(digitCount,increment);
		}
	}
	
	/** Fractional digit to increment */
	private Fraction get(final int digit){ return fractionsByDigit.get(digit);   }
	
	/** Looks up the fraction for the given digit in {@code map} */
	static Fraction lookupFraction(final ThirdDigitMap map, final int digits)
	{
		// This returns null for a digit count that no fraction produced.
		return map.get(digits);
	}
	
}
