package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.components.FontTypePanel;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.UIColorBag.ColorKey;
import com.ib.jolt.util.res.color.Theme;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;

/**
 * Default colors and parts of custom selection controls: the color sets of the two themes, the
 * panel holding the popup's close button, and the button that opens the popup.
 */
@DontObfuscate
public final class CustomSelectionDefaults {

	private static UIColorBag fallBackColors;

	private CustomSelectionDefaults() {
	}

	/** The colors used where a control was given none: those of the dark theme. */
	public static synchronized UIColorBag getFallBackColors() {
		if (fallBackColors == null) {
			fallBackColors = createDefaultColors(Theme.DARK);
		}
		return fallBackColors;
	}

	/** A new set of the theme's default colors for a control, its items and its popup. */
	public static UIColorBag createDefaultColors(Theme theme) {
		UIColorBag bag = UIColorBag.of(theme);
		boolean dark = theme == null || theme.isDark();
		Color fg = dark ? new Color(230, 230, 230) : new Color(20, 20, 20);
		Color bg = dark ? new Color(38, 38, 38) : new Color(245, 245, 245);
		bag.put(ColorKey.FOREGROUND, fg);
		bag.put(ColorKey.BACKGROUND, bg);
		bag.put(ColorKey.LIST_FG, fg);
		bag.put(ColorKey.LIST_BG, dark ? new Color(30, 30, 30) : Color.WHITE);
		bag.put(ColorKey.LIST_SELECTED_FG, dark ? Color.WHITE : Color.BLACK);
		bag.put(ColorKey.LIST_SELECTED_BG, dark ? new Color(68, 68, 68) : new Color(210, 225, 245));
		bag.put(ColorKey.LIST_SEPARATOR, dark ? new Color(90, 90, 90) : new Color(190, 190, 190));
		bag.put(ColorKey.POPUP_BORDER, dark ? new Color(90, 90, 90) : new Color(160, 160, 160));
		bag.put(ColorKey.POPUP_OUTLINE, dark ? new Color(54, 54, 54) : new Color(200, 200, 200));
		bag.put(ColorKey.USER_FG_3, fg);
		bag.put(ColorKey.USER_BG_3, dark ? new Color(54, 54, 54) : new Color(230, 230, 230));
		bag.put(ColorKey.USER_FG_4, dark ? Color.BLACK : Color.WHITE);
		bag.put(ColorKey.USER_BG_4, dark ? new Color(220, 220, 220) : new Color(60, 60, 60));
		bag.put(ColorKey.DEFAULT_ARROW, fg);
		bag.put(ColorKey.SELECTED_ARROW, dark ? Color.BLACK : Color.WHITE);
		bag.put(ColorKey.DISABLED_ARROW, Color.GRAY);
		bag.put(ColorKey.DISABLED_FG, Color.GRAY);
		bag.put(ColorKey.ROLLOVER_BG, dark ? new Color(74, 74, 74) : new Color(220, 220, 220));
		return bag;
	}

	/** A transparent panel with the close button at its right, in the font and text color. */
	public static FontTypePanel createDefaultButtonPanel(JButton closeButton, Color foreground, Font font) {
		FontTypePanel panel = new FontTypePanel(null, new FlowLayout(FlowLayout.RIGHT, 4, 4));
		panel.setOpaque(false);
		if (font != null) {
			closeButton.setFont(font);
		}
		if (foreground != null) {
			closeButton.setForeground(foreground);
		}
		panel.add(closeButton);
		return panel;
	}

	/**
	 * The button next to the selected items that opens the control's popup. postCreate connects it
	 * to the control.
	 */
	public static class MoreButton<DESCRIPTOR extends CustomItemDescriptor> extends JButton {

		protected final CustomSelectionControl<DESCRIPTOR, ?> ctrl_;
		private boolean connected;

		public MoreButton(CustomSelectionControl<DESCRIPTOR, ?> ctrl) {
			ctrl_ = ctrl;
			setFocusable(false);
		}

		public MoreButton(CustomSelectionControl<DESCRIPTOR, ?> ctrl, String label) {
			this(ctrl);
			setText(label);
		}

		/** Has a press of the button open or close the control's popup; done once. */
		public void postCreate(CustomSelectionControl<DESCRIPTOR, ?> ctrl) {
			if (connected || ctrl == null) {
				return;
			}
			connected = true;
			addActionListener(e -> ctrl.showPopup(this));
		}

		/** Lets the button take its preferred size from its text and icon again. */
		public void resetPreferredSize() {
			setPreferredSize(null);
			revalidate();
			repaint();
		}
	}
}
