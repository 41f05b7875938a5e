/*
 * Table header that loads its UI reflectively, swaps one cursor for the default cursor, takes
 * column tooltips from a TooltipTableModel, and routes refreshes through an optional
 * HeaderDelegate. Bounds changes, margin changes and paint passes where an item reports
 * needsRefresh all call refreshHeader. When delegation is on and a delegate exists, refreshHeader
 * hands a HeaderRefreshTask to StringUtils.execute. setTable, addNotify and removeNotify keep the
 * delegate's table and install state in step with the header. In this class isDelegated returns
 * false and createDelegate returns null, so these delegate paths run only in subclasses that
 * override both.
 */
package jtable.basic;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jtable.basic.header.DelegateProvider;
import jtable.basic.header.HeaderDelegate;
import jtable.basic.header.PaintableItem;
import jutils.StringUtils;
import twslaunch.trader.common.ListenerBinder;

/**
 * intestazione di tabella che delega la gestione della cornice di colonna a una classe helper.
 */
public class CustomTableHeader extends JTableHeader implements DelegateProvider {

	/**
	 * Shared by every header: when false, getToolTipText returns null for all of them.
	 */
	public static boolean tooltipsEnabled = true;
	/**
	 * Compared by identity in setCursor; while it is null, a null cursor request also becomes the
	 * default cursor.
	 */
	public static Cursor suppressedCursor; 
	/**
	 * Set from createDelegate once the JTableHeader constructor has returned; null unless a
	 * subclass overrides createDelegate.
	 */
	private final HeaderDelegate delegate = createDelegate();
	
	@Override
	public boolean isDelegated() {
		return false;
	}

	@Override
	public HeaderDelegate getDelegate() {
		return delegate;
	}
	
	public CustomTableHeader() {
		super();
	}

	public CustomTableHeader(TableColumnModel cm) {
		super(cm);
	}

	@Override
	public void updateUI() {
		try {
			// Calls the named class's static createUI with this header; if loading or invoking
			// fails, the exception is logged, the previous UI stays, and the header is still
			// resized and repainted.
			setUI((ComponentUI) Class.forName("veldaren.plaf.JtsTableHeaderUI").getMethod("createUI", JComponent.class).invoke(null, this));
		} catch (Exception e) {
			StringUtils.logException(e);
		}
		resizeAndRepaint();
		invalidate();
	}

	protected HeaderDelegate createDelegate() {
		return null;
	}
	
	public synchronized void addFocusListener(FocusListener listener) {
		ListenerBinder.bind(CustomTableHeader.this, this::addFocusListenerInternal, listener);
	}
	
	private void addFocusListenerInternal(FocusListener listener) {
		super.addFocusListener(listener);
	}

	public void setTable(JTable table) {
		super.setTable(table);
		// The header keeps its own table reference even when there is no delegate to inform.
		if (delegate == null) return;
		delegate.setTable(table);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!isDelegated()) return;
		if (delegate != null) delegate.install();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		if (!isDelegated()) return;
		if (delegate != null) delegate.uninstall();
	}

	/**
	 * se un elemento del delegate lo richiede, rinfresca l'intestazione prima di disegnarla
	 */
	protected void paintComponent(Graphics grs) {
		if (isDelegated() && delegate != null) {
			for (PaintableItem pai: delegate.getItems()) {
				// One item needing a refresh is enough, so the loop stops and refreshHeader runs
				// at most once per paint.
				if (pai.needsRefresh()) {
					refreshHeader();
					break;
				}
			}
		}
		super.paintComponent(grs);
	}

	/**
	 * rinfresca l'intestazione quando ne cambiano le dimensioni
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Runs on every bounds change, including moves that keep the size.
		refreshHeader();
	}

	/**
	 * restituisce il tooltip della colonna sotto il mouse, se i tooltip sono abilitati
	 */
	public String getToolTipText(MouseEvent e) {
		if (!tooltipsEnabled) return null;
		// Outside any column columnAtPoint gives -1, which convertColumnIndexToModel passes
		// through, so such points get no tooltip.
		final int column = table.convertColumnIndexToModel(columnAtPoint(e.getPoint()));
		return (column != -1) ? getToolTipForColumn(column, e) : null;
	}

	protected String getToolTipForColumn(final int column, MouseEvent e) {
		return table.getModel() instanceof TooltipTableModel ? 
				((TooltipTableModel) table.getModel()).getToolTipText(table, column, e) 
				: null;
	}

	/**
	 * sostituisce il cursore soppresso con quello standard
	 */
	public void setCursor(Cursor cursor) {
		super.setCursor(suppressedCursor == cursor ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : cursor);
	}

	public void columnMarginChanged(ChangeEvent e) {
		// The refresh is requested before the superclass handles the new margins.
		refreshHeader();
		super.columnMarginChanged(e);
	}

	/**
	 * avvia un aggiornamento dell'intestazione tramite il delegate
	 */
	private void refreshHeader() {
		if (!isDelegated()) return;
		if (delegate != null) StringUtils.execute(new HeaderRefreshTask(this));
	}

	/**
	 * Package-level read access to the private delegate field.
	 */
	static HeaderDelegate delegateOf(CustomTableHeader header) {
		return header.delegate;
	}
}
