/*
 * Handles a structure event by deferring the work to a MouseHandler built from this callback and
 * the order batch. Three private helpers act on an ActivityPanel: createRow adds a new session
 * row, insertRow gives it a contract and selects it, and buy runs the default buy action on the
 * panel's table. Static wrappers expose these helpers within the package. Cancelling clears the
 * owner's pending request.
 */
package feature.partitions.ui;

import feature.activitymonitor.ui.ActivityPanel;

import java.awt.Window;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.WatchlistSource;
import jclient.Session;
import jclient.OrderRow;

import pelbetec.ActionException;
import pelbetec.DefaultBuyAction;

import jsecdef.StructureEventHandler;
import jsecdef.OrderBatch;

import jutils.StringUtils;

class PartitionBuyCallback implements StructureEventHandler {
	final BaseParser owner;

	PartitionBuyCallback(BaseParser owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(WatchlistSource watchlist, OrderBatch batch, Session session) {
		// The batch is handled later through invokeLater, so onEvent itself does not touch the
		// panel.
		StringUtils.invokeLater( new MouseHandler( this, batch));
	}

	
	private void buy(ActivityPanel panel) {
		try {
			new DefaultBuyAction().execute( ClientContext.current(), panel.getTable());
		} catch (ActionException e1) {
			StringUtils.showError( e1);
		}
	}
	
	private void insertRow(ActivityPanel panel, Contract2 contract, CtciSessionManager session) {
		session.setContract( contract);
		// The row's index is looked up in the list, and that one index drives both the panel's
		// selected row and the table's selection model.
		int pos = panel.getRowList().indexOf( session); 
		panel.setSelectedRow( pos);
		panel.getTable().getSelectionModel().setSelectionInterval( pos, pos);
		// The session is started only for an editable panel; otherwise it just holds the contract.
		if ( panel.isEditable())
			session.start();
	}
	
	private CtciSessionManager createRow( ActivityPanel panel) {
		// The new row takes the owner's account, its pending request and the current value of its
		// source.
		CtciSessionManager session = new CtciSessionManager( owner.getAccount(), owner.request, owner.source.get());
		OrderRow root = owner.getNode().getParent().getRow(); 
		panel.setSelectedRow( 0);
		// The session goes in at index 0 under the parent row of the owner's node, which matches
		// the selection of row 0 set just before.
		panel.getRowList().addChild( root, session, 0);
		panel.ensureTrailer( owner);
		return session;
	}

	@Override
	public Window getWindow() {
		return BaseParser.getApplication().getMainWindow();
	}
	
	@Override
	public void onCancel() {
		// Dropping the request here means a later createRow passes null to the new session.
		owner.request = null;
	}
	
	static CtciSessionManager createRowFor( PartitionBuyCallback handler, ActivityPanel panel) {
		return handler.createRow( panel);
	}

	static void insertRowFor( PartitionBuyCallback handler, ActivityPanel panel, Contract2 contract,
			CtciSessionManager session) {
		handler.insertRow( panel, contract, session);
	}

	static void buyRow( PartitionBuyCallback handler, ActivityPanel panel) {
		handler.buy( panel);
	}

}
