package feature.volatilitylab.base;

import java.util.Calendar;
import java.util.List;

import jutils.CalendarDate;
import jutils.ListSearchUtils;
import jutils.StringUtils;

import mivalia.DontObfuscate;

public class CustomDaysContent implements DontObfuscate 
{
	private ArCustomDay m_selectedItems;

	private ArCustomDay m_custom;

	/** Custom dates; filled by default with the last three weekdays. */
	public ArCustomDay getCustom() {
		return m_custom;
	}

	/** The selected days. */
	public ArCustomDay getSelectedItems() {
		return m_selectedItems;
	}

	/**
	 * Only missing lists are created; existing entries are kept and topped up.
	 */
	public void fillDefaultDays() {
		if(CustomDate.getCustomStrings() != null ) {
			if (m_selectedItems == null) {
				m_selectedItems = new ArCustomDay();
				m_selectedItems.add(CustomDate.today);			// today 
				m_selectedItems.add(CustomDate.defaultDate);
			}
		}
		
		if(CustomDate.getCustomStrings() != null ) {
			if (m_custom == null) {
				m_custom = new ArCustomDay();
			}
		}

		// Steps over as many weekdays as are already present so that topping up continues further back.
		int counter = 0;
		int skip = (CustomDate.getCustomStrings() != null ? m_custom : m_selectedItems).size();
		
		// step back day by day, weekend days move on to the Friday before
		while(m_custom.size() < 3 && CustomDate.getCustomStrings() != null ) {
			// With an empty list on a Monday this gives Sunday, which moves to Friday with the
			// counter at -3, then Thursday and Wednesday.
			CalendarDate date = CalendarDate.today().addDays(--counter);
			int dd = date.get(Calendar.DAY_OF_WEEK);
			if( CustomDate.getCustomStrings() != null ) {
				switch (dd) {
				case Calendar.SATURDAY:
					date = date.addDays(-1);
					counter--;
				break;
				case Calendar.SUNDAY:
					date = date.addDays(-2);
					counter-=2;
					break;
				default:
					break;
				}
				// A moved weekend date continues the sequence from the Friday before.
				if (skip > 0)
					skip--;
				else
					m_custom.add(new CustomDate(date));
			}
		}
	}
	
	public void setCustom(List<CustomDate> value) {
		this.m_custom = new ArCustomDay(value);
	}

	public void setSelectedItems(List<CustomDate> value) {
		this.m_selectedItems = new ArCustomDay(value);
	}
	
	/**
	 * @return <code>true</code> if something changed in this object.
	 */
	public boolean updateFrom(CustomDaysContent content)
	{
		boolean result = false;
		boolean equal = m_custom.equals(content.m_custom);
		if(CustomDate.getCustomStrings() != null ) {
			if(!equal) {
				setCustom(content.m_custom);
				result = true;
			}
			equal = m_selectedItems.equals(content.m_selectedItems);
		}
		if(CustomDate.getCustomStrings() != null ) {
			if(!equal) {
				setSelectedItems(content.m_selectedItems);
				result = true;
			}
			equal = result;
		}
		// Returns whether either list was replaced.
		return equal;
	}
	
	@Override public boolean equals(Object obj) {
		// A non-null result from the type check decides; otherwise only the selected items are
		// compared, matching hashCode.
		Boolean result = ListSearchUtils.sameTypeOrNull(this, obj);
		if(CustomDate.getCustomStrings() != null ) {
			if(result == null){
					CustomDaysContent other = (CustomDaysContent) obj;
					result = StringUtils.areEqual(m_selectedItems, other.m_selectedItems);
			}
		}
		return result;
	}

	@Override public int hashCode() {
		return StringUtils.hash(new ArCustomDay[] { m_selectedItems });
	}

	@Override public String toString() {
		String[] s = CustomDate.getCustomStrings();
		if( s != null )
			if( m_selectedItems == null )
				return "";
		// A null selection gives empty text.
		return m_selectedItems.toString();
	}
}
