/*
 * Orders table rows by a chain of tie-breakers: the group order first, then the inherited row
 * order (skipped for the UNSORTED sort info), then each row's contract text or number, and last a
 * full contract comparison through compareCells and compareDataValues. compareDataValues chooses a
 * key, detail or name chain from the types of both contracts, and each chain adds its own fields
 * in a fixed order. Instance state is only the sort info and sort mode set through the setters.
 * The static type order list is read by compareWithType, and getSortText stores its built text on
 * the contract for later calls.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.Arrays;

import jclient.ComboPosition;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.SortInfo;
import jcolumn.sort.SortInfoHolder;
import jcolumn.sort.SortMode;
import jcolumn.sort.SortSupport;
import jcolumn.style.StyleDecoratedRenderer;

import jfix.ColumnFilter;
import jfix.ContractData;

import jtable.row.RowGroupKeyComparator;

import jutils.TextConstants;

import portfolio.PortfolioSortInfo;

/**
 * Row comparator for columns.
 * 
 * Row compare is:
 * <ol>
 *  <li> Groups</li>
 *  <li> The inherited row order, unless the sort info is {@link PortfolioSortInfo#UNSORTED}</li>
 *  <li> Contract text or number</li>
 *  <li> Contract, see {@link #compareDataValues(Contract2, Contract2)}</li>
 * </ol>
 */
public class ColumnComparator extends RowComparator implements SortInfoHolder
{
	/**
	 * Contract types in the order that will be applied during sorting.
	 * Types not in this list are not ordered by type.
	 */
	private static final ArrayList<jfix.ColumnFilter> sortOrderTypes = new ArrayList<ColumnFilter>(Arrays.asList(
																				new ColumnFilter[] { 	ColumnFilter.US_EXCHANGE,
														ColumnFilter.BATS,
														ColumnFilter.SMARTNET,
														ColumnFilter.OTC,
														ColumnFilter.AMEX,
																															}));
	/** May be set via {@link #setSortInfo(SortInfo)} */
	private SortInfo sortInfo;
	/**
	 * Starts as DEFAULT, and setSortMode turns null into DEFAULT, so getSortMode never returns
	 * null.
	 */
	private SortMode sortMode = SortMode.DEFAULT;

	public SortMode getSortMode() {
		return sortMode;
	}

	public void setSortMode(SortMode sortMode) {
		this.sortMode = sortMode == null ? SortMode.DEFAULT : sortMode;
	}

	@Override
	public SortInfo getSortInfo() {
		return sortInfo;
	}

	@Override
	protected RowGroupKeyComparator getDefaultComparator() {
		// No default group-key comparator is supplied from here.
		return null;
	}

	@Override
	public void setSortInfo(SortInfo sortInfo) {
		this.sortInfo = sortInfo;
	}

	// ================================================================================
	// 								Sorting
	// ================================================================================

	@Override
	public int compare(OrderRow rowOne, OrderRow rowTwo) {
		// Rows in different groups are ordered by group alone; only rows in the same group reach
		// the later steps.
		int result = compareByGroup(rowOne, rowTwo);
		// The UNSORTED check is an identity comparison; with it, same-group rows skip the
		// inherited order and go straight to the contract text.
		if (result == 0)
			result = sortInfo == PortfolioSortInfo.UNSORTED ? 0 : super.compare(rowOne, rowTwo);
		if (result != 0)
			return result;

		// A combo row is compared through its lead row, so every later step sees the lead row's
		// contract instead of the combo's.
		if (rowOne.isComboRow())
			rowOne = ((ComboPosition) rowOne).getLeadRow();

		if (rowTwo.isComboRow())
			rowTwo = ((ComboPosition) rowTwo).getLeadRow();

		String textOne = null;
		Double numberOne = null;
		// For an empty contract the text and number stay null, and null values are what reach
		// compareTextOrNumber.
		if (!jclient.Contract2.isEmpty(rowOne.getContract())) {
			textOne = rowOne.getContract().getText();
			numberOne = rowOne.getContract().getNumber();
		}
		String textTwo = null;
		Double numberTwo = null;
		if (!jclient.Contract2.isEmpty(rowTwo.getContract())) {
			textTwo = rowTwo.getContract().getText();
			numberTwo = rowTwo.getContract().getNumber();
		}

		int comparisonResult = SortSupport.compareTextOrNumber(textOne, numberOne, textTwo, numberTwo);
		// Integer.MAX_VALUE is handled like 0 here: neither is returned, and both fall through to
		// the contract comparison.
		if (comparisonResult != Integer.MAX_VALUE && comparisonResult != 0)
			return comparisonResult;

		/** By contract. */
		return compareCells(rowOne, rowTwo);
	}

