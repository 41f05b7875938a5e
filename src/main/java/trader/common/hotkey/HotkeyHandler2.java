package trader.common.hotkey;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jcolumn.Columns;
import norrivio.attribs.TradingToolId;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a window: names the window, the hotkey manager and the selection contexts
 * the keys act on, and the kind of orders the keys create.
 */
public abstract class HotkeyHandler2 extends HotkeyHandler
{
	/** Client property that marks a root pane whose keys go to the hotkey handler. */
	public static final String HOTKEY_PROPERTY = "HotkeyHandler2.hotkeys";

	/** Handler of windows without hotkeys. */
	public static final HotkeyHandler2 NONE = new Named( OrderKind.DEFAULT, Context.UNKNOWN, false );
	/** Handler of windows that only take the shared hotkeys. */
	public static final HotkeyHandler2 DEFAULT = new Named( OrderKind.DEFAULT, Context.UNKNOWN, true );
	public static final HotkeyHandler2 INSTANCE = DEFAULT;
	public static final HotkeyHandler2 CALENDAR = new Named( OrderKind.DEFAULT, Context.RSE_CALENDAR, true );
	public static final HotkeyHandler2 PORTFOLIO = new Named( OrderKind.STANDARD, Context.UNKNOWN, true );

	private final OrderKind orderKind;
	private final TradingToolId toolId;
	private volatile long timestamp;

	protected HotkeyHandler2( OrderKind orderKind )
	{
		this( orderKind, null );
	}

	/** A handler for the orders of the origin, e.g. a model investment. */
	protected HotkeyHandler2( trader.order.OrderOrigin origin )
	{
		this( origin.getKind(), null );
	}

	/** The session whose keys the handler runs. */
	protected jclient.ClientContext owner()
	{
		return jclient.ClientContext.getInstance();
	}

	/** Releases what the handler holds. */
	public void release()
	{
		destroy();
	}

	protected HotkeyHandler2( OrderKind orderKind, TradingToolId toolId )
	{
		super( null, null );
		this.orderKind = orderKind;
		this.toolId = toolId;
	}

	/** The window whose keys this handler runs. */
	public abstract JFrame getFrame();

	public abstract HotkeyMgr getHotkeyMgr();

	public OrderKind getOrderKind()
	{
		return orderKind;
	}

	/**
	 * Creates the order the creator describes for the contract, of this handler's order kind, and
	 * hands it to the listener.
	 */
	public void createOrders( jclient.OrderCreator creator, jclient.Contract2 contract, CreatedOrderListener listener )
	{
		if ( creator == null || listener == null )
		{
			return;
		}
		creator.setContract( contract );
		if ( creator.getKind() == null )
		{
			creator.setKind( orderKind );
		}
		listener.onOrder( creator.getOrder(), contract, 0 );
	}

	/**
	 * Places the order the creator describes for the contract, with the preset the key names: the
	 * order passes the options as mapOrder adjusts them and what they pass on goes to the order
	 * router.
	 */
	public void placeOrder( jclient.OrderCreator creator, belvalio.NamedDefaultKey key, jclient.Contract2 contract, trader.order.OrderOptions options )
	{
		if ( creator == null )
		{
			return;
		}
		creator.setContract( contract );
		if ( creator.getKind() == null )
		{
			creator.setKind( orderKind );
		}
		if ( key != null && key.getOrderDefault() != null )
		{
			creator.setOrderDefault( key.getOrderDefault() );
		}
		touch();
		mapOrder( options != null ? options : trader.order.OrderOptions.DEFAULT ).onOrder( creator.getOrder(), order -> {
			trader.order.OrderRouter router = owner().getOrderRouter();
			router.submit( order, router.getOptions( order ) );
		} );
	}

	/** The options the orders placed through this handler pass; the given ones unless a window adds its own. */
	protected trader.order.OrderOptions mapOrder( trader.order.OrderOptions options )
	{
		return options;
	}

	public TradingToolId getToolId()
	{
		return toolId;
	}

	public Window getWindow()
	{
		return getFrame();
	}

	/** Columns of the window's table, or null where the window has none. */
	public Columns getColumns()
	{
		return null;
	}

	/** The blotter quotes are taken from, or null where the window shows none. */
	public BlotterComponent getQuoteSource()
	{
		return null;
	}

	public Context getContext()
	{
		return Context.UNKNOWN;
	}

	/** Context of the part of the window that has the focus. */
	public Context getFocusContext()
	{
		return getContext();
	}

	/** Whether order-executing keys apply to the selections. */
	/** Runs the action on the selections with this handler, when the handler may execute them. */
	public void handleAction( pelbetec.HotkeyAction action, HotkeySelection2[] selections ) throws pelbetec.ActionException
	{
		if ( action != null && canExecute( selections ) )
		{
			action.apply( this, selections );
		}
	}

	/** Runs the action on the group's selections, as handleAction does. */
	public void execute( pelbetec.HotkeyAction action, pelbetec.selection.SelectionGroup group ) throws pelbetec.ActionException
	{
		handleAction( action, group != null ? group.getSelections() : new HotkeySelection2[0] );
	}

	/** The order settings the orders made through this handler take: the session's. */
	public belvalio.OrderSettings getOrderSettings()
	{
		return jclient.ClientContext.getInstance().getOrderSettings();
	}

