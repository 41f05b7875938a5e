/*
 * Gives a row's long name for display; a DataRow whose contract has no details yet resolves to an
 * empty string, while a PortfolioRow returns its stored long name.
 */
package talrenex;

final class LongNameResolver implements NameResolver {
	@Override
	public String resolveData(DataRow r) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (faTest || r.getContract().hasDetails()) return r.longName();
		else
			return "";
	}

	@Override
	public String resolveRow(PortfolioRow planRecord) {
		return planRecord.getLongName();
	}
}