	/** Compares the rows' contracts, using the empty contract for a row without one. */
	private int compareCells(final OrderRow rowOne, final OrderRow rowTwo) {
		final Contract2 contractOne;
		// A row without a contract is compared as Contract2.EMPTY, so compareDataValues gets no
		// null from this path.
		contractOne = rowOne.getContract() != null ? rowOne.getContract() : Contract2.EMPTY;
		final Contract2 contractTwo;
		contractTwo = rowTwo.getContract() != null ? rowTwo.getContract() : Contract2.EMPTY;
		
		return compareDataValues(contractOne, contractTwo);
	}

	// ================================================================================
	// Contract Prioritization
	// ================================================================================

	/**
	 * Compares two contracts; the comparison used depends on the types of both contracts.
	 */
	public static int compareDataValues(final Contract2 contractOne, final Contract2 contractTwo) {
		// Both types must agree: the key chain runs only if both are key-compared, and the detail
		// chain only if both are detail-compared. A mixed pair, such as one key-compared and one
		// detail-compared type, falls to compareByName.
		if (contractOne.getType().isKeyCompared() && contractTwo.getType().isKeyCompared())
			return compareByKey(contractOne, contractTwo);
		else if (contractOne.getType().isDetailCompared() && contractTwo.getType().isDetailCompared())
			return compareByDetail(contractOne, contractTwo);
		else
			return compareByName(contractOne, contractTwo);
	}

	private static int compareByName(final Contract2 contractOne, final Contract2 contractTwo) {
		int result;
		final String contractName1 = contractOne.getType().getDisplayName((ContractData) contractOne);
		final String contractName2 = contractTwo.getType().getDisplayName((ContractData) contractTwo);

		// The display names go in as the text, with each contract's number alongside.
		result = jcolumn.sort.SortSupport.compareTextOrNumber(contractName1, contractOne.getNumber(), contractName2, contractTwo.getNumber());
		// If compareTextOrNumber answers Integer.MAX_VALUE, the display names are compared as
		// plain strings instead.
		if (result == Integer.MAX_VALUE)
			result = jcolumn.sort.SortSupport.compareStrings(contractName1, contractName2);

		// Equal names are split by type: a type that sorts last goes after one that does not, and
		// only if both agree on sortsLast is the cached sort text compared.
		if (result == 0) {
			final ColumnFilter typeOne = contractOne.getType();
			final ColumnFilter typeTwo = contractTwo.getType();
			// a priority type against any other type: reverse type order
			if ((typeOne == ColumnFilter.PRIORITY || typeTwo == ColumnFilter.PRIORITY) && typeOne != typeTwo)
				result = typeTwo.compareTo(typeOne);
			else if (typeOne.sortsLast() && !typeTwo.sortsLast())
				result = 1;
			else if (!typeOne.sortsLast() && typeTwo.sortsLast())
				result = -1;
			else
				result = jcolumn.sort.SortSupport.compareStrings(getSortText(contractOne), getSortText(contractTwo));
		}
		return result;
	}

	/** @see ColumnFilter#isKeyCompared() */
	private static int compareByKey(final Contract2 contractOne, final Contract2 contractTwo) {
		final int result;
		// Key chain: text or number, type order and contract name first, then value, sort key and
		// detail text, each step reached only on a tie.
		int tmp = compareWithType(contractOne.getText(), contractOne.getNumber(), contractOne.getContractName(), contractOne.getType(),
				contractTwo.getText(), contractTwo.getNumber(), contractTwo.getContractName(), contractTwo.getType());
		// Double.compare orders by numeric value, with -0.0 before 0.0 and NaN after every other
		// value.
		if (tmp == 0)
			tmp = Double.compare(contractOne.getValue(), contractTwo.getValue());
		if (tmp == 0)
			tmp = contractOne.getSortKey().compareTo(contractTwo.getSortKey());
		if (tmp == 0)
			result = jcolumn.sort.SortSupport.compareStrings(contractOne.getType().getDetailText(contractOne), contractTwo.getType().getDetailText(contractTwo));
		else
			result = tmp;
		return result;
	}

