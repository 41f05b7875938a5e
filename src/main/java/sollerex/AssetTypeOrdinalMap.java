/*
 * Gives each Contract.AssetType a small case number, indexed by the constant's ordinal: 1 to 8 for
 * the eight types assigned below and 0 for any other type.
 */
package sollerex;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;

class AssetTypeOrdinalMap {
	static final int[] ordinalMap = new int[Contract.AssetType.values().length];

	static {
		// Each assignment is guarded on its own, so a constant absent from AssetType at run time
		// leaves its slot at 0 without stopping the class from loading.
		try {
			ordinalMap[Contract.AssetType.STK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.CRYPTO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.FUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.CFD.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.IND.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.CASH.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.COMMODITY.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[Contract.AssetType.FUND.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}

	}

}