	public boolean canExecute( HotkeySelection2[] selections )
	{
		return acceptsKeys( selections ) && !ignoresKeys( selections );
	}

	/** Whether order-modifying keys apply to the selections. */
	public boolean canModify( HotkeySelection2[] selections )
	{
		return canExecute( selections );
	}

	/** The blotter the keys act on: by default the one quotes are taken from. */
	public BlotterComponent getBlotterComponent()
	{
		return getQuoteSource();
	}

	/** The blotter the keys act on; the same as getBlotterComponent unless a handler says otherwise. */
	public BlotterComponent getBlotter()
	{
		return getBlotterComponent();
	}

	/**
	 * Whether the handler takes hotkeys now: its window is the active one (a handler without a
	 * window takes them always).
	 */
	public boolean isActive()
	{
		JFrame frame = getFrame();
		return frame == null || frame.isActive();
	}

	/**
	 * Cancels the orders of the selections: all of them with all set, else the first one only.
	 * Without selections those of the selection source are taken. Orders already done are left
	 * alone (see cancelOrders).
	 */
	public void cancel( HotkeySelection2<jclient.OrderRow>[] items, boolean all, pelbetec.selection.HotkeySelection selection,
			jclient.CancelRequest request )
	{
		HotkeySelection2[] selections = items;
		if ( ( selections == null || selections.length == 0 ) && selection != null )
		{
			selections = selection.getPrimarySelections();
		}
		if ( selections == null || selections.length == 0 )
		{
			return;
		}
		java.util.List<jclient.Order> orders = new java.util.ArrayList<>();
		for ( HotkeySelection2 item : selections )
		{
			jclient.Order order = item == null ? null : item.getOrder();
			if ( order != null && !orders.contains( order ) )
			{
				orders.add( order );
			}
			if ( !all && !orders.isEmpty() )
			{
				break;
			}
		}
		if ( !orders.isEmpty() )
		{
			cancelOrders( orders, request );
		}
	}

	/** Inserts an empty row into the page above the target row, or at its end where the target is not one of its rows. */
	public void insertBlankRow( Object target )
	{
		BlotterComponent blotter = page();
		if ( blotter == null )
		{
			return;
		}
		int index = target instanceof jclient.TableRow ? blotter.indexOfRow( (jclient.TableRow) target ) : -1;
		blotter.insertRow( index < 0 ? blotter.getRowCount() : index, new jclient.OrderRow() );
	}

	/**
	 * Adds a row below the selected row of the source's page (of the handler's blotter where the
	 * source is no page's table) and starts editing its contract, so a symbol can be typed. With
	 * useCurrentIfBlank the row starts with the selected row's contract, which stays when the entry
	 * is left blank.
	 */
	public void addSymbol( Component source, boolean useCurrentIfBlank )
	{
		javax.swing.JTable sourceTable = source instanceof javax.swing.JTable ? (javax.swing.JTable) source
				: (javax.swing.JTable) SwingUtilities.getAncestorOfClass( javax.swing.JTable.class, source );
		BlotterComponent blotter = jclient.CustomTable.tableModel( sourceTable );
		if ( blotter == null )
		{
			blotter = getBlotterComponent();
		}
		if ( blotter == null )
		{
			return;
		}
		jclient.CustomTable table = blotter.getCustomTable();
		int selected = table == null ? -1 : table.getSelectedRow();
		int index = selected < 0 ? blotter.getRowCount() : selected + 1;
		jclient.Contract2 current = useCurrentIfBlank && selected >= 0 ? blotter.getRowAt( selected ).getContract() : null;
		if ( jclient.Contract2.isEmpty( current ) )
		{
			blotter.insertRow( index, new jclient.OrderRow() );
		}
		else
		{
			blotter.insertRow( index, current );
		}
		if ( table != null && index < table.getRowCount() )
		{
			table.setRowSelectionInterval( index, index );
			blotter.beginContractEdit();
		}
	}

	/**
	 * Looks up the symbol of the crypto contract and offers the contracts other providers (exchanges)
	 * list for it; the chosen one is added to the blotter below the contract's row and followed.
	 */
	public void showMoreCryptoProviders( jclient.Contract2 contract )
	{
		BlotterComponent blotter = getBlotterComponent();
		if ( jclient.Contract2.isEmpty( contract ) || blotter == null )
		{
			return;
		}
		jclient.selectmenu.SymbolLookup.lookup( contract.getSymbol(), null, new jsecdef.OrderSubmitter()
		{
			@Override
			public Window getOwnerWindow()
			{
				return getWindow();
			}

			@Override
			public void onPairsReceived( jclient.WatchlistSource source, jsecdef.OrderBatch result, jclient.LookupMode mode )
			{
				SwingUtilities.invokeLater( () -> addCryptoProvider( blotter, contract, result ) );
			}
		}, () -> SwingUtilities.invokeLater( () -> showMessage( trader.common.tag.Tags.NO_CONTRACTS_FOUND.text() ) ) );
	}

