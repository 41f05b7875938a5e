/*
 * Gives a row's short name for display; a DataRow whose contract has no details yet resolves to an
 * empty string, while a PortfolioRow returns its stored short name.
 */
package talrenex;

final class ShortNameResolver implements NameResolver {
	@Override
	public String resolveData(DataRow r) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (faTest || r.getContract().hasDetails()) return r.shortName();
		else
			return "";
	}

	@Override
	public String resolveRow(PortfolioRow planRecord) {
		return planRecord.getShortName();
	}
}
