/*
 * Market data column that shows a halt status through a shared StyleDecoratedRenderer and hands
 * the drawing to IconRenderer.renderStatus. Header text and identifier are set both at
 * construction and again in initialize. extractValue returns null, so cell content comes from
 * renderLabel rather than from a model value. Tooltips are read from the shared renderer for the
 * mouse event.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import veldaren.wintab.grid.WintabViewMode;

import trader.common.tag.Tags;

public class HaltedColumn extends TickerColumn implements ColumnSelectable {
	
	private static final StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();
	
	public HaltedColumn() {
		this(2042, 1243);
	}
	
	public HaltedColumn(int attrId, int headerId) {
		super(attrId, headerId, ColumnType.MARKET_DATA);
		initHeaders();			
	}
	
	@Override
	public void initialize(ClientContext clientContext, Layout layout, int position) {
		// The position argument is ignored and id 2042 is passed, even when the two-argument
		// constructor was given another id.
		super.initialize(clientContext, layout, 2042);
		initHeaders();
	}
	
	@Override
	public TableCellRenderer getRendererFor(CellContext cc) {
		return renderer;
	}
	
	@Override
	protected void renderLabel(final Component component, final boolean isSelected, final OrderRow data, final Object value) {
        MultiTextRenderer renderer = (MultiTextRenderer)component;
		boolean t = Column.isReleaseMode();
		BaseRowTable table = data.getTable();
		
		// In release mode a row without a table is still drawn; a table in compact view mode shows
		// nothing in this column.
		if (t && table == null) {
			renderHaltStatus(layout, data, renderer);
			return;
		}
		if (table.getViewMode() == WintabViewMode.COMPACT) {
			return;
		}
		renderHaltStatus(layout, data, renderer);
	}
	
	@Override
	public String getToolTipText(CellContext cc, Object data, MouseEvent event) {
		boolean t = Column.isDebugMode();
		String tooltip = renderer.getTooltip(event);
		// Both branches return the renderer's tooltip, null included.
		if (t || tooltip != null) {
			return tooltip;
		}
		return null;
	}
	
	/**
	 * Subclasses can override this to draw a different status.
	 */
	protected void renderHaltStatus(Layout layout, OrderRow row, MultiTextRenderer renderer) {
		IconRenderer.renderStatus(layout, row, renderer); 
	}
	
	protected void initHeaders() {
		setHeaderText(Tags.HALTED.getText());
		setIdentifier(Tags.HALTED_TIP.getText());
	}
	
	@Override
    public Object extractValue(final OrderRow row) {
		return null;
	}
	
}