	private void addCryptoProvider( BlotterComponent blotter, jclient.Contract2 contract, jsecdef.OrderBatch result )
	{
		java.util.List<jsecdef.DerivativeCacheEntry> providers = new java.util.ArrayList<>();
		if ( result != null )
		{
			for ( jsecdef.DerivativeCacheEntry entry : result )
			{
				if ( entry.getSecType() == jfix.ColumnFilter.CRYPTO && entry.getExchange() != null
						&& !entry.getExchange().equals( contract.getExchange() ) )
				{
					providers.add( entry );
				}
			}
		}
		if ( providers.isEmpty() )
		{
			showMessage( trader.common.tag.Tags.NO_CONTRACTS_FOUND.text() );
			return;
		}
		String[] choices = new String[ providers.size() ];
		for ( int i = 0; i < choices.length; i++ )
		{
			choices[ i ] = providers.get( i ).getExchange();
		}
		Object picked = JOptionPane.showInputDialog( getFrame(), trader.common.tag.Tags.MORE_CRYPTO_PROVIDERS.format( new String[] { contract.getSymbol() } ),
				trader.common.tag.Tags.SELECT_CONTRACT_TITLE.text(), JOptionPane.QUESTION_MESSAGE, null, choices, choices[ 0 ] );
		int i = java.util.Arrays.asList( choices ).indexOf( picked );
		if ( i < 0 )
		{
			return;
		}
		jclient.Contract2 chosen = blotter.getSession().getContractRegistry().getOrCreate( providers.get( i ) );
		if ( chosen != null )
		{
			int row = blotter.findRow( contract );
			blotter.insertRow( row < 0 ? blotter.getRowCount() : row + 1, chosen );
			blotter.subscribe( chosen );
		}
	}

	public Context getSecondaryContext()
	{
		return getContext();
	}

	public Context getSelectionContext()
	{
		return getContext();
	}

	/** Context the keys act on when no other is named. */
	public Context getDefaultContext()
	{
		return getContext();
	}

	/** Context the keys fall back to when the main one has no selection. */
	public Context getAlternateContext()
	{
		return getSecondaryContext();
	}

	/** The fallback context, as getAlternateContext. */
	public Context getAltContext()
	{
		return getAlternateContext();
	}

	/** The blotter whose records the keys act on and that takes the orders they make. */
	public BlotterComponent getRecordSource()
	{
		return getBlotterComponent();
	}

	/** Whether the copy key applies to the selections: it copies any selected rows. */
	public boolean canCopy( HotkeySelection2[] selections )
	{
		return selections != null && selections.length > 0;
	}

	/** Whether the paste key applies: the record blotter must take new rows. */
	public boolean canPaste( HotkeySelection2[] selections )
	{
		BlotterComponent page = getRecordSource();
		return page != null && page.allowsNewOrders();
	}

	/** Adds the orders the action makes for the selections to the record blotter. */
	public void placeOrder( pelbetec.CreateOrderAction action, HotkeySelection2[] selections ) throws pelbetec.ActionException
	{
		addOrders( action.createOrders( selections ) );
	}

	/** Adds the order the action makes for the book level to the record blotter, priced at the level. */
	protected void placeBookOrder( pelbetec.CreateOrderAction action, lannovio.BookSelection selection ) throws pelbetec.ActionException
	{
		java.util.List<jclient.Order> orders = action.createOrders( new HotkeySelection2[] { selection } );
		double price = selection.getPrice();
		if ( jutils.StringUtils.isValid( price ) && price != Double.MAX_VALUE )
		{
			for ( jclient.Order o : orders )
			{
				o.setLimitPrice( price );
			}
		}
		addOrders( orders );
	}

	private void addOrders( java.util.List<jclient.Order> orders ) throws pelbetec.ActionException
	{
		if ( orders.isEmpty() )
		{
			throw pelbetec.ActionException.contractRequired();
		}
		BlotterComponent page = getRecordSource();
		if ( page == null || !page.allowsNewOrders() )
		{
			throw pelbetec.ActionException.notAccessible();
		}
		for ( jclient.Order o : orders )
		{
			page.addOrder( o );
		}
	}

	/** The tables whose selections the keys act on, by the blotter they show: the record blotter's. */
	protected java.util.Map<BlotterComponent, jtable.basic.PageColumnModel> buildSelectionMap()
	{
		java.util.Map<BlotterComponent, jtable.basic.PageColumnModel> map = new java.util.HashMap<>();
		BlotterComponent page = getRecordSource();
		if ( page != null && page.getColumnModel() != null )
		{
			map.put( page, page.getColumnModel() );
		}
		return map;
	}

	/** Context of the window the handler's window belongs to. */
	public Context getParentContext()
	{
		return getAlternateContext();
	}

	public Context getQuoteTableContext()
	{
		return getContext();
	}

	public Context getTraderContext()
	{
		return getContext();
	}

	/** Whether keys pressed on the selections are this handler's to run. */
	public boolean acceptsKeys( HotkeySelection2[] selections )
	{
		return selections != null && selections.length > 0;
	}

	/** Whether hotkeys may select the selections. */
	public boolean canSelect( HotkeySelection2[] selections )
	{
		return acceptsKeys( selections );
	}

	/** Whether hotkeys may deselect the selections. */
	public boolean canDeselect( HotkeySelection2[] selections )
	{
		return acceptsKeys( selections );
	}

	/** The blotter shown beside the window's main one, or null where the window has none. */
	public BlotterComponent getExtraPanel()
	{
		return null;
	}

	/** Called when the handler's window is disposed: releases what the handler holds. */
	public void onDispose()
	{
		release();
	}

