/*
 * Reads a financial summary from XML into four lists (dividends, dividends per share, EPS and
 * total revenues), each with the currency read from its list element. parse turns a Reader into a
 * DOM document and hands its root element to the private constructor. The constructor finds the
 * summary element, walks its direct children and sends each recognized list element to parseItems
 * or parseDividends. Any failure during parsing or construction is logged and yields null instead
 * of an exception. parseDate is a separate helper that parses yyyy-MM-dd text through one shared
 * format object under a lock.
 */
package feature.company.fundamentals.data;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import jutils.StringUtils;

import jutils.TimeFormat;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Financial summary: dividends, dividends per share, EPS and total revenues,
 * each with its currency.
 */
public class FinancialSummary {

	

    /**
	 * Format of the date values, shared and therefore used synchronized
	 */
	private static final SimpleDateFormat dateFormat =
	    new TimeFormat("yyyy-MM-dd");
		
    /**
     * Element names: the plural tags are matched against the summary's children, and the singular
     * tags are searched for inside each list.
     */
    public static final String FINANCIAL_SUMMARY_TAG 		= "FinancialSummary";
    public static final String TOTAL_REVENUES_TAG 			= "TotalRevenues";
    public static final String TOTAL_REVENUE_TAG 			= "TotalRevenue";
    public static final String EPS_LIST_TAG 				= "EPSs";
    public static final String EPS_TAG 						= "EPS";
    public static final String DIVIDEND_PER_SHARES_TAG 		= "DividendPerShares";
    public static final String DIVIDEND_PER_SHARE_TAG 		= "DividendPerShare";
    public static final String DIVIDENDS_TAG 				= "Dividends";
    public static final String DIVIDEND_TAG 				= "Dividend";
	

    /**
     * Attribute names; of these, only CURRENCY_ATTR is read in this class.
     */
    public static final String CURRENCY_ATTR 				= "currency";
    public static final String EX_DATE_ATTR 				= "exDate";
    public static final String RECORD_DATE_ATTR 			= "recordDate";
    public static final String PAY_DATE_ATTR 				= "payDate";
    public static final String DECLARATION_DATE_ATTR 		= "declarationDate";
    public static final String AS_OF_DATE_ATTR 				= "asofDate";
    public static final String REPORT_TYPE_ATTR 			= "reportType";
    public static final String PERIOD_ATTR 					= "period";

    public static final String TYPE_ATTR               = "type";
    public static final String THREE_MONTH_VALUE       = "3M";
    public static final String TWELVE_MONTH_VALUE      = "12M";
	
	
	/**
	 * None of the four lists is null once construction finishes, because a list whose element is
	 * absent becomes an empty ArrayList.
	 */
	private final Collection<Dividend> dividends;
	private final Collection<FinancialItem> dividendPerShares;
	private final Collection<FinancialItem> eps;
	private final Collection<FinancialItem> totalRevenues;
	/**
	 * Each currency stays null when its list element is missing, since it is only assigned inside
	 * the matching branch.
	 */
	private String dividendCurrency;
	private String dividendPerShareCurrency;
	private String epsCurrency;
	private String totalRevenueCurrency;

	public Collection<Dividend> getDividends() {
		return this.dividends;
	}
	public Collection<FinancialItem> getDividendPerShares() {
		return this.dividendPerShares;
	}
	public Collection<FinancialItem> getEps() {
		return this.eps;
	}
	public Collection<FinancialItem> getTotalRevenues() {
		return this.totalRevenues;
	}
	public String getDividendCurrency() {
		return this.dividendCurrency;
	}
	public String getDividendPerShareCurrency() {
		return this.dividendPerShareCurrency;
	}
	public String getEpsCurrency() {
		return this.epsCurrency;
	}
	public String getTotalRevenueCurrency() {
		return this.totalRevenueCurrency;
	}
	
	
	/**
	 * Parses a financial summary XML document
	 * 
	 * @param theReader
	 * @return the summary, or null if parsing failed
	 */
	public static final FinancialSummary parse(final Reader theReader) {
		
		// Stays null if parsing or construction throws; the exception is logged and not rethrown,
		// so callers must check for null.
		FinancialSummary ret = null;
		try {
			Element docElem = 
			    Util.parse(
			        new InputSource(theReader)).getDocumentElement();
			ret = new FinancialSummary(docElem);
		} catch (Exception e) 
		{
			StringUtils.logException(e);
		}
		
		return ret;
	}	
	
