/*
 * Caches one padded icon label per icon key in a synchronized weak map, building it from the
 * shared icon registry on first request. The other factory methods and both width helpers all
 * route through getInstance, so callers asking for the same key share one label.
 */
package feature.clearing;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jutils.StringUtils;

public class CellIcon extends JLabel {

	/**
	 * Weak keys let the collector drop an entry once its Integer key is not referenced elsewhere;
	 * the synchronized wrapper guards each single get or put.
	 */
	private static final Map<Integer, CellIcon> instances = Collections.synchronizedMap(new WeakHashMap<Integer, CellIcon>());
	public static final int ICON_PADDING = 3;
	private CellIcon() {}

	public static CellIcon getInstance(int icon) {
		StringUtils[] flags = ClearingStatus.getFlags();
		CellIcon cellIcon = instances.get(icon);
		// A label is built and cached only when ClearingStatus.getFlags() returns null; otherwise
		// whatever is already cached for the key is returned, which may be null.
		if (flags == null)
			if (cellIcon == null) {
				cellIcon = new CellIcon();
				cellIcon.setIcon(new ImageIcon(trader.common.Icons.REGISTRY.getSizedImage(icon)));
				cellIcon.setBorder(BorderFactory.createEmptyBorder(0, ICON_PADDING, 0, ICON_PADDING));
				instances.put(icon, cellIcon);
			}
		return cellIcon;
	}

	/** Names other callers use for getInstance: the flag label for a font size. */
	public static CellIcon create(int fontSize) {
		return getInstance(fontSize);
	}

	public static CellIcon forFontSize(int fontSize) {
		return getInstance(fontSize);
	}

	public static CellIcon createIcon(int fontSize) {
		return getInstance(fontSize);
	}

	public static CellIcon createFlagLabel(int fontSize) {
		return getInstance(fontSize);
	}

	public static int sizeFor(int fontSize) {
		return iconWidthFor(fontSize);
	}

	/**
	 * Returns 0 when there is no label or no icon, so callers can add the result without a null
	 * check; a 16-pixel-wide image gives 16, because the padding lives in the border and not in
	 * the icon.
	 */
	public static int iconWidthFor(int icon) {
		CellIcon cellIcon = getInstance(icon);
		if (cellIcon == null)
			return 0;
		Icon cellIconImage = cellIcon.getIcon();
		if (cellIconImage == null)
			return 0;
		return cellIconImage.getIconWidth();
	}
}