	/** Whether keys pressed on the selections must be dropped. */
	public boolean ignoresKeys( HotkeySelection2[] selections )
	{
		return false;
	}

	/** Time of the last key this handler ran, in milliseconds. */
	public long getTimestamp()
	{
		return timestamp;
	}

	/** Records that a key was run now. */
	public void touch()
	{
		timestamp = System.currentTimeMillis();
	}

	/** Forgets the last key run: getTimestamp gives 0 until the next key. */
	public void reset()
	{
		timestamp = 0;
	}

	/** Repaints the window after a key changed what it shows. */
	public void refresh()
	{
		refreshView();
	}

	public void refreshView()
	{
		JFrame frame = getFrame();
		if ( frame != null )
		{
			frame.repaint();
		}
	}

	/**
	 * The percent to use for a closing order: the given one, or where it is empty the one the user
	 * types; null when the user cancels.
	 */
	public static String resolvePercent( String percent, Component parent )
	{
		if ( percent != null && !percent.trim().isEmpty() )
		{
			return percent.trim();
		}
		Component owner = parent == null ? null : SwingUtilities.getWindowAncestor( parent );
		String typed = JOptionPane.showInputDialog( owner != null ? owner : parent, "%", "100" );
		return typed == null ? null : typed.trim();
	}

	/**
	 * The percent to close: the given one when valid, else the one the user types; -1 when the user
	 * cancels or types no whole number.
	 */
	public static int resolvePercent( int percent, Component parent )
	{
		if ( percent > 0 && percent <= 100 )
		{
			return percent;
		}
		String typed = resolvePercent( (String) null, parent );
		try
		{
			return typed == null ? -1 : Integer.parseInt( typed );
		}
		catch ( NumberFormatException e )
		{
			return -1;
		}
	}

	/**
	 * Makes the orders that close the percent of the account's positions in the contracts, in the
	 * editor of the type, and puts them on the target's page, where the user transmits them; with
	 * transmit they are sent at once. The combo spec, when given, names the combo the legs belong
	 * to. Returns the orders made.
	 */
	public java.util.List<jclient.Order> openOrderTicket( jalrotor.def.AccountSpec account, java.util.List<jclient.Contract2> contracts,
			int percent, boolean transmit, trader.order.EditorType editorType, belvalio.OrderDefault preset, char timeInForce,
			feature.combo.position.ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view,
			Object comboSpec, trader.order.proc.BlotterOrderTarget target )
	{
		java.util.List<jclient.Order> made = new java.util.ArrayList<>();
		if ( contracts == null )
		{
			return made;
		}
		for ( jclient.Contract2 contract : contracts )
		{
			portfolio.PortfolioPosition<?> position = contract == null ? null
					: jalrotor.PortfolioType.IB.portfolio().positionFor( contract.getConid() );
			jutils.Quantity size = position == null ? null
					: position.getQuantity( aggregation != null ? aggregation : feature.combo.position.ComboPositionAggregation.NONE );
			if ( !jutils.Quantity.isNonZero( size ) )
			{
				continue;
			}
			jclient.OrderCreator creator = new jclient.OrderCreator( OrderKind.CLOSE );
			creator.setAccount( account );
			creator.setSide( size.doubleValue() > 0 ? jclient.Order.SELL : jclient.Order.BUY );
			creator.setQuantity( Math.max( 1, Math.floor( Math.abs( size.doubleValue() ) * percent / 100.0 ) ) );
			creator.setEditorType( editorType );
			creator.setTimeInForce( timeInForce );
			creator.setOpenClose( 'C' );
			creator.setOrderDefault( preset );
			creator.setClosePosition( contracts.size() > 1 ? jclient.ClosePosition.CLOSE_MULTI_POSITIONS
					: jclient.ClosePosition.CLOSE_SINGLE_POSITION );
			if ( comboSpec != null )
			{
				creator.getAttributes().put( comboSpec.getClass(), comboSpec );
			}
			createOrders( creator, contract, ( order, c, index ) -> {
				made.add( order );
				if ( transmit && jclient.ClientContext.getInstance() != null )
				{
					jclient.ClientContext.getInstance().getOrderService().submit( order, null );
				}
				else if ( target != null )
				{
					target.addOrder( new jclient.OrderRow( order ) );
				}
			} );
		}
		return made;
	}

	/**
	 * Turns the order into a trailing stop and sends the change; the order's stop offset becomes
	 * the trailing amount.
	 */
	public void trailingStop( jclient.Order order )
	{
		changeOrderType( order, syvivio.OrderType.TRAIL );
	}

	/** As trailingStop, with a limit that trails the stop by the order's limit offset. */
	public void trailingStopLimit( jclient.Order order )
	{
		changeOrderType( order, syvivio.OrderType.TRAIL_LIMIT );
	}

	protected void changeOrderType( jclient.Order order, syvivio.OrderType type )
	{
		if ( order == null || order.isFinal() )
		{
			return;
		}
		order.setOrderType( type );
		if ( order.isSubmitted() )
		{
			trader.order.OrderRouter router = owner().getOrderRouter();
			router.submit( order, router.getOptions( order ) );
		}
		refresh();
	}

