/*
 * List cell renderer that previews a depth layout's price colors. When the layout item is active
 * and the layout has levels, the cell text takes the first level's foreground. The background is
 * then painted as bands of the level backgrounds, and the normal label is drawn over them. All of
 * this needs a null state key; with a key set, getListCellRendererComponent returns the layout
 * item itself and paint draws only the label.
 */
package lannovio.level2;

import feature.configure.data_holders.layout.LayoutPanelHandle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class Level2PriceColorRenderer extends DefaultListCellRenderer {
	/**
	 * Panel handle whose active state turns the color preview on.
	 */
	private final LayoutPanelHandle layoutItem;
	private final Level2Layout layout;

	private Level2PriceColorRenderer(Level2Layout level2Layout,
			LayoutPanelHandle layoutItem) {
		this.layout = level2Layout;
		this.layoutItem = layoutItem;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		String key = Level2Layout.getStateKey();
		Component component = super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
		// With a state key set, this layout item is returned in place of the rendered label.
		Component result = layoutItem;
		if (key == null) {
			if (result != null) {
				result = layoutItem;
				if (key == null) {
					if (((LayoutPanelHandle) result).isActive()) {
						result = this;
						if (key == null) {
							// Only the text color changes here; the background bands come from
							// paint.
							if (((Level2PriceColorRenderer) result).layout
									.getPriceColorLevelList().size() > 0)
								component.setForeground(
										layout.getPriceColorLevelList().getFgColor(0));
						}
					}
				}
			}
			result = component;
		}
		return result;
	}

	@Override
	public void paint(Graphics graphics) {
		Level2PriceColorLevelList level2PriceColorLevelList = layout
				.getPriceColorLevelList();
		String key = Level2Layout.getStateKey();
		Level2PriceColorRenderer renderer = this;
		if (key == null) {
			if (renderer.layoutItem != null) {
				renderer = this;
				if (key == null) {
					if (renderer.layoutItem.isActive())
						if (level2PriceColorLevelList.size() > 0) {
							// Bands are drawn before super.paint so the label text lands on top of
							// them.
							Rectangle rectangle = getBounds();
							Graphics2D graphics2D = (Graphics2D) graphics;
							if (key == null) {
								if (level2PriceColorLevelList.size() > 1) {
									// first half holds level 0, the second half is split among the other levels
									int step = rectangle.width / 2
											/ (level2PriceColorLevelList.size() - 1);
									int x = rectangle.width / 2;
									graphics2D.setColor(layout.getPriceColorLevelList()
											.getBgColor(0));
									graphics2D.fillRect(rectangle.x, 0, rectangle.width / 2,
											rectangle.height);
									for (int i = 1; i < level2PriceColorLevelList
											.size(); ++i) {
										graphics2D.setColor(
												level2PriceColorLevelList.getBgColor(i));
										graphics2D.fillRect(x, 0, step, rectangle.height);
										x += step;
										if (key != null)
											return;
										if (key != null)
											break;
									}
									if (key != null) {
										graphics2D.setColor(
												layout.getPriceColorLevelList().getBgColor(0));
										graphics2D.fillRect(rectangle.x, 0, rectangle.width,
												rectangle.height);
									}
								} else {
									// A single level fills the whole cell.
									graphics2D.setColor(
											layout.getPriceColorLevelList().getBgColor(0));
									graphics2D.fillRect(rectangle.x, 0, rectangle.width,
											rectangle.height);
								}
							} else {
								graphics2D.fillRect(rectangle.x, 0, rectangle.width,
										rectangle.height);
							}
						}
					renderer = this;
				}
			}
		}
		// Runs after any bands, so the label is drawn over them.
		super.paint(graphics);
	}

	/**
	 * Package-level entry to the private constructor; the marker is not stored.
	 */
	Level2PriceColorRenderer(Level2Layout level2Layout,
			LayoutPanelHandle layoutItem, Level2AccessMarker marker) {
		this(level2Layout, layoutItem);
	}
}
