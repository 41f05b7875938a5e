/*
 * Depth-window layout that adds pending-order colors and a list of per-level price colors to a
 * generic Layout. Default price color lists are built once per class from theme colors and then
 * shared: IBIS_DEPTH layouts get the ibis set, PRIMARY_DEPTH layouts the default set, and any
 * other key an empty list. applyDefaults gives each layout its own copy of the chosen list and
 * fills in missing pending-order colors. copyFrom carries the three extra fields across from
 * another Level2Layout. A static state key, null unless setStateKey is called, gates most of these
 * steps.
 */
package lannovio.level2;

import feature.configure.data_holders.layout.CalendarHandle;

import java.awt.Color;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import veldaren.plaf.ColorTransforms;

public class Level2Layout extends Layout {
	/**
	 * Shared across all layouts and built on first use; layouts keep copies, so editing one
	 * layout's list leaves these lists intact.
	 */
	private static Level2PriceColorLevelList defaultColorLevels;
	private static Level2PriceColorLevelList ibisColorLevels;
	private Color m_fgPendingOrder;
	private Color m_bgPendingOrder;
	/**
	 * Per-layout price color levels, read by Level2PriceColorRenderer; after copyFrom this may be
	 * the same instance as the source layout's list.
	 */
	private Level2PriceColorLevelList m_priceColorLevelList;

	public Color getFgPendingOrder() {
		return m_fgPendingOrder;
	}

	public Color getBgPendingOrder() {
		return m_bgPendingOrder;
	}

	public Level2PriceColorLevelList getPriceColorLevelList() {
		return m_priceColorLevelList;
	}

	public void setFgPendingOrder(Color color) {
		m_fgPendingOrder = color;
	}

	public void setBgPendingOrder(Color color) {
		m_bgPendingOrder = color;
	}

	public void setPriceColorLevelList(Level2PriceColorLevelList level2PriceColorLevelList) {
		m_priceColorLevelList = level2PriceColorLevelList;
	}

	@Override
	public CalendarHandle getCalendarHandle() {
		// Every Level2Layout hands out the same factory singleton.
		return Level2LayoutFactory.getInstance();
	}

	private Level2Layout() {
	}

	public Level2Layout(String string) {
		super(string);
	}

	public Level2Layout(Layout layout) {
		super(layout.getName());
		// If cloneFrom throws CloneNotSupportedException, the exception is dropped and copyFrom is
		// skipped, leaving a layout that carries only the name.
		try {
			cloneFrom(layout);
			copyFrom(layout);
		} catch (CloneNotSupportedException cloneNotSupportedException) {
		}
	}

	@Override
	public void copyFrom(Layout layout) {
		String key = getStateKey();
		super.copyFrom(layout);
		Layout source = layout;
		// With no state key, a source that is not a Level2Layout contributes only what super
		// copied.
		if (key == null)
			if (!(layout instanceof Level2Layout))
				return;
		Level2Layout level2Layout = (Level2Layout) source;
		m_fgPendingOrder = level2Layout.m_fgPendingOrder;
		m_bgPendingOrder = level2Layout.m_bgPendingOrder;
		// The list reference is shared, not copied, so edits made through either layout show in
		// both.
		m_priceColorLevelList = level2Layout.m_priceColorLevelList;
	}

	@Override
	protected void applyDefaults() {
		String stateKey = getStateKey();
		Level2Layout lock = this;
		// Locked on this so two concurrent calls cannot both find the list null and each install a
		// copy.
		synchronized (lock) {
			Level2Layout target = this;
			String key = stateKey;
			if (key == null) {
				if (target.m_priceColorLevelList == null)
					m_priceColorLevelList = resolvePriceColorLevels().copy();
				target = this;
			}
			Color color = target.m_fgPendingOrder;
			if (key == null) {
				// Missing pending-order colors default to black text on a white background.
				if (color == null)
					m_fgPendingOrder = Color.BLACK;
				color = m_bgPendingOrder;
			}
			if (color == null) {
				m_bgPendingOrder = Color.WHITE;
			}
		}
	}

	public Level2PriceColorLevelList resolvePriceColorLevels() {
		String key = getStateKey();
		LayoutKeys layoutKeys = getLayoutKey();
		LayoutKeys expected = LayoutKeys.IBIS_DEPTH;
		// With no state key, IBIS_DEPTH gives the ibis list, PRIMARY_DEPTH the default list, and
		// any other key EMPTY.
		if (key == null) {
			if (layoutKeys == expected)
				return Level2Layout.getIbisColorLevels();
			layoutKeys = getLayoutKey();
			expected = LayoutKeys.PRIMARY_DEPTH;
		}
		return layoutKeys == expected ? getDefaultColorLevels() : Level2PriceColorLevelList.EMPTY;
	}

	private static Level2PriceColorLevelList getDefaultColorLevels() {
		String key = getStateKey();
		Level2PriceColorLevelList colorLevelList = defaultColorLevels;
		if (key == null) {
			// Built on the first call with three levels, numbered 1 to 3. All three share one
			// theme foreground and each gets its own alternate background.
			if (colorLevelList == null) {
				defaultColorLevels = new Level2PriceColorLevelList();
				defaultColorLevels.add(new Level2PriceColorLevel(1, ColorTransforms.getColor("MosaicUIColors.marketDepth.defaultFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.alternateColor1")));
				defaultColorLevels.add(new Level2PriceColorLevel(2, ColorTransforms.getColor("MosaicUIColors.marketDepth.defaultFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.alternateColor2")));
				defaultColorLevels.add(new Level2PriceColorLevel(3, ColorTransforms.getColor("MosaicUIColors.marketDepth.defaultFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.alternateColor3")));
			}
			colorLevelList = defaultColorLevels;
		}
		return colorLevelList;
	}

	private static Level2PriceColorLevelList getIbisColorLevels() {
		String key = getStateKey();
		Level2PriceColorLevelList colorLevelList = ibisColorLevels;
		if (key == null) {
			if (colorLevelList == null) {
				ibisColorLevels = new Level2PriceColorLevelList();
				ibisColorLevels.add(new Level2PriceColorLevel(1, ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisBlackFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisAlternateColor1")));
				ibisColorLevels.add(new Level2PriceColorLevel(2, ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisBlackFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisAlternateColor2")));
				ibisColorLevels.add(new Level2PriceColorLevel(3, ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisBlackFgColor"), ColorTransforms.getColor("MosaicUIColors.marketDepth.ibisAlternateColor3")));
			}
			colorLevelList = ibisColorLevels;
		}
		return colorLevelList;
	}
	
	/**
	 * Read across this package to gate lazy setup and defaults; it changes only through
	 * setStateKey.
	 */
	private static String stateKey;

	public static void setStateKey(String stateKey) {
		Level2Layout.stateKey = stateKey;
	}

	public static String getStateKey() {
		return stateKey;
	}

	static {
	  // At class setup stateKey is still null, so this block leaves it null.
	  if (getStateKey() != null)
			setStateKey("FfAEKc");
	}
}
