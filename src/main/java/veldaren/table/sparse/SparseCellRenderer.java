package veldaren.table.sparse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of one cell of a sparse table. The cell is a panel with a title strip (label and
 * subtitle), a body and a content area that columns fill with their own components, an optional
 * LED-like background and a left component. Columns reuse one renderer and set its content for
 * every paint.
 */
public class SparseCellRenderer extends JPanel implements TableCellRenderer {

	private final boolean adjustBackground;
	private final JPanel titlePanel = transparent(new BorderLayout());
	private final JLabel label = new JLabel();
	private final JPanel subtitlePanel = transparent(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JPanel bodyPanel = transparent(new BorderLayout());
	private final JPanel contentPanel = transparent(new BorderLayout());
	private final JPanel cellPanel = transparent(null);
	private final JPanel topPanel = transparent(new BorderLayout());
	private final JPanel bottomPanel = transparent(new BorderLayout());
	private final List<Component> cellComponents = new ArrayList<>();
	private Component content;
	private Component leftComponent;
	private Color ledColor;
	private Color palette;
	private boolean rounded = true;
	private int gap;
	private int anchor = SwingConstants.CENTER;
	private int alignment = SwingConstants.LEADING;
	private int layoutKind = 2;
	private SparseCellRenderer referenceRenderer;

	public SparseCellRenderer() {
		this(true);
	}

	/** @param adjustBackground whether the table's row background is applied to the cell */
	public SparseCellRenderer(boolean adjustBackground) {
		super(new BorderLayout());
		this.adjustBackground = adjustBackground;
		cellPanel.setLayout(new BoxLayout(cellPanel, BoxLayout.X_AXIS));
		titlePanel.add(label, BorderLayout.CENTER);
		titlePanel.add(subtitlePanel, BorderLayout.EAST);
		topPanel.add(titlePanel, BorderLayout.CENTER);
		bodyPanel.add(contentPanel, BorderLayout.CENTER);
		bodyPanel.add(cellPanel, BorderLayout.SOUTH);
		add(topPanel, BorderLayout.NORTH);
		add(bodyPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		setOpaque(true);
	}

	private static JPanel transparent(LayoutManager layout) {
		JPanel p = new JPanel(layout);
		p.setOpaque(false);
		return p;
	}

	/** Wraps a component in a transparent cell so it can be used as a sparse table cell. */
	public static Component wrap(Component component) {
		if (component instanceof SparseCellRenderer) {
			return component;
		}
		SparseCellRenderer renderer = new SparseCellRenderer(false);
		renderer.setContent(component);
		renderer.setOpaque(false);
		return renderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (adjustBackground && table != null) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			setFont(table.getFont());
		}
		if (content == null && value != null && !(value instanceof Component)) {
			label.setText(value.toString());
		}
		return this;
	}

	private jtable.basic.TickDot cellStyle = jtable.basic.TickDot.NONE;

	/** The tick dot style of the cell; the dot is painted when the style marked the cell for one. */
	public void setCellStyle(jtable.basic.TickDot style) {
		this.cellStyle = style != null ? style : jtable.basic.TickDot.NONE;
		repaint();
	}

	public jtable.basic.TickDot getCellStyle() {
		return cellStyle;
	}

	/** Replaces the content area with the component. */
	public void setContent(Component component) {
		if (content == component) {
			return;
		}
		contentPanel.removeAll();
		content = component;
		if (component != null) {
			contentPanel.add(component, BorderLayout.CENTER);
		}
		contentPanel.revalidate();
	}

	public Component getContent() {
		return content;
	}

	public void setPanel(JPanel panel) {
		setContent(panel);
	}

	public void setValuePanel(JPanel panel) {
		setContent(panel);
	}

	/** Shows a row laid out as titles over values (the vertical layout of a group). */
	public void setRowLayout(Component rowLayout) {
		setContent(rowLayout);
	}

	/** Shows a row laid out as title and value pairs side by side (the horizontal layout of a group). */
	public void setPriceLayout(JPanel priceLayout) {
		setContent(priceLayout);
	}

	/** Adds a component to the row of cell components below the content. */
	public void addComponent(Component component) {
		cellComponents.add(component);
		cellPanel.add(component);
		if (gap > 0 && cellComponents.size() > 1 && component instanceof JComponent) {
			((JComponent) component).setBorder(BorderFactory.createEmptyBorder(0, gap, 0, 0));
		}
	}

	public void addCell(Component component) {
		addComponent(component);
	}

	public void addPanel(JPanel panel) {
		addComponent(panel);
	}

	public List<Component> getCellComponents() {
		return new ArrayList<>(cellComponents);
	}

	/** Removes the content and every cell component. */
	public void clear() {
		cellComponents.clear();
		cellPanel.removeAll();
		setContent(null);
		label.setText("");
		subtitlePanel.removeAll();
	}

	public JPanel getTitlePanel() {
		return titlePanel;
	}

	public JPanel getSubtitlePanel() {
		return subtitlePanel;
	}

	public JPanel getBodyPanel() {
		return bodyPanel;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public JPanel getCellPanel() {
		return cellPanel;
	}

	public JPanel getLabelPanel() {
		return titlePanel;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}

	public JPanel getBottomPanel() {
		return bottomPanel;
	}

	/** The header strip of the cell: the title, with room on its right for what a column adds there. */
	public JPanel getHeader() {
		return topPanel;
	}

	/** The colour the header strip is drawn on: the LED fill or palette when set, else the cell's background. */
	public Color getHeaderBackground() {
		Color fill = ledColor != null ? ledColor : palette;
		return fill != null ? fill : getBackground();
	}

	public JLabel getLabel() {
		return label;
	}

	/** Shows a title spanning the cell; the text is cut to limit characters with left indent. */
	public void setSpan(String text, int leftIndent, int limit) {
		String t = text == null ? "" : text;
		if (limit > 0 && t.length() > limit) {
			t = t.substring(0, limit);
		}
		label.setText(t);
		label.setBorder(BorderFactory.createEmptyBorder(0, Math.max(0, leftIndent), 0, 0));
	}

	/** Border put between the title strip and the body. */
	public void setSpacer(Border border) {
		topPanel.setBorder(border);
	}

	public void setLeftComponent(Component component) {
		if (leftComponent != null) {
			remove(leftComponent);
		}
		leftComponent = component;
		if (component != null) {
			add(component, BorderLayout.WEST);
		}
		revalidate();
	}

	/** Horizontal alignment of the title: 2 centres it, 3 puts it trailing, other values leading. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		label.setHorizontalAlignment(alignment == 2 ? SwingConstants.CENTER
				: alignment == 3 ? SwingConstants.TRAILING : SwingConstants.LEADING);
	}

	public int getAlignment() {
		return alignment;
	}

	/** Vertical anchor of the content; -1 places it at the top. */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
		bodyPanel.remove(contentPanel);
		bodyPanel.add(contentPanel, anchor < 0 ? BorderLayout.NORTH : BorderLayout.CENTER);
	}

	public int getAnchor() {
		return anchor;
	}

	/** Space between the cell components. */
	public void setGap(int gap) {
		this.gap = gap;
	}

	/** Base colour of the LED-like background. */
	public void setPalette(Color palette) {
		this.palette = palette;
		repaint();
	}

	public void setRounded(boolean rounded) {
		this.rounded = rounded;
		repaint();
	}

	/** Fill of the LED-like background; null paints the plain background. */
	public void setLedColor(Color color) {
		ledColor = color;
		repaint();
	}

	/** Layout variant: 2 stacks title above content, other values put them side by side. */
	/** Same as setLayoutKind. */
	public void setLayoutStyle(int kind) {
		setLayoutKind(kind);
	}

	public void setLayoutKind(int kind) {
		if (layoutKind == kind) {
			return;
		}
		layoutKind = kind;
		remove(topPanel);
		add(topPanel, kind == 2 ? BorderLayout.NORTH : BorderLayout.WEST);
		revalidate();
	}

	/** Renderer whose size this one follows, so neighbouring cells line up. */
	public void setReferenceRenderer(SparseCellRenderer reference) {
		referenceRenderer = reference == this ? null : reference;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (referenceRenderer != null && !isPreferredSizeSet()) {
			Dimension r = referenceRenderer.getPreferredSize();
			d = new Dimension(Math.max(d.width, r.width), Math.max(d.height, r.height));
		}
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color fill = ledColor != null ? ledColor : palette;
		if (fill != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(fill);
				int arc = rounded ? Math.min(getHeight(), 8) : 0;
				g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, arc, arc);
			} finally {
				g2.dispose();
			}
		}
		if (cellStyle != jtable.basic.TickDot.NONE && Boolean.TRUE.equals(getClientProperty(jtable.basic.TickDot.TICK_DOT_KEY))) {
			g.setColor(getForeground());
			g.fillOval(getWidth() - 5, 2, 3, 3);
		}
	}
}
