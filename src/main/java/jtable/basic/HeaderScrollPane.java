/*
 * A scroll pane whose viewports are HeaderViewport instances sharing one autoResize flag. It can
 * also refuse to replace its column header while locked.
 */
package jtable.basic;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class HeaderScrollPane extends JScrollPane {

	/**
	 * While true, setColumnHeaderView calls are dropped, so a JTable added later cannot install
	 * its own header.
	 */
	private boolean columnHeaderLocked = false;

	public void setColumnHeaderLocked(boolean lockColumns) {
		this.columnHeaderLocked = lockColumns;
	}

	public HeaderScrollPane() {
		super();
	}

	/**
	 * Field initializers run after the superclass constructor, so createViewport there reads
	 * false; the block below then pushes the real value.
	 */
	private boolean autoResize = true;

	{
		// The superclass constructor creates the main viewport before autoResize is initialized.
		updateViewports();
	}

	public HeaderScrollPane(Component viewComponent) {
		super(viewComponent);
	}

	public HeaderScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

	public void setAutoResize( boolean  autoResize) {
		this.autoResize = autoResize;
		updateViewports();
	}

	@Override
	public void setColumnHeaderView(Component view) {
		if ( this.columnHeaderLocked) {
			return;
		}
		super.setColumnHeaderView(view);
	}

	@Override
	protected JViewport createViewport() {
		// Every main, row and column viewport created through the superclass is a HeaderViewport
		// with the current flag.
		HeaderViewport ret = new HeaderViewport();
		ret.setAutoResize( autoResize );
		return ret;
	}

	private void updateViewports() {
		JViewport colHeader = getColumnHeader();
		if (colHeader instanceof HeaderViewport) {
			((HeaderViewport)colHeader).setAutoResize( autoResize );
		}
		JViewport rowHeader = getRowHeader();
		if ( rowHeader instanceof HeaderViewport) {
			((HeaderViewport)rowHeader).setAutoResize( autoResize );
		}
		// A viewport set from outside may be a plain JViewport and is then left alone.
		JViewport contentViewport = getViewport();
		if (! (contentViewport instanceof HeaderViewport)) {
			return;
		}
		((HeaderViewport)contentViewport).setAutoResize( autoResize );

	}

}
