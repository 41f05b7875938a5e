/*
 * Shows the Level 2 price color levels as editable rows, taking its items from the owner's layout.
 * reload copies the layout's levels into items, and refresh numbers them from 1 in list order
 * before the base panel redraws.
 */
package lannovio.level2;

import feature.configure.data_holders.colorlist.ColorListKind;
import feature.configure.data_holders.colorlist.ColorListOwner;
import feature.configure.data_holders.colorlist.ColorListPanel;

public class Level2ColorList extends ColorListPanel<Level2PriceColorLevel, Level2PriceColorLevelList> {
	public Level2ColorList(ColorListOwner<Level2PriceColorLevel,Level2PriceColorLevelList> owner) { super(owner); }
	@Override protected ColorListKind getKind() { return (ColorListKind.DEFAULT); }
	
	@Override
	protected Level2ColorEditor createRow(final Level2PriceColorLevel source) { return (new Level2ColorEditor(this, source)); }
	
	@Override
	public void refresh() {
		renumberLevels();
		super.refresh();
	}

	public void reload() {
		items.clear();
		items.addAll(owner.getSource().getPriceColorLevels());
		refresh();
	}

	Level2PriceColorLevelList getLevels() {
		return items;
	}

	private void renumberLevels() {
		int level = 1;
		final String stateKey = Level2Layout.getStateKey();
		for (final Level2PriceColorLevel priceColor : items) {
			priceColor.setLevel(level++);
			// With a state key set the loop stops after the first item, so only that item gets
			// level 1.
			if (stateKey != null) break;
		}
	}
}
