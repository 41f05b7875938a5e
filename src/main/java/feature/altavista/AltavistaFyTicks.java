/*
 * Parses a semicolon-separated string of NAME<period>=value ticks into fourteen AltavistaMetric
 * fields, each holding up to three period values. The constructor splits the input on ';' and then
 * each entry at '='. It strips non-letters from the name to choose the metric and its
 * AltavistaDataType. It then hands off to AltavistaMetric.setFromTick, which calls back into
 * removeLetters to choose the -1, 0 or 1 slot. Failures are caught per entry and logged, so one
 * malformed entry does not stop parsing of the rest.
 */
package feature.altavista;

import java.util.StringTokenizer;

import jcolumn.altavista.AltavistaDataType;

import jutils.StringUtils;
import jutils.CalendarDate;

public class AltavistaFyTicks {
	
    /**
     * Letter codes compared with the whole letter run of a tick name, so the match is exact: "PE"
     * never catches "PEG" and "YOY" never catches "SALYOY".
     */
    private final static String BOOK_VALUE_PER_SHARE  = "BVPS";
    private final static String DIVIDEND_PER_GROWTH   = "DPG";
    private final static String EARNINGS_PER_SHARE    = "EPS";
    private final static String NET_INCOME            = "NET";
    private final static String PRICE_TO_BOOK         = "PBV";
    private final static String PRICE_TO_CASH_FLOW    = "PCF";
    private final static String PRICE_TO_EARNINGS     = "PE";
    private final static String PRICE_EARNINGS_GROWTH = "PEG";
    private final static String PRICE_TO_SALES        = "PS";
    private final static String RETURN_ON_EQUITY      = "ROE";
    private final static String SALES_YOY_GROWTH      = "SALYOY";
    private final static String SALES_PER_SHARE       = "SPS";
    private final static String YIELD                 = "YLD";
    private final static String YEAR_OVER_YEAR        = "YOY";
    
    /**
     * Period suffixes compared with what removeLetters leaves of a tick name; package-private so
     * AltavistaMetric can use them to pick its slot.
     */
    final static String MINUS_ONE             = "-1";
    final static String ZERO             = "0";
    final static String ONE             = "1";
    
	private String symbolPrefix;

	/**
	 * Each metric gets this instance as owner so it can call removeLetters. All metrics exist
	 * before the constructor body parses anything, so the getters return objects even for names
	 * absent from the input.
	 */
	private AltavistaMetric bookValuePerShare   = new AltavistaMetric(this);
	private AltavistaMetric dividendPerGrowth   = new AltavistaMetric(this);
	private AltavistaMetric earningsPerShare    = new AltavistaMetric(this);
	private AltavistaMetric netIncome           = new AltavistaMetric(this);
	private AltavistaMetric priceToBook         = new AltavistaMetric(this);
	private AltavistaMetric priceToCashFlow     = new AltavistaMetric(this);
	private AltavistaMetric priceToEarnings     = new AltavistaMetric(this);
	private AltavistaMetric priceEarningsGrowth = new AltavistaMetric(this);
	private AltavistaMetric priceToSales        = new AltavistaMetric(this);
	private AltavistaMetric returnOnEquity      = new AltavistaMetric(this);
	private AltavistaMetric salesYoyGrowth      = new AltavistaMetric(this);
	private AltavistaMetric salesPerShare       = new AltavistaMetric(this);
	private AltavistaMetric yield               = new AltavistaMetric(this);
	/**
	 * Assigned as the first step of the constructor rather than here; either way it exists before
	 * the parsing loop starts.
	 */
	private AltavistaMetric yearOverYear;
	
	public String             getSymbolPrefix()  { return symbolPrefix; }

	public AltavistaMetric getBookValuePerShare()   { return bookValuePerShare; }
	public AltavistaMetric getDividendPerGrowth()   { return dividendPerGrowth; }
	public AltavistaMetric getEarningsPerShare()    { return earningsPerShare; }
	public AltavistaMetric getNetIncome()           { return netIncome; }
	public AltavistaMetric getPriceToBook()         { return priceToBook; }
	public AltavistaMetric getPriceToCashFlow()     { return priceToCashFlow; }
	public AltavistaMetric getPriceToEarnings()     { return priceToEarnings; }
	public AltavistaMetric getPriceEarningsGrowth() { return priceEarningsGrowth; }
	public AltavistaMetric getPriceToSales()        { return priceToSales; }
	public AltavistaMetric getReturnOnEquity()      { return returnOnEquity; }
	public AltavistaMetric getSalesYoyGrowth()      { return salesYoyGrowth; }
	public AltavistaMetric getSalesPerShare()       { return salesPerShare; }
	public AltavistaMetric getYield()               { return yield; }
	public AltavistaMetric getYearOverYear()        { return yearOverYear; }


