/*
 * Shows a one-row ticker table for a ticket's contract inside a card layout, with a second card
 * that holds a row-details button. The constructor wires a column manager, table model, header
 * controller and table together, then registers a listener on the WintabSource. Events from that
 * source switch the controller's contract, subscribe market data, toggle observing, and push the
 * source's order into the column with id 2026. Refreshes and repaints go through reusable tasks
 * posted with invokeLater or DelayedTask. Embed attributes passed to setAttributes place embed
 * areas on columns 2025 and 2026, and getClickPoints later turns those areas into points in
 * another component's coordinates.
 */
package trader.permticket.header;

import feature.crossentry.CrossEntryModel;
import feature.font.FontType;
import feature.mdbuttons.MdButtonSupport;
import feature.mdbuttons.MdButtons;
import feature.spreadbuilder.ui.SpreadBuilderController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.AppContext;
import jclient.Contract;
import jclient.Order;
import jclient.TickerController;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.SubscriptionRegistry;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.TickerColumns;

import cybezo.ContractRequest;

import veldaren.plaf.UiColors;
import veldaren.table.sparse.EmbedColumn;
import veldaren.table.sparse.OptionalColumn;
import veldaren.table.sparse.SelectionHandler;
import veldaren.table.sparse.SparseColumnManager;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;
import veldaren.table.sparse.TickerTableModel;
import veldaren.wintab.ObservableWintab;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabContext;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabSource;

import jutils.CommonUtils;

import trader.action.TicketAction;
import trader.common.TableScrollPane;
import trader.common.quote.TickerQuote;
import trader.common.tag.Tags;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.EmbedArea;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketEvent;
import trader.permticket.interactivebidask.BidAskButton;
import trader.permticket.interactivebidask.BidAskPoint;
import trader.permticket.interactivebidask.InteractiveBidAskGroupColumn;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Destroyable;

/**
 * Ticket header panel that shows the ticker table of the selected contract,
 * or a button card in place of the table.
 */
public class TicketHeaderPanel extends JPanel implements Destroyable {

    /**
     * Card names for cardLayout; the constructor adds both cards and shows the table card first.
     */
    private final static String CARD_TABLE = "table";
    private final static String CARD_BUTTON = "button";

    /**
     * Horizontal gap in pixels between table columns, applied to the table's column model.
     */
    private final static int COLUMN_MARGIN = 3;
    private final WintabContext context;
    public final WintabSource source;
    private final TickerController controller;
    private final SparseColumnManager columnHelper;
    private final TickerTableModel tableModel;
    private final SparseTable table;
    private final JScrollPane scrollPane;
    private final CardLayout cardLayout;
    private final JPanel cardPanel;
    /**
     * Both quotes are dropped in destroy; only the primary quote is passed on to the table.
     */
    private TickerQuote quote;
    private MouseListener mouseHandler;
    private TickerQuote secondaryQuote;
	/**
	 * Registered on source in the constructor and removed again in destroy.
	 */
	private final WintabEventListener listener = new HeaderWintabListener(this);

	/**
	 * Task instances are created once and reused, so each invokeLater or DelayedTask call posts
	 * the same object.
	 */
	private final Runnable refreshTask = new RefreshTask(this);
	private final Runnable repaintTask = new RepaintTask(this);
	private final Runnable timerTask = new DelayedRepaintTask(this);

	/**
	 * Order id seen in the last reset or restored ticket event, or 0 for an empty order; a change
	 * triggers a refresh in interactive mode.
	 */
	private long lastLayoutKey;
    private FontType fontType;

    /**
     * Created on the first scheduleRefresh and reused by later calls.
     */
    private Runnable pendingTask;
    /**
     * Non-null while a delayed refresh is outstanding; scheduleRefresh returns early while it is
     * set, and destroy cancels it and clears it.
     */
    DelayedTask timer;

    /** obtain the controller */
    public TickerController getController() {
		return controller;
	}

    public TickerColumns getTickerColumns() {
		return tableModel.getLayout().getColumns();
	}

    public TopView getTopView() {
        return controller.getTopView();
    }

    @Override
    public Dimension getPreferredSize() {
        // A non-scrollable table sits directly in the card panel, so its own preferred size is
        // reported instead of the panel's.
        return table.isScrollable() ? super.getPreferredSize() : table.getPreferredSize();
    }