	/** Cancels the orders that are not done yet, as orders of the handler's order kind. */
	public void cancelOrders( java.util.List<jclient.Order> orders, jclient.CancelRequest request )
	{
		trader.order.OrderRouter router = owner().getOrderRouter();
		for ( jclient.Order order : orders )
		{
			if ( order != null && !order.isFinal() )
			{
				router.cancelOrder( order, getOrderKind(), request );
			}
		}
		refresh();
	}

	/** Cancels the orders that are not done yet, with no request details. */
	public void cancelOrders( java.util.List<jclient.Order> orders )
	{
		cancelOrders( orders, null );
	}

	/**
	 * Transmits the orders that are held in the window; the list holds orders or the ids of orders
	 * of the session. Ids of unknown orders are skipped.
	 */
	public void transmit( java.util.List<?> orders )
	{
		jclient.ClientContext session = owner();
		trader.order.OrderRouter router = session.getOrderRouter();
		for ( Object item : orders )
		{
			jclient.Order order = item instanceof jclient.Order ? (jclient.Order) item
					: item instanceof Number ? session.orders().findOrder( ( (Number) item ).longValue() ) : null;
			if ( order == null || order.isFinal() )
			{
				continue;
			}
			order.setFlag( jclient.Order.Flag.TRANSMIT, true );
			router.submit( order, router.getOptions( order ) );
		}
		refresh();
	}

	/**
	 * Opens a cross ticket for the selected orders. Only handlers of windows that hold the cross
	 * ticket (the blotter's) open one; the others log that the window offers none.
	 */
	public void createCrossOrder( HotkeySelection2[] selections )
	{
		jutils.StringUtils.warn( "no cross ticket in window context " + getContext() + " for "
				+ ( selections == null ? 0 : selections.length ) + " selection(s)" );
	}

	/** The orders the next order hotkey acts on, as the hotkey actions collected them. */
	private final java.util.List<jclient.Order> m_orders = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Keeps the orders of the current selection; entries that are not orders are skipped. */
	public void setOrders( java.util.List<?> orders )
	{
		m_orders.clear();
		if ( orders == null )
		{
			return;
		}
		for ( Object order : orders )
		{
			if ( order instanceof jclient.Order )
			{
				m_orders.add( (jclient.Order) order );
			}
		}
	}

	public java.util.List<jclient.Order> getOrders()
	{
		return new java.util.ArrayList<>( m_orders );
	}

	/** Where the order windows this handler opens come from: its window. */
	public Object getOwner()
	{
		return getWindow();
	}

	/** Opens the modify ticket of each selected order with the time in force field focused. */
	public void modifyTif( pelbetec.selection.HotkeySelection selection )
	{
		modifyField( selection, 3180 );
	}

	/** Opens the modify ticket of each selected order with the order type field focused. */
	public void modifyOrderType( pelbetec.selection.HotkeySelection selection )
	{
		modifyField( selection, 3210 );
	}

	private void modifyField( pelbetec.selection.HotkeySelection selection, int fieldId )
	{
		HotkeySelection2[] selected = selection == null ? null : selection.getSelections( selection );
		if ( selected == null )
		{
			return;
		}
		for ( HotkeySelection2 sel : selected )
		{
			if ( sel != null && sel.isOrder() && sel.getOrder() != null )
			{
				trader.order.entry.OrderModifyRequest.forOrder( sel.getOrder() )
						.focus( trader.order.entry.OrderEntryFields.byId( fieldId ) )
						.origin( getOwner() )
						.show( getFrame() );
			}
		}
	}

	/**
	 * Opens the order's ticket: for ORDER the order itself, for COMBO_LEG the order with the
	 * focus on the action field its legs' actions are set in.
	 */
	public void handle( jclient.Order order, trader.order.entry.OrderEntryMode mode )
	{
		if ( order == null )
		{
			return;
		}
		trader.order.entry.OrderModifyRequest request = trader.order.entry.OrderModifyRequest.forOrder( order ).origin( getOwner() );
		if ( mode == trader.order.entry.OrderEntryMode.COMBO_LEG )
		{
			request.focus( trader.order.entry.OrderEntryFields.ACTION );
		}
		request.show( getFrame() );
	}

	/** Shows the message over the handler's window. */
	public void showMessage( String message )
	{
		JOptionPane.showMessageDialog( getFrame(), message );
	}

	/** Shows the handler's assigned hotkeys, each with the action it runs, over the window. */
	public void show( Window owner )
	{
		HotkeyMgr mgr = getHotkeyMgr();
		java.util.List<String[]> rows = new java.util.ArrayList<>();
		if ( mgr != null )
		{
			for ( pelbetec.Hotkey hotkey : mgr.getHotkeys() )
			{
				if ( hotkey.isAssigned() && hotkey.getAction() != null )
				{
					rows.add( new String[] { hotkey.getAction().getDisplayName(), hotkey.getKeyText() } );
				}
			}
		}
		javax.swing.JTable table = new javax.swing.JTable( rows.toArray( new String[ 0 ][] ), new String[] { "Action", "Hotkey" } );
		table.setEnabled( false );
		JOptionPane.showMessageDialog( owner, new javax.swing.JScrollPane( table ), trader.common.tag.Tags.HOTKEYS_MENU.text(), JOptionPane.PLAIN_MESSAGE );
	}

