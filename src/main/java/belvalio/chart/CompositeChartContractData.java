package belvalio.chart;

import java.util.Arrays;
import java.util.stream.Collectors;

import jclient.Contract2;

/**
 * A chart of several contracts drawn together as one composite instrument.
 */
public class CompositeChartContractData {

	private final String displayName;
	private final Contract2[] contracts;

	/** The composite of the contracts; a null name is made from the contracts' names. */
	public CompositeChartContractData(String displayName, Contract2... contracts) {
		this.contracts = contracts == null ? new Contract2[0] : contracts.clone();
		this.displayName = displayName;
	}

	/** The contracts of the composite, in their order. */
	public Contract2[] contracts() {
		return contracts.clone();
	}

	/** Name shown for the composite: the given one, or the contracts' names joined by "+". */
	public String getDisplayName() {
		if (displayName != null) {
			return displayName;
		}
		return Arrays.stream(contracts).map(Contract2::getDisplayName).collect(Collectors.joining("+"));
	}
}
