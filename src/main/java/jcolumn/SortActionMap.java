package jcolumn;

import feature.configure.data_holders.avgprice.BlotterSettingPlugin.SortType;

/**
 * The sort a header click applies for each click setting, by the setting's ordinal: 1 sorts and
 * keeps the rows sorted, 2 sorts once, 0 does not sort.
 */
final class SortActionMap {

	static final int[] sortTypeCases = new int[SortType.values().length];

	static {
		sortTypeCases[SortType.SORT_CONTINUOUSLY.ordinal()] = 1;
		sortTypeCases[SortType.SORT_ONE_TIME.ordinal()] = 2;
	}

	private SortActionMap() {
	}
}
