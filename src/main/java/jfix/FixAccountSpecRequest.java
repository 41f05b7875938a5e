/*
 * Carries an account spec and a label for one request, identified by the component's sequence
 * number taken at construction. buildFix writes tag 6040 with value 174, then the id, the resolved
 * account code and the label. writeFix only logs an error, so buildFix is the path that produces
 * output.
 */
package jfix;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jutils.StringUtils;

public class FixAccountSpecRequest extends FixComponent{
	public AccountSpec getSpec() {
		return spec;
	}
	public String getId() {
		return id;
	}
	public String getLabel() {
		return label;
	}
	private final AccountSpec spec;
	private final String id;
	private final String label;
	public FixAccountSpecRequest(AccountSpec spec, String label) {
		super();
		// An "all" spec is narrowed to a new spec built from its code alone.
		this.spec = spec.isAll() ? new AccountSpec(spec.getCode()) : spec;
		this.label = label;
		this.id = String.valueOf(getSequenceNumber()); 
	}
	private String resolveAccountCode(){
		// Primary specs use the client's primary account code, falling back to the spec's own code
		// when the context has none.
		if (getSpec().isPrimary()) {
			String primaryCode = ClientContext.getInstance().getAccountInfo().getPrimaryAccountCode();
			return primaryCode == null ? getSpec().getCode() : primaryCode;
		}
		return getSpec().getCode();
	}
	@Override
	protected Appendable createBuffer() {
		return new StringBuilder();
	}
	@Override
	public void writeFix(StringBuffer fixMsg) {
		StringUtils.logError("not supported");
	}
	@Override
	public void buildFix(StringBuilder fixMsg) {
		appendTag(fixMsg, 6040, 174);
		appendTag(fixMsg, 6529, id);
		appendTag(fixMsg, 1, resolveAccountCode());
		appendTag(fixMsg, 8020, label);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + ", " + spec + ", " + label + "]";
	}
}