	/** A shared handler that is not tied to one window: it acts on the focused frame. */
	private static final class Named extends HotkeyHandler2
	{
		private final Context context;
		private final boolean enabled;

		Named( OrderKind kind, Context context, boolean enabled )
		{
			super( kind );
			this.context = context;
			this.enabled = enabled;
		}

		@Override
		public JFrame getFrame()
		{
			Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			while ( w != null && !( w instanceof JFrame ) )
			{
				w = w.getOwner();
			}
			return (JFrame) w;
		}

		/** The session's shared hotkeys; none for the handler of windows without hotkeys. */
		@Override
		public HotkeyMgr getHotkeyMgr()
		{
			return enabled ? owner().getHotkeyMgr() : null;
		}

		@Override
		public Context getContext()
		{
			return context;
		}

		@Override
		public boolean acceptsKeys( HotkeySelection2[] selections )
		{
			return enabled && super.acceptsKeys( selections );
		}

		@Override
		public boolean ignoresKeys( HotkeySelection2[] selections )
		{
			return !enabled;
		}
	}

	/** The context the keys act in by default. */
	public pelbetec.selection.Context defaultContext()
	{
		return getDefaultContext();
	}

	/** The context of the panel the keys were pressed in. */
	public pelbetec.selection.Context panelContext()
	{
		return getContext();
	}

	/** The columns of the panel the keys act on. */
	public Columns columns()
	{
		return getColumns();
	}

	/** Called when the window's keys were made the current ones. */
	public void onActivated()
	{
		touch();
	}

	/** Opens the order ticket of the first order the handler holds. */
	public void onOrderTicket()
	{
		java.util.List<jclient.Order> orders = getOrders();
		if ( !orders.isEmpty() )
		{
			handle( orders.get( 0 ), trader.order.entry.OrderEntryMode.ORDER );
		}
	}

	/** Whether the selections are ones the keys act on. */
	public boolean hasSelection( HotkeySelection2[] selections )
	{
		return acceptsKeys( selections );
	}

	/** The view the keys act in: the handler's blotter. */
	public jclient.ViewContext viewContext()
	{
		return getBlotterComponent();
	}

	/** Whether the action can create orders for the selections of the group. */
	public boolean canCreate( pelbetec.CreateOrderAction action, pelbetec.selection.SelectionGroup group )
	{
		return action != null && group != null && action.canHandle( group.selections() );
	}

	/** Creates the orders of the action for the selections. */
	public void createOrder( pelbetec.CreateOrderAction action, HotkeySelection2[] selections ) throws pelbetec.ActionException
	{
		placeOrder( action, selections );
	}

	/** Gives an order made by the keys this handler's order kind when it has none. */
	public void prepareOrder( jclient.Order order )
	{
		if ( order != null && order.kind() == null )
		{
			order.setKind( getOrderKind() );
		}
	}

	/** Where the orders entered through this handler's tickets go. */
	public trader.order.OrderEntryHandler entryHandler()
	{
		return trader.order.OrderEntryHandler.DEFAULT;
	}

	/** Whether the keys may act on the selections. */
	protected boolean checkSelection( HotkeySelection2[] selections )
	{
		return canExecute( selections );
	}

	/** The session the keys act in. */
	protected static jclient.ClientContext clientContext()
	{
		return jclient.ClientContext.getInstance();
	}

	/**
	 * The contracts of the complex position of the selection: the selection's contract, the
	 * contracts of the selected rows, and the legs of every combo among them, each once.
	 */
	protected static java.util.List<jclient.Contract2> complexContracts( pelbetec.selection.ContractSelection selection )
	{
		java.util.LinkedHashSet<jclient.Contract2> contracts = new java.util.LinkedHashSet<>();
		if ( selection == null )
		{
			return new java.util.ArrayList<>( contracts );
		}
		java.util.List<jclient.Contract2> picked = new java.util.ArrayList<>();
		picked.add( selection.getContract() );
		if ( selection.getSelections() != null )
		{
			for ( HotkeySelection2 sel : selection.getSelections() )
			{
				if ( sel != null )
				{
					picked.add( sel.getContract() );
				}
			}
		}
		for ( jclient.Contract2 contract : picked )
		{
			if ( jclient.Contract2.isEmpty( contract ) )
			{
				continue;
			}
			contracts.add( contract );
			if ( contract.isCombo() && contract.getComboDefinition() != null )
			{
				for ( jalrorio.ComboLeg leg : contract.getComboDefinition().getLegs() )
				{
					if ( leg != null && !jclient.Contract2.isEmpty( leg.getContract() ) )
					{
						contracts.add( leg.getContract() );
					}
				}
			}
		}
		return new java.util.ArrayList<>( contracts );
	}

	/** Builds the complex position of the selection in this handler's blotter: a row for each of its contracts not shown yet. */
	public void buildComplexPosition( pelbetec.selection.ContractSelection selection )
	{
		BlotterComponent blotter = getBlotterComponent();
		if ( blotter == null )
		{
			return;
		}
		for ( jclient.Contract2 contract : complexContracts( selection ) )
		{
			if ( !blotter.containsContract( contract ) )
			{
				blotter.insertRow( blotter.getRowCount(), contract );
			}
		}
	}

