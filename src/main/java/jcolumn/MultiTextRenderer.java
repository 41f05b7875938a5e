/*
 * Renders a table cell either as the base icon-and-text label or, once extra labels are needed, as
 * the panel of a LayeredTextRenderer that each instance creates in its constructor and forwards
 * to. Property setters (text, border, colours, bounds, layout) go first to the base label and then
 * to that delegate, so both stay in step whichever one is returned. The addText and addCustomField
 * calls build up the delegate's labels. Tooltip lookup and icon hit-testing re-create the renderer
 * component for the row and column under the mouse and inspect it. Tick-dot state and the panel
 * itself come from the delegate.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import feature.search.recorder.Recordable;

import jclient.ComponentFinder;

import jtable.basic.TextRenderer.EfficientIconRenderer;

import veldaren.layout.LineScaleAwareLayout.Alignment;

import veldaren.table.TableMouseDispatcher;

import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotType;

import trader.common.ComponentUtils;

/**
 * Multiple texts/icons/... rendered in one cell using one {@link TableCellRenderer}.
 */
public class MultiTextRenderer extends EfficientIconRenderer implements CellRenderer, Recordable {
	/** Which side of the text the cell's icons are drawn on. */
	public enum IconRenderStyle {
		ICONS_TO_THE_LEFT,
		ICONS_TO_THE_RIGHT
	}

	/**
	 * Assigned in each constructor from createDefaultMultiTextRenderer after the superclass
	 * constructor has returned, so any overridden method invoked before then sees it as null,
	 * which the null checks in the setters allow for.
	 */
	private final LayeredTextRenderer m_defaultRenderer;
	/**
	 * Left null by the no-argument constructor; it is handed to the delegate when that is created,
	 * so it must be set before createDefaultMultiTextRenderer runs, as the second constructor
	 * does.
	 */
	protected IconRenderStyle m_iconRenderStyle;


	public MultiTextRenderer() {
		m_defaultRenderer = createDefaultMultiTextRenderer();
	}

	public MultiTextRenderer(IconRenderStyle iconRenderStyle) {
		this.m_iconRenderStyle = iconRenderStyle;

		m_defaultRenderer = createDefaultMultiTextRenderer();
	}

	/**
	 * Subclasses may override this to supply their own delegate; it runs from the constructor, so
	 * subclass fields are not yet initialised when it is called.
	 */
	protected LayeredTextRenderer createDefaultMultiTextRenderer() {
		return new LayeredTextRenderer(this, m_iconRenderStyle);
	}

	@Override // EfficientIconRenderer
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final boolean releaseMode = Column.isReleaseMode();
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (releaseMode && !hasCustomFields())
			return component;

