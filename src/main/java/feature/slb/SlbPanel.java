/*
 * Builds the SLB rerate panel: a live table of rerate records, with Reject and Accept buttons and
 * a filter panel below it. Selection changes and data changes lead to updateButtons, which enables
 * both buttons only for an unanswered row. The button actions call back through the static
 * accessors to send a reprice accept or reject order. destroy undoes the setup: it stops
 * traversal, releases the table, model and filter panel, and detaches the config listener.
 */
package feature.slb;

import norrivio.attribs.slb.SLBOrderTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.page.CacheFactory;

import talrenex.ExecLayoutDialog;
import talrenex.ExecReportTable;
import talrenex.ExecReportTableModel.ReportSourceEnum;
import talrenex.ExecSortKey;
import talrenex.ExecTableModel2;
import talrenex.ExecutionRecord;
import talrenex.ModeFlags;
import talrenex.PortfolioRow;

import veldaren.OrderListener;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigObserver;
import trader.order.OrderKind;
import trader.tab.Tab;

import twslaunch.trader.common.traverse.Traverser;
import twslaunch.trader.common.traverse.TraversePolicy;

public class SlbPanel extends OrderListener {

    private final ExecReportTable table;
	private final ExecTableModel2 model;
	private final Traverser traverser;
	private final Tab tab;
	/**
	 * Field initializers run before the constructor body, so these listeners, actions and buttons
	 * already exist when the constructor wires them in.
	 */
	private final ButtonStateUpdater selectionListener = new ButtonStateUpdater( this);
	private final SlbConfig config;
	private final ConfigObserver configListener = new SlbSettingsObserver( this);
	private final ComponentListener resizeListener = new ResizeListener( this);
	private final ActionBase customizeAction = new CustomizeAction( this, Tags.CUSTOMIZE.menuText());
	private JButton acceptButton = new AcceptAction( this, Tags.ACCEPT.text()).createButton();
	private JButton rejectButton = new RejectAction( this, Tags.REJECT.text()).createButton();
	private final CacheFactory filterPanel; 

	private ClientContext getClientContext() {
		return ClientContext.instance();
	}

	private SlbRefreshHub getOrderCache() {
		return SlbFeature.of( getClientContext().getMainWindow()).checks();
	}	
	
	public SlbPanel(final Tab activableContainer, final SlbConfig config) {
		super();
		this.tab = activableContainer;
		this.config = config;
		// Paired with removeListener in destroy.
		this.config.addListener( configListener);
		filterPanel = new CacheFactory( this.config);
		model = createModel();
		table = new  ExecReportTable(model);
		table.getSelectionModel().addListSelectionListener( new RerateSelectionListener( this));
		JScrollPane scrollPane = table. createScrollPane();
		
		setLayout( new BorderLayout());
		add( scrollPane, BorderLayout.CENTER);
		
		JPanel bottom = new JPanel();
		bottom.setBorder( new EmptyBorder( 5, 0, 5, 0));
		bottom.setLayout( new BoxLayout( bottom, BoxLayout.LINE_AXIS));
		
		bottom.add( ComponentUtils.createGap());
		// A null maximum clears any explicit limit, so the layout uses the size the button reports
		// itself.
		rejectButton.setMaximumSize( null);
		bottom.add( rejectButton);
		bottom.add( ComponentUtils.createGap());
		acceptButton.setMaximumSize( null);
		bottom.add( acceptButton);
		bottom.add( filterPanel);
		// The empty trailing panel takes up the remaining width at the right end of the row.
		bottom.add(new JPanel());

		add( bottom, BorderLayout.SOUTH);
		// Sets the starting state of the buttons; with no selection the index is -1, so both start
		// disabled.
		updateButtons();
		table.setCustomizeAction( customizeAction);
		traverser = createTraverser();
		// Started last, after the table, buttons, listeners and traverser are in place.
		model.start();
	}

