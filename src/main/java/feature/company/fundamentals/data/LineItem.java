package feature.company.fundamentals.data;

import jutils.StringUtils;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * 
 * A line item on a Statement
 * 
 *
 */
public class LineItem {

	private final FinancialStatement statement;
	
	public FinancialStatement getStatement() {
		return this.statement;
	}
	
	private final ChartOfAccount coa;
	
	public ChartOfAccount getCoa() {
		return this.coa;
	}
	
	private final String coaCode;
	
	public String getCoaCode() {
		return this.coaCode;
	}
	
	private final String label;
	
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Registers the item with its chart of account, if one is known
	 * @param theConverter
	 * @param theStatement
	 * @param theElem
	 */
	public LineItem(
		final AccountMap theConverter,
		final FinancialStatement theStatement,
		final Element theElem) {
		
		this.statement = theStatement;
		
		this.coaCode = Util.getValue(theElem,"coaCode");
		
		// The code may have no chart of account. The item is still built, just unregistered.
		this.coa = theConverter.getItem(this.coaCode);
		
		this.label = Util.getText(theElem);
		
		if (this.coa != null) {
			// Registration hands out this from the constructor, so all fields are assigned first.
			this.coa.addLineItem(this);
		} else {
			StringUtils.logInfo("No Coa available for coaCode " + this.coaCode);
		}
	}	
}
