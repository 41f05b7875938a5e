/*
 * Parses IPO filing details from an XML element. parse walks the child elements and sends each, by
 * name, to a numeric, text or nested parser, while readDescription reaches one level deeper for
 * the description text. The constructor is private, so instances come only from parse.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

public class IpoFiling
{
	private int numberOfShares;
	/**
	 * Starts at Double.MAX_VALUE rather than 0, so an element without AMTOFFERINGSIZE can be told
	 * apart from an offering size of zero; numberOfShares has no such marker and stays 0.
	 */
	private double offeringSize = Double.MAX_VALUE;
	private PriceAmount priceHigh;
	private PriceAmount priceLow;
	private String exchange;
	private DateTimeValue filingDate;
	private String formFiled;
	private String businessDescription;
	private String proposedTicker;
	private Name leadUnderwriter;
	
	public int getNumberOfShares()
	{
		return numberOfShares;
	}

	public double getOfferingSize()
	{
		return offeringSize;
	}

	public PriceAmount getPriceHigh()
	{
		return priceHigh;
	}

	public PriceAmount getPriceLow()
	{
		return priceLow;
	}

	public String getExchange()
	{
		return exchange;
	}

	public DateTimeValue getFilingDate()
	{
		return filingDate;
	}

	public String getFormFiled()
	{
		return formFiled;
	}

	public String getBusinessDescription()
	{
		return businessDescription;
	}

	public String getProposedTicker()
	{
		return proposedTicker;
	}

	public Name getLeadUnderwriter()
	{
		return leadUnderwriter;
	}

	private IpoFiling()
	{
	}
	
	public static IpoFiling parse(Element element)
	{
		IpoFiling ipo = new IpoFiling();
		for(Object obj : element.getContent())
		{
			if(obj instanceof Element)
			{
				Element child = (Element)obj;
				String pname = child.getName();
				// Non-element content and unknown names are skipped, and a repeated name
				// overwrites the earlier value.
				if(StringUtils.namesEqual(pname, "NUMBEROFSHARES"))
					ipo.numberOfShares = ElementParser.parseInt(child);
				else if(StringUtils.namesEqual(pname, "AMTOFFERINGSIZE"))
					ipo.offeringSize = ElementParser.parseDouble(child);
				else if(StringUtils.namesEqual(pname, "AMTEXPPRICEHIGH"))
					ipo.priceHigh = PriceAmount.parse(child);
				else if(StringUtils.namesEqual(pname, "AMTEXPPRICELOW"))
					ipo.priceLow = PriceAmount.parse(child);
				else if(StringUtils.namesEqual(pname, "EXCHANGE"))
					ipo.exchange = child.getText();
				else if(StringUtils.namesEqual(pname, "FILINGDATE"))
					ipo.filingDate = DateTimeValue.parse(child);
				else if(StringUtils.namesEqual(pname, "FORMFILED"))
					ipo.formFiled = child.getText();
				else if(StringUtils.namesEqual(pname, "BUSINESSDESCRIPTION"))
					ipo.businessDescription = readDescription(child);
				else if(StringUtils.namesEqual(pname, "PROPOSEDTICKER"))
					ipo.proposedTicker = child.getText();
				else if(StringUtils.namesEqual(pname, "LEADUNDERCOMPANY"))
					ipo.leadUnderwriter = Name.parse(child);
			}
		}
		return ipo;
	}
	
	/**
	 * Returns the text of the last DESCRIPTION child, or null when there is none; other children
	 * are ignored.
	 */
	private static String readDescription(Element element)
	{
		String ret = null;
		for(Object obj : element.getContent())
		{
			if(obj instanceof Element)
			{				
				Element child = (Element)obj;
				String pname = child.getName();
				if(StringUtils.namesEqual(pname, "DESCRIPTION"))
					ret = child.getText();
			}
		}
		return ret;
	}

	@Override
	public String toString()
	{
		// Unlike EventDetail.toString this has no braces, and several labels follow the XML names,
		// such as amtOfferingSize and leadUnderCompany.
		return "numberOfShares=" + numberOfShares + " amtOfferingSize=" + offeringSize
			+ " amtExpPriceHigh=" + priceHigh + " amtExpPriceLow=" + priceLow 
			+ " exchange=" + exchange + " filingDate=" + filingDate 
			+ " formFiled=" + formFiled 
			+ " proposedTicker=" + proposedTicker
			+ " leadUnderCompany=" + leadUnderwriter
			+ " businessDescription=" + businessDescription
			;
	}
}
