package veldaren.plaf;

import feature.font.FontSupport;
import feature.font.FontType;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.KeyStroke;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The decorated ("blade") panel that wraps the content of a window: an optional header strip
 * with the window's buttons and the content below. One decorator belongs to a root pane; it is
 * found again through a root pane client property. The static helpers give the panel colours
 * and scale icons for the decorated look.
 */
public class PanelDecorator extends JPanel {

	private static final String CLIENT_KEY = "PanelDecorator.instance";

	/** Whether new windows get the decorated look at all. */
	private static volatile boolean decorated = true;
	/** Whether this panel dropped the decorated look, whatever the global flag says. */
	private boolean undecorated;

	private final JPanel header = new JPanel(new BorderLayout());
	private final JPanel buttonStrip = new JPanel();
	private final veldaren.TitleBar titleBar = new veldaren.TitleBar(this, "");
	private final List<AbstractButton> buttons = new ArrayList<>();
	private final List<java.beans.PropertyChangeListener> plafListeners = new ArrayList<>();
	private final JPanel contentHolder = new JPanel(new BorderLayout());
	private Component content;
	private Component overlay;
	private boolean compact;
	private int style;
	private boolean vertical;
	private boolean sidecarVisible;
	private boolean borderVisible = true;
	private boolean primaryActionEnabled = true;
	private boolean secondaryActionEnabled = true;

	public PanelDecorator() {
		super(new BorderLayout());
		header.setOpaque(false);
		buttonStrip.setOpaque(false);
		header.add(buttonStrip, BorderLayout.EAST);
		header.add(titleBar, BorderLayout.WEST);
		contentHolder.setOpaque(false);
		add(header, BorderLayout.NORTH);
		add(contentHolder, BorderLayout.CENTER);
		setBackground(getPanelBackground());
		updateDecoration();
	}

	private JComponent titleComponent;
	private veldaren.OfferingInfo offeringInfo;

	/** The title key the decorated window was opened with; null where none was given. */
	public veldaren.OfferingInfo getOfferingInfo() {
		return offeringInfo;
	}

	public void setOfferingInfo(veldaren.OfferingInfo info) {
		this.offeringInfo = info;
	}

	/** Gives the title bar the adapter's title font. */
	public void setFontAdapter(FontSupport adapter) {
		if (adapter != null) {
			titleBar.setFont(adapter.getTitleFont());
		}
	}

	/** Shows the component in the header next to the title; null removes the one shown. */
	public void setTitleComponent(JComponent component) {
		if (titleComponent != null) {
			header.remove(titleComponent);
		}
		titleComponent = component;
		if (component != null) {
			header.add(component, BorderLayout.CENTER);
		}
		header.revalidate();
		header.repaint();
	}

	public JComponent getTitleComponent() {
		return titleComponent;
	}

	private veldaren.TitleBarProvider titleProvider;

	/** Takes the title bar's text from the provider from now on, and shows it at once. */
	public void setTitleProvider(veldaren.TitleBarProvider provider) {
		titleProvider = provider;
		refreshTitle();
	}

	/** Reads the title provider's text again into the title bar. */
	public void refreshTitle() {
		if (titleProvider != null) {
			titleBar.setTitleText(titleProvider.getTitle());
		}
	}

	/** Decorator installed in the container's root pane, or null. */
	public static PanelDecorator findFor(RootPaneContainer container) {
		if (container == null || container.getRootPane() == null) {
			return null;
		}
		Object o = container.getRootPane().getClientProperty(CLIENT_KEY);
		return o instanceof PanelDecorator ? (PanelDecorator) o : null;
	}

	/** Decorator of the container, installing one around its current content when missing. */
	public static PanelDecorator of(RootPaneContainer container) {
		PanelDecorator existing = findFor(container);
		if (existing != null) {
			return existing;
		}
		PanelDecorator decorator = new PanelDecorator();
		Container old = container.getContentPane();
		if (old != null) {
			decorator.setContent(old);
		}
		container.setContentPane(decorator);
		JRootPane root = container.getRootPane();
		root.putClientProperty(CLIENT_KEY, decorator);
		return decorator;
	}

	public static PanelDecorator forContainer(RootPaneContainer container) {
		return of(container);
	}

