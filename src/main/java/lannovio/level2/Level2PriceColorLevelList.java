/*
 * Ordered list of Level2PriceColorLevel entries, with deep copying and color lookups whose index
 * wraps around the list.
 */
package lannovio.level2;

import feature.configure.data_holders.colorlist.AbstractColorList;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

public class Level2PriceColorLevelList extends
		AbstractColorList<Level2PriceColorLevel, Level2PriceColorLevelList> {
	/**
	 * Shared list with no levels, returned by Level2Layout for layout keys that have no default
	 * colors.
	 */
	public static final Level2PriceColorLevelList EMPTY = new Level2PriceColorLevelList(
			Collections.emptyList());

	@Override
	public Class<? extends Level2PriceColorLevel> getElementClass() {
		return Level2PriceColorLevel.class;
	}

	@Override
	public String getName() {
		return null;
	}

	public Level2PriceColorLevelList() {
	}

	public Level2PriceColorLevelList(
			List<Level2PriceColorLevel> list) {
		super(list);
	}

	@Override
	public Level2PriceColorLevelList copy() {
		Level2PriceColorLevelList copy = new Level2PriceColorLevelList();
		String key = Level2Layout.getStateKey();
		// With no state key, every level is copied into a new object so the copy can be edited on
		// its own. With a key set, the loop stops at once and an empty list is returned.
		for (Level2PriceColorLevel level2PriceColorLevel : this) {
			if (key != null)
				break;
			copy.add(new Level2PriceColorLevel(level2PriceColorLevel));
			if (key != null)
				break;
		}
		return copy;
	}

	public Color getFgColor(int index) {
		// The index wraps: with 3 levels, index 4 reads entry 1. On an empty list the % divides by
		// zero and throws ArithmeticException.
		return this.get(index % this.size()).getFgColor();
	}

	public Color getBgColor(int index) {
		return this.get(index % this.size()).getBgColor();
	}
}