	public AltavistaFyTicks( String altavistaTicks) {
		yearOverYear = new AltavistaMetric(this);
        // Depends only on today's date string at construction, not on the tick input.
        symbolPrefix = CalendarDate.todayString().substring(0, 4);

		
		// Entries are separated by ';', each one is NAME<period>=value
		for( String altavistaTickEntry : altavistaTicks.split(";")) {
			// The try covers a single entry, so a bad entry is logged and the loop continues;
			// entries before and after it still take effect.
			try {
				// StringTokenizer skips empty tokens, so "EPS0=" yields only a name and the entry
				// is dropped silently. In "EPS0=1=2" only "1" is kept as the value.
				StringTokenizer altavistaTick = new StringTokenizer( altavistaTickEntry, "=");
				if( altavistaTick.hasMoreTokens()) {
        			String tickName  = altavistaTick.nextToken();
        			
    				String tickValue;
    				if( altavistaTick.hasMoreTokens()) {
            			tickValue = altavistaTick.nextToken();

            			// extractLetters turns "EPS-1" into "EPS". A name matching no code falls
            			// through every branch and is ignored without logging. NET, ROE, SALYOY,
            			// YLD and YOY are parsed as SCALED_PERCENTAGE; the others are parsed as
            			// NUMBER.
            			if( StringUtils.isEqual( extractLetters( tickName), BOOK_VALUE_PER_SHARE)) {
            				// setFromTick picks the slot from the non-letter part of the name and
            				// throws for any suffix other than -1, 0 or 1, for example "EPS2".
            				AltavistaMetric.setFromTick( bookValuePerShare, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), DIVIDEND_PER_GROWTH)) {
            				AltavistaMetric.setFromTick( dividendPerGrowth, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), EARNINGS_PER_SHARE)) {
            				AltavistaMetric.setFromTick( earningsPerShare, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), NET_INCOME)) {
            				AltavistaMetric.setFromTick( netIncome, tickName, tickValue, AltavistaDataType.SCALED_PERCENTAGE);
            			} else if( StringUtils.isEqual( extractLetters( tickName), PRICE_TO_BOOK)) {
            				AltavistaMetric.setFromTick( priceToBook, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), PRICE_TO_CASH_FLOW)) {
            				AltavistaMetric.setFromTick( priceToCashFlow, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), PRICE_TO_EARNINGS)) {
            				AltavistaMetric.setFromTick( priceToEarnings, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), PRICE_EARNINGS_GROWTH)) {
            				AltavistaMetric.setFromTick( priceEarningsGrowth, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), PRICE_TO_SALES)) {
            				AltavistaMetric.setFromTick( priceToSales, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), RETURN_ON_EQUITY)) {
            				AltavistaMetric.setFromTick( returnOnEquity, tickName, tickValue, AltavistaDataType.SCALED_PERCENTAGE);
            			} else if( StringUtils.isEqual( extractLetters( tickName), SALES_YOY_GROWTH)) {
            				AltavistaMetric.setFromTick( salesYoyGrowth, tickName, tickValue, AltavistaDataType.SCALED_PERCENTAGE);
            			} else if( StringUtils.isEqual( extractLetters( tickName), SALES_PER_SHARE)) {
            				AltavistaMetric.setFromTick( salesPerShare, tickName, tickValue, AltavistaDataType.NUMBER);
            			} else if( StringUtils.isEqual( extractLetters( tickName), YIELD)) {
            				AltavistaMetric.setFromTick( yield, tickName, tickValue, AltavistaDataType.SCALED_PERCENTAGE);
            			} else if( StringUtils.isEqual( extractLetters( tickName), YEAR_OVER_YEAR)) {
            				// A repeated name and period, as in "YOY0=1;YOY0=2", leaves the later
            				// value in place, because each setFromTick call overwrites its slot.
            				AltavistaMetric.setFromTick( yearOverYear, tickName, tickValue, AltavistaDataType.SCALED_PERCENTAGE);
            			}
        			}
    			}
			} catch( Exception ex) {
				// Logs the entire input string plus the message; the exception raised by setValue
				// carries the specific failing entry.
				StringUtils.logError( "Invalid Altavista FY tick format: " + altavistaTicks + ": " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Keeps only ASCII letters: "SALYOY1" becomes "SALYOY" and "PE-1" becomes "PE".
	 */
	private String extractLetters( String tickName) {
		return tickName.replaceAll( "[^A-Za-z]+", "");
	}
	
	/**
	 * Drops letters but keeps digits, signs and spaces, so "EPS -1" becomes " -1", which matches
	 * no period and is rejected.
	 */
	String removeLetters( String tickName) {
		return tickName.replaceAll( "[A-Za-z]+", "");
	}

}
