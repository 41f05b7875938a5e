package feature.company.ratios;

/**
 * One fundamental ratio the server reports for a company: the key it is sent under and the names
 * shown for it in column headers and tooltips.
 */
public interface RatioDefinition {

	RatioDefinition EPS_GROWTH = RatioField.EPS_GROWTH;
	RatioDefinition APTMGNPCT = RatioField.APTMGNPCT;
	RatioDefinition AROAPCT = RatioField.AROAPCT;
	RatioDefinition AROIPCT = RatioField.AROIPCT;
	RatioDefinition EPSCHNGYR = RatioField.EPSCHNGYR;
	RatioDefinition FRAC52WK = RatioField.FRAC52WK;
	RatioDefinition PR13WKPCT = RatioField.PR13WKPCT;
	RatioDefinition PR1WKPCT = RatioField.PR1WKPCT;
	RatioDefinition PR4WKPCT = RatioField.PR4WKPCT;
	RatioDefinition PR52WKPCT = RatioField.PR52WKPCT;
	RatioDefinition PRYTDPCTR = RatioField.PRYTDPCTR;
	RatioDefinition REVCHNGYR = RatioField.REVCHNGYR;
	RatioDefinition REVTRENDGR = RatioField.REVTRENDGR;
	RatioDefinition TTMEPSCHG = RatioField.TTMEPSCHG;
	RatioDefinition TTMGROSMGN = RatioField.TTMGROSMGN;
	RatioDefinition TTMNPMGN = RatioField.TTMNPMGN;
	RatioDefinition TTMOPMGN = RatioField.TTMOPMGN;
	RatioDefinition TTMPAYRAT = RatioField.TTMPAYRAT;
	RatioDefinition TTMPTMGN = RatioField.TTMPTMGN;
	RatioDefinition TTMREVCHG = RatioField.TTMREVCHG;

	/** The key the server sends this ratio under. */
	String fieldKey();

	/** Short name, used as a column header. */
	String shortName();

	/** Full name, shown in bold in the header tooltip. */
	String displayName();

	/** What the ratio measures. */
	String description();

	/** The ratio stored under the given key, or null when the key is unknown. */
	static RatioDefinition forKey(String key) {
		return RatioField.byKey(key);
	}
}
