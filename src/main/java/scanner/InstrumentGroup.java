/*
 * List entry whose setters and getters cross fields. setName fills m_group, which getName returns.
 * setShortName fills m_name, which getType and toString return. setType fills m_secType, which
 * getShortName returns. setGroup fills m_routeExchange.
 */
package scanner;

import jutils.StringUtils;

public class InstrumentGroup extends ScannerListItem {
	private String m_group;
	private String m_name;
	private String m_secType;
	private String m_nscanSecType;
	private String m_routeExchange;

	@Override
	public String getName() {
		return m_group;
	}

	@Override
	public String getType() {
		return m_name;
	}

	@Override
	public String getShortName() {
		return m_secType;
	}

	@Override
	public String getScanSecType() {
		// Falls back to m_secType when m_nscanSecType is null or empty.
		return !StringUtils.isNotEmpty(m_nscanSecType) ? m_secType : m_nscanSecType;
	}

	public String getRouteExchange() {
		return m_routeExchange;
	}

	@Override
	public void setName(String newName) {
		m_group = newName;
	}

	@Override
	public void setShortName(String newShortname) {
		m_name = newShortname;
	}

	@Override
	public void setType(String newSecType) {
		m_secType = newSecType;
	}

	@Override
	public void setGroup(String newExchange) {
		m_routeExchange = newExchange;
	}

	@Override
	public String toString() {
		return getType();
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if(this == other)
			result = true;
		else if(!(other instanceof InstrumentGroup))
			result = false;
		else {
			InstrumentGroup inst = (InstrumentGroup)other;
			boolean b = StringUtils.areEqual(m_name, inst.m_name);
			if(!b)
				b = false;
			else
				b = StringUtils.areEqual(m_group, inst.m_group);
			if(!b)
				b = false;
			else
				b = StringUtils.areEqual(m_secType, inst.m_secType);
			if(!b)
				b = false;
			else
				b = StringUtils.areEqual(m_routeExchange, inst.m_routeExchange);
			if(!b)
				result = false;
			else
				result = true;
		}
		boolean b = result;
		return b;
	}
}
