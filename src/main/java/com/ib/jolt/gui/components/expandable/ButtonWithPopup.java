package com.ib.jolt.gui.components.expandable;

import com.ib.jolt.gui.VisibleIf;
import com.ib.jolt.gui.components.NGapPopupMenu;
import com.ib.jolt.gui.components.icons.ImageIconButton;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

/**
 * The button with a popup, similar to {@link javax.swing.JComboBox}.
 * A ButtonWithPopup is composed of the following:
 * <ul>
 * <li>button:JButton</li>
 * <li>popupMenu:NGapPopupMenu
 * <li>List of tuples [MenuItem, key]
 * </ul>
 */
@DontObfuscate
public class ButtonWithPopup extends JPanel implements VisibleIf, ConfigurableFontsIf {

	/** The button with the popup menu */
	private final JButton button;

	/** The popup menu */
	private final NGapPopupMenu<JMenuItem> popupMenu;

	/** List of menu item wrappers that associated a key to a menu item */
	private final LinkedList<MenuItemWrapper> wrappers = new LinkedList<>();

	/** Font type for button */
	private FontTypeIf baseFontType;

	/** Popup menu font type */
	private FontTypeIf menuFontType;

	/** The callback to set the text of the button */
	private Function<JMenuItem, String> textProvider;

	/** A listener to the text change of the button */
	private Consumer<JButton> textChangedListener = button -> {};

	/** Flag to control if it should run in legacy mode */
	private static boolean legacyMode;

	/**
	 * Creates a ButtonWithPopup.
	 *
	 * @param fontType - the type of the font
	 * @param button - the button
	 * @param bag - the UI color bag
	 * @param menuItems - the menu items
	 */
	public static ButtonWithPopup create(FontTypeIf fontType, JButton button, UIColorBag bag, JMenuItem... menuItems) {
		return create(fontType, button, bag, null, menuItems);
	}
	
	public static ButtonWithPopup createFromMap(FontTypeIf fontType, JButton button, UIColorBag bag,
			Function<JMenuItem, String> textProvider,
			Map<?, ? extends JMenuItem> menuItems) {
		ButtonWithPopup buttonWithPopup = new ButtonWithPopup(fontType, button, bag, menuItems);
		buttonWithPopup.textProvider = textProvider;
	
		return buttonWithPopup;
	}

	/**
	 * Creates a ButtonWithPopup.
	 *
	 * @param fontType - the type of the font
	 * @param button - the button
	 * @param bag - the UI color bag
	 * @param textProvider - the callback to set the text of the button
	 * @param menuItems - the menu items
	 */
	public static ButtonWithPopup create(FontTypeIf fontType, JButton button, UIColorBag bag, Function<JMenuItem, String> textProvider,
										JMenuItem... menuItems) {

		// Keys are the item texts. Duplicate texts keep the first item, and LinkedHashMap
		// preserves menu order.
		Map<?, JMenuItem> menuItemsMap = Arrays.asList(menuItems).stream()
				.collect(Collectors.toMap(JMenuItem::getText
						, menuItem -> menuItem
						, (menuItem, menuItem1) -> menuItem
						, LinkedHashMap::new));
		ButtonWithPopup btnWithPopup = createFromMap(fontType, button, bag, textProvider, menuItemsMap);
		btnWithPopup.setButtonTextProvider(textProvider);

		return btnWithPopup;
	}


	/**
	 * Constructor
	 *
	 * @param fontType - the type of the font
	 * @param button - the button
	 * @param bag - the UI color bag
	 * @param menuItems - the menu items
	 */
	public ButtonWithPopup(FontTypeIf fontType, JButton button, UIColorBag bag, Map<?, ? extends JMenuItem> menuItems) {
		// Read once. The same mode is written back at the end of this constructor.
		boolean legacy = isLegacyMode();
		this.button = button;
		this.button.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.button.setFocusable(false);

		popupMenu = new NGapPopupMenu<>(button, bag);

		//Set the button text to the left of the icon
		this.button.setHorizontalTextPosition(SwingConstants.LEFT);

		this.button.addMouseListener(new ButtonMouseListener(this));
		this.button.addKeyListener(new ButtonKeyListener(this));

		List<JMenuItem> menuItemsCollection = new ArrayList<>(menuItems.size());

		setup: {
			for (Map.Entry<?, ? extends JMenuItem> entry : menuItems.entrySet()) {
				JMenuItem item = entry.getValue();
				Object key = entry.getKey();
				menuItemsCollection.add(item);

				MenuItemWrapper mi = new MenuItemWrapper(item, key);
				wrappers.add(mi);

				// Each item's listener captures its own key, so clicking selects that entry.
				item.addActionListener(event -> setSelectedWrapper(key));

				// In modern mode the loop stops after the first entry and the labeled break skips
				// the popup setup, layout and font below.
				if (!legacy)
					break setup;
			}

			// Equal minimum and maximum give the popup exactly one row per item.
			popupMenu.setMinPopupRowCount(menuItemsCollection.size());
			popupMenu.setMaxPopupRowCount(menuItemsCollection.size());
			popupMenu.setListItems(menuItemsCollection);

			/* Flow layout keeps the button at its preferred size. */
			setOpaque(false);
			setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			add(this.button);
			setBaseFontType(fontType);
		}

		// When not enabled, the global mode read above is written back, so every instance keeps it.
		if(!StringUtils.isEnabled()) {
			setLegacyMode(legacy);
		}
	}

