/*
 * Renders the "last" price group cell of an order-entry table as a single Swing cell. renderCell
 * collects the group's sub-column components and formats the first one, the price. It then wraps
 * that price with snapshot, bond-details, trailing or manage-market-data links and lays out the
 * remaining components, either directly in the renderer or in a reused horizontal row panel.
 * initLinks builds the link panes once per instance, and again for each clone. Mouse listeners on
 * the links set volatile hover flags, which renderCell, getToolTipText and handleClick read to
 * choose the cursor, the tooltip and the click action. initialize must run before rendering,
 * because it creates the link panes that wrapCell uses.
 */
package jcolumn.quotedetails;

import ia.QuoteTextBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import feature.formatter.NumberFormatter3;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.SnapshotDataPermissions;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;

import pelbetec.LaunchMdSubscriptionAction;
import pelbetec.ShowLumesisBondDetailsAction;

import jtable.basic.CellContext;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.ThemeColors;
import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.OrderEntryTable;

import jutils.CalendarDate;
import jutils.ColorPalette;
import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsContainer;
import trader.quotedetails.QuoteDetailsView;
import trader.quotedetails.snapshot.SnapshotPanel;

public class LastGroupColumn extends PricesGroupColumn{
	/**
	 * Used for the trailing components when the layout is not horizontal; sidePaddingBorder is
	 * used in the horizontal layout.
	 */
	public static final Border rightPaddingBorder = BorderFactory.createEmptyBorder(0, 0, 0, 2);
	public static final Border sidePaddingBorder = BorderFactory.createEmptyBorder(0, BaseLabelColumn.SIDE_PADDING, 0, BaseLabelColumn.SIDE_PADDING);
	public static final int gapSize = 2;

	/**
	 * The first component of the most recently rendered cell; getToolTipText uses it to find which
	 * sub-component lies under the mouse.
	 */
	private transient Component lastComponent;

	/**
	 * Created lazily and reused across renders; in the horizontal layout the inner panel is
	 * emptied at the start of each render.
	 */
	private transient JPanel rowPanel;
	private transient JPanel innerPanel;
	/**
	 * Set only when the layout is "Option Exercise Quote Details"; while it is null, blank labels
	 * keep their own background.
	 */
	private transient Color backgroundColor;
	private transient JTextPane subscribeLink;
	private transient JTextPane detailsLink;
	private transient JTextPane manageLink;
    private transient JLabel priceLabel;
	/**
	 * Set by LinkMouseListener, which watches both the subscribe link and the bond-details link,
	 * so this flag alone does not say which of the two is hovered.
	 */
	private volatile boolean m_mouseOverLink;
	private transient JTextPane marketDataLink;
	private volatile boolean m_mouseOverManageMarketDataLink;

    /**
     * Passed to deriveSize for the link row built in addSnapshotLinks when market data is
     * subscribed.
     */
    private static final int fontSizeOffset = -5;
	private transient JLabel ibeosLabel;

	@Override
	public int getColumnWidth() {
		return 80;
	}

	@Override
	public Tag getTag() {
		return Tags.LAST_GROUP;
	}

	@Override
	protected int getMaxLines() {
		return 1;
	}

	@Override
	public boolean acceptsMouseEvent(MouseEvent event) {
		return true;
	}

	protected void setLastComponent(Component lastComponent){
		this.lastComponent = lastComponent;
	}

	public LastGroupColumn() {
		// The width is fixed at getColumnWidth, 80, right after the super constructor runs.
		super(2000, 1, ColumnType.LAST_GROUP);
		setWidth(getColumnWidth());
	}

	public LastGroupColumn(int identifier, int def, ColumnSpec columnType){
		super(identifier, def, columnType);
		setWidth(getColumnWidth());
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int width) {
		// applyLayout runs before initLinks; both must complete before renderCell, because
		// wrapCell adds the link panes directly.
		super.initialize(context, layout, width);
		applyLayout(layout);
		initLinks();
	}

	protected void applyLayout(Layout layout) {
        // Sub-column 7 is also read back as the last-price column in getToolTipText.
        setGroupColumns(Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(16));

        if ((layout != null) && StringUtils.isEqual(layout.getName(), "Option Exercise Quote Details")) {
			backgroundColor = ColorPalette.OPTION_EXERCISE_BACKGROUND;
        }

		// In the horizontal layout, the entries at priorities 7 and 8 get alignment 2.
		if (isHorizontalLayout()) {
			getGroupContents().setPriority(7).setAlignment(2);
			getGroupContents().setPriority(8).setAlignment(2);
		}
    }