	/**
	 * Reads the summary from the given element or from its first
	 * FinancialSummary descendant
	 * @param theElem
	 */
	private FinancialSummary(final Element theElem) {
		
		// Accepts either the summary element itself or an element containing one; with neither,
		// item(0) yields null and the next line throws NullPointerException, which parse catches
		// and turns into a null result.
		Element peesElem = (StringUtils.isEqual(
            FinancialSummary.FINANCIAL_SUMMARY_TAG,
            theElem.getNodeName())) ?
		        theElem :
		        (Element)theElem.getElementsByTagName(
		            FinancialSummary.FINANCIAL_SUMMARY_TAG).item(0);
		
        // Only direct children are examined, so list elements nested deeper are not picked up.
        final NodeList nl = peesElem.getChildNodes();
		
		Collection<FinancialItem> pDividendPerShares = null;
		Collection<FinancialItem> pEps = null;
		Collection<FinancialItem> pTotalRevenues = null;
		Collection<Dividend> pDividends = null;

		// If the same list tag appears twice, the later element replaces both the list and the
		// currency taken from the earlier one.
		for (int i = 0; i < nl.getLength(); ++i) {
			
			final Node theNode = nl.item(i);
			
			final String nodeHit = theNode.getNodeName();
			
			if (StringUtils.matches(
			    FinancialSummary.DIVIDEND_PER_SHARES_TAG, nodeHit)) {
				pDividendPerShares =
				    FinancialSummary.parseItems(
				        (Element)theNode, 
				        FinancialSummary.DIVIDEND_PER_SHARE_TAG);
				
				this.dividendPerShareCurrency =
				    Util.getValue(
				        (Element)theNode, FinancialSummary.CURRENCY_ATTR);

			} else if (StringUtils.matches(
			    FinancialSummary.EPS_LIST_TAG, nodeHit)) {

				pEps = FinancialSummary.parseItems(
				    (Element)theNode, FinancialSummary.EPS_TAG);
				
				this.epsCurrency =
				    Util.getValue(
				        (Element)theNode, FinancialSummary.CURRENCY_ATTR);
				
			} else if (StringUtils.matches(
			    FinancialSummary.TOTAL_REVENUES_TAG, nodeHit)) {

				pTotalRevenues = FinancialSummary.parseItems(
				    (Element)theNode, FinancialSummary.TOTAL_REVENUE_TAG);
				
				this.totalRevenueCurrency =
				    Util.getValue(
				        (Element)theNode, FinancialSummary.CURRENCY_ATTR);
			} else if (StringUtils.matches(
			    FinancialSummary.DIVIDENDS_TAG, nodeHit)) {

				pDividends =
				    FinancialSummary.parseDividends((Element)theNode);
				
				this.dividendCurrency =
				    Util.getValue(
				        (Element)theNode, FinancialSummary.CURRENCY_ATTR);
			}
		}

		// Absent lists are replaced by empty ones so callers can iterate the getters' results
		// without null checks.
		this.dividendPerShares =
		    (pDividendPerShares == null) ?
		        new ArrayList<FinancialItem>() : pDividendPerShares;
		this.eps = (pEps == null) ? new ArrayList<FinancialItem>() : pEps;
		
		this.totalRevenues =
		    (pTotalRevenues == null) ?
		        new ArrayList<FinancialItem>() : pTotalRevenues;
		
		this.dividends =
		    (pDividends == null) ?
		        new ArrayList<Dividend>() : pDividends;
	}
	
	/**
	 * Parses all descendants with the given tag into financial items
	 * @param theRootElem
	 * @param theItemTag
	 * @return
	 */
	private static Collection<FinancialItem> parseItems(
	    final Element theRootElem,
		final String theItemTag) {
		
		// getElementsByTagName searches all descendants, not just children, and returns them in
		// document order, so the items keep their XML order.
		final NodeList nl = theRootElem.getElementsByTagName(theItemTag);
		
		Collection<FinancialItem> pFis = new ArrayList<FinancialItem>(nl.getLength());

		for (int i = 0; i < nl.getLength(); ++i) {
			pFis.add(
			    new FinancialItem(
			        (Element)nl.item(
			            i)));
		}
		
		return pFis;
	}
	
	/**
	 * Parses all Dividend descendants
	 * 
	 * @param theRootElem
	 * @return
	 */
	private static Collection<Dividend> parseDividends(
	    final Element theRootElem) {
		
		// Like parseItems, this collects Dividend elements at any depth below the list element, in
		// document order.
		final NodeList nl = theRootElem.getElementsByTagName(
		    FinancialSummary.DIVIDEND_TAG);

		Collection<Dividend> div = new ArrayList<Dividend>(nl.getLength());

		for (int i = 0; i < nl.getLength(); ++i) {
			div.add(
			    new Dividend(
			        (Element)nl.item(i)));
		}
		
		return div;
	}
	
	/**
	 * Parses a yyyy-MM-dd date value
	 * 
	 * @param theDateStr
	 * @return the date, or null if empty or not parseable
	 */
	public static Date parseDate(final String theDateStr) {
		
		Date ret = null;
		
		// Input that hasText rejects skips parsing and returns null without logging anything.
		if (StringUtils.hasText(theDateStr)) {
			try
			{
				// SimpleDateFormat keeps parse state internally, so the single shared instance
				// must be locked for each call when threads run concurrently.
				synchronized (FinancialSummary.dateFormat)
				{
					ret = FinancialSummary.dateFormat.parse(theDateStr);
				}
			} catch (Exception e)
			{
				// A value that does not fit the pattern is logged, and null is returned just as
				// for empty input.
				StringUtils.logError(
				    "Error parsing date value from " +
				    theDateStr, e);
			}
		}
		return ret;
	}	
}
