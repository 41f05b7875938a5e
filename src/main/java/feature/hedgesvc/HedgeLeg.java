/*
 * Immutable value for one hedge leg: account contract, Fraction quantity, side char and
 * description. A static tokens array is shared with the other hedge classes, which read it to gate
 * their steps.
 */
package feature.hedgesvc;

import jclient.Contract2;

import talnozo.Fraction;

public class HedgeLeg {
    private final Contract2 account;
    private final Fraction quantity;
    private final char side;
    private final String description;

    public Contract2 getAccount() {
        return account;
    }

    public Fraction getQuantity() {
        return quantity;
    }

    public char getSide() {
        return side;
    }

    public String getDescription() {
        return description;
    }
    
    private static String[] tokens;

    public HedgeLeg(String description1, Contract2 account1, Fraction contracts1, char side1) {
        account = account1;
        quantity = contracts1;
        side = side1;
        description = description1;
    }
    
    public static void setTokens(String[] tokens) {
    	HedgeLeg.tokens = tokens;
    }
    
    public static String[] getTokens() {
    	return tokens;
    }
    
    static {
		// Runs once when the class loads and installs a five-element array of nulls if none is
		// set, so getTokens is non-null from then on.
		if (getTokens() == null) {
			setTokens(new String[5]);
		}
	}
}