	/**
	 * Shows the complex position of the selection: in a window of the complex view when inWindow
	 * is set and the view has one (a tab listing the position's contracts), in this handler's
	 * blotter otherwise; with activate the window showing it is brought to the front.
	 */
	public void showComplexPosition( pelbetec.selection.ContractSelection selection, boolean inWindow, boolean activate )
	{
		java.util.List<jclient.Contract2> contracts = complexContracts( selection );
		if ( contracts.isEmpty() )
		{
			return;
		}
		jclient.Window2 window = null;
		if ( inWindow && clientContext() != null && clientContext().getFactory() != null )
		{
			feature.complex.ComplexView view = clientContext().getFactory().getComplexView();
			trader.common.WindowEntry entry = view == null || view.getWindowCollection() == null ? null
					: view.getWindowCollection().getFirstWindow();
			window = entry == null ? null : entry.getWindow();
		}
		if ( window == null )
		{
			buildComplexPosition( selection );
			if ( activate && getWindow() != null )
			{
				getWindow().toFront();
			}
			return;
		}
		javax.swing.DefaultListModel<String> rows = new javax.swing.DefaultListModel<>();
		for ( jclient.Contract2 contract : contracts )
		{
			rows.addElement( contract.getDescription() );
		}
		java.awt.Component page = new javax.swing.JScrollPane( new javax.swing.JList<>( rows ) );
		window.addTab( contracts.get( 0 ).getDescription(), page );
		if ( activate )
		{
			window.activate( page );
			if ( window.getFrame() != null )
			{
				window.getFrame().toFront();
			}
		}
	}

	/** The session's main window, which the trading windows' keys act in; null before it is shown. */
	protected jclient.MainWindow mainWindow()
	{
		return owner().getMainFrame();
	}

	/** The account the orders the keys make are for: the session's selected one. */
	public jalrotor.def.AccountSpec accountSpec()
	{
		jclient.ClientContext session = clientContext();
		return session == null ? null : session.getSelectedAccount();
	}

	/** The account orders get when their kind carries none of its own; as accountSpec. */
	protected jalrotor.def.AccountSpec defaultAccount()
	{
		return accountSpec();
	}

	/** The context of the handler's own window. */
	public Context ownContext()
	{
		return getContext();
	}

	/** The frame the handler's dialogs and tickets open over. */
	public JFrame parentFrame()
	{
		return getFrame();
	}

	/** The page the keys act on: the handler's blotter. */
	public BlotterComponent page()
	{
		return getBlotterComponent();
	}

	/** Opens an order ticket for the contract, at the handler's window. */
	public void orderTicketForContract( jclient.Contract2 contract )
	{
		orderTicketForContractAt( contract, pelbetec.selection.SelectionContext.forComponent( parentFrame() ) );
	}

	/** Opens an order ticket for the contract of the row selected where the selection was made. */
	public void orderTicketForSelection( pelbetec.selection.SelectionContext selection )
	{
		owner().getOrderManager().ticketLauncher().openTicketFor( selection );
	}

	/** Opens an order ticket for the contract, placed at the selection. */
	public void orderTicketForContractAt( jclient.Contract2 contract, pelbetec.selection.SelectionContext selection )
	{
		owner().getOrderManager().ticketLauncher().open( contract, selection );
	}

	/**
	 * Fixes the targets of the tickets opened through the handler, or frees them; the button shows
	 * the state and is shown or hidden as visible says.
	 */
	public void onFixedTargets( Component source, boolean fixed, boolean visible, jclient.FixedTargetsButton button )
	{
		owner().getOrderManager().ticketLauncher().showFixedTargets( fixed, visible, button );
	}

	/** Sends the order to the server. */
	public void submit( jclient.Order order )
	{
		if ( order == null )
		{
			return;
		}
		touch();
		trader.order.OrderRouter router = owner().getOrderRouter();
		router.submit( order, router.getOptions( order ) );
		refresh();
	}

	/** Sends each of the orders to the server. */
	public void submitAll( java.util.List<jclient.Order> orders )
	{
		if ( orders == null )
		{
			return;
		}
		for ( jclient.Order order : orders )
		{
			submit( order );
		}
	}

	/**
	 * Takes the orders of the selections as the orders the next order keys act on: all of them
	 * with all set, else the first; without selections those of the selection source. The page
	 * list's targets are then fixed or freed as fixed says, shown on the button.
	 */
	public void handleSelection( HotkeySelection2[] items, boolean fixed, pelbetec.selection.HotkeySelection selection,
			jclient.FixedTargetsButton button )
	{
		HotkeySelection2[] selections = items;
		if ( ( selections == null || selections.length == 0 ) && selection != null )
		{
			selections = selection.getPrimarySelections();
		}
		java.util.List<jclient.Order> orders = new java.util.ArrayList<>();
		if ( selections != null )
		{
			for ( HotkeySelection2 item : selections )
			{
				jclient.Order order = item == null ? null : item.getOrder();
				if ( order != null && !orders.contains( order ) )
				{
					orders.add( order );
				}
			}
		}
		setOrders( orders );
		owner().getWatchlistRegistry().applyFixedTargets( fixed, button );
	}

	/** Creates the order the creator describes for the contract and places it, as placeOrder does. */
	public void createOrder( jclient.OrderCreator creator, belvalio.NamedDefaultKey key, jclient.Contract2 contract,
			trader.order.OrderOptions options )
	{
		placeOrder( creator, key, contract, options );
	}

