/*
 * Holds one account's positions as whole quantities and fractional remainders keyed by conid, plus
 * per-symbol cash values. It builds them from a snapshot, from a ledger, or as a copy of another
 * instance. The account-only constructor leaves all maps null, so callers must set or load them
 * before isLoaded reports true or the arithmetic methods run. subtract and isFlat work together to
 * diff two instances and test whether the difference is zero.
 */
package portfolio.model;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;
import jalrotor.position.PositionEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jfix.CashData;
import jfix.ColumnFilter;
import jfix.LedgerData;

import talnozo.Fraction;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;

/** Class with various "states" of positions in it. Includes cash positions. */
public class AccountPositions {
	
	private final AccountSpec account;
	/**
	 * Whole-unit quantity per conid; null until loaded or set.
	 */
	private Map<Integer,Integer> quantities;
	/**
	 * Non-zero fractional remainder per conid, kept apart from the whole quantity; only the copy,
	 * snapshot and ledger paths fill it.
	 */
	private Map<Integer,Fraction> fractions;
	private CashData symbolValues;
	
	public AccountSpec getAccount() {
		return account;
	}
	
	public Map<Integer, Integer> getQuantities() { 
		return quantities; 
	}

	
	public Map<Integer, Fraction> getFractions() { 
		return fractions; 
	}

	
	public CashData getSymbolValues() { 
		return symbolValues; 
	}

	
	/**
	 * Needs both quantities and symbol values to be present; fractions are not checked.
	 */
	public boolean isLoaded() {
		if (quantities == null)
			return false;
		if (symbolValues != null)
			return true;
		return false;
	}

	public void setSymbolValues(CashData symbolValues) {
		this.symbolValues = symbolValues;
	}

	
	public void setQuantities(Map<Integer, Integer> quantities) {
		this.quantities = quantities;
	}

	/**
	 * Copies all three maps into new containers, so later subtract calls on the copy leave the
	 * template's maps untouched; the template's maps must be non-null.
	 */
	public AccountPositions(AccountPositions template) {
		this(template.getAccount());
		this.quantities = new HashMap<>(template.quantities);
		this.fractions = new HashMap<>(template.fractions);
		this.symbolValues = new CashData();
		symbolValues.putAll(template.getSymbolValues());
	}

	public AccountPositions(AccountSnapshot2 snapshot) {
		this(snapshot.getSpec());
		quantities = new HashMap<>();
		fractions = new HashMap<>();
		for (AccountPosition position : snapshot.getPositions()) {
			if (position.getSecType() == ColumnFilter.EXCLUDED)
				continue;
		
			Contract2 contract = position.getContract();
			if (Contract2.isExcluded(contract))
				continue;

			// The integer part is stored before the validity check, so a position whose aggregate
			// is invalid still gets a quantity but no fraction.
			quantities.put(position.getConid(), new Integer(position.getQuantity().intValue()));
			Quantity quantity = position.aggregate(ComboPositionAggregation.NONE);
			if (!Quantity.isValid(quantity))
				continue;
			// Taking the integer part off the aggregate leaves the fractional remainder, e.g. an
			// aggregate of 10.25 with integer quantity 10 gives 0.25.
			quantity = quantity.subtract(
					position.getQuantity().intValue(), 
					JtsDecimal.Precision.QUANTITY);
			Fraction fraction = Fraction.fromQuantity(quantity);
			
			Quantity xx = fraction.toQuantity();
			// Remainders within the contract's increment times the tolerance factor of zero are
			// treated as zero and not recorded.
			Quantity test = jalrotor.AccountNames.getIncrement(position.getContract()).toQuantity().multiply(Quantity.TOLERANCE_FACTOR);
			if (!StringUtils.isClose(xx, Quantity.ZERO, test))
				fractions.put(position.getConid(), fraction);
		}
		
		symbolValues = new CashData();
		for (CurrencyPosition position : snapshot.getCurrencyPositions()) {
			symbolValues.put(position.getSymbol(), position.getValue());
		}
	}

	public AccountPositions(AccountSpec account) {
		this.account = account;
	}
	
	/**
	 * Fills new maps and assigns them only after the loop, replacing the previous maps whole;
	 * symbol values are left as they were.
	 */
	public void loadPositions(LedgerData ledger) {
		Map<Integer,Integer> quantities = new HashMap<>();
		Map<Integer,Fraction> fractions = new HashMap<>();
		for (Map.Entry<Integer,PositionEntry> entry : ledger.entries()) {
			Fraction fraction = entry.getValue().getQuantity();
			int nominal = fraction.intValue();
			quantities.put(entry.getKey(), nominal);
			
			// Only a non-zero remainder after removing the int value is recorded as a fraction.
			fraction = fraction.minus(new Fraction(nominal));
			if (!Fraction.isZero(fraction))
				fractions.put(entry.getKey(), fraction);
		}
		this.quantities = quantities;
		this.fractions = fractions;
	}
	
	/** Subtracts the quantities and symbol values of subtrahend from this one. */
	public void subtract(AccountPositions subtrahend) {
		// Keys present only in the subtrahend become negated entries here, e.g. no entry minus 3
		// gives -3, while 5 minus 3 gives 2; keys present only in this instance stay unchanged,
		// and fractions are not touched.
		for (Integer key : subtrahend.getQuantities().keySet()) {
			Integer qty = quantities.get(key);
			Integer qtySub = subtrahend.getQuantities().get(key);
			int newValue = (qty == null) ? -qtySub : (qty - qtySub);
			quantities.put(key, newValue);
		}
			
		// Cash symbols follow the same rule as quantities.
		for (String symbol : subtrahend.getSymbolValues().keySet()) {
			Double value = symbolValues.get(symbol);
			Double valueNew = subtrahend.getSymbolValues().get(symbol);
			double newValue = (value == null) ? -valueNew : (value - valueNew);
			symbolValues.put(symbol, newValue);
		}
	}

	/** Indicates that this portfolio is empty. */
	public boolean isFlat() {
		// Null entries are skipped rather than counted as non-zero.
		for (Integer qty : quantities.values()) {
			if (qty == null)
				continue;
			
			if (qty.intValue() != 0)
				return false;
		}
		for (Double value: symbolValues.values()) {
			if (value == null)
				continue;
			// Cash values are compared by their int value, so a value such as 0.5 counts as zero
			// here.
			if (value.intValue() != 0)
				return false;
		}
		return true;
	}

	public void removeContracts(Set<Contract2> contracts) {
		for (Contract2 contract : contracts) {
			quantities.remove(contract.getConid());
			// fractions stays null when only the account constructor and setQuantities were used,
			// hence the check.
			if (fractions != null) fractions.remove(contract.getConid());
		}
	}
}
