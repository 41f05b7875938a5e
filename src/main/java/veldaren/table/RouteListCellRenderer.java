package veldaren.table;

import feature.destination.Destination;

import feature.destination.FavoriteRoutes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;

import veldaren.WidthAdjustingCellRenderer;

/**
 * A list cell renderer which shows an icon for favorite routes next to each item.
 */
class RouteListCellRenderer extends WidthAdjustingCellRenderer {
	private final JLabel colorBar = new ComboOrder(this);
	
	/**
	 * A label which is used to display icons in favorite routes.
	 */
	private JLabel iconLabel;

	/**
	 * A panel which is used as delegating component.
	 */
	private TableCellPanel wrapperPanel;

	final LocationList owner;
	
	/**
	 * Creates new instance
	 */
	RouteListCellRenderer(final LocationList owner) {
		this.owner = owner;
		// This renderer sits in the centre of the wrapper panel with the icon label to its east.
		// The wrapper is what non-flagged entries return.
		this.iconLabel = new JLabel();
		this.wrapperPanel = new TableCellPanel(this);
		wrapperPanel.setLayout(new BorderLayout());
		wrapperPanel.add(this, BorderLayout.CENTER);
		wrapperPanel.add(iconLabel, BorderLayout.EAST);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * We implement this method to return this cell renderer configured according to specified arguments.
	 */
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		if (value instanceof ItemEntry) {
			ItemEntry entry = (ItemEntry) value;
			
			TreeNodeItem route = entry.getItem();
			
			boolean flag = entry.isFlag();
			// Flagged entries bypass the wrapper and the favorite icon entirely.
			if (!flag) {
				// Only selected favorites show an icon. The favorite icon appears when the route
				// is enabled, the non-favorite icon otherwise.
				if (isSelected && FavoriteRoutes.isFavorite(route, owner)) {
					flag = route.isEnabled();
					iconLabel.setIcon(flag ? FavoriteRoutes.FAVORITE_ICON : FavoriteRoutes.NON_FAVORITE_ICON);
				} else {
					iconLabel.setIcon(null);
				}
				
				wrapperPanel.setHighlighted(isSelected());
				if (! isSelected) {
					if (!isSelected() && route.isHidden()) {
						c.setBackground(FavoriteRoutes.HIGHLIGHT_BACKGROUND);
					}
				}
				// The fixed size is cleared first so the layout computes a fresh width. The height
				// then follows the rendered label.
				wrapperPanel.setPreferredSize(null);
                wrapperPanel.setPreferredSize(new Dimension(wrapperPanel.getPreferredSize().width,
                        c.getPreferredSize().height));
				// The panel copies the label's final background, including the hidden-route
				// highlight.
				wrapperPanel.setBackground(c.getBackground());
				return wrapperPanel;
			}

			if (route == Destination.DEFAULT_ITEM) {
				colorBar.setForeground(c.getForeground());
                // The bar is 2 pixels wide and 1 pixel high, except at index 0 where it is 0 high.
                colorBar.setPreferredSize(new Dimension(2, index != 0 ? 1 : 0));
                c = colorBar;
			}
		}
		
		return c;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
}