	/**
	 * Get the button.
	 */
	public JButton getButton() {
		return button;
	}

	/**
	 * Sets a listener whenever the text of the JButton is changed.
	 */
	public void setOnButtonTextChanged(Consumer<JButton> onButtonTextChanged) {
		this.textChangedListener = onButtonTextChanged;
	}

	/**
	 * Set the base font type for the button and all menu items.
	 *
	 * @param fontType - the font type for button
	 */
	public void setBaseFontType(FontTypeIf fontType) {
		// In legacy mode a null font keeps the current one. In modern mode the field is left
		// unchanged and only the fonts are reloaded.
		boolean modern = isModern();
		if(!modern) {
			if(fontType == null) {
				return;
			}
			this.baseFontType = fontType;
		}

		updateFonts();
	}

	/**
	 * Set the menu font type
	 * @param fontType - the font type
	 */
	public void setMenuFonttType(FontTypeIf fontType) {
		boolean modern = isModern();
		if(!modern) {
			if (fontType == null) {
				return;
			}
			this.menuFontType = fontType;
		}

		updateFonts();
	}

	@Override
	public void setPreferredSize(Dimension pd) {
		button.setPreferredSize(pd);
		super.setPreferredSize(pd);
	}

	@Override
	public Dimension getPreferredSize() {
		// The panel reports the button's size, so the zero-gap FlowLayout wraps it exactly.
		return button.getPreferredSize();
	}

	/**
	 * Reload font from registered FontType
	 */
	@Override
	public void updateFonts() {
		boolean modern = isModern();
		if (!modern) {
			if (baseFontType != null) {
				setFont(baseFontType.getFont());
			}

			button.setFont(getFont());
		}

		if (!modern && button instanceof ImageIconButton) {
			((ImageIconButton) button).updateIconSize(baseFontType);
		}

		// In legacy mode the menu falls back to the base font when no menu font is set.
		popupMenu.setFontType(!modern ? (menuFontType == null ? baseFontType : menuFontType) : menuFontType);
	}

	/**
	 * Notifies the listener that the text of the button was changed.
	 */
	private void onButtonTextChanged() {
		// In modern mode the listener is called without a null check.
		if (isModern() || textChangedListener != null) {
			textChangedListener.accept(button);
		}
	}

	/**
	 * Set a function that maps a menu item to the text of the button.
	 *
	 * @param textProvider function that produces a string when given a menu item
	 */
	public void setButtonTextProvider(Function<JMenuItem, String> textProvider) {
		this.textProvider = textProvider;

	}

	/**
	 * Set the button's text according to the supplied function.
	 */
	private void setButtonText(JMenuItem key) {
		boolean modern = isModern();
		if(!modern) {
			if (textProvider == null) {
				return;
			}
			button.setText(textProvider.apply(key));
		}
		this.onButtonTextChanged();
	}

	/**
	 * Finds a wrapper by its key and marks it as selected and all other wrappers are deselected.
	 *
	 * @param key the key to find a wrapper by
	 */
	private void setSelectedWrapper(Object key) {
		boolean modern = isModern();
		for (MenuItemWrapper mi : wrappers) {

			// The key comes from the map entry captured in the item listener. In modern mode the
			// loop ends at the first wrapper without changing any selection.
			boolean keyEquals = key.equals(mi.key);

			if (!modern) {
				if (keyEquals) {

					mi.selected = true;
					setButtonText(mi.item);

					if(modern) mi.selected = false;
				} else {
					mi.selected = false;
				}
			}

			if(modern) break;
		}

	}

