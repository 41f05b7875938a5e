package belvalio.chart;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Chart setting backed by a single contract.
 */
public class ContractSetting implements ChartSetting {

	/**
	 * The setting used for a chart data model in absence of any other contract
	 * associated with the model.
	 */
	public static final ChartSetting DEFAULT = new ContractSetting(Contract2.EMPTY);

	/**
	 * Returns the market data contract associated with the graph setting.
	 *
	 * @return market data contract associated with graph setting
	 */
	public Contract2 getContract() {
		return contract;
	}

	/**
	 * Constructs a chart setting with the given market data contract.
	 *
	 * @param contract market data contract for the chart setting
	 */
	public ContractSetting(Contract2 contract) {
		this.contract = contract;
	}

	@Override
	public <T> T accept(ChartVisitor<T> visitor) {
		// Only the contract branch of the visitor is ever called for this setting.
		return visitor.fromContract(contract);
	}

	@Override
	public boolean isEmpty() {
		return Contract2.isEmpty(contract);
	}

	/**
	 * Returns true if the given argument {@code object} is of the same class
	 * as this setting and its contract is equal to the contract
	 * associated with this graph setting. Otherwise, returns false.
	 *
	 * @param object object to compare for equality
	 * @return true if object is a contract graph setting with equal contract,
	 * otherwise false
	 */
	@Override
	public boolean equals(Object object) {
		// quick inexpensive compare to "this".
		if (object == this) {
			return true;
		}

		// ensure non-null.
		if (object == null)
			return false;

		// ensure the objects have the same
		// class.
		if (object.getClass() != getClass())
			return false;

		// ensure their contracts are equal to
		// each other.
		ContractSetting that = (ContractSetting) object;
		// Equality and hashCode both depend only on the contract, which keeps them consistent.
		return contract.equals(that.contract);

	}

	/**
	 * Returns a hash code value for this graph setting. The hash value is
	 * the same as the hash value of the contract used to construct this graph
	 * setting.
	 *
	 * @return hash code value for this graph setting
	 */
	@Override
	public int hashCode() {
		return contract.hashCode();
	}

	/**
	 * Returns a string representation of this graph object, which is the
	 * contract's description.
	 *
	 * @return description of the underlying contract
	 */
	@Override
	public String toString() {
		return contract.describe();
	}

	/**
	 * Equivalence is looser than equals. Two settings are equivalent when both contracts use the
	 * default column filter, at least one is a combo, and their leg lists are equal. So a combo
	 * and a plain contract with the same legs count as equivalent.
	 */
	private boolean isEquivalentTo(ContractSetting that) {
		// both contracts must have the default column filter.
		if (this.contract.getColumnFilter() != ColumnFilter.DEFAULT || that.contract.getColumnFilter() != ColumnFilter.DEFAULT)
			return false;

		// at least one of them must be a combo, and
		// then their legs are compared.
		if (!contract.isCombo() && !that.contract.isCombo()) {
			// Two non-combo contracts are never equivalent here, even when their legs are equal.
			return false;
		}

		return contract.legs().equals(that.contract.legs());
	}

	/**
	 * Determines whether two {@code ChartSetting} objects are
	 * equivalent. Only two contract settings can be equivalent.
	 *
	 * @param s1 chart setting whose equivalence is being tested against {@code s2}
	 * @param s2 chart setting whose equivalence is being tested against {@code s1}
	 * @return true if the two given {@code ChartSetting}
	 * objects are equivalent, otherwise returns false
	 */
	public final static boolean equivalent(ChartSetting s1, ChartSetting s2) {
		// return false if s1, s2 are not both
		// instances of ContractSetting.
		if (s1 instanceof ContractSetting && s2 instanceof ContractSetting) {

			ContractSetting c1 = (ContractSetting) s1;
			ContractSetting c2 = (ContractSetting) s2;

			return c1.isEquivalentTo(c2);
		}

		// Any pair involving a setting that is not a ContractSetting, such as NoneChartSetting, is
		// never equivalent, even to itself.
		return false;

	}

	/**
	 * Returns a chart setting with the given contract.
	 *
	 * @param contract contract to use for the chart setting
	 * @return chart setting with given contract, or {@link #DEFAULT} for an empty contract
	 */
	public static ChartSetting of(Contract2 contract) {
		// Every empty contract maps to the one shared DEFAULT instance, so no new setting is built
		// for it.
		return Contract2.isEmpty(contract) ? DEFAULT : new ContractSetting(contract);
	}

	/** The contract used to identify the chart data model. */
	private final Contract2 contract;

}