    /**
     * The link panes get no action listener, so clicks on them are resolved in handleClick from
     * the hover flags. The detailsLink gets no mouse listener, so hovering it sets no flag.
     */
    private void initLinks() {
        detailsLink = HtmlPaneFactory.getInstance().createLinkPane(Tags.DETAILS_LINK.getText(), (ActionListener) null);
        subscribeLink = HtmlPaneFactory.getInstance().createLinkPane(Tags.SUBSCRIBE_LINK.getText(), (ActionListener) null);
		marketDataLink = HtmlPaneFactory.getInstance().createLinkPane(Tags.MANAGE_MARKET_DATA.getText(), (ActionListener) null);
		manageLink = HtmlPaneFactory.getInstance().createLinkPane(Tags.BOND_DETAILS_LINK.getText(), (ActionListener) null);
        priceLabel = new PriceLabel(this, Icons.SNAPSHOT.getIcon());
		ibeosLabel = new JLabel(Tags.IBEOS_LABEL.getText());
		ibeosLabel.setForeground(ThemeColors.SECONDARY_TEXT);

		// Link colors are overridden only when the look-and-feel defines this key; otherwise the
		// factory default stays.
		Color linkColor = UIManager.getColor(".snapshotMDPopup.link");
		if( linkColor != null ) {
			HtmlColors.setLinkColor(detailsLink, HtmlColors.toHtmlColor(linkColor));
			HtmlColors.setLinkColor(subscribeLink, HtmlColors.toHtmlColor(linkColor));
			HtmlColors.setLinkColor(manageLink, HtmlColors.toHtmlColor(linkColor));
			HtmlColors.setLinkColor(marketDataLink, HtmlColors.toHtmlColor(linkColor));
		}
        detailsLink.setOpaque(false);
        priceLabel.setOpaque(false);
		subscribeLink.setOpaque(false);
		subscribeLink.putClientProperty("doHandleTableMouseEvent", true);
		manageLink.setOpaque(false);
		manageLink.putClientProperty("doHandleTableMouseEvent", true);
        marketDataLink.setOpaque(false);
		marketDataLink.putClientProperty("doHandleTableMouseEvent", true);

		// One listener instance is shared by the subscribe and bond-details links; handleClick
		// tells them apart through canShowBondDetails.
		LinkMouseListener linkMouseListener = new LinkMouseListener();
        subscribeLink.addMouseListener(linkMouseListener);
		manageLink.addMouseListener(linkMouseListener);
		marketDataLink.addMouseListener(new ManageLinkMouseListener());
    }

    @Override
    protected Object clone() {
        // initLinks runs again so the clone gets its own link panes and listeners. Those listener
        // instances are bound to the clone, so hovering its links sets the clone's flags rather
        // than the original's.
        LastGroupColumn t = (LastGroupColumn) super.clone();
        t.initLinks();
        return t;
	}

