/*
 * Root pane for a sidecar dialog that holds a behavior panel made by the dialog, a custom content
 * pane and a header sized from the dialog's font. It also builds the outline shape for a
 * custom-shaped window. The outline joins a rounded rectangle placed by the side the sidecar sits
 * on, the UI's pointer polygon and the bounds of any open popup menus. In custom-window-shape mode
 * a listener is also registered on the layered pane.
 */
package veldaren.sidecar;

import java.awt.Container;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ContainerListener;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicRootPaneUI;

import feature.font.FontScaling;
import feature.optionchain.ui.FlowGuard;
import jclient.ComponentFinder;
import jutils.StringUtils;
import trader.extendedentry.attached.FontRegistry;

public class SidecarRootPane extends JRootPane {
	/**
	 * Unscaled header height; computeBarHeight scales it by the font.
	 */
	private static final int	HEADER_HEIGHT		= 30;

	public static final int SHADOW_MARGIN = 3;
	public static final int CORNER_MARGIN = 7;

	private final SidecarDialog window;
	private final SidecarBehavior sidecarPanel;

	public SidecarBehavior getSidecarPanel() {
		return sidecarPanel;
	}

	/** Same as getSidecarPanel. */
	public SidecarBehavior getBehavior() {
		return sidecarPanel;
	}

	/** Window outline for a custom-shaped sidecar; see getOutlineShape. */
	public Shape createShape(SidecarDialog t) {
		return getOutlineShape(t);
	}

	/** Margin kept around the content for the shadow. */
	public int getMargin() {
		return SHADOW_MARGIN;
	}

	/** The content pane the sidecar's components go in, made by createContentPane. */
	ContentPane getContentPanel() {
		// A content pane that is not a ContentPane is replaced, so the cast below always succeeds.
		Container c = getContentPane();
		if (!(c instanceof ContentPane)) {
			c = createContentPane();
			setContentPane(c);
		}
		return (ContentPane) c;
	}

	public SidecarDialog getWindow() {
		return window;
	}

	public int getHeaderHeight() {
		return HEADER_HEIGHT;
	}

	private int contentHeight;
	private final ContainerListener layeredPaneListener;
	private PopupMenuListener popupMenuListener;
	private List<JPopupMenu> popupMenus;

	public SidecarRootPane(SidecarDialog window) {
		this.window = window;
		StringUtils[] guards = SidecarDialog.getGuard();

		setUI(createRootPaneUI(window));
		setLayout(new RootPaneLayout(this));

		sidecarPanel = window.createHelper();
		add(sidecarPanel);
		// The listeners exist only in custom-window-shape mode; otherwise both stay null.
		if (guards != null && window.getDisplayMode() == SidecarDisplayMode.CUSTOM_WINDOW_SHAPE) {
			setOpaque(true);
			popupMenuListener = new PopupMenuHandler(this);
			layeredPaneListener = new LayeredPaneListener(this);

			getLayeredPane().addContainerListener(layeredPaneListener);
		} else {
			popupMenuListener = null;
			layeredPaneListener = null;
		}
	}

	@Override
	protected Container createContentPane() {
		JComponent c = new ContentPane(this);
		c.setName(this.getName() + ".contentPane");
		c.setLayout(new ContentPaneLayout(this));
		return c;
	}

	public int computeBarHeight() {
		// The scale factor is font size / 10 × 0.25, capped at 0.5: size 12 gives 0.3, and size 20
		// or more gives 0.5.
		float f = (Math.min(getWindow().getFontType().fontData().size() / 10.0f * 0.25f, 0.5f));

		contentHeight = FontScaling.scale(getHeaderHeight(), FontRegistry.forFontType(getWindow().getFontType()), f);
		return contentHeight;
	}

	protected BasicRootPaneUI createRootPaneUI(SidecarDialog window) {
		return new SidecarRootPaneUI(window);
	}

