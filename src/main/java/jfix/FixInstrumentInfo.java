/*
 * Turns the body of a proxy message into instrument attributes by walking its fields once and
 * switching on each tag. Tags the switch does not list are skipped. Repeated list tags append
 * their values in arrival order. A repeated single-value tag keeps its last value. The getters
 * hand back the stored fields themselves, including the lists.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

public class FixInstrumentInfo extends FixMessageBase
{
	private String name;
	private String title;
	private String description;
	private boolean enabled;
	private int priority;
	private List<String> aliases;
	private List<String> symbols;
	private int minQty;
	private List<String> exchanges;
	private List<String> currencies;
	private int maxQty;
	private List<String> sectors;
	private List<String> industries;
	private int lotSize;
	private List<String> regions;
	private List<String> categories;
	
	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	public List<String> getAliases()
	{
		return aliases;
	}

	public List<String> getSymbols()
	{
		return symbols;
	}

	public int getMinQty()
	{
		return minQty;
	}

	public List<String> getExchanges()
	{
		return exchanges;
	}

	public List<String> getCurrencies()
	{
		return currencies;
	}

	public int getMaxQty()
	{
		return maxQty;
	}

	public List<String> getSectors()
	{
		return sectors;
	}

	public List<String> getIndustries()
	{
		return industries;
	}

	public int getLotSize()
	{
		return lotSize;
	}

	public List<String> getRegions()
	{
		return regions;
	}

	public List<String> getCategories()
	{
		return categories;
	}

	public FixInstrumentInfo(final ProxyMessage proxyMsg)
	{
		// Integer.MAX_VALUE marks a quantity, lot size or priority whose tag never arrived, so
		// callers must check for it before doing arithmetic. The flag stays false and the strings
		// stay null when their tags are absent.
		minQty = maxQty = lotSize = priority =  Integer.MAX_VALUE;
		FieldIterator fieldIter = new FieldIterator(proxyMsg.getBody());
		while(fieldIter.hasNext())
		{
			final FixField field = fieldIter.next();
			// Given fields 8241=5 and then 8241=10, minQty ends as 10 because each case simply
			// overwrites the field.
			switch (field.getTag())
			{
			// Given two 8259 fields "A" and "B", categories becomes [A, B]; the list is created on
			// the first of them.
			case 8259: categories = addValue(categories, field.getValue());                    break;
			case 8240: currencies = addValue(currencies, field.getValue());                    break;
			case 8243: exchanges = addValue(exchanges, field.getValue());                      break;
			case 8257: industries = addValue(industries, field.getValue());                    break;
			case 8255: regions = addValue(regions, field.getValue());                          break;
			case 8254: sectors = addValue(sectors, field.getValue());                          break;
			case 8238: symbols = addValue(symbols, field.getValue());                          break;
			case 8256: maxQty = field.getInt();                                                break;
			case 8241: minQty = field.getInt();                                                break;
			case 6556: title = field.getValue();                                               break;
			case 8239: enabled = field.getBoolean();                                           break;
			case 8236: priority = field.getInt();                                              break;
			case 8237: aliases = addValue(aliases, field.getValue());                          break;
			case 8258: lotSize = field.getInt();                                               break;
			case 8235: description = field.getValue();                                         break;
			}
		}
	}

	// Creates the list on first use.
	private static List<String> addValue(List<String> list, final String value)
	{
		// The list is created only when a value arrives, so a getter returns null rather than an
		// empty list when its tag never appeared.
		if (list == null)
		{
			list = new ArrayList<>();
		}
		list.add(value);
		return list;
	}
	
}
