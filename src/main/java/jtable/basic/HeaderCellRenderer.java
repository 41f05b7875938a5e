/*
 * Renders header cells as a label that takes its colours and font from the header and its
 * alignment from a table client property, and that may get a truncation tooltip. When the header
 * is a DelegateProvider with delegation on, configure keeps that column's HeaderBorderProvider.
 * The size getters then add its insets, and paintComponent paints the label shrunk inside them.
 * preferredHeaderSize and minimumHeaderSize report sizes without those insets.
 * getTableCellRendererComponent must run before sizing or painting, since it sets the provider
 * they read.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import jtable.basic.header.DelegateProvider;
import jtable.basic.header.HeaderBorderProvider;
import jtable.basic.header.HeaderSizing;

public class HeaderCellRenderer extends DefaultTableCellRenderer implements UIResource, HeaderSizing {
	public static final String HEADER_ALIGNMENT_KEY = "Header_Alignment";
	/**
	 * Replaced on each getTableCellRendererComponent call and read by sizing and painting until
	 * the next call; null means no extra insets.
	 */
	private HeaderBorderProvider headerBorder;

	/**
	 * gestisce l'allineamento delle scritte nelle celle di intestazione
	 */
	protected int getColumnAlignment(JTable table, int column) {
		// Uses only the table-wide alignment; resolveAlignment is the per-column variant.
		return getHeaderAlignment(table);
	}
	/**
	 * determina l'allineamento dalla colonna del modello, se definito, altrimenti da quello della tabella
	 */
	protected static final int resolveAlignment(JTable table, int column) {
		Integer r = null;
		if (table instanceof TableView) {
			// The view index is converted to a model index first; only an AlignedColumn with a
			// non-null alignment overrides the table-wide value.
			IColumn tc = ((MatrixModel)table.getModel()).getColumn(table.convertColumnIndexToModel(column), -1);
			if (tc instanceof AlignedColumn) r = ((AlignedColumn) tc).getAlignment();
		}
		return r == null ? getHeaderAlignment(table) : r;
	}
	
	private static int getHeaderAlignment(JTable table) {
		final Integer r = (Integer) table.getClientProperty(HEADER_ALIGNMENT_KEY);
		// Without the Header_Alignment client property, text is centred.
		return r == null ? SwingConstants.CENTER : r;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		configure(table, value, column);
		return this;
	}

	private void configure(JTable table, Object value, int column) {
		// Cleared on every call so a provider from a previous column is never carried over.
		headerBorder = null;
		if (table.getTableHeader() instanceof DelegateProvider && ((DelegateProvider)table.getTableHeader()).isDelegated()) {
			headerBorder = ((DelegateProvider)table.getTableHeader()).getDelegate().getBorderProvider(column);
		}
		final JTableHeader header = table.getTableHeader();
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setHorizontalAlignment(this.getColumnAlignment(table, column));
		setVerticalAlignment(SwingConstants.CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setText(value == null ? "" : value.toString());
		// Tables that are not ShortenableTable always get the truncation tooltip check.
		final boolean indicator = table instanceof ShortenableTable ? ((ShortenableTable) table).canShortenText(column) : true;
		if (indicator) TruncatedHeaderTooltip.apply(this, table, column);
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension sz = super.getPreferredSize();
		final Insets is = headerBorder == null ? null : headerBorder.getInsets();
		if (is == null) return sz;
		// Example: insets left 2, right 3, top 1, bottom 1 turn a 50×20 label into 55×22.
		sz.width += is.left + is.right;
		sz.height += is.bottom + is.top;
		return sz;
	}

	@Override
	public Dimension getMinimumSize() {
		final Dimension sz = super.getMinimumSize();
		final Insets is = headerBorder == null ? null : headerBorder.getInsets();
		if (is == null) return sz;
		sz.width += is.left + is.right;
		sz.height += is.bottom + is.top;
		return sz;
	}
	

	@Override
	protected void paintComponent(Graphics g) {
		Rectangle r = null;
		Shape sh = null;
		final Insets is = headerBorder == null ? null : headerBorder.getInsets();
		if (is != null) {
			r = getBounds();
			sh = g.getClip();
			// Bounds and clip shrink to the area inside the insets and the origin shifts, so a
			// 55×22 cell with insets 2,3,1,1 paints a 50×20 label at (2,1).
			super.setBounds(is.left, is.top, r.width - is.left - is.right, r.height - is.top - is.bottom);
			g.setClip(is.left, is.top, r.width - is.left - is.right, r.height - is.top - is.bottom);
			g.translate(is.left, is.top);
		}
		// prepare runs whenever a provider exists, even if it reports no insets.
		if (headerBorder != null) headerBorder.prepare(this);
		super.paintComponent(g);
		if (is == null) return;
		// Bounds, clip and origin are restored, so the caller's Graphics and the renderer's size
		// are unchanged afterwards.
		super.setBounds(r);
		g.setClip(sh);
		g.translate(-is.left, -is.top);
	}

	@Override
	public Dimension preferredHeaderSize() {
		// Skips the inset adjustment made in getPreferredSize.
		return super.getPreferredSize();
	}

	@Override
	public Dimension minimumHeaderSize() {
		return super.getMinimumSize();
	}

	@Override
	public Component asComponent() {
		return this;
	}
}
