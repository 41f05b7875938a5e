/*
 * Base for portfolio panels that show accounts grouped by model and are edited through a
 * ReallocationController. The reallocating flag owns the controller's lifecycle: each change
 * disposes any current controller and, when turning on, creates one through the overridable
 * createReallocator and starts it. Cells are editable only while a controller exists and reports
 * itself editable. deactivate and destroy both turn reallocation off before calling the
 * superclass, and sorting is disabled.
 */
package portfolio;

import jalrotor.def.AccountSpec;

import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ModelUpdate;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

abstract class PortfolioGroupPanel extends PortfolioTablePanel {

	protected static final List<String> SPECIAL_ACCOUNTS = 
		Arrays.asList(new String[]{"NetLiquidation", "$LEDGER"});
	
	protected boolean reallocating;
	private ReallocationController reallocator;
	
	@Override
	public boolean isSortable() {
		return false;
	}
	
	protected ReallocationController getReallocator() {
		return reallocator;
	}
	
	public abstract AccountSpec getAccountSpec();
	abstract boolean isAccountIncluded(AccountSpec spec);
	abstract void applyUpdate(ModelUpdate update);
	
	PortfolioGroupPanel(IdGenerator app, Layout layout) {
		super(app, layout, ColumnResizeStrategy.FIXED);
		setTitle("Portfolio Group ReAllication");
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		// With no running controller, every cell is read-only whatever the superclass allows.
		return reallocator != null && reallocator.isEditable() && super.isCellEditable(row, col);
	}
	
	@Override
	public void deactivate() {
		setReallocating(false);
		super.deactivate();
	}

	/**
	 * Does nothing for group portfolios.
	 */
	@Override
	public void load() {}

	/**
	 * Does nothing for group portfolios.
	 */
	@Override
	public void onPortfolioChange(PortfolioChangeEvent$EventType type, PortfolioPosition position,
			Contract2 contract, boolean isAdd, boolean isRemove, int id) {}
	
	public void setReallocating(boolean reallocating) {
		// Setting the current value again keeps the running controller; only a real change
		// replaces it.
		if (this.reallocating != reallocating) {
			this.reallocating = reallocating;
			if (reallocator != null) {
				reallocator.dispose();
				reallocator = null;
			}
			// createReallocator runs only when turning on, so subclasses can supply their own
			// controller type here.
			reallocator = reallocating ? createReallocator() : null;
			if (reallocator != null) {
				reallocator.start();
			}
		}		
	}
	
	protected ReallocationController createReallocator() {
		return new ReallocationController(this);
	}
	
	@Override
	public void destroy() {
		setReallocating(false);
		super.destroy();
	}

	static ClientContext getAppContext() {
		return app();
	}

	static ReallocationController getReallocatorOf(PortfolioGroupPanel panel) {
		return panel.reallocator;
	}
	
}
