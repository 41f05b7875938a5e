/*
 * Net value row that shows the owner's net price text on a dark gray background. It reads its
 * contract from the owner's net contract instead of a subscription. getTotalText returns an empty
 * string for an empty contract, the no-net-price tag when the price type is null or unavailable,
 * and otherwise the owner's net price text. Borders depend on the listener's id.
 */
package trader.option.combo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

import jclient.Contract2;

import jcolumn.MoveRangeDocumentListener;

import jalrorio.NetPriceType;
import jalrorio.NetPriceTypes;

import jtable.basic.CellContext;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class NetValueColumn extends NetTotalColumn {
	public NetValueColumn(ComboContext owner, ComboContext context_1) {
		super(owner, context_1);
		// This class's methods read its own owner field; the superclass reads its own. The
		// superclass constructor's registerListener call runs before this assignment, which is
		// harmless because the override is empty.
		this.owner = owner;
	}

	final ComboContext owner;

	@Override
	public void applyColumn(Component renderer, int index) {
		// Index 14 is left untouched and keeps whatever the renderer already shows.
		if (index == 14 || !(renderer instanceof JLabel)) {
			return;
		}

		JLabel ol = (JLabel) renderer;
		ol.setText(getTotalText());
		ol.setHorizontalTextPosition(JLabel.LEFT);
		ol.setHorizontalAlignment(JLabel.LEFT);
	
		ol.setBackground( Color.DARK_GRAY );
		ol.setOpaque(true);
	}

	public String getTotalText() {
		if (Contract2.isEmpty(getContract())) {
			return "";
		} else {
			// A null type and UNAVAILABLE both yield the same no-net-price tag.
			NetPriceType type = owner.getNetPriceType();

			if (type == null) {
				return Tags.NO_NET_PRICE.text();
			} else if (type != NetPriceTypes.UNAVAILABLE) {
				return owner.getNetPriceText();
			} else {
				return Tags.NO_NET_PRICE.text();
			}
		}

	}

	@Override
	public Contract2 getContract() {
		return ComboContext.getNetContract(this.owner);
	}

	@Override
	protected void registerListener() {
		// no subscription for this row
	}

	@Override
	public int getPreferredHeight(CellContext context) {
		return 1;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int code) {
		return 5;
	}

	@Override
	public Color getBackground(MoveRangeDocumentListener context) {
		return Color.DARK_GRAY;
	}

	@Override
	public Border createBorder(JComponent c, MoveRangeDocumentListener context) {
		// Calls getId on context without a null check, so callers must pass a listener.
		int row = context.getId();
		switch (row) {
		case 11:
		case 16:
		case 17:
		case 18:
		// Ids 11 and 16 to 19 get 6 pixels of left and 4 of right padding above a one-pixel top
		// rule in the component's border colour. Ids 12 and 13 get 6, 2 and 6 pixels of padding
		// instead. Any other id gets a plain 1/2/2/2 empty border.
		case 19: {
			return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 6, 0, 4), BorderFactory.createMatteBorder(1, 0, 0, 0, ComponentUtils.getBorderColor(c)));
		}

		case 12:
		case 13: {
			return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 6, 2, 6), BorderFactory.createMatteBorder(1, 0, 0, 0, ComponentUtils.getBorderColor(c)));
		}

		default: {
			return BorderFactory.createEmptyBorder(1, 2, 2, 2);
		}
		}
	}
}