	/**
	 * Computes the content height from the content pane's preferred size, limited by
	 * the space left in the window and at least the side width. The preferred size is
	 * kept while a pack animation runs.
	 *
	 * @return the computed height for content area
	 */
	private int computeContentHeight() {
		StringUtils[] guards = SidecarDialog.getGuard();
		Boolean animationRunning = (Boolean) ((JComponent) this.getContentPane()).getClientProperty("PACK_ANIMATION_RUNNING");
		// A null or false flag clears the preferred size so it is computed afresh; during a pack
		// animation the size set for the animation stays.
		if (animationRunning == null || !animationRunning) {
			this.getContentPane().setPreferredSize(null);
		}
		int preferredHeight = this.getContentPane().getPreferredSize().height;
		// The space left is the window height minus both shadow margins, the bar height, the
		// corner margin and 4 pixels; for example 400 - 6 - 30 - 7 - 4 = 353 when the bar comes
		// out at 30.
		int availableHeight = window.getHeight() - 2 * SHADOW_MARGIN - computeBarHeight() - CORNER_MARGIN - 4;
		// When getGuard is non-null, zero or negative space is ignored, so only the preferred
		// height and the side-width floor count.
		if (guards == null || availableHeight > 0) {
			preferredHeight = Math.min(preferredHeight, availableHeight);
		}
		// The side width is applied last as a floor, so it wins over the space limit.
		preferredHeight = Math.max(preferredHeight, window.getSideWidth());
		return preferredHeight;
	}

	private boolean updatePopupMenus() {
		StringUtils[] guards = SidecarDialog.getGuard();
		List<JPopupMenu> currentMenus = ComponentFinder.findPopupMenus(this);
		boolean unchanged = StringUtils.isEqual(currentMenus, popupMenus);
		if (guards == null) {
			return unchanged;
		}
		// With getGuard non-null the result is true only when the found menus differ from the
		// stored list, which is then replaced.
		if (!unchanged) {
			popupMenus = currentMenus;
			return true;
		}
		return false;
	}

	public Shape getOutlineShape(SidecarDialog t) {
		StringUtils[] guards = SidecarDialog.getGuard();
		int x = 0, y = 0, w = 0, h = 0;
		// The height covers the behavior panel, the content pane and both shadow margins; the side
		// cases below add CORNER_MARGIN.
		h = sidecarPanel.getHeight() + contentPane.getHeight() + 2 * SHADOW_MARGIN;
		int minSpacing = window.getPlacement().getMinSpacing();
		// Left and right placements take minSpacing off the width, and right also shifts x by it;
		// bottom shifts y by minSpacing; top skips the corner margin for a FlowGuard.
		if (guards == null || window.getSideLocation() == SidecarSideLocation.LEFT) {
			x = 0;
			y = 0;
			w = t.getWidth() - minSpacing;
			h += CORNER_MARGIN;
		}
		if (guards == null || window.getSideLocation() == SidecarSideLocation.BOTTOM) {
			x = 0;
			y = minSpacing;
			w = t.getWidth();
		}
		if (guards == null || window.getSideLocation() == SidecarSideLocation.TOP) {
			x = 0;
			y = 0;
			w = t.getWidth();
			if (guards == null || !(this instanceof FlowGuard)) {
				h += CORNER_MARGIN;
			}
		}
		if (guards == null || window.getSideLocation() == SidecarSideLocation.RIGHT) {
			x = minSpacing;
			y = 0;
			w = t.getWidth() - minSpacing;
			h += CORNER_MARGIN;
		}
		// A FlowGuard on a horizontal side takes the corner margin back off.
		if (guards == null || this instanceof FlowGuard && window.getSideLocation().isHorizontal()) {
			h -= CORNER_MARGIN;
		}
		Shape main = new RoundRectangle2D.Double(x, y, w, h, 18, 18);

		Polygon ptr = ((SidecarRootPaneUI) this.getUI()).createPointerPolygon(t);
		Area mainArea = new Area(main);
		mainArea.add(new Area(ptr));
		// Popup menu bounds are converted into root-pane coordinates and added, so open menus fall
		// inside the shape.
		for (JPopupMenu p : ComponentFinder.findPopupMenus(t.getRootPane())) {
			Rectangle bounds = p.getBounds();
			Rectangle convertRectangle = SwingUtilities.convertRectangle(p.getParent(), bounds, t.getRootPane());
			mainArea.add(new Area(convertRectangle));
		}
		return mainArea;
	}
}