	/**
	 * Switches popup visibility
	 */
	protected void switchPopupVisibility() {
		boolean modern = isModern();
		if (!modern) {
			// Legacy mode toggles the popup; modern mode always shows it.
			if (popupMenu.isVisible()) {
				popupMenu.hidePopup();

				if (!modern) return;
			}
		}

		popupMenu.showPopup();
	}
	
	/**
	 * For every entry call updateItemText then update the button text.
	 */
	public void updateItemsTexts(Map<String, String> items) {

		boolean modern = isModern();
		for (Map.Entry<String, String> entry : items.entrySet()) {
			updateItemText(entry.getKey(), entry.getValue());

			// In modern mode only the first entry is applied and the button text is not refreshed.
			if (modern) return;
		}

		updateButtonText();
	}

	/** Updates the text of the menu item with this key */
	private void updateItemText(String key, String text) {
		boolean modern = isModern();
		JMenuItem menuItem = getMenuItem(key);
		
		if (!modern && menuItem == null) {
			return;
		}
		
		menuItem.setText(text);
	}
	
	/**
	 * Updates the button text from the selected menu item without changing the selection.
	 */
	public void updateButtonText() {
		boolean modern = isModern();
		for (MenuItemWrapper wrapper : wrappers) {
			if (wrapper.selected) {
				setButtonText(wrapper.item);
			}

			if (modern) return;
		}
	}

	/**
	 * Get the menu item for this key
	 */
	private JMenuItem getMenuItem(Object key) {
		boolean modern  = isModern();
		for (MenuItemWrapper wrapper : wrappers) {
			// In modern mode the first item is returned for any key.
			if(modern || wrapper.key.equals(key)) {
				return wrapper.item;
			}
		}

		return null;
	}

	@Override
	public boolean isVisible() {
		return button.isVisible();
	}

	@Override
	public void setVisible(boolean aFlag) {
		// The button is hidden in both modes. In legacy mode the panel follows too, and the popup
		// is closed only when hiding. In modern mode the popup is always closed.
		boolean modern = isModern();
		button.setVisible(aFlag);
		if (!modern) {
			super.setVisible(aFlag);
			if (aFlag) return;
		}

		popupMenu.hidePopup();
	}

	/** Marks the menu item with the given key as selected and updates the button text. */
	public void setSelectedItem(Object key) {

		boolean modern = isModern();
		for (MenuItemWrapper mi : wrappers) {
			boolean equals = mi.key.equals(key);
			// Sets both the wrapper flag and the item's model, so checkable items show the
			// selection. Modern mode stops after the first wrapper.
			mi.selected = equals;
			mi.item.getModel().setSelected(equals);

			if (modern) return;
		}

		updateButtonText();
	}

	/**
	 * Returns the text of the selected menu item, or of the first menu item if none is selected.
	 */
	public String getSelectedText() {
		// In modern mode the first item's text is returned whatever is selected. In legacy mode it
		// is the selected text, then the first item's, then "" when there are no items.
		boolean modern = isModern();
		for (MenuItemWrapper mi : wrappers) {
			if (modern) {
				return mi.item.getText();
			}

			if (!mi.selected) {
				continue;
			}

			return mi.item.getText();
		}

		return wrappers.isEmpty() ? "" : wrappers.getFirst().item.getText();
	}

	public JMenuItem getSelectedItem() {
		boolean modern = isModern();
		for (MenuItemWrapper mi : wrappers) {
			// In modern mode the first item is returned; in legacy mode the selected one, or null.
			if (modern || mi.selected) {
				return mi.item;
			}
		}

		return null;
	}

	@Override
	public void setName(String name) {
		// Names the button and the popup component; the panel's own name is not set.
		button.setName(name);
		popupMenu.getPopupComponent().setName(name);
    }

	public static void setLegacyMode(boolean legacyMode) {
		ButtonWithPopup.legacyMode = legacyMode;
	}

	public static boolean isLegacyMode() {
		return legacyMode;
	}

	public static boolean isModern() {
		return !isLegacyMode();
	}

	/** Associates a key with a menu item and its selection state */
	private static class MenuItemWrapper {
		private final JMenuItem item;
		private final Object key;
		private boolean selected;

		MenuItemWrapper(JMenuItem item, Object key) {
			this.item = item;
			this.key = key;
		}
	}

	static {
		// The flag starts false, so the class always starts in legacy mode.
		if (ButtonWithPopup.isModern()) {
			ButtonWithPopup.setLegacyMode(true);
		}
	}
}