	/**
	 * A transparent X-axis box with 2px top and 4px bottom padding, set as the renderer content in
	 * the horizontal layout.
	 */
	private JPanel getRowPanel()
	{
		if (rowPanel == null)
		{
			rowPanel = new JPanel();
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 4, 0));
			rowPanel.setOpaque(false);
		}
		return rowPanel;
	}

	/**
	 * The first call also adds the inner panel to the row panel, so the row panel is built around
	 * this one child.
	 */
	private JPanel getInnerPanel()
	{
		if (innerPanel == null)
		{
			innerPanel = new JPanel();
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.X_AXIS));

			getRowPanel().add(innerPanel);
		}
		return innerPanel;
	}

	@Override
	public boolean isEmptyQuote(OrderRow row)
	{
		// A null row is not treated as an empty quote; otherwise the quote is empty when the
		// contract has no quotes.
		if( row == null)
		{
			return false;
		}

		Contract contract = row.getContract();
		return (!Contract.hasQuotes(contract));
	}

    /**
     * The font is normalized, then condensed, then compacted, in that order.
     */
    public static void applyCompactFont(Component component) {
		component.setFont(ComponentUtils.compact(ComponentUtils.condense(ComponentUtils.normalize(component.getFont()))));
	}

    private boolean isOptionOrRolloverDetails()
    {
        // Returns false when there is no layout; otherwise it matches either of the two layout
        // names exactly.
        return (getLayout()!= null && StringUtils.isEqual(getLayout().getName(), "Option Exercise Quote Details") || getLayout()!= null && StringUtils.isEqual(getLayout().getName(), "Rollover Quote Details"));
    }

	@Override
	public void renderCell(CellContext ctx, Object obj, Component view, boolean isSelected, boolean hasFocus) {
        OrderRow row = (OrderRow) obj;
        // Link visibility is refreshed only for rows that show a snapshot; for other rows the
        // links keep whatever visibility was set last.
        if (isSnapshotDisplayed(row)) {
            updateLinkVisibility(row);
        }

		SparseCellRenderer lastCellRenderer = (SparseCellRenderer)view;
		List<Component> uiComponents = getCellComponents(ctx, obj, getGroupContents(), view, isSelected, hasFocus);
		// Nothing is added to the renderer when the group yields no components.
		if(uiComponents == null || uiComponents.size() <= 0)
		{
			return;
		}
		boolean isFutureLIONFuture  = isHorizontalLayout();

		Component first = uiComponents.get(0);
		// The font is captured before formatting and compacting, so the links in wrapCell are
		// sized from the original font.
		Font firstInitialFont = first.getFont();
		lastComponent = first;
		NumberFormatter3.formatLabel(first);
		applyCompactFont(first);

		boolean isOptionOrRolloverLayout = isOptionOrRolloverDetails();

		if (first instanceof PriceTextRenderer) {
			// Outside the option and rollover layouts, the tick dot sits to the right in the
			// horizontal layout and to the left otherwise. Every layout gets a dot spacing of 2.
			if( !isOptionOrRolloverLayout){
				((PriceTextRenderer)first).tickDotLocation(isFutureLIONFuture ? TickDotLocation.RIGHT : TickDotLocation.LEFT);
				((PriceTextRenderer)first).setHorizontalTextPosition(SwingConstants.LEFT);
			}
			((PriceTextRenderer)first).tickDotSpacing(2);
		}

		// Emptying the panel and clearing its opacity removes the previous row's components and
		// background before this row is built.
		if( isFutureLIONFuture ) {
			getInnerPanel().removeAll();
			getInnerPanel().setOpaque(false);
			((JComponent)first).setBorder(sidePaddingBorder);
		}
		// In the option and rollover layouts, the wrapped price goes into the inner panel instead
		// of straight into the renderer.
		if( !isOptionOrRolloverLayout ){
			lastCellRenderer.add(wrapCell(first, obj, firstInitialFont, buildTrailingComponent(uiComponents)));
		} else {
			getInnerPanel().add(wrapCell(first, obj, firstInitialFont, buildTrailingComponent(uiComponents)));
		}

		// Index 0 was already placed as the wrapped price, so the loop starts at 1.
		for(int i = 1; i < uiComponents.size(); ++i)
		{
			Component component = uiComponents.get(i);
			boolean update = false;
			// blank opaque labels take the layout's background color
			if (backgroundColor != null) {

				if(component.isOpaque() &&	/* If label is not opaque, do not mess with opacity */
						component instanceof JLabel &&  					/* Only if component is a JLabel */
						( StringUtils.isEmpty(((JLabel) component).getText()) || /* if it is empty */
								((JLabel) component).getText().trim().length() == 0	/* or has no text */ )
						)
				{
					((JLabel) component).setBackground(backgroundColor);
				}

				// Both branches enable the border for any JComponent; backgroundColor only decides
				// whether blank labels are recoloured first.
				update = component instanceof JComponent;
			} else {
				update = component instanceof JComponent;
			}

			if( update ) {
				JComponent jc = (JComponent)component;
				Border border = null;
				if( !isFutureLIONFuture ){
					border = rightPaddingBorder;
				} else{
					// In the horizontal layout, every component except the last gets side padding,
					// and the last gets none only in the option and rollover layouts. For example,
					// with three components in an option layout, i=1 is padded and i=2 gets a null
					// border.
					border = i != uiComponents.size() - 1 ? sidePaddingBorder : isOptionOrRolloverDetails() ? null : sidePaddingBorder;
				}
				jc.setBorder(border);
			}
			if( !isFutureLIONFuture ){
				lastCellRenderer.add(component);
			}
			else{
				getInnerPanel().add(component);
			}

			// The inner panel takes the background of an opaque component, and with several the
			// last one wins. It is reset to non-opaque when it is emptied, so this applies to the
			// current row only.
			if( isFutureLIONFuture && component.isOpaque()) {
				getInnerPanel().setOpaque(true);
				getInnerPanel().setBackground(component.getBackground());
			}
		}

		if( isFutureLIONFuture )
		{
			// The glue takes the spare width after the components, so they pack to the left of the
			// row.
			getInnerPanel().add(Box.createHorizontalGlue());
			lastCellRenderer.setContent(getRowPanel());
		}
		// Child orders whose contract exchange is "IBEOS" get the shared ibeosLabel added after
		// the group content.
		if (obj instanceof ChildOrder){
			if (!Contract.isEmpty(((ChildOrder) obj).getContract())) {
				if (StringUtils.isEqual(((ChildOrder) obj).getContract().getExchange(), "IBEOS") ) {
					lastCellRenderer.add(ibeosLabel);
				}
			}
		}
		finishCell(ctx, lastCellRenderer, this);

		if( ctx instanceof OrderEntryTable)
		{
			SparseTable table = ((OrderEntryTable)ctx).getTable();
			// A hand cursor shows while either link flag is set. It is applied to the table, and
			// also to the enclosing QuoteDetailsView when the table is a QuoteDetailsContainer.
			Cursor cursor = m_mouseOverLink ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : m_mouseOverManageMarketDataLink ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			table.setCursor(cursor);
			Container parent = table;
			if( parent instanceof QuoteDetailsContainer)
			{
				parent = SwingUtilities.getAncestorOfClass(QuoteDetailsView.class, table);
				if( parent != null)
				{
					parent.setCursor(cursor);
				}
			}
		}	}

	/**
	 * A hook for subclasses. Returning null means wrapCell skips the trailing-component case and
	 * falls through to the manage-market-data link.
	 */
	protected Component buildTrailingComponent(List<Component> uiComponents) {
		return null;
	}

	@Override
	public String getToolTipText(CellContext ctx, Object obj, MouseEvent e) {
        // Tooltips for hovered links take precedence over the price tooltip.
        if (m_mouseOverLink) {
            if (canShowBondDetails(obj)) {
                return Tags.BOND_DETAILS_TOOLTIP.getText();
            } else {
                return Tags.SNAPSHOT_LINK_TOOLTIP.getText();
            }
        } else if (m_mouseOverManageMarketDataLink) {
            return Tags.MANAGE_MARKET_DATA.getText();
        }

        Column lastPriceColumn = getSubColumn(7);

		StringBuilder tooltip = new StringBuilder();

		Contract contract = ((OrderRow)obj).getContract();
		// The sub-component tooltip is looked up only when the quote-details setting is enabled.
		// The lookup uses lastComponent from the latest render and a vertical orientation.
		boolean isLIONFuture = getContext().getSettings().getUserSettings().getQuoteDetailsSettings().isEnabled();
		int subScriptionFeeIdx = isLIONFuture ? getComponentIndexAt(ctx, obj, e, lastComponent, LayoutOrientation.VERTICAL) : -1;
		if (subScriptionFeeIdx != -1)
		{
			String text = getComponentToolTip(ctx, obj, e, subScriptionFeeIdx);
			if( StringUtils.isNotEmpty(text) )
			{
				 appendToolTip(tooltip, "<html>" + text + "</html>");
			}
		}
		// When live or delayed text is available, it replaces the generic identifier, price
		// tooltip and footer.
		String liveDelayedTxt = QuoteTextBuilder.buildLiveDelayedText(contract, contract.getMarketData().get(getKeepAlivePreference(obj)), lastPriceColumn.getRecord((OrderRow)obj, MarketDataUnit.IPO_DATA));
		if( liveDelayedTxt != null )
		{
			appendToolTip(tooltip,liveDelayedTxt);
		}
		else
		{
			appendToolTip(tooltip,lastPriceColumn.getIdentifier(ctx));
			appendToolTipLine(tooltip,lastPriceColumn.getToolTipText(ctx, obj, e), true);
			appendToolTip(tooltip, Tags.PRICE_TOOLTIP_FOOTER.getText() );
		}

		// For an empty contract the tooltip is returned before any market data is read for the
		// indicative check.
		if(Contract.isEmpty(contract))
		{
			return tooltip.toString();
		}


        boolean indicative = contract.getMarketData().get(getKeepAlivePreference(obj)).isIndicative();
		if(indicative)
		{
			String tt = Tags.INDICATIVE_PRICE_WARNING.getText();
            // The indicative warning is wrapped with "<br>" at 70 characters so the HTML tooltip
            // stays narrow.
            tt = StringUtils.wrap(tt, "<br>", 70);
			appendToolTipLine(tooltip,"<br>" + tt, true);
		}
		return tooltip.toString();
	}

    /**
     * Returns true only when the contract is non-empty, supports snapshots, has snapshot
     * permissions and the row's top view is REGULAR_OR_SNAPSHOT. The checks run in that order, and
     * the first failure returns false.
     */
    private boolean isSnapshotDisplayed(Object obj) {
        OrderRow row = (OrderRow)obj;
        Contract contract = row != null ? row.getContract() : null;
        SnapshotDataPermissions permissions = getContext().getSnapshotPermissionsManager().getPermissions(contract);
        boolean isPriced = Contract.isEmpty(contract);
        if (isPriced) {
            return false;
        }
        if (!Contract.supportsSnapshot(contract)) {
            return false;
        }
        if (!SnapshotDataPermissions.isSnapshot(permissions)) {
            return false;
        }
		if ( (row.getTopView() != TopView.REGULAR_OR_SNAPSHOT)){
			return false;
		}
		return true;
	}


    /**
     * Only non-empty bond contracts qualify, and only when the bond-details feature is enabled.
     */
    private boolean canShowBondDetails(Object obj) {
        OrderRow row = (OrderRow)obj;
        Contract contract = row != null ? row.getContract() : null;
        return Contract.isEmpty(contract) ? false
                : (contract.isBond() ? getContext().getFeatures().isBondDetailsEnabled() : false);
    }

    /**
     * Exactly one decoration is chosen, in priority order: snapshot links, then the bond-details
     * link, then the trailing component, then the manage-market-data link below the price. In
     * every case the price sits at the centre of a transparent BorderLayout panel.
     */
    private Component wrapCell(Component component, Object obj, Font font, Component trailingComponent) {
        boolean showSnapshot = isSnapshotDisplayed(obj);
        boolean showDetails = canShowBondDetails(obj);
        if (showSnapshot) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(component, BorderLayout.CENTER);
            addSnapshotLinks(font, panel, (OrderRow) obj);
            return panel;
        } else if (showDetails) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(component, BorderLayout.CENTER);
            JPanel linkPanel = ComponentUtils.createPanel(1, new Component[]{manageLink});
            panel.add(linkPanel, BorderLayout.EAST);
            ComponentUtils.applyFont(ComponentUtils.smallerFont(font), linkPanel);
            return panel;
        } else if (trailingComponent != null) {
			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(component, BorderLayout.CENTER);
			panel.add(ComponentUtils.createPanel(0, new Component[]{trailingComponent}), BorderLayout.EAST);
			return panel;
		}else {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(component, BorderLayout.CENTER);
			panel.add(ComponentUtils.createRow(marketDataLink), BorderLayout.SOUTH);
            marketDataLink.setFont(ComponentUtils.smallerFont(font));
            return panel;
        }

    }

    /**
     * The link panes are single shared components, and a Swing component has only one parent, so
     * adding them here takes them out of the previous row's panel. When the market data is neither
     * subscribed nor a snapshot cell, nothing is added.
     */
    private void addSnapshotLinks(Font font, JPanel panel, OrderRow obj) {
        Contract contract = obj != null ? obj.getContract() : null;
        boolean isSnapshot = isSnapshotCell(obj);
        boolean mdSubscribed = getContext().isSubscribed(contract);

        if (mdSubscribed) {
			JPanel linkPanel = new JPanel(new BorderLayout());
			// This local label shadows the field; the snapshot icon label below is reached through
			// this.priceLabel.
			JLabel priceLabel =  new JLabel (Tags.SNAPSHOT_LABEL.getText());
			priceLabel.setForeground(ThemeColors.SECONDARY_TEXT);
			linkPanel.setOpaque(false);
			linkPanel.add(priceLabel, BorderLayout.WEST);
			linkPanel.add(ComponentUtils.createRow(marketDataLink), BorderLayout.SOUTH);
			// The subscribe and details links are added only for a snapshot cell; a subscribed
			// non-snapshot cell shows just the label and the manage link.
			if( isSnapshot ) {
				linkPanel.add(ComponentUtils.createGap(), BorderLayout.CENTER);
				linkPanel.add(ComponentUtils.createRow(this.priceLabel, subscribeLink, detailsLink), BorderLayout.EAST);
			}
            panel.add(linkPanel, BorderLayout.NORTH);
			ComponentUtils.applyFont(ComponentUtils.deriveSize(font, fontSizeOffset),
                    linkPanel);
        } else if (isSnapshot) {
            JPanel linkPanel = ComponentUtils.createPanel(1,
                    new Component[]{
                            ComponentUtils.createRow(this.priceLabel,
                            subscribeLink, detailsLink)});
            panel.add(linkPanel, BorderLayout.EAST);
            panel.add(ComponentUtils.createRow(
                    new Component[]{
                            marketDataLink
                    }), BorderLayout.SOUTH);
            Font linkFont = ComponentUtils.smallerFont(font);
            marketDataLink.setFont(linkFont);
            ComponentUtils.applyFont(linkFont, linkPanel);
        }
    }

    /**
     * Returns true unless the row's table sits inside a SnapshotPanel whose snapshot is inactive;
     * rows without such a table also count as snapshot cells.
     */
    private boolean isSnapshotCell(OrderRow row) {
        SparseTable table = row != null && row.getRowTable() instanceof OrderEntryTable
                ? ((OrderEntryTable) row.getRowTable()).getTable() : null;

        Container parent = table != null
                ? SwingUtilities.getAncestorOfClass(SnapshotPanel.class, table)
                : null;

        // rows outside a snapshot panel count as snapshot cells
        return parent != null ? ((SnapshotPanel) parent).isSnapshotActive() : true;
    }

    @Override
	public void handleClick(CellContext ctx, Object obj, MouseEvent e)
	{
		// Base handling always runs first, before the link flags are checked.
		super.handleClick(ctx, obj, e);
		OrderRow row = (OrderRow)obj;
		Contract contract = row != null ? row.getContract() : null;
		// Bond details take precedence over the snapshot. A snapshot is requested only when one is
		// displayed and detailsLink is hidden, which updateLinkVisibility arranges only for rows
		// that are not paused.
		if( m_mouseOverLink)
		{
			if( !Contract.isEmpty(contract) )
			{
				if (canShowBondDetails(obj)) {
					ShowLumesisBondDetailsAction.showDetails(contract);
					return;
				}
				if (!isSnapshotDisplayed(obj)) {
					return;
				}
                if (detailsLink.isVisible()) {
                    return;
                }
				row.requestSnapshot();
				return;
			}
		} else if (m_mouseOverManageMarketDataLink) {
			// The subscription manager opens only for a non-empty contract.
			if( Contract.isEmpty(contract) )
			{
				return;
			}
			LaunchMdSubscriptionAction.openSubscriptionManager(contract);
		}
	}

    /**
     * A paused row shows only the details link. A row that is not paused hides it, and shows the
     * subscribe link and snapshot icon unless the data is subscribed and updated less than 30000
     * ms ago. For example, an update 10000 ms old hides them and one 45000 ms old shows them. An
     * empty instrument state counts as time 0, so its elapsed time is far past 30000 ms.
     */
    private void updateLinkVisibility(OrderRow row) {
        boolean keepAlive = !row.isPaused();
        InstrumentState order = TickerColumn.getOrderFor(row);
        long lastUpdateTime = InstrumentState.isEmpty(order)
                ? 0 : order.getLastUpdateTime();
        boolean isPriced = getContext().isSubscribed(row.getContract());
        boolean lessThanHalfMinuteSinceLastUpdate = isPriced ? CalendarDate.currentTimeMillis()
                - lastUpdateTime < 30000 : false;
        subscribeLink.setVisible(keepAlive
                ? lessThanHalfMinuteSinceLastUpdate ? false : true : false);
        priceLabel.setVisible(keepAlive
                ? lessThanHalfMinuteSinceLastUpdate ? false : true : false);
        detailsLink.setVisible(keepAlive ? false : true);
    }

    /**
     * Hover tracking for the subscribe and bond-details links; it feeds the cursor, the tooltip
     * and the click choice.
     */
    class LinkMouseListener extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent e) {
			m_mouseOverLink = true;
		}

		@Override
		public void mouseExited(MouseEvent e) {
			m_mouseOverLink = false;
		}
	}

	/**
	 * Hover tracking for the manage-market-data link only.
	 */
	class ManageLinkMouseListener extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent e) {
			m_mouseOverManageMarketDataLink = true;
		}

		@Override
		public void mouseExited(MouseEvent e) {
			m_mouseOverManageMarketDataLink = false;
		}
	}
}