		return m_defaultRenderer.panel();
	}

	public boolean isTextRendered() {
		return m_defaultRenderer.hasDuplicateText();
	}

	@Override
	public void setBorder(Border border) {
		final boolean releaseMode = Column.isReleaseMode();
		super.setBorder(border);
		if (releaseMode && m_defaultRenderer == null)
			return;
		m_defaultRenderer.setBorder(border);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		if (Column.isReleaseMode() && m_defaultRenderer == null)
			return;
		m_defaultRenderer.setText(text);
	}

	@Override
	public void setBackground(Color c) {
		final boolean unchecked = Column.isUncheckedMode();
		super.setBackground(c);
		if (!unchecked && m_defaultRenderer == null)
			return;
		m_defaultRenderer.setBackground(c);
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (!Column.isUncheckedMode() && m_defaultRenderer == null)
			return;
		m_defaultRenderer.setForeground(fg);
	}

	@Override
	public int getComponentCount() {
		// In release mode with a delegate, the delegate's children are reported, so code walking
		// this renderer sees the added labels rather than the base label's own.
		if (Column.isReleaseMode() && m_defaultRenderer != null)
			return m_defaultRenderer.getComponentCount();

		return super.getComponentCount();
	}

	@Override
	public Component[] getComponents() {
		if (!Column.isUncheckedMode() && m_defaultRenderer != null)
			return m_defaultRenderer.getComponents();

		return super.getComponents();
	}

	@Override
	public void setBounds(Rectangle r) {
		final boolean unchecked = Column.isUncheckedMode();
		super.setBounds(r);
		if (!unchecked && m_defaultRenderer == null)
			return;
		m_defaultRenderer.setBounds(r);
	}

	@Override
	public void doLayout() {
		final boolean releaseMode = Column.isReleaseMode();
		super.doLayout();
		if (releaseMode && m_defaultRenderer == null)
			return;
		m_defaultRenderer.doLayout();
	}

	@Override
	public boolean hasCustomFields() {
		if (!Column.isUncheckedMode() && m_defaultRenderer == null)
			return false;
		return m_defaultRenderer.hasCustomFields();
	}

	@Override
	public void clear() {
		if (!Column.isUncheckedMode() && m_defaultRenderer == null)
			return;
		m_defaultRenderer.clear();
	}

	@Override
	public JLabel addText(String text, Icon icon, String tooltip, Alignment alignment) {
		return m_defaultRenderer.addText(text, icon, tooltip, alignment);
	}

	@Override
	public JLabel addText(String text, Icon icon, TooltipProvider layoutHint, Alignment alignment) {
		return m_defaultRenderer.addText(text, icon, layoutHint, alignment);
	}

	@Override
	public JLabel addText(String text, Icon icon, String name) {
		return m_defaultRenderer.addText(text, icon, name);
	}

	@Override
	public JLabel addText(String text, Icon icon) {
		return m_defaultRenderer.addText(text, icon);
	}

	@Override
	public JLabel addText(String s) {
		return m_defaultRenderer.addText(s);
	}

	/**
	 * Custom fields are always added right-aligned on the delegate.
	 */
	public JLabel addCustomField(JLabel c) {
		return m_defaultRenderer.addLabel(c, Alignment.RIGHT);
	}

	/**
	 * Provides the tooltip for the cell under the mouse. Returns null if no tooltip should be set.
	 *
	 * @param evt
	 *            MouseEvent at the time mouse hovers over
	 */
	public String getTooltip(final MouseEvent evt) {
		return getTooltip(evt, false);
	}

	/**
	 * Provides the tooltip for the cell under the mouse. Returns null if no tooltip should be set.
	 *
	 * @param evt mouse event at the time mouse hovers over
	 * @param checkTooltipNearBorder passed to the cell component as the "CHECK_TOOLTIP_NEAR_BORDER"
	 *        client property
	 */
	public String getTooltip(final MouseEvent evt, final boolean checkTooltipNearBorder) {
		// Re-renders the cell under the mouse with an empty value, tags it with the border-check
		// flag and builds the tooltip against the cell's bounds; the renderer itself goes through
		// the CellRenderer path, another panel through the JPanel path, and anything else yields
		// null.
		final JTable table = (JTable) evt.getSource();

		final int row = table.rowAtPoint(evt.getPoint());
		final boolean unchecked = Column.isUncheckedMode();
		final int col = table.columnAtPoint(evt.getPoint());

		final Component c = getCellComponentForToolTipRendering(table, row, col);

		if (unchecked || c instanceof JComponent)
			((JComponent) c).putClientProperty("CHECK_TOOLTIP_NEAR_BORDER", Boolean.valueOf(checkTooltipNearBorder));

		// Includes intercell spacing, so the rectangle matches the full area the cell occupies.
		final Rectangle cellRect = table.getCellRect(row, col, true);

		if (!unchecked && c == this)
			return new TooltipBuilder(evt, (CellRenderer) c, cellRect).build();

		if (c instanceof JPanel)
			return new TooltipBuilder(evt, (JPanel) c, cellRect).build();

		return null;
	}

	/**
	 * Calls the base class version, bypassing this class's switch to the delegate panel;
	 * subclasses can override this to supply a different component.
	 */
	protected Component getCellComponentForToolTipRendering(final JTable table, final int row, final int col) {
		return super.getTableCellRendererComponent(table, "", false, false, row, col);
	}

	public boolean isMouseOverContractIcon(final MouseEvent evt) {
		// Hit-tests the mouse against the icon of the label under it: the cell's own renderer is
		// asked for a component with an empty value, sized to the cell rectangle and laid out so
		// child positions are real, then the deepest component at the cell-relative point is
		// found.
		final JTable table = (JTable) evt.getSource();
		final boolean unchecked = Column.isUncheckedMode();

		final int row = table.rowAtPoint(evt.getPoint());
		final int col = table.columnAtPoint(evt.getPoint());
		final TableCellRenderer tableCellRenderer = table.getCellRenderer(row, col);

		final Component c;
		if (unchecked)
			c = tableCellRenderer.getTableCellRendererComponent(table, "", false, false, row, col);
		else
			c = (tableCellRenderer != null) ? tableCellRenderer.getTableCellRendererComponent(table, "", false, false, row,
					col) : null;

		if (c == null)
			return false;

		final Rectangle cellRect = table.getCellRect(row, col, true);
		c.setBounds(cellRect);

		if (!unchecked && c instanceof Container)
			ComponentUtils.layoutContainer((Container) c);
		else
			ComponentUtils.layoutComponent(c);

		final JComponent componentAt = TableMouseDispatcher
				.componentAt(c, evt.getX() - cellRect.x, evt.getY() - cellRect.y);
		final boolean isOnLabel = componentAt instanceof JLabel;
		if (unchecked)
			return isOnLabel;

		boolean isIcon = false;

		if (isOnLabel) {
			final JLabel lbl = (JLabel) componentAt;

			if (lbl.getIcon() != null) {
				final Rectangle iconRect = ComponentFinder.iconBounds(lbl);
				final Point p = ComponentFinder.locationIn(lbl, 0, 0, c);

				// Converts the icon's span to table coordinates: cell x plus the label's offset in
				// the cell plus the icon's offset in the label. Example: cell x 100, label offset
				// 20, icon offset 4 and width 16 give 124 to 140, so an event x of 130 is on the
				// icon.
				final int l = cellRect.x + p.x + iconRect.x;
				final int r = l + iconRect.width;

				isIcon = (l <= evt.getX()) && (evt.getX() <= r);
			}
		}

		return (isIcon);
	}

	@Override
	public JPanel panel() {
		return m_defaultRenderer.panel();
	}

	@Override
	public void setTickDotState(Color c, TickDotLocation tickDotLocation, TickDotType ts) {
		m_defaultRenderer.setTickDotState(c, tickDotLocation, ts);

	}

	@Override
	public void renderTickDot() {
		m_defaultRenderer.renderTickDot();

	}

	@Override
	public boolean hasTickDotState() {
		return m_defaultRenderer.hasTickDotState();
	}

}