	protected FontType getFontType() {
		return fontType;
	}

	protected boolean isEditable() {
		return false;
	}

    /** obtain the table embedded in this panel */
	public SparseTable getTable() {
		return table;
	}

	private AppContext getAppState() {
		return AppContext.instance();
	}

	/**
	 * Construct a new header panel the basic layout/control etc.
	 */
	public TicketHeaderPanel(WintabSource source, final WintabContext context, Layout layout, FontType fontType, WintabColorSchemaStyle bgStyle, final TicketAction together, final int rowHeight) {
		super();
		this.fontType = fontType;
		this.source = source;
		this.context = context;
		// Column 2021 is cast to NBBOGroupColumn and widened to its minimum width before the
		// column manager receives the layout.
		NBBOGroupColumn nbboColumn = (NBBOGroupColumn) layout.getColumn(2021);
		if (nbboColumn != null && nbboColumn.getWidth() < nbboColumn.getMinimumWidth()) {
            nbboColumn.setWidth(nbboColumn.getMinimumWidth());
        }

        // Order matters: the column manager takes the layout, the model is built on both, and the
        // controller starts on Contract.NONE before the manager attaches the controller and then
        // the table.
        columnHelper = new SparseColumnManager();
        columnHelper.applyLayout(layout);
        tableModel = new TickerTableModel(SparseTableLayoutStyle.TICKER, layout, columnHelper);
        controller = new HeaderTickerController(this, tableModel, columnHelper);
        controller.setContract(Contract.NONE);
        columnHelper.attach(controller);
        table = new OrderTicketCell(this, tableModel);

        columnHelper.attach(table);
        table.getColumnModel().setColumnMargin(COLUMN_MARGIN);
		// Both the dark and the transparent scheme use the same background colour key; the
		// transparent scheme also makes the table non-opaque.
		if (bgStyle == WintabColorSchemaStyle.IBIS_BLACK) {
			table.setBackground(UiColors.getColor("MosaicUIColors.oeBackground"));
		} else if (bgStyle == WintabColorSchemaStyle.TRANSPARENT) {
            table.setOpaque(false);
			table.setBackground(UiColors.getColor("MosaicUIColors.oeBackground"));
		}
		table.setFont(fontType.font());
		table.setRowHeight(rowHeight);
		table.setHoverEnabled(false);
		setLayout(new BorderLayout());
        scrollPane = new TableScrollPane(table);
        if (bgStyle == WintabColorSchemaStyle.IBIS_BLACK) {
            scrollPane.getViewport().setOpaque(false);
            scrollPane.setBackground(UiColors.getColor("MosaicUIColors.oeBackground"));
        } else if (bgStyle == WintabColorSchemaStyle.TRANSPARENT) {
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);
        }
        // Sizes are recomputed after font and row height are set; the minimum size is 50 pixels
        // wide and one row high.
        table.recomputeSizes();
        table.setMinimumSize(new Dimension(50, rowHeight));
        cardPanel = new JPanel();
		if (bgStyle == WintabColorSchemaStyle.IBIS_BLACK) {
			cardPanel.setOpaque(false);
		}
        cardPanel.setLayout(cardLayout = new CardLayout());
		JPanel btncontainer = new JPanel();
		if (bgStyle == WintabColorSchemaStyle.IBIS_BLACK) {
			btncontainer.setOpaque(false);
		}
		JButton RowDetailBtn = MdButtons.createButton(Tags.ROW_DETAILS, btncontainer);
		RowDetailBtn.setVisible(true);
		RowDetailBtn.addActionListener(together);
		btncontainer.setBackground(RowDetailBtn.getBackground());
		btncontainer.add(RowDetailBtn);
		// The table card is either the scroll pane or the bare table, which matches the choice
		// made in getPreferredSize.
		if (this.table.isScrollable()) {
            cardPanel.add(scrollPane, CARD_TABLE);
        } else {
            cardPanel.add(table, CARD_TABLE);
        }
		cardPanel.add(btncontainer, CARD_BUTTON);
		add(cardPanel, BorderLayout.CENTER);
        cardLayout.show(cardPanel, CARD_TABLE);
        cardPanel.setOpaque(false);
        setOpaque(false);
        // One handler listens on the scroll pane, the table and the panel, so clicks anywhere in
        // the header reach it; destroy removes it from all three.
        mouseHandler = new HeaderMouseListener(this);
        scrollPane.addMouseListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        addMouseListener(mouseHandler);
		this.source.addListener(listener);
		table.setActive(true);
	}

    /**
     * Compute the header size, or null when no specific size applies.
     */
    private Dimension computeHeaderSize(){
        // Returns null unless column 2026 is an OptionalColumn that is hidden and the source
        // contract is complete. Otherwise the width is 200 when subscription settings are enabled
        // and the selected contract is incomplete, or subscribed as-is and not a snapshot; in
        // every other case it is 150. The height is always 20.
        Column bidAskColumn = tableModel.getLayout().findColumn(2026);
        if (!(bidAskColumn instanceof OptionalColumn) || ((OptionalColumn) bidAskColumn).isShown())
            return null;

        if (Contract.isIncomplete(source.getContract()))
            return null;
        Contract selectedContract = controller.getSelectedContract();

        SubscriptionRegistry contractLoader = getAppState().getSubscriptions();
        boolean useWideLayout = contractLoader.getSettings().isEnabled()
                && (Contract.isIncomplete(selectedContract)
                    || (contractLoader.isSubscribed(selectedContract, KeepAlivePreference.AS_IS) && !contractLoader.isSnapshot(selectedContract)));

        return new Dimension(useWideLayout ? 200 : 150, 20);
    }

    /**
     * The cell size of the panel's table: the computed header size where one applies, else the
     * default cell width at the table's row height.
     */
    static Dimension getCellSize(TicketHeaderPanel panel) {
        // Example: with column 2026 shown, computeHeaderSize returns null, so a table with row
        // height 18 gives 75 by 18.
        Dimension size = panel.computeHeaderSize();
        return size != null ? size : new Dimension(75, panel.table.getRowHeight());
    }

    /**
     * Update header layout to a new layout.
     * @param layout the layout to use.
     */
    public void updateLayout(Layout layout){
        // An equal id is taken as the same layout and nothing changes. Otherwise the current
        // columns are destroyed first, and a copy of the layout, not the argument, is given to the
        // model and the column manager.
        if (layout.getId() == tableModel.getLayout().getId()) {
            return;
        }
        disposeColumns();
        layout = layout.copy();
        tableModel.applyLayout(layout);
        columnHelper.applyLayout(layout);
		table.relayout();
    }

	/**
	 * Set the current quote for this header panel.
	 */
	public void setQuote(final TickerQuote quote) {
		// The quote is kept here and also handed to the table, which uses it for display.
		this.quote = quote;
        table.setQuote(quote);
    }

	/**
	 * Set the secondary quote for this header panel.
	 */
	public void setSecondaryQuote(final TickerQuote quote) {
		this.secondaryQuote = quote;
	}

	/**
	 * Skips when the model has no rows or the layout has no column 2026; the cast assumes that
	 * column is an InteractiveBidAskGroupColumn.
	 */
	public void refreshBidAskColumn() {
        if (tableModel.isEmpty())
			return;
		InteractiveBidAskGroupColumn col = (InteractiveBidAskGroupColumn) tableModel.getLayout().getColumn(2026);
		if (col == null)
			return;
		col.refresh();
	}

	public void applyOrderInfo(Order order) {
		// Same lookup and cast as refreshBidAskColumn, but without the empty-model check.
		InteractiveBidAskGroupColumn col = (InteractiveBidAskGroupColumn) tableModel.getLayout().getColumn(2026);
		if (col == null)
			return;
		col.setOrder(order);
	}

	/**
	 * Set an external selection handler on the table.
	 */
	public void setSelectionHandler(SelectionHandler _handler) {
		table.getSparseModel().setSelectionHandler(_handler);
	}

	/**
	 * Clear the selection handler.
	 */
	public void clearSelectionHandler(final SelectionHandler _handler) {
		table.getSparseModel().setSelectionHandler(null);
	}

	public boolean isBidAskVisible() {
		final Layout layout = tableModel.getLayout();
		// A missing or non-optional column with id 2026 counts as visible.
		final Column col = layout.findColumn(2026);
		boolean visible = col instanceof OptionalColumn ? ((OptionalColumn) col).isShown() : true;
		return visible;
	}

	void handleTickerEvent(final WintabEvent event) {
		// On a contract change, a spread builder source or an interactive-mode persistent ticket
		// first schedules a 500 ms refresh. The buttons are then synced, the controller is
		// switched to the source's contract, the table is cleared, market data is subscribed, and
		// a refresh and a repaint are queued on the event thread.
		if (event.isECChangeEvent()) {
			if (source instanceof SpreadBuilderController
					|| ((source instanceof PersistentOrderTicket) && ((PersistentOrderTicket) source).getMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE)) {
				scheduleRefresh(500);
			}
			syncSelectedData();
			controller.setContract(source.getContract());
			table.resetContent();
			getAppState().getMarketData().getRequests().subscribe(source.getContract(), new ContractRequest(source.getContract()));
            MdButtonSupport.updateButtons(controller, table);
            tableModel.fireTableDataChanged();
			CommonUtils.invokeLater(refreshTask);
            scheduleRepaint();
		} else if (event.isObservingStatusEvent() && (source instanceof ObservableWintab)) {
			final ObservableWintab w = (ObservableWintab) source;
            if (w.isObserving()) {
                columnHelper.setObserving(true);
                controller.startObserving();
			} else {
                controller.stopObserving();
                columnHelper.setObserving(false);
            }
		}

        // the rest only applies to ticket events

        if (!(event instanceof TicketEvent))
            return;
        // Reset and restored events compare order ids; loaded events go straight to the rerender;
        // any other ticket event returns. Example: a restored ticket with order 42 after
        // lastLayoutKey 0 stores 42 and, in interactive mode, schedules a 300 ms refresh; a second
        // event for order 42 only rerenders.
        TicketEvent ticketEvent = (TicketEvent) event;
        switch (ticketEvent.getType()) {
            case EVENT_ORDER_RESET:
            case EVENT_ORDER_RESTORED: {
                Object sourceTicket = ticketEvent.getSource();
                if (sourceTicket instanceof PersistentOrderTicket) {
                    PersistentOrderTicket orderTicket = (PersistentOrderTicket) sourceTicket;
                    Order order = orderTicket.getOrder();
                    long nextLayoutKey = Order.isEmpty(order) ? 0 : order.getId();
                    // Schedule a refresh only when the order changed.
                    if (lastLayoutKey != nextLayoutKey) {
                        lastLayoutKey = nextLayoutKey;
                        if (orderTicket.getMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE)
                            scheduleRefresh(300);
                    }
                }
                break;
            }
            case EVENT_ORDER_LOADED:
                break;
            default:
                return;
        }

        // Rerender the bid ask column with the current order.
        InteractiveBidAskGroupColumn col = (InteractiveBidAskGroupColumn) tableModel.getLayout().getColumn(2026);
        if (col == null)
            return;
        // The order comes from the source, not from the event; any other source type leaves it
        // null, and the column keeps its previous order.
        Order order = null;
        if (source instanceof PersistentOrderTicket) {
            order = ((PersistentOrderTicket) source).getOrder();
        } else if (source instanceof CrossEntryModel) {
            order = ((CrossEntryModel) source).getOrderTicket().getOrder();
        }
        if (order != null)
            col.setOrder(order);
        // Only the cell at row 0, view column 1 is repainted.
        table.repaint(table.getCellRect(0, 1, true));
	}

	/**
	 * Schedule a delayed, light refresh on the header panel.
	 * @param delay the time in milliseconds before firing a refresh.
	 */
	public void scheduleRefresh(int delay){
        // At most one delayed refresh at a time: while timer is set, further calls return, so a
        // later call with a shorter delay cannot make the refresh fire sooner. Painting is
        // switched off and a repaint is requested before the task is scheduled.
        if (timer != null) {
            return;
        }
        table.setPaintEnabled(false);
        table.repaint();
        if (pendingTask == null) {
            pendingTask = new RefreshTimerTask(this);
        }
        timer = DelayedTask.schedule(delay, pendingTask);
    }

	/**
	 * Synchronize widgets with the underlying state of the potential data source.
	 */
	private void syncSelectedData() {
        // The source contract is applied to the buttons when it is non-empty, then the
        // controller's current contract when it is non-empty and differs, so the controller's
        // contract is applied last.
        if (table == null) {
            return;
        }
		Contract v = source.getContract();
		if(!Contract.isEmpty(v))MdButtonSupport.applyContract(v, table);
		Contract selected = controller.getCurrentContract();
        if (Contract.isEmpty(selected)) return;

        if (!selected.equals(v)) {
        	 MdButtonSupport.applyContract(selected, table);
        }
    }

	@Override
	public void destroy() {
		// Columns are disposed while the layout is still reachable, and the pending delayed
		// refresh is cancelled before the table and model are destroyed.
		disposeColumns();
        if (timer != null) {
			timer.cancel();
			timer = null;
		}
        scrollPane.removeMouseListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        removeMouseListener(mouseHandler);

        quote = null;
		secondaryQuote = null;
		source.removeListener(listener);
        columnHelper.destroy();
		tableModel.destroy();
		controller.destroy();
		table.destroy();
		syncSelectedData();
		removeAll();
	}

	private void disposeColumns() {
		// Only columns that implement Destroyable are destroyed; the layout itself is kept.
		for (Column col : tableModel.getLayout().getColumns()) {
            if (col instanceof Destroyable) {
                ((Destroyable) col).destroy();
            }
        }
    }

	public Column getColumnAt(MouseEvent e) {
		return null;
	}

    public void addClickListener(MouseListener l) {
        addMouseListener(l);
    }

    public void removeClickListener(MouseListener l) {
        removeMouseListener(l);
    }

    /**
	 * Applies the font to the underlying table and relayouts it.
	 */
	public void applyFont(final Font oFont) {
        // Column widths are reset only when the font actually changes, but the table is always
        // laid out again.
        if (!CommonUtils.equal(table.getFont(), oFont)) {
            table.setFont(oFont);
            tableModel.getLayout().getColumns().resetWidths();
        }
        relayoutTable();
	}

    public boolean isOrderEntryEnabled() {
        return this.getAppState().getOrderSettings().isOrderEntryEnabled();
    }

	public void onActiveChanged(final boolean value) {}

	public void resetSizes() {
		table.recomputeSizes();
		// Clearing the preferred sizes lets Swing compute them again from the table's recomputed
		// sizes.
		scrollPane.getViewport().setPreferredSize(null);
        scrollPane.setPreferredSize(null);
        invalidate();
	}

	public void relayoutTable() {
		table.relayout();
	}

    public void scheduleRepaint() {
        CommonUtils.invokeLater(repaintTask);
    }

    /**
     * Repaints now and once more after 300 ms through timerTask; this DelayedTask is not stored in
     * timer, so destroy does not cancel it and scheduleRefresh is not blocked by it.
     */
    public void scheduleDelayedRepaint() {
        CommonUtils.invokeLater(repaintTask);
        DelayedTask.schedule(300, timerTask);
    }

    /**
	 * Apply all attributes passed in to their applicable spots.
	 * @param attributes map of attributes with column ids as keys, and attributes as values.
	 */
	public void setAttributes(final Map<Integer, EmbedArea> attributes) {
		// The non-short-circuit | updates both columns even when the first already needs a
		// relayout; sizes are reset only if either column changed.
		final Column embedColumn = tableModel.getLayout().findColumn(2025);
		final Column bidAskColumn = tableModel.getLayout().findColumn(2026);
		boolean relayout = applyEmbedValue(embedColumn, attributes) | applyEmbedValue(bidAskColumn, attributes);
		if (!relayout)
			return;
		resetSizes();
		relayoutTable();
	}

	/**
	 * Apply the embed attribute value to a column.
	 *
	 * @param col the column
	 * @param attributes the attributes
	 * @return whether the column layout was modified.
	 */
	private boolean applyEmbedValue(final Column col, Map<Integer, EmbedArea> attributes) {
        // A null map is treated like a missing entry, so any existing embed on the column is
        // removed.
        boolean relayout = false;
		if (col instanceof EmbedColumn) {
			final EmbedColumn ap = (EmbedColumn) col;
            EmbedArea oValue;
			if(attributes == null){
					oValue	= null;
			}else{
				oValue = attributes.get(col.getColumnId());
			}
            if (oValue != null) {
                // The resolved area's anchor shifts by half the column width, then one pixel
                // right: for a 61-pixel column that is -30 then +1, a net -29.
                EmbedArea nA = oValue.resolve(this, table);
				// shift the anchor left by half the column width, then one pixel right
				nA.getAnchor().x -= col.getWidth() / 2;
			  	nA.getAnchor().x += 1;
			  	// a hidden column without a previous embed needs no relayout
			  	boolean hiddenWithoutEmbed = ap.getEmbed() == null
			  			&& col instanceof OptionalColumn && !((OptionalColumn) col).isShown();
	            // The new embed is stored even for a hidden column; only the relayout flag is held
	            // back.
	            if (!CommonUtils.equal(ap.getEmbed(), nA)) {
					ap.setEmbed(nA);
					if (!hiddenWithoutEmbed) {
						relayout = true;
					}
                }
			} else if (ap.getEmbed() != null) {
				ap.setEmbed(null);
                relayout = true;
            }
        }
		return relayout;
	}

	public List<Point> getClickPoints(Component c) {
		// Returns null while the table is not ready or when neither column qualifies. It can
		// return an empty list when a column qualifies but its point falls outside the embed area.
		// Column 2025 is collected before 2026.
		if(!table.isReady())
        return null;

        List<Point> ret = null;
		ret = collectPoints(2025, c, ret);
		ret = collectPoints(2026, c, ret);

        return ret;
	}

    /**
     * Collect a list of possible click points for the given column id as well.
     * This takes the current state and scrolling position of the table into account.
     *
     * @param colId the id of the column of interest.
     * @param c the component.
     * @param ret the list of collected points (can be null).
     * @return a new, updated list of collected points ( with at most colId added ) or same as ret if no update.
     */
    private List<Point> collectPoints(int colId, Component c, List<Point> ret) {
        Column col = tableModel.getLayout().findColumn(colId);
        EmbedColumn ap = col instanceof EmbedColumn ? (EmbedColumn) col : null;
        if (ap == null || ap.getEmbed() == null || !ap.isClickable()) return ret;
		// The column's clickable flag is cleared up front and set again only when a point is
		// produced, so a column whose point misses its embed area is not offered on later calls.
		ap.setClickable(false);
		if (ret == null) ret = new ArrayList<Point>(2);
		TickerColumns tcols = table.getSparseModel().getLayout().getColumns();
		int colModelIdx = tcols.indexOfColumn(col.getColumnId());
		if (colModelIdx >= 0) {
			Rectangle cellRect = table.getCellRect(0, colModelIdx, false);
			int currentScrollXOffset = table.getScrollOffset(0, 0);
			// Example: width 61 gives 30 + 0 = 30 and a click x of cell x + 31 + scroll offset;
			// width 60 gives 30 - 1 = 29 and cell x + 30 + offset.
			int colWidth = col.getWidth() / 2 + (col.getWidth() % 2 - 1);
			int clickX = cellRect.x + 1 + colWidth + currentScrollXOffset;
            EmbedArea win = ap.getEmbed();
			if(ap.isClamped()){
				// Clamping keeps x at least one pixel inside the embed's lower and upper bounds.
				clickX = Math.min(win.getUpperBound().x - 1, Math.max(win.getLowerBound().x + 1, clickX));
			}
			if (win.contains(clickX)) {
				// The point uses y 0 in table coordinates and is converted into c's coordinates.
				Point p = SwingUtilities.convertPoint(table, new Point(clickX, 0), c);
				if( col instanceof InteractiveBidAskGroupColumn){
				// Compensate the bid ask position by the button's offset
					InteractiveBidAskGroupColumn bidAskColumn = (InteractiveBidAskGroupColumn) col;
					BidAskButton bidBtn = bidAskColumn.getButton();
					if( bidBtn != null ){
						// The point is wrapped with the bid button and its centre offset, so
						// whoever uses it can correct the position.
						int compensation = bidBtn.getCenterOffset();
						p = new BidAskPoint(bidAskColumn.getButton(), p, compensation);
					}
				}
                ret.add(p);
				ap.setClickable(true);
			}
		}
        return ret;
    }

    public void addResizeListener(ComponentListener listener) {
        table.addComponentListener(listener);
    }

    public void removeResizeListener(ComponentListener listener) {
        table.removeComponentListener(listener);
    }

    public void recreateColumns(){
        // take over the width of a freshly created instance of each column
        for (Column col: getTickerColumns()) {
            try {
                Column newColumn = col.getClass().newInstance();
                if(CommonUtils.isPositive(newColumn.getWidth()))
                  col.setWidth(newColumn.getWidth());
            } catch (Exception e) {
            }
        }
    }
}
