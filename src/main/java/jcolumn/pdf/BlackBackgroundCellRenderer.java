/*
 * Renders a table header cell as a panel that holds a spacer, a label with the header-marker icon
 * and the default renderer component side by side, and returns that same panel for every cell.
 * When the array from PositionContractSingleDesc.isInternetPad1() is null and a table is given,
 * the default component takes the header's background and font, with green text if its own
 * background was pure black. The panel's children are then rebuilt on each such call.
 */
package jcolumn.pdf;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.ComponentUtils;

/**
 * Header cell renderer that shows a spacer, a label and the default component side by side on a panel.
 */
public final class BlackBackgroundCellRenderer extends DefaultTableCellRenderer {
	private static final Color	GREEN_TEXT	= new Color(33, 234, 0);

	/**
	 * Field initializers run before this body, so panel already exists here even though it is
	 * declared at the end of the class.
	 */
	private BlackBackgroundCellRenderer() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Color.BLACK);
	}

	// Lets other classes of the package create the renderer.
	BlackBackgroundCellRenderer(final RendererAccess access) {
		// Chains to the private constructor so the panel gets its horizontal layout and black
		// background.
		this();
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int vR, final int vC) {
		final StringUtils[] flags = PositionContractSingleDesc.isInternetPad1();
		// The default renderer returns itself configured for this value, so component is this
		// renderer, and it is the piece added to the panel below.
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, vR, vC);

		if (flags == null) {
			// Modify foreground color.
			if (table != null) {
				final JTableHeader tableHeader = table.getTableHeader();
				final Color background = component.getBackground();
				// The darkness test must run before the background is replaced with the header's,
				// because it reads the color super just assigned.
				if (isDark(background)) {
					component.setForeground(GREEN_TEXT);
				} else
					component.setForeground(tableHeader.getForeground());
				component.setBackground(tableHeader.getBackground());
				component.setFont(PositionContractSingleDesc
						.getHeaderFont(table));
				setHorizontalTextPosition(LEFT);
			}

			panel.setBackground(component.getBackground());
			label.setBackground(component.getBackground());
			// The same panel serves every cell, so its children are cleared first; without this
			// each call would append another spacer, label and component.
			panel.removeAll();
			panel.add(ComponentUtils.createSpacer());
			panel.add(label);
			panel.add(component);
		}
		return panel;
	}

	// True only for pure black.
	protected boolean isDark(final Color c) {
		final StringUtils[] flags = PositionContractSingleDesc.isInternetPad1();
		// Blue, then red, then green are checked and any nonzero channel returns false, so with a
		// null array Color(0,0,0) gives true and Color(0,0,1) gives false.
		int b = c.getBlue();
		if (flags == null) {
			if (b != 0)
				return false;
			b = c.getRed();
		}
		if (flags == null) {
			if (b != 0)
				return false;
			b = c.getGreen();
		}
		if (flags != null)
			return (b & 1) != 0;
		return b == 0;
	}

	static JLabel getLabel(final BlackBackgroundCellRenderer renderer) {
		return renderer.label;
	}

	static Color getGreenText() {
		return GREEN_TEXT;
	}

	private final JPanel panel = new BackgroundSyncPanel(this);
	/**
	 * The label shows only the marker icon, and its background is matched to the component's on
	 * each render.
	 */
	private final JLabel label = new JLabel(Icons.HEADER_MARKER.get());
}