	private ExecTableModel2 createModel() {
		ClientContext context = ClientContext.instance();
		RerateRowFilter tf = new RerateRowFilter( this);
		ExecTableModel2 rerateModel = new RerateTable(
		        this, 
                ModeFlags.getInstance(), 
                SlbConfig.instance().getColumnMgr(),
                false, 
                tf, 
                ReportSourceEnum.SLB_RERATE_MGR,
                1024);
        rerateModel.setLive( true);
        rerateModel.setMaxRows( 0);
        // Sorts on one key only; the other two sort slots are left empty.
        rerateModel.setSortKeys( new ExecSortKey( 25, true), ExecSortKey.NULL, ExecSortKey.NULL);
        return rerateModel;
    }

	private Traverser createTraverser() {
		addComponentListener( resizeListener);
		SlbPanelLook owner = new SlbPanelLook(this);
		Traverser traverser = TraversePolicy.create( new TraverseAdapter( this, owner), this);
		traverser.start();
		return traverser;
	}
	
	private void refreshTable() {
		// Refreshes only when the tab has a current container that is active; otherwise a resize
		// does nothing.
		if ( tab.getCurrent() == null ) {
			return;
		}
		if (!tab.getCurrent().isActive()) {
		    return;		    
		}
		getOrderCache().refresh();
	}
	
	private void dispose() {
		traverser.stop();
		removeComponentListener( resizeListener);
	}
	
	private void onCustomize() {
        ExecLayoutDialog dlg = new ExecLayoutDialog(
                getClientContext(), 
                ( JFrame) SwingUtilities.getWindowAncestor( this),
                Tags.COLUMN_LAYOUT,
                model.getColumns());
        dlg.setVisible( true);		
	}
	
	private void acceptOrder( final PortfolioRow row) {
		// Checked again here because the action passes in whichever row is selected at the time it
		// runs.
		if ( !isPending( row) ) {
			return;
		}
		
		final OrderSender sender = new OrderSender( getClientContext());
		ExecutionRecord er = (ExecutionRecord) row.getItem();
		char side = row.getItem().getSide();
		// The accept order goes on the opposite side: '1' becomes '2', and any other side becomes
		// '1'.
		side = (side== '1')?'2':'1';
		sender.send( er, SLBOrderTypeEnum.REPRICE_ACCEPT, side, OrderKind.SLB);
	}

	private void rejectOrder( final PortfolioRow row) {
		if (!isPending( row)) {
			return;
		}

		final OrderSender sender = new OrderSender( getClientContext());
		// Unlike accept, a reject keeps the row's own side.
		sender.send(row.getItem(), SLBOrderTypeEnum.REPRICE_REJECT, row.getItem().getSide(), OrderKind.SLB);
	}

	private boolean isPending( PortfolioRow rec) { 
		// Null rows and items that are not execution records fail, because UNANSWERED.accept
		// checks the type.
		return rec != null && ReturnRecallStatusEnum.UNANSWERED.accept( rec.getItem());
	}

	public void destroy() {
		dispose();
		table.destroy();
		model.destroy();
		filterPanel.destroy();
		config.removeListener( configListener);
	}

	private void updateButtons() {
		boolean enabled = false;
		// Uses the lowest selected index; -1 for an empty selection leaves both buttons disabled.
		int line = table. getSelectionModel().getMinSelectionIndex();
		if ( line >= 0) {
			enabled = isPending( model.getRow(line));
		}
		rejectButton.setEnabled( enabled);
		acceptButton.setEnabled( enabled);
	}

	/**
	 * These static accessors let the package's action, listener and model classes reach the
	 * panel's private state.
	 */
	static ButtonStateUpdater getSelectionListener( SlbPanel panel) {
		return panel.selectionListener;
	}

	static ExecTableModel2 getModel( SlbPanel panel) {
		return panel.model;
	}

	static void refreshStatus( SlbPanel panel) {
		panel.refreshTable();
	}

	static void customize( SlbPanel panel) {
		panel.onCustomize();
	}

	static ExecReportTable getTable( SlbPanel panel) {
		return panel.table;
	}

	static void rejectSelected( SlbPanel panel, PortfolioRow row) {
		panel.rejectOrder( row);
	}

	static void acceptSelected( SlbPanel panel, PortfolioRow row) {
		panel.acceptOrder( row);
	}

	static void refreshButtons( SlbPanel panel) {
		panel.updateButtons();
	}

	static CacheFactory getFilterPanel( SlbPanel panel) {
		return panel.filterPanel;
	}
}
