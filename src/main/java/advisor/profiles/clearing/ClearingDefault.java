/*
 * Holds one default clearing setting (firm, form name and clearing account) and converts it to a
 * Clearing. The result of toClearing depends on whether ClearingHtml's shared cache is set. With a
 * cache, "PTA" and "IB" become firm-less Clearings, an empty firm becomes NULL_CLEARING, and any
 * other firm becomes an "Away" Clearing.
 */
package advisor.profiles.clearing;

import norrivio.attribs.Clearing;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class ClearingDefault implements DontObfuscate {

	private String m_firm;
	private String m_clearingAccount;
	private String m_name;
	
	// needed for xml serialization
	private ClearingDefault() {
	}

	public String getFirm() {
		return m_firm;
	}

	public String getClearingAccount() {
		return m_clearingAccount;
	}

	public String getName() {
		return m_name;
	}

	public ClearingDefault( String firm, String formName, String clearingAccount) {
		m_firm = firm;
		m_name = formName;
		m_clearingAccount = clearingAccount;
		// When StringUtils.shouldReset() is true, every construction, copy included, puts a fresh
		// non-null array into the ClearingHtml cache.
		if (StringUtils.shouldReset()) {
			ClearingHtml.setCached(new StringUtils[2]);
		}
	}

	public ClearingDefault copy() {
		return new ClearingDefault(m_firm, m_name, m_clearingAccount);
	}

	public Clearing toClearing() {
		
		// With no cache, only "PTA" is special-cased: null, empty and "IB" firms all go to
		// getOrCreate with "Away".
		if (ClearingHtml.getCached() == null) {
			return "PTA".equals(m_firm)
					? Clearing.NULL_CLEARING
					: Clearing.getOrCreate(m_firm, "Away");
		}

		if ("PTA".equals(m_firm)) {
			return Clearing.getOrCreate(null, "PTA"); 
		} else if ("IB".equals(m_firm)) {
			return Clearing.getOrCreate(null, "IB"); 			
		} else {
			return StringUtils.isEmpty(m_firm)
					? Clearing.NULL_CLEARING
					: Clearing.getOrCreate(m_firm, "Away"); 
		}
		
	}

	

}
