/*
 * Holds one contract row (numeric id, symbol, security-type filter and free note) and builds it
 * from comma-separated text. parse splits the row with a StringTokenizer and converts the third
 * field through ColumnFilter.fromString. It returns null rather than throwing when a row is
 * malformed or rejected. The licensing flag of HistoryQueryFacade decides how strict the checks
 * are.
 */
package feature.history;

import java.util.StringTokenizer;

import jfix.ColumnFilter;

import jutils.StringUtils;

public class ContractSpec {
	
	private final int id;
	private final String symbol;
	private final ColumnFilter securityType;
	private final String note;
	
	
	
/*
 * Getters
 */
	
	public int getId() {
		return id;
	}
	
	public String getSymbol() {
		return symbol;

	}
	
	public ColumnFilter getSecurityType() {
		return securityType;
	}
	
	public String getNote() {
		return note;
	}
	
	
	public ContractSpec(int id, String symbol, ColumnFilter securityType, String note) {
		this.id = id;
		this.symbol = symbol;
		this.securityType = securityType;
		this.note = note;
	}
	
	
	
	/**
	 * Any exception, such as a missing token or a non-integer id, is only logged, so the caller
	 * gets null. In licensed mode the row also needs a non-null, non-NONE type, a non-empty symbol
	 * and a non-zero id, so a row whose first field is 0 yields null.
	 */
	public static ContractSpec parse(final String row)
	{
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		ContractSpec result = null;
		try
		{						  	
			StringTokenizer st = new StringTokenizer(row, ",");
			
			int id = Integer.parseInt( st.nextToken().trim() );			
			String symbol = st.nextToken().trim();
			String securityType = st.nextToken().trim();
			String note = "";
			// In unlicensed mode the fourth token is read even when absent, so a three-field row
			// throws here and parse returns null.
			if ( unlicensed || st.hasMoreTokens() )
			{
				note = st.nextToken().trim();
			}
			ColumnFilter sectyp = ColumnFilter.fromString(securityType);
			
			if ( unlicensed )
			{
				if ( sectyp != ColumnFilter.NONE && StringUtils.isNotEmpty( symbol ) )
				{
					result = new ContractSpec (id, symbol, sectyp, note);
				}
			}
			else if ( sectyp != null && sectyp != ColumnFilter.NONE  && StringUtils.isNotEmpty( symbol ) && id != 0 )
			{
  				result = new ContractSpec (id, symbol, sectyp, note);
			}
		} catch (Exception  e) {
			StringUtils.logError(e);
		}
				
		return result;
	}
	
  }
