/*
 * A button column for combo orders. The cell shows the action of the order's first leg and is
 * coloured by whether the order has leg actions. A click passes the order to the hotkey handler
 * found from the mouse event, in COMBO_LEG entry mode. prepareRenderer sets the label text and
 * then calls renderCell for the colours; rows without an order get empty text and default colours.
 * The tooltip is an HTML table with one row per leg, showing each leg's description and action.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jalrorio.ComboActions;
import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.ColumnFilter;

import pelbetec.HotkeyAction;

import jtable.basic.CellContext;

import jutils.ColorPalette;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.ComboActionUtils;
import trader.order.entry.OrderEntryMode;

public class ComboLegActionColumn extends ButtonOrderColumn implements DontObfuscate {

	public ComboLegActionColumn() {
		// The same 3303 is passed again in initialize.
		super(
			3303,
			ColumnType.COMBO);
		// Width and alignment are set through the fields directly, not through setters.
		m_width = 40;
		m_alignment = SwingConstants.CENTER;
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		super.initialize(context, iLayout, 3303);
	}

	@Override
	public void handleClick(CellContext base, final Object obj, MouseEvent mouseevent) {
		OrderRow row = (OrderRow) obj;
		Order order = row.getOrder();
		// Rows without an order ignore clicks.
		if (order == null) return;
		// Orders without leg actions ignore clicks.
		if (ComboActionUtils.hasLegActions(order)) {
			HotkeyHandler2 hotkeyHandler = HotkeyAction.findHandler(mouseevent);
			// If no handler is found, the click is only logged.
			if (hotkeyHandler != null) hotkeyHandler.handle(order, OrderEntryMode.COMBO_LEG);
			else StringUtils.log("can't locate hotkey handler, falling back to the old way");
		}
	}

	@Override
	public void renderCell(final OrderRow row, final boolean selected, final Component component) {
		Order order = row.getOrder();
		// Does not call super.renderCell; only the colours come from here.
		setCellColors(component, ComboActionUtils.hasLegActions(order), ComboActionUtils.getActionCode(order));
	}

	/**
	 * Three cases: no leg actions gives the default background, action code 5 gives the special
	 * action background, and any other code gives the action background. The foreground is white
	 * in all three.
	 */
	private void setCellColors(Component component, boolean flag, int i) {
		if (!flag) {
			component.setForeground(Color.white);
			component.setBackground(ColorPalette.DEFAULT_BG);
		} else if (i == 5) {
			component.setForeground(Color.white);
			component.setBackground(ColorPalette.SPECIAL_ACTION_BG);
		} else {
			component.setForeground(Color.white);
			component.setBackground(ColorPalette.ACTION_BG);
		}
	}

	@Override
	public void prepareRenderer(CellContext base, final Object obj, final Component component, final boolean b, final boolean hi) {
		OrderRow row = (OrderRow) obj;
		Order order = row.getOrder();
		// Rows without an order show an empty cell with the default colours.
		if (order != null) {
			// The component is cast to JLabel, so the renderer must supply one.
			JLabel jlabel = (JLabel) component;
			jlabel.setHorizontalAlignment(m_alignment);
			// Only the first leg decides the text; getSideName returns null for a null leg.
			jlabel.setText(getSideName(order.getComboDefinition().getFirstLeg(), order.getSide(), ComboActionUtils.getActionCode(order)));
			renderCell(row, b, component);
		} else {
			((JLabel) component).setText(null);
			setCellColors(component, false, 0);
		}
	}

	@Override
	public String getTooltipText(CellContext base, final Object obj, MouseEvent mouseevent) {
		OrderRow row = (OrderRow) obj;
		Order order = row.getOrder();
		// Orders that are not combos have no tooltip.
		if (order == null || !order.isCombo()) return null;
		ComboDefinition combodefinition = order.getComboDefinition();
		// The codes are read by leg index, so there must be at least getLegCount() of them.
		int actions[] = order.getLegActions().getCodes();
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<html><table>");
		stringbuffer.append("<tr>");
		
		stringbuffer.append(Tags.COMBO_LEGS.getText());
		stringbuffer.append("</tr><br>");
		stringbuffer.append("<tr><th>");
		stringbuffer.append(Tags.LEG.getText());
		stringbuffer.append("</th><th>");
		stringbuffer.append(Tags.ACTION.getText());
		stringbuffer.append("</th></tr>");
		for (int i = 0; i < combodefinition.getLegCount(); i++) {
			stringbuffer.append("<tr><td>");
			stringbuffer.append(combodefinition.getLeg(i).describe(order.getSide(), order.getExchange()));
			stringbuffer.append("</td><td align=left><b>");
			stringbuffer.append(getSideLabel(combodefinition.getLeg(i), order.getSide(), actions[i]));
			stringbuffer.append("</b></td></tr>");
		}

		stringbuffer.append("</html></table>");
		return stringbuffer.toString();
	}

	private static String getSideLabel(ComboLeg comboleg, char c, int i) {
		// For a HEADER-type leg that matches the order side, the action code picks the name. Any
		// other leg is labelled SELL or BUY, by whether it matches the side.
		if (comboleg.getType() == ColumnFilter.HEADER && comboleg.matchesSide(c)) {
			switch (i) {
			case 0:
				return ComboActions.ACTION_NAMES[0];

			case 1:
				return ComboActions.ACTION_NAMES[1];

			case 4:
				return ComboActions.EXTENDED_ACTION_NAMES[2];
			}
			// Codes other than 0, 1 and 4 show "???".
			return "???";
		}
		if (!comboleg.matchesSide(c)) return Tags.SELL_CAPTION.getText().toUpperCase();
		return Tags.BUY_CAPTION.getText().toUpperCase();
	}

	private static String getSideName(ComboLeg comboleg, char c, int i) {
		// A null leg gives null, which prepareRenderer sets as empty label text.
		if (comboleg == null) return null;
		// Same rule as getSideLabel, but the text comes from tags instead of the action name
		// tables.
		if (comboleg.getType() == ColumnFilter.HEADER && comboleg.matchesSide(c)) {
			switch (i) {
			case 0:
				return Tags.BUY.getText();

			case 1:
				return Tags.SELL_ACTION.getText();

			case 4:
				return Tags.SHORT_ACTION.getText();
			}
			// Codes other than 0, 1 and 4 show "??".
			return "??";
		}
		if (!comboleg.matchesSide(c)) return Tags.SELL.getText();
		return Tags.BUY.getText();
	}

}
