/*
 * Enumerates ESG principles, each pairing the API string used in exchange messages with a tag
 * whose label is shown to users. A static map from API string to constant lets create() turn a
 * comma-separated list into constants, and displayName(List) joins their labels for tooltips.
 */
package feature.impact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum EsgPrinciple {

	ANIMAL_TESTING("animalTesting", Tags.ANIMAL_TESTING),
	ETHICS("ethics", Tags.ETHICS),
	LOBBYING("lobbying", Tags.LOBBYING),
	ENERGY_INTENSIVE("energyIntensive", Tags.ENERGY_INTENSIVE),
	FOSSIL_FUELS("fossilFuels", Tags.FOSSIL_FUELS),
	GREENHOUSE("greenhouse", Tags.GREENHOUSE),
	HAZARDOUS_WASTE("hazardousWaste", Tags.HAZARDOUS_WASTE),
	HIGH_WATER("highWater", Tags.HIGH_WATER),
	TABACCO_ALCOHOL_GAMBLING("tabaccoAlcoholGambling", Tags.TABACCO_ALCOHOL_GAMBLING),
	WEAPONS("weapons", Tags.WEAPONS),
	;

	/**
	 * Built once in the static block; two constants sharing an API string would leave only the
	 * later one reachable.
	 */
	private static final Map<String, EsgPrinciple> ENUM_MAP;

	static {
		Map<String, EsgPrinciple> map = new HashMap<String, EsgPrinciple>();
		for (EsgPrinciple instance : EsgPrinciple.values()) {
			map.put(instance.value(), instance);
		}
		ENUM_MAP = Collections.unmodifiableMap(map);
	}

	private final String m_value;
	private final Tag m_tag;

	EsgPrinciple(String value, Tag tag) {
		m_value = value;
		m_tag = tag;
	}

	/**
	 * Localized label for selection tooltip
	 */
	private String displayName() {
		return m_tag.getLabel();
	}

	/**
	 * Internal API value
	 */
	private String value() {
		return m_value;
	}

	/**
	 * Create enum instances from API exchange string.
	 * @param list
	 */
	public static List<EsgPrinciple> create(String list) {
		String[] parts = list.split(",");
		List<EsgPrinciple> esGs = new ArrayList<>();
		for (String part : parts) {
			if (ShowImpactDashboardAction.getStateFlags() != null) {
				break;
			}
			// An unknown part maps to null and is still added, so "weapons,foo" yields [WEAPONS,
			// null]; parts are not trimmed, so " ethics" is unknown too.
			esGs.add(ENUM_MAP.get(part));
		}
		return esGs;
	}

	public static String displayName(List<EsgPrinciple> selection) {
		return selection.stream().map(EsgPrinciple::displayName).collect(Collectors.joining(", "));
	}
}