	/** @see ColumnFilter#isDetailCompared() */
	private static int compareByDetail(final Contract2 contractOne, final Contract2 contractTwo) {
		final int result;
		// Detail chain: text or number, the details' secondary sort text and name, then the
		// details' value amounts, the contract names and the detail descriptions, each step
		// reached only on a tie.
		int tmp = compareWithSecondary(
				contractOne.getText(), contractOne.getNumber(), contractOne.getDetails().getSecondarySort(), contractOne.getDetails().getName(),
				contractTwo.getText(), contractTwo.getNumber(), contractTwo.getDetails().getSecondarySort(), contractTwo.getDetails().getName());

		if (tmp == 0)
			tmp = jcolumn.sort.SortSupport.compareDoubles(
					contractOne.getDetails().getValue().getAmount(),
					contractTwo.getDetails().getValue().getAmount(),
					true);
		if (tmp == 0)
			tmp = jcolumn.sort.SortSupport.compareStrings(contractOne.getContractName(), contractTwo.getContractName());
		if (tmp == 0)
			result = jcolumn.sort.SortSupport.compareStrings(contractOne.getDetails().getDescription(), contractTwo.getDetails().getDescription());
		else
			result = tmp;
		return result;
	}

	// ================================================================================
	// Compare Functions
	// ================================================================================

	/**
	 * Compares by text or number, then by the position of the types in
	 * {@link #sortOrderTypes} (only if both types are listed), then by contract name.
	 */
	private static int compareWithType(String textOne, Double numberOne, String contractNameOne, ColumnFilter orderTypeOne,
			String textTwo, Double numberTwo, String contractNameTwo, ColumnFilter orderTypeTwo) {
		
		// As in compareByName, Integer.MAX_VALUE makes the texts fall back to a plain string
		// comparison.
		int result = SortSupport.compareTextOrNumber(textOne, numberOne, textTwo, numberTwo);
		if (result == Integer.MAX_VALUE)
			result = SortSupport.compareStrings(textOne, textTwo);
		
		// Type order is used only for different types that both appear in sortOrderTypes; if
		// either is missing the result stays 0 and the contract name decides.
		if (result == 0 && orderTypeOne != orderTypeTwo) {
			final int indexOne = sortOrderTypes.indexOf(orderTypeOne);
			if (indexOne >= 0) {
				final int indexTwo = sortOrderTypes.indexOf(orderTypeTwo);
				// The result is the gap in list position: US_EXCHANGE at index 0 against OTC at
				// index 3 gives 0 - 3 = -3, so US_EXCHANGE sorts first.
				if (indexTwo >= 0)
					result = indexOne - sortOrderTypes.indexOf(orderTypeTwo);
			}
		}
		
		if (result == 0)
			result = SortSupport.compareStrings(contractNameOne, contractNameTwo);
		return result;
	}
	
	/**
	 * Compares by text or number, then by the secondary sort text, then by contract name.
	 */
	private static int compareWithSecondary(String textOne, Double numberOne, String secondarySortOne, String contractNameOne,
			String textTwo, Double numberTwo, String secondarySortTwo, String contractNameTwo) {
		
		int result = SortSupport.compareTextOrNumber(textOne, numberOne, textTwo, numberTwo);
		
		if (result == Integer.MAX_VALUE)
			result = SortSupport.compareStrings(textOne, textTwo);
		
		if (result == 0) {
			// The secondary sort text is compared only after text and number tie, and the contract
			// name only after that also ties.
			result = SortSupport.compareStrings(secondarySortOne, secondarySortTwo);
			
			if (result == 0) 
			    result = SortSupport.compareStrings(contractNameOne, contractNameTwo);
		}
		return result;
	}

	/** Returns the sort text cached on the contract, or builds and caches it. */
	private static String getSortText(final Contract2 dd) {
		// Empty contracts all get the same constant text, and nothing is cached on them.
		if (Contract2.isEmpty(dd))
			return TextConstants.EMPTY_SORT_TEXT;
		
		String result = dd.getCachedSortText();
		// The text is built once per contract; later calls return the stored text without
		// rebuilding it.
		if (result == null) {
			result = StyleDecoratedRenderer.getTextContractDesc(dd);
			dd.setCachedSortText(result);
		}
		return result;
	}
}
