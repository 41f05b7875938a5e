/*
 * Holds one fiscal period read from an XML element: its type, end date, fiscal year and period
 * number, plus at most one statement per statement type. The constructor reads the scalar values
 * first. It then builds a FinancialStatement for each Statement descendant, passing along itself
 * and the account map, and files each statement in the slot given by its type's index.
 */
package feature.company.fundamentals.data;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A fiscal period with its financial statements
 * 
 *
 */
public class FiscalPeriod {
	
	private final FiscalPeriodType periodType;
	private final String endDate;
	private final String fiscalYear;
	private final String fiscalPeriodNumber;
	
	public FiscalPeriodType getPeriodType() {
		return this.periodType;
	}
	public String getEndDate() {
		return this.endDate;
	}
	public String getFiscalYear() {
		return this.fiscalYear;
	}
	public String getFiscalPeriodNumber() {
		return this.fiscalPeriodNumber;
	}
	
	/**
	 * Statements indexed by statement type
	 */
	private final FinancialStatement[] statements =
		new FinancialStatement[StatementType.VALUES.length];
	
	/**
	 * Slots for types with no Statement element stay null, so this getter and the others like it
	 * may return null.
	 */
	public FinancialStatement getIncomeStatement() {
		return this.statements[StatementType.INCOME.getIndex()];
	}
	
	public FinancialStatement getBalanceStatement() {
		return this.statements[StatementType.BALANCE.getIndex()];
	}
	
	/** The balance sheet; the same as getBalanceStatement. */
	public FinancialStatement getBalanceSheet() {
		return getBalanceStatement();
	}

	public FinancialStatement getCashFlowStatement() {
		return this.statements[StatementType.CASH_FLOW.getIndex()];
	}
	
	/**
	 * @param theConverter
	 * @param theElem
	 */
	public FiscalPeriod(
		final AccountMap theConverter,
	    final Element theElem) {

		// An unknown or missing Type value falls back to ANNUAL through forName, which logs a
		// warning.
		this.periodType = 
			FiscalPeriodType.forName(
				Util.getValue(
					theElem,
					"Type"));

		this.endDate = 
			Util.getValue(
				theElem,
				"EndDate");
		
		this.fiscalYear = 
			Util.getValue(theElem,
				"FiscalYear");
		
		this.fiscalPeriodNumber = 
			Util.getValue(
				theElem,
				"FiscalPeriodNumber");
		
		final NodeList stmtList =
		    theElem.getElementsByTagName(
		        "Statement");

		for (int i = 0; i < stmtList.getLength(); ++i) {
			final FinancialStatement theStatement = 
				new FinancialStatement(
					theConverter,
					this,
					(Element)stmtList.item(i));
			// A later statement of the same type overwrites an earlier one in its slot.
			this.statements[theStatement.getStatementType().getIndex()] = theStatement; 
		}
	}
}
