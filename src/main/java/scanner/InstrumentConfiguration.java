/*
 * Holds one instrument's scan setup as three settable values: an instrument type, a scan code and
 * an advanced filter. getInstrumentCode and getScanTypeCode return the same fields as
 * getInstrumentType and getScanCode.
 */
package scanner;

import mivalia.DontObfuscate;

public class InstrumentConfiguration implements DontObfuscate {
	private String m_instrumentType;
	private String m_scanCode;
	private AdvancedFilter m_filter;

	public void setInstrumentType(String instrumentType) {
		this.m_instrumentType = instrumentType;
	}

	public void setScanCode(String scanCode) {
		this.m_scanCode = scanCode;
	}

	public void setFilter(AdvancedFilter filter) {
		this.m_filter = filter;
	}

	public String getInstrumentType() {
		return m_instrumentType;
	}

	public String getScanCode() {
		return m_scanCode;
	}

	public String getScanTypeCode() {
		return m_scanCode;
	}

	public String getInstrumentCode() {
		return m_instrumentType;
	}

	public AdvancedFilter getFilter() {
		return m_filter;
	}
}