	public static PanelDecorator install(RootPaneContainer container) {
		return of(container);
	}

	public static PanelDecorator decorate(RootPaneContainer container) {
		return of(container);
	}

	/** Decorator the component sits in, or null when it is outside any. */
	public static PanelDecorator decorate(Component component) {
		return forComponent(component);
	}

	public static PanelDecorator forComponent(Component component) {
		if (component == null) {
			return null;
		}
		if (component instanceof PanelDecorator) {
			return (PanelDecorator) component;
		}
		PanelDecorator ancestor = (PanelDecorator) SwingUtilities.getAncestorOfClass(PanelDecorator.class, component);
		if (ancestor != null) {
			return ancestor;
		}
		JRootPane root = SwingUtilities.getRootPane(component);
		Object o = root == null ? null : root.getClientProperty(CLIENT_KEY);
		return o instanceof PanelDecorator ? (PanelDecorator) o : null;
	}

	/** Turns the decorated look on or off for every decorator. */
	public static void setDecorated(boolean on) {
		decorated = on;
	}

	public static boolean isDecorated() {
		return decorated;
	}

	public static Color backgroundColor() {
		return getPanelBackground();
	}

	public static Color foregroundColor() {
		return getLabelForeground();
	}

	public static Color getPanelBackground() {
		Color c = UIManager.getColor("MosaicUIColors.background");
		return c != null ? c : ThemeManager.getInstance().getPanelBackground();
	}

	public static Color getBackgroundColor() {
		return getPanelBackground();
	}

	public static Color getDefaultBackground() {
		return getPanelBackground();
	}

	public static Color getDefaultStyle() {
		return getPanelBackground();
	}

	public static Color getPanelHighlight() {
		return ColorTransforms.highlight(getPanelBackground());
	}

	public static Color getLabelForeground() {
		Color c = UIManager.getColor("MosaicUIColors.foreground");
		return c != null ? c : ThemeManager.getInstance().getForeground();
	}

	public static Color getBorderColor() {
		return ThemeManager.getInstance().getBorderColor();
	}

	/** Window title: the text followed by the contract it shows, when there is one. */
	public static String formatTitle(String text, Object contract) {
		if (contract == null) {
			return text;
		}
		String c = contract.toString();
		return text == null || text.isEmpty() ? c : text + " - " + c;
	}