	/** Gives the creator this handler's order kind when it has none, and the preset the key names. */
	protected void applyDefaults( jclient.OrderCreator creator, belvalio.NamedDefaultKey key )
	{
		if ( creator == null )
		{
			return;
		}
		if ( creator.getKind() == null )
		{
			creator.setKind( orderKind );
		}
		if ( key != null && key.getOrderDefault() != null )
		{
			creator.setOrderDefault( key.getOrderDefault() );
		}
	}

	/**
	 * Makes the order the creator describes for the contract and sends what the options pass on:
	 * to the page, which shows it, and to the server.
	 */
	protected void submitOrder( jclient.Contract2 contract, jclient.OrderCreator creator, BlotterComponent page,
			trader.order.OrderOptions options )
	{
		if ( creator == null )
		{
			return;
		}
		creator.setContract( contract );
		if ( creator.getKind() == null )
		{
			creator.setKind( orderKind );
		}
		touch();
		mapOrder( options != null ? options : trader.order.OrderOptions.DEFAULT ).onOrder( creator.getOrder(), order -> {
			if ( page != null && page.allowsNewOrders() && !page.containsOrder( order ) )
			{
				page.addOrder( order );
			}
			trader.order.OrderRouter router = owner().getOrderRouter();
			router.submit( order, router.getOptions( order ) );
		} );
	}

	/** Lets the last column of the handler's page take the width left over, when the page asks for it. */
	public void updateTrailingColumns()
	{
		BlotterComponent blotter = page();
		if ( blotter != null && blotter.pageSettings().shouldShowTrailingColumn() )
		{
			trader.common.layoutrule.LayoutRules.apply( trader.common.layoutrule.LayoutRule.TRAILING_COLUMN, blotter );
		}
	}

	/** Loads the rows of the handler's page again. */
	public void refreshPage()
	{
		BlotterComponent blotter = page();
		if ( blotter != null )
		{
			blotter.refreshData();
		}
	}

	/** Brings the window of the component forward and gives the component the focus. */
	public void activate( Component component, HotkeySelection2[] selections )
	{
		if ( component == null )
		{
			return;
		}
		Window window = SwingUtilities.getWindowAncestor( component );
		if ( window != null )
		{
			window.toFront();
		}
		component.requestFocusInWindow();
	}

	/** Transmits the order held in the window. */
	public void transmitOrder( jclient.Order order )
	{
		if ( order != null )
		{
			transmit( java.util.Collections.singletonList( order ) );
		}
	}

	/**
	 * Puts a copy of the order, with a new id, on the handler's page, where the user transmits it;
	 * in a ticket of its own where the handler has no page taking orders.
	 */
	public void duplicateOrder( jclient.Order order )
	{
		addCopy( order, trader.order.proc.CloningType.DUPLICATE, null );
	}

	/** Puts a copy of the order on the other side, of the type when one is given, on the handler's page. */
	protected void reverseOrder( jclient.Order order, syvivio.OrderType type )
	{
		addCopy( order, trader.order.proc.CloningType.SIDE_REVERSAL, type );
	}

	private void addCopy( jclient.Order order, trader.order.proc.CloningType cloning, syvivio.OrderType type )
	{
		if ( order == null )
		{
			return;
		}
		jclient.Order copy = new jclient.Order( order, cloning );
		if ( type != null )
		{
			copy.setOrderType( type );
		}
		prepareOrder( copy );
		BlotterComponent blotter = getRecordSource();
		if ( blotter == null || !blotter.allowsNewOrders() )
		{
			// no page takes it: the copy opens in its own ticket
			handle( copy, trader.order.entry.OrderEntryMode.ORDER );
			return;
		}
		blotter.addOrder( copy );
		refresh();
	}

	/**
	 * Puts the order that closes the whole position of the handler's account in the contract on
	 * the handler's page, where the user transmits it.
	 */
	public void closePosition( jclient.Contract2 contract )
	{
		if ( jclient.Contract2.isEmpty( contract ) )
		{
			return;
		}
		BlotterComponent blotter = getRecordSource();
		openOrderTicket( accountSpec(), java.util.Collections.singletonList( contract ), 100, false, trader.order.EditorType.ORDER_TICKET,
				null, ' ', feature.combo.position.ComboPositionAggregation.NONE, jcolumn.portfolio.PositionView.PORTFOLIO, null,
				blotter == null ? null : new trader.order.proc.BlotterOrderTarget( blotter ) );
	}

	/** Makes the activated row the only selected row of the handler's page. */
	public void onRowActivated( pelbetec.selection.Flags flags )
	{
		BlotterComponent blotter = page();
		int row = flags == null ? -1 : flags.getSelectedRow();
		if ( blotter == null || row < 0 || !blotter.isSelectableRow( row ) )
		{
			return;
		}
		blotter.table().getSelectionModel().setSelectionInterval( row, row );
	}

	/** Whether anything is selected at all. */
	public boolean hasAnySelection( HotkeySelection2[] selections )
	{
		return selections != null && selections.length > 0;
	}

	/** Whether the handler's page takes keys on the selections. */
	protected boolean isSelectionSupported( HotkeySelection2[] selections )
	{
		BlotterComponent blotter = page();
		return blotter != null && blotter.supports( selections );
	}
}
