package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceVarianceRelation;

/**
 * Reads what price scan aggregation needs of a contract's surroundings from the contract source,
 * in the price scenario the portfolio uses for that contract.
 */
final class PscanEnvironment {

	private PscanEnvironment() {
	}

	/**
	 * How the price of the contract moves with its primary underlying. A contract the source knows
	 * no relation for is its own primary: it moves one to one, without shift.
	 */
	static PriceVarianceRelation getPriceVarianceRelation(ContractSourceIf contractSource, TPSManagerIf<?> tpsManager, ContractID conid) {
		String scenario = tpsManager == null ? null : tpsManager.getScenarioForConid(conid);
		PriceVarianceRelation relation = contractSource == null ? null : contractSource.getPrimaryInfo(conid, scenario);
		if (relation == null) {
			int id = conid == null ? ContractID.INVALID_CONID.getConid() : conid.getConid();
			relation = new PriceVarianceRelation(id, id, 1.0, 0.0);
		}
		return relation;
	}
}