	/** Makes the components pass focus on in the given order with the tab key. */
	public static void linkFocus(Component... components) {
		List<Component> list = new ArrayList<>();
		for (Component c : components) {
			if (c != null) {
				list.add(c);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			Component c = list.get(i);
			if (!(c instanceof JComponent)) {
				continue;
			}
			JComponent jc = (JComponent) c;
			Component next = list.get((i + 1) % list.size());
			jc.setFocusTraversalKeysEnabled(false);
			jc.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("TAB"), "PanelDecorator.nextFocus");
			jc.getActionMap().put("PanelDecorator.nextFocus", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					next.requestFocusInWindow();
				}
			});
		}
	}

	/** Icon scaled to the given height, keeping its aspect ratio. */
	public static Icon scaleIcon(Icon icon, int height) {
		if (icon == null || height <= 0 || icon.getIconHeight() <= 0 || icon.getIconHeight() == height) {
			return icon;
		}
		int width = Math.max(1, Math.round(icon.getIconWidth() * (float) height / icon.getIconHeight()));
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(smooth(image, width, height));
	}

	public static Icon scale(Icon icon, int height) {
		return scaleIcon(icon, height);
	}

	public static Icon scaleToHeight(Icon icon, int height) {
		return scaleIcon(icon, height);
	}

	public static Icon resize(Icon icon, int height) {
		return scaleIcon(icon, height);
	}

	public static Icon create(Icon icon, int height) {
		return scaleIcon(icon, height);
	}

	public static Icon scaledIcon(Image image, int height) {
		if (image == null) {
			return null;
		}
		return scaleIcon(new ImageIcon(image), height);
	}

	/** Icon from the class path (a name relative to /icons/ or an absolute resource path). */
	public static Icon loadIcon(String name, int height) {
		if (name == null) {
			return null;
		}
		URL url = PanelDecorator.class.getResource(name.startsWith("/") ? name : "/icons/" + name);
		if (url == null) {
			return null;
		}
		return scaleIcon(new ImageIcon(url), height);
	}

	private static Image smooth(BufferedImage source, int width, int height) {
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		return out;
	}

	/** Shows the toolbar in the header strip, left of the buttons. */
	public void setToolbar(ToolbarPanel toolbar) {
		header.add(toolbar, BorderLayout.CENTER);
		updateDecoration();
		header.setVisible(decorated && !undecorated);
		header.revalidate();
	}

	/** Shows the contract field at the right end of the header strip. */
	public void setContractField(java.awt.Component field) {
		if (field != null) {
			buttonStrip.add(field);
			header.revalidate();
		}
	}

	/** Puts the component in the content area, replacing the previous content. */
	public void setContent(Component component) {
		if (content != null) {
			contentHolder.remove(content);
		}
		content = component;
		if (component != null) {
			contentHolder.add(component, BorderLayout.CENTER);
		}
		contentHolder.revalidate();
		contentHolder.repaint();
	}

	public Component getContent() {
		return content;
	}

	/** Shows the portfolio model as the panel's content. */
	public void setPortfolioModel(feature.performance.portfolio.PortfolioModel model) {
		setContent(model);
	}

	public void setContentBorder(Border border) {
		contentHolder.setBorder(border);
	}

	/** Component painted over the content (a glass-like overlay), or null to remove it. */
	public void setOverlay(Component overlay) {
		this.overlay = overlay;
		JRootPane root = getRootPane();
		if (root != null) {
			if (overlay != null) {
				root.setGlassPane(overlay);
				overlay.setVisible(true);
			} else {
				root.getGlassPane().setVisible(false);
			}
		}
		repaint();
	}

	public Component getOverlay() {
		return overlay;
	}

	/** Buttons shown in the header strip. */
	public List<AbstractButton> getButtons() {
		return new ArrayList<>(buttons);
	}

	/** Adds a button to the header strip. */
	public Component add(AbstractButton button) {
		buttons.add(button);
		buttonStrip.add(button);
		buttonStrip.revalidate();
		updateDecoration();
		return button;
	}

	/** The title strip at the left of the header. */
	public veldaren.TitleBar getTitleBar() {
		return titleBar;
	}

	/** The title strip at the left of the header, as the decorated window styles it. */
	public veldaren.TitleBar getTitlePane() {
		return titleBar;
	}

	private final List<FontSupport> fontDecorations = new ArrayList<>();

	/** Adds a font decoration; the title bar takes the title font of the last one added. */
	public void addDecoration(FontSupport decoration) {
		if (decoration != null && !fontDecorations.contains(decoration)) {
			fontDecorations.add(decoration);
			setFontAdapter(decoration);
		}
	}

	/** The header's title strip; its panel is the header strip itself. */
	public veldaren.TitleBar getHeader() {
		return titleBar;
	}

	public JPanel getHeaderPanel() {
		return header;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
		updateDecoration();
	}

	public boolean isCompact() {
		return compact;
	}

	/** The layout style the decorated window asked for, e.g. the ticket's default layout; 0 unless set. */
	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
		updateDecoration();
	}

	private final javax.swing.JLabel quoteLabel = new javax.swing.JLabel();
	private trader.common.quote.TicketQuote quote;

	/** Shows the quote of the window's contract in the header, before the buttons; null clears it. */
	public void setQuote(trader.common.quote.TicketQuote quote) {
		this.quote = quote;
		quoteLabel.setText(quote == null ? "" : quote.getText());
		if (quoteLabel.getParent() == null) {
			buttonStrip.add(quoteLabel, 0);
		}
		header.revalidate();
		header.repaint();
	}

	public trader.common.quote.TicketQuote getQuote() {
		return quote;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
		remove(header);
		add(header, vertical ? BorderLayout.WEST : BorderLayout.NORTH);
		revalidate();
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setSidecarVisible(boolean visible) {
		this.sidecarVisible = visible;
		repaint();
	}

	public boolean isSidecarVisible() {
		return sidecarVisible;
	}

	/** Spaces the content as the layout mode asks. */
	public void setLayoutMode(BladePanel.BladePanelLayoutMode mode) {
		contentHolder.setBorder(mode == null ? null : mode.border());
		revalidate();
	}

	public void setBorderVisible(boolean visible) {
		this.borderVisible = visible;
		updateDecoration();
	}

	public void setPrimaryActionEnabled(boolean enabled) {
		primaryActionEnabled = enabled;
		if (!buttons.isEmpty()) {
			buttons.get(0).setEnabled(enabled);
		}
	}

	public void setSecondaryActionEnabled(boolean enabled) {
		secondaryActionEnabled = enabled;
		if (buttons.size() > 1) {
			buttons.get(1).setEnabled(enabled);
		}
	}

	public boolean isPrimaryActionEnabled() {
		return primaryActionEnabled;
	}

	public boolean isSecondaryActionEnabled() {
		return secondaryActionEnabled;
	}

	/** Drops the decorated look of this panel only: no header strip and no line border. */
	public void undecorate() {
		undecorated = true;
		updateDecoration();
	}

	/** Applies the current decoration flag, compact mode and border to the panel. */
	public void updateDecoration() {
		boolean on = decorated && !undecorated;
		header.setVisible(on && !buttons.isEmpty());
		int gap = compact ? 1 : 4;
		Border line = borderVisible && on ? BorderFactory.createLineBorder(getBorderColor()) : null;
		Border pad = BorderFactory.createEmptyBorder(gap, gap, gap, gap);
		setBorder(line == null ? pad : BorderFactory.createCompoundBorder(line, pad));
		revalidate();
		repaint();
	}

	/** Paints the header strip in the given colours; a null colour keeps the current one. */
	public void applyColors(veldaren.BladeColors colors) {
		if (colors == null) {
			return;
		}
		Color bg = colors.getHeaderBackground();
		Color fg = colors.getHeaderForeground();
		if (bg != null) {
			header.setOpaque(true);
			header.setBackground(bg);
		}
		if (fg != null) {
			header.setForeground(fg);
			for (AbstractButton button : buttons) {
				button.setForeground(fg);
			}
		}
		header.repaint();
	}

	/** Sets a painting option of the header, e.g. "noDistinctFg"; kept as a client property of the header. */
	public void setOption(String name, Boolean value) {
		header.putClientProperty(name, value);
		header.repaint();
	}

	/** Paints the header text and buttons in the colour, e.g. while a fade runs. */
	public void setColor(Color color) {
		header.setForeground(color);
		titleBar.setForeground(color);
		for (AbstractButton button : buttons) {
			button.setForeground(color);
		}
		header.repaint();
	}

	/** Calls the listener after each change of the look and feel, until the decorator is disposed. */
	public void addPlafListener(PlafListener listener) {
		java.beans.PropertyChangeListener l = e -> {
			if ("lookAndFeel".equals(e.getPropertyName())) {
				SwingUtilities.invokeLater(listener::onPlafChanged);
			}
		};
		plafListeners.add(l);
		UIManager.addPropertyChangeListener(l);
	}

	/** Re-reads the theme colours and redraws. */
	public void refresh() {
		setBackground(getPanelBackground());
		updateDecoration();
	}

	/** Refreshes the panel; a full update also re-lays out the window. */
	public void update(boolean full) {
		refresh();
		if (full) {
			Container top = getTopLevelAncestor();
			if (top != null) {
				top.validate();
			}
		}
	}

	/** Detaches this decorator from its root pane. */
	public void dispose() {
		JRootPane root = getRootPane();
		if (root != null && root.getClientProperty(CLIENT_KEY) == this) {
			root.putClientProperty(CLIENT_KEY, null);
		}
		for (java.beans.PropertyChangeListener l : plafListeners) {
			UIManager.removePropertyChangeListener(l);
		}
		plafListeners.clear();
		buttons.clear();
		buttonStrip.removeAll();
		setContent(null);
	}

	/** The font support components inside this panel size their fonts by: the global one. */
	public FontSupport getFontSupport() {
		return FontSupport.forType(FontType.GLOBAL);
	}

	private LayoutListener layoutListener;

	/** The listener that lays the panel's content out again when asked; null until one is installed. */
	public LayoutListener getLayoutListener() {
		return layoutListener;
	}

	public void setLayoutListener(LayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}
}
