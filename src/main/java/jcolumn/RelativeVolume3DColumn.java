/*
 * Ticker column that draws an order row's relative volume range as a cone. extractValue takes a
 * RangeRatio from RelativeVolumeColumn for order rows, ConeRenderer paints it, and in release mode
 * renderValue pushes the value into a FromToGraphicsRenderer component. Text is always blue on the
 * layout's cell background, and in release mode a chart warning takes precedence in the tooltip.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.graphic.ConeRenderer;
import jcolumn.graphic.FromToGraphicsRenderer;
import jcolumn.graphic.RangeRatio;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The relative volume drawn as a cone; resizability, help text and default tag are the ticker
 * column's own.
 */
public class RelativeVolume3DColumn extends TickerColumnWithDynamicColors
		implements ChartWarningLabels, ColumnAware {
	@Override
	public boolean isResizable() {
		return super.isResizable();
	}

	@Override
	public String getHelpText() {
		return super.getHelpText();
	}

	@Override
	public Tag getDefaultTag() {
		return super.getDefaultTag();
	}

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object identifier) {
		// Delayed or frozen background colouring is allowed for every identifier.
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	RelativeVolume3DColumn() {
		super(569, 4002, ColumnType.MARKET_VOLUME);
	}

	@Override
	public void initialize(ClientContext cx, Layout layout, int defPri) {
		// The priority is fixed at 569 whatever default the caller passes; header, tip and right
		// alignment are set after the superclass initializes.
		super.initialize(cx, layout, 569);
		headerText = Tags.RELATIVE_VOLUME_3D_HEADER.text();
		identifier = Tags.RELATIVE_VOLUME_3D_TIP.text();
		m_alignment = SwingConstants.RIGHT;
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext cx) {
		return ConeRenderer.instance;
	}

	@Override
	public void renderValue(CellContext cx, Object value, Component cellComponent,
			boolean isSelected, boolean cellHasFocus) {
		boolean releaseMode = Column.isReleaseMode();
		super.renderValue(cx, value, cellComponent, isSelected, cellHasFocus);
		// Only in release mode, and only for a FromToGraphicsRenderer, is the row's range pushed
		// into the component. The value is treated as the row, and a row that is not an order row
		// passes null.
		if (releaseMode && cellComponent instanceof FromToGraphicsRenderer) {
			((FromToGraphicsRenderer) cellComponent).data((RangeRatio) extractValue((TableRow) value));
			isCompactSelected((TableRow) value, cellComponent);
		}
	}

	@Override
	public final boolean isCustomRendered() {
		return true;
	}

	@Override
	public void applyDynamicColor(TableRow r, Component c) {
		// Blue text on the layout's cell background, whatever the row.
		setForegroundColor(c, Color.blue);
		setBackgroundColor(c, layout.getCellBackground());
	}

	@Override
	public final Object extractValue(TableRow r) {
		// Only order rows have a volume range; every other row gets null.
		return r instanceof OrderRow ? RelativeVolumeColumn.getVolumeRange((OrderRow) r) : null;
	}

	@Override
	public SelectorKind getSelectorKind() {
		return SelectorCategory.RELATIVE_VOLUME;
	}

	@Override
	public String getToolTipText(CellContext cx, Object cellValue, MouseEvent e) {
		String s = getWarningText(cx, cellValue);
		// In release mode a chart warning takes precedence over the superclass tooltip; otherwise
		// only the warning text, which may be null, is returned.
		if (Column.isReleaseMode()) {
			if (s != null) {
				return s;
			}
			s = super.getToolTipText(cx, cellValue, e);
		}

		return s;
	}
}
