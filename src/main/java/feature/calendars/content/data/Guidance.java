/*
 * Parses a guidance record from an XML element by matching each child element's name to one of
 * four nested parsers; the private constructor leaves parse as the only factory.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

public class Guidance
{
	public ValueType getType()
	{
		return type;
	}

	public ValueAmount getValue()
	{
		return value;
	}

	public Period getPeriod()
	{
		return period;
	}

	public QualifierList getQualifierList()
	{
		return qualifierList;
	}

	private Guidance()
	{
	}
	
	private ValueType type;
	private ValueAmount value;
	private Period period;
	private QualifierList qualifierList;
	
	public static Guidance parse(Element element)
	{
		Guidance guidance = new Guidance();
		// Text and other non-element content is skipped and unmatched names are ignored. A
		// repeated name overwrites the earlier value, and any field whose child is absent stays
		// null.
		for(Object obj : element.getContent())
		{
			if(obj instanceof Element)
			{				
				Element child = (Element)obj;
				String pname = child.getName();
				if(StringUtils.namesEqual(pname, "TYPE"))
					guidance.type = ValueType.forLabel(child.getText());
				else if(StringUtils.namesEqual(pname, "VALUEUNITCURRENCY"))
					guidance.value = ValueAmount.parse(child);
				else if(StringUtils.namesEqual(pname, "PERIOD"))
					guidance.period = Period.parse(child);
				else if(StringUtils.namesEqual(pname, "QUALIFIERLIST"))
					guidance.qualifierList = QualifierList.parse(child);
			}
		}
		return guidance;
	}
	
	@Override
	public String toString()
	{
		return "{type=" + type + " value=" + value + " period=" + period + " qualifierList=" + qualifierList + "}";
	}
}
