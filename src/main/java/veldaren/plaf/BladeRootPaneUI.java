package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI of decorated ("blade") windows: a frame line of configurable thickness on each
 * side, spacing between the blades, and a style. It tracks whether its window is closing.
 */
public class BladeRootPaneUI extends BasicRootPaneUI {

	public static final int STYLE_DEFAULT = 1;
	public static final int STYLE_PLAIN = 0;

	private JRootPane rootPane;
	private int style = STYLE_DEFAULT;
	private int thickness = 4;
	private int topBorder = 4;
	private int sideBorder = 4;
	private int bottomBorder = 4;
	private int bladeSpacing = 4;
	private Border bladeBorder;
	private volatile boolean closing;
	private Window window;
	private final WindowAdapter closeTracker = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			closing = true;
		}

		@Override
		public void windowClosed(WindowEvent e) {
			closing = true;
		}

		@Override
		public void windowOpened(WindowEvent e) {
			closing = false;
		}
	};
	private final HierarchyListener windowTracker = e -> {
		Window w = SwingUtilities.getWindowAncestor(e.getComponent());
		if (w != window) {
			if (window != null) {
				window.removeWindowListener(closeTracker);
			}
			window = w;
			if (window != null) {
				window.addWindowListener(closeTracker);
			}
		}
	};

	public static ComponentUI createUI(JComponent c) {
		return new BladeRootPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		rootPane = (JRootPane) c;
		c.addHierarchyListener(windowTracker);
		window = SwingUtilities.getWindowAncestor(c);
		if (window != null) {
			window.addWindowListener(closeTracker);
		}
		updateBorder();
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.removeHierarchyListener(windowTracker);
		if (window != null) {
			window.removeWindowListener(closeTracker);
			window = null;
		}
		super.uninstallUI(c);
		rootPane = null;
	}

	/** True once the window has started closing. */
	public boolean isClosing() {
		return closing;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		this.topBorder = thickness;
		this.sideBorder = thickness;
		this.bottomBorder = thickness;
		updateBorder();
	}

	public int getStyle() {
		return style;
	}

	/** Selects the frame style; the plain style draws no frame. */
	public void setStyle(int style) {
		this.style = style;
		updateBorder();
	}

	public void setTopBorder(int size) {
		topBorder = size;
		updateBorder();
	}

	public void setSideBorder(int size) {
		sideBorder = size;
		updateBorder();
	}

	public void setBottomBorder(int size) {
		bottomBorder = size;
		updateBorder();
	}

	public int getBladeSpacing() {
		return bladeSpacing;
	}

	/** Space between the blades of the window content. */
	public void setBladeSpacing(int spacing) {
		bladeSpacing = spacing;
		if (rootPane != null) {
			rootPane.revalidate();
		}
	}

	public Border getBladeBorder() {
		return bladeBorder;
	}

	/** Border put around the blade panel of the window. */
	public void setBladeBorder(Border border) {
		bladeBorder = border;
		PanelDecorator decorator = rootPane == null ? null : PanelDecorator.forComponent(rootPane.getContentPane());
		if (decorator != null && border != null) {
			decorator.setBorder(border);
		}
	}

	private void updateBorder() {
		if (rootPane == null) {
			return;
		}
		if (style == STYLE_PLAIN) {
			rootPane.setBorder(BorderFactory.createEmptyBorder());
		} else {
			Color frame = ThemeManager.getInstance().getBorderColor();
			rootPane.setBorder(BorderFactory.createMatteBorder(topBorder, sideBorder, bottomBorder, sideBorder, frame));
		}
		rootPane.revalidate();
		rootPane.repaint();
	}

	/**
	 * Painter of the title strip of the window: in the default style a line in the frame colour
	 * under the strip, in the plain style nothing.
	 */
	public javax.swing.Painter<JComponent> getTitlePainter() {
		return (g, c, width, height) -> {
			if (style == STYLE_PLAIN) {
				return;
			}
			g.setColor(ThemeManager.getInstance().getBorderColor());
			g.fillRect(0, Math.max(0, height - 1), width, 1);
		};
	}

	@Override
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			g.setColor(PanelDecorator.getPanelBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}
}
