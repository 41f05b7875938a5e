/*
 * Builds an event record from an XML element: the Id and TypeId attributes are read first, then
 * each child element is matched by name and handed to a nested parser. The private constructor
 * leaves parse as the only way to get an instance, and fields stay null or zero when their child
 * is absent. EVENT children are parsed recursively and their results are folded into the parent.
 */
package feature.calendars.content.data;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import org.jdom.Element;

public class EventDetail
{
	public String getName()
	{
		return name;
	}

	public DateTimeValue getStartDate()
	{
		return startDate;
	}

	public DateTimeValue getEndDate()
	{
		return endDate;
	}

	public List<Contact> getSplits()
	{
		return splits;
	}

	public CorporateAction getIpo()
	{
		return ipo;
	}

	public IpoFiling getDividend()
	{
		return dividend;
	}

	public DividendDates getFiscalYear()
	{
		return fiscalYear;
	}

	public int getId()
	{
		return id;
	}

	public EventType2 getType()
	{
		return type;
	}

	public Quarter getEvent()
	{
		return event;
	}

	public int getQuarter()
	{
		return quarter;
	}

	public DateTimeValue getCallDate()
	{
		return callDate;
	}

	public String getCallName()
	{
		return callName;
	}

	private EventDetail()
	{
	}

	private String name;
	private DateTimeValue startDate;
	private DateTimeValue endDate;
	/**
	 * Filled only by parse, with one Contact per TOUCHPOINT child plus those of nested EVENT
	 * children; getSplits hands out this same list, not a copy.
	 */
	private final List<Contact> splits = new ArrayList<>();
	private CorporateAction ipo;
	private IpoFiling dividend;
	private DividendDates fiscalYear;
	private int id;
	private EventType2 type;
	private Quarter event;
	private int quarter;
	private DateTimeValue callDate;
	private String callName;
	
	public static EventDetail parse(Element element)
	{
		EventDetail eventDetail = new EventDetail();
		String idvalue = element.getAttributeValue("Id");
		try
		{
			// A missing, blank or non-numeric Id leaves id at 0. The blank case sets it
			// explicitly, and on a parse failure the assignment never runs, so the field keeps its
			// default after the error is logged.
			eventDetail.id = StringUtils.hasText(idvalue) ? Integer.parseInt(idvalue) : 0;
		}
		catch(NumberFormatException x)
		{
			StringUtils.logError("Cannot ID parse as int: " + idvalue);
		}
		String typeid = element.getAttributeValue("TypeId");
		try
		{
			// type stays null when TypeId is missing or is not an integer.
			if(StringUtils.hasText(typeid))
				eventDetail.type = EventType2.fromId(Integer.parseInt(typeid));
		}
		catch(NumberFormatException x)
		{
			StringUtils.logError("Cannot parse TYPEID as int: " + typeid);
		}		
		// getContent also yields text and other nodes, which are skipped. A repeated child name
		// overwrites the earlier value, except TOUCHPOINT, which appends.
		for(Object obj : element.getContent())
		{
			if(obj instanceof Element)
			{				
				Element child = (Element)obj;
				String pname = child.getName();
				if(StringUtils.namesEqual(pname, "STARTDATE"))
					eventDetail.startDate = DateTimeValue.parse(child);
				else if(StringUtils.namesEqual(pname, "NAME"))
				{
					eventDetail.name = child.getText();
					// The replace makes one pass, so each pair of spaces shrinks to one: four
					// spaces become two, and three spaces also become two.
					if(StringUtils.hasText(eventDetail.name))
						eventDetail.name = eventDetail.name.replace("  ", " ");
				}
				else if(StringUtils.namesEqual(pname, "ENDDATE"))
					eventDetail.endDate = DateTimeValue.parse(child);
				else if(StringUtils.namesEqual(pname, "TOUCHPOINT"))
					eventDetail.splits.add(Contact.parse(child));
				else if(StringUtils.namesEqual(pname, "SPLIT"))
					eventDetail.ipo = CorporateAction.parse(child);
				else if(StringUtils.namesEqual(pname, "IPO"))
					eventDetail.dividend = IpoFiling.parse(child);
				else if(StringUtils.namesEqual(pname, "DIVIDEND"))
					eventDetail.fiscalYear = DividendDates.fromElement(child);
				else if(StringUtils.namesEqual(pname, "FISCALYEAR"))
					eventDetail.quarter = ElementParser.parseInt(child);
				else if(StringUtils.namesEqual(pname, "QUARTER"))
					eventDetail.event = Quarter.fromName(child.getText());
				else if(StringUtils.namesEqual(pname, "EVENT"))
				{
					// nested event: merge its touchpoints; a default-type one supplies the call date and name
					EventDetail child2 = EventDetail.parse(child);
					// The nested parse has already merged its own nested events, so touchpoints
					// from every depth end up in this list.
					eventDetail.splits.addAll(child2.getSplits());
					// With several DEFAULT nested events, the last one read sets callDate and
					// callName.
					if(child2.getType() == EventType2.DEFAULT)
					{
						eventDetail.callDate = child2.getStartDate();
						eventDetail.callName = child2.getName();
					}
				}
			}
		}
		return eventDetail;
	}

	@Override
	public String toString()
	{
		// Leaves out splits, ipo, dividend and fiscalYear. The quarter= label shows event and
		// fiscalYear= shows the quarter int. callName is printed only alongside a non-null
		// callDate, and callDate uses its toString rather than formatValue.
		StringBuilder buf = new StringBuilder("{");
		if(startDate != null)
			buf.append("startDate=").append(startDate.formatValue());
		if(endDate != null)
			buf.append(" endDate=").append(endDate.formatValue());
		buf.append(" name=").append(name);
		buf.append(" id=").append(id);
		buf.append(" type=").append(type);
		buf.append(" quarter=").append(event);
		buf.append(" fiscalYear=").append(quarter);
		if(callDate != null)
		{
			buf.append(" callDate=").append(callDate);
			buf.append(" callNameb=").append(callName);
		}
		buf.append("}");
		return buf.toString();
	}
}
