package feature.spreadbuilder.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The spread builder's content panel: the legs and the order of the combo, with an overlay that
 * can be laid over them while another view is being edited.
 */
public class SpreadBuilderComponent extends JPanel {

	private JComponent overlay;
	private Component limiter;
	private final SpreadBuilderController controller = new SpreadBuilderController( this );
	private final Runnable refreshTask = this::rebuild;
	/** The status line under the builder, brought up to date by RefreshTask. */
	final SpreadStatusBar statusBar = new SpreadStatusBar();
	/** The order of the combo being built; null before one is. */
	private jclient.Order order;

	public SpreadBuilderComponent() {
		super( new BorderLayout() );
		add( contentPanel, BorderLayout.CENTER );
		add( statusBar, BorderLayout.SOUTH );
	}

	private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger( SpreadBuilderComponent.class );

	static org.apache.logging.log4j.Logger getLogger() {
		return LOG;
	}

	/** The session the builder's orders are prepared and submitted in. */
	static jclient.ClientContext getClient() {
		return jclient.ClientContext.getInstance();
	}

	/** The session whose account the builder's margins are shown in; the same as getClient. */
	static jclient.ClientContext getSession() {
		return getClient();
	}

	/** The panel the order entry panel and the header above it sit in. */
	private final JPanel contentPanel = new JPanel( new BorderLayout() );
	/** The order entry panel of the combo's order; null until one is set. */
	private trader.permticket.flowline.FlowLineOrderEntryPanel entryPanel;
	/** The header shown above the entry panel; its points are lined up with the entry columns. */
	private JComponent headerComponent;
	private final jclient.FontChangeListener fontListener = new FontChangeHandler( this );
	private feature.font.FontType registeredFont;

	/**
	 * Puts the order entry panel into the builder, replacing the one shown before. The builder
	 * then follows the font of its root and lays the entry panel out once it is shown.
	 */
	public void setEntryPanel( trader.permticket.flowline.FlowLineOrderEntryPanel panel ) {
		if ( entryPanel != null ) {
			contentPanel.remove( entryPanel );
		}
		entryPanel = panel;
		if ( panel != null ) {
			contentPanel.add( panel, BorderLayout.CENTER );
			applyFont( this, getRootComponent().font() );
		}
		contentPanel.revalidate();
		javax.swing.SwingUtilities.invokeLater( new PanelLayoutTask( this ) );
	}

	/** Sets the header shown above the entry panel; null removes it. */
	public void setHeaderComponent( JComponent header ) {
		if ( headerComponent != null ) {
			contentPanel.remove( headerComponent );
		}
		headerComponent = header;
		if ( header != null ) {
			contentPanel.add( header, BorderLayout.NORTH );
		}
		contentPanel.revalidate();
	}

	/** Folds the builder down to its status line: the order entry and its header hide until expand. */
	public void collapse() {
		contentPanel.setVisible( false );
		revalidate();
		repaint();
	}

	/** Shows the order entry and its header again after collapse. */
	public void expand() {
		contentPanel.setVisible( true );
		revalidate();
		repaint();
	}

	/** Whether the builder is folded down to its status line. */
	public boolean isCollapsed() {
		return !contentPanel.isVisible();
	}

	static trader.permticket.flowline.FlowLineOrderEntryPanel entryPanel( SpreadBuilderComponent owner ) {
		return owner.entryPanel;
	}

	static JPanel contentPanel( SpreadBuilderComponent owner ) {
		return owner.contentPanel;
	}

	static JComponent getHeaderComponent( SpreadBuilderComponent owner ) {
		return owner.headerComponent;
	}

	/**
	 * The points where the entry panel's columns start, in the coordinates of the component: one
	 * per column of the entry table, at the component's top. Null without an entry panel or for a
	 * component that is not shown with the builder.
	 */
	public java.util.List<java.awt.Point> getPoints( Component component ) {
		if ( entryPanel == null || component == null || !isAncestorOf( component ) && component != this ) {
			return null;
		}
		javax.swing.JTable table = entryPanel.getMainTable();
		if ( table == null || !table.isShowing() || !component.isShowing() ) {
			return null;
		}
		java.util.List<java.awt.Point> points = new java.util.ArrayList<>();
		javax.swing.table.TableColumnModel columns = table.getColumnModel();
		int x = 0;
		for ( int i = 0; i < columns.getColumnCount(); i++ ) {
			points.add( javax.swing.SwingUtilities.convertPoint( table, new java.awt.Point( x, 0 ), component ) );
			x += columns.getColumn( i ).getWidth();
		}
		return points;
	}

	/** The font type of the builder's root: the one of the window it is shown in, else the main window's. */
	feature.font.FontType getRootComponent() {
		return feature.font.FontType.getFontType( (Component) this, feature.font.FontType.MAIN_WIN );
	}

	/** Sets the font on the builder and its entry panel. */
	static void applyFont( SpreadBuilderComponent owner, java.awt.Font font ) {
		if ( font == null ) {
			return;
		}
		owner.setFont( font );
		if ( owner.entryPanel != null ) {
			owner.entryPanel.updateFont( font );
		}
		owner.rebuild();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Follows the font of its root while shown.
		if ( getClient() != null ) {
			registeredFont = getRootComponent();
			getClient().getFontManager().addListener( registeredFont, fontListener );
		}
	}

	@Override
	public void removeNotify() {
		if ( registeredFont != null && getClient() != null ) {
			getClient().getFontManager().removeListener( registeredFont, fontListener );
			registeredFont = null;
		}
		super.removeNotify();
	}

	/** The controller of the builder's mode and order events. */
	public SpreadBuilderController getController() {
		return controller;
	}

	/** The order of the combo being built; null before one is. */
	public jclient.Order getOrder() {
		return order;
	}

	public void setOrder( jclient.Order order ) {
		this.order = order;
		rebuild();
	}

	/** The editor of the combo's order: the builder, which keeps the order and lays itself out again. */
	static SpreadBuilderComponent getOrderEditor( SpreadBuilderComponent owner ) {
		return owner;
	}

	/** The task that lays the builder out again once its order changed. */
	static Runnable getRefreshTask( SpreadBuilderComponent owner ) {
		return owner.refreshTask;
	}

	/** Lays the content out again and repaints it, e.g. after the legs changed. */
	public void rebuild() {
		revalidate();
		repaint();
	}

	/** The component laid over the content; null when there is none. */
	public JComponent getOverlay() {
		return overlay;
	}

	public void setOverlay( JComponent overlay ) {
		this.overlay = overlay;
	}

	/** The component whose size caps the watermark over the builder: the set one, else this panel. */
	public Component getLimiter() {
		return limiter != null ? limiter : this;
	}

	public void setLimiter( Component limiter ) {
		this.limiter = limiter;
	}

	private boolean active = true;

	/** Drops the legs the user selected in the builder. */
	public void clearSelection() {
		controller.setSelection( java.util.Collections.emptyList() );
		rebuild();
	}

	/** Clears the builder: drops the selected legs and the combo's order, and lays it out again. */
	public void reset() {
		controller.setSelection( java.util.Collections.emptyList() );
		order = null;
		rebuild();
	}

	/**
	 * Runs the builder's action bound to the hotkey's key stroke (in the builder's input map for
	 * its focused children) and consumes the hotkey. An inactive builder, an inactive hotkey or a
	 * key stroke without an enabled action is left alone.
	 */
	static void handleHotkey( SpreadBuilderComponent owner, pelbetec.HotkeyEvent hotkeyEvent ) {
		if ( !owner.isActive() || !hotkeyEvent.isActive() || !( hotkeyEvent.getEvent() instanceof java.awt.event.KeyEvent ) ) {
			return;
		}
		javax.swing.KeyStroke keyStroke = javax.swing.KeyStroke.getKeyStrokeForEvent( (java.awt.event.KeyEvent) hotkeyEvent.getEvent() );
		Object key = owner.getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).get( keyStroke );
		javax.swing.Action action = key == null ? null : owner.getActionMap().get( key );
		if ( action == null || !action.isEnabled() ) {
			return;
		}
		action.actionPerformed( new java.awt.event.ActionEvent( owner, java.awt.event.ActionEvent.ACTION_PERFORMED, String.valueOf( key ) ) );
		hotkeyEvent.consume();
	}

	/** The message line of the order editor, shown below the builder while it has a message. */
	private final FlowLineLabel flowLine = new FlowLineLabel();

	/** Sets the order editor's message; an empty one hides the message line. */
	public void setFlowLineMessage( String message ) {
		flowLine.setText( message == null ? "" : message );
		flowLine.setVisible( message != null && !message.isEmpty() );
		trader.permticket.embed.EmbedPanel.show( this, flowLine, this, this );
	}

	static FlowLineLabel getFlowLine( SpreadBuilderComponent owner ) {
		return owner.flowLine;
	}

	/** The builder the order editor's messages are placed under: the panel itself. */
	static SpreadBuilderComponent getSpreadBuilder( SpreadBuilderComponent owner ) {
		return owner;
	}

	/** The context of the selected legs: the controller, which holds the combo's order. */
	public SpreadBuilderController getSelectedContext() {
		return controller;
	}

	/** What keeps the builder in step with its order: the controller. */
	static SpreadBuilderController getOrderHandler( SpreadBuilderComponent owner ) {
		return owner.controller;
	}

	/** Lays the builder out again after its order changed. */
	static void refreshView( SpreadBuilderComponent owner ) {
		owner.rebuild();
	}

	/** Whether the builder takes input; an inactive builder is shown disabled. */
	public boolean isActive() {
		return active;
	}

	public void setActive( boolean active ) {
		this.active = active;
		setEnabled( active );
		rebuild();
	}

	/** Lines the builder up with a component above it: its content starts at the point's x, within the given width. */
	public void alignTo( java.awt.Point point, int width ) {
		int left = Math.max( 0, Math.min( point.x, width ) );
		setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, left, 0, 0 ) );
		setPreferredSize( new java.awt.Dimension( width, getPreferredSize().height ) );
		rebuild();
	}

	/** The popup shown over the builder; null until one is shown. */
	private Component popup;
	/** The component the popup is placed below. */
	private Component anchor;
	/** How the popup lines up with its anchor: SwingConstants.LEFT, CENTER or RIGHT. */
	private int alignment = javax.swing.SwingConstants.LEFT;
	private WindowBoundsListener boundsListener;

	/**
	 * Shows the popup below the anchor with the alignment, and keeps it placed there while the
	 * builder is moved or resized.
	 */
	public void showPopup( Component popup, Component anchor, int alignment ) {
		this.popup = popup;
		this.anchor = anchor;
		this.alignment = alignment;
		trader.permticket.embed.EmbedPanel.show( this, popup, anchor, this );
		trader.permticket.embed.EmbedPanel.reposition( this, popup, anchor, alignment );
		if ( boundsListener == null ) {
			boundsListener = new WindowBoundsListener( this );
			addComponentListener( boundsListener );
		}
	}

	static Component getPopup( SpreadBuilderComponent owner ) {
		return owner.popup;
	}

	static Component getAnchor( SpreadBuilderComponent owner ) {
		return owner.anchor;
	}

	static int getAlignment( SpreadBuilderComponent owner ) {
		return owner.alignment;
	}

	/** The hint shown over the builder; null while there is none. */
	private Component hint;
	/** The combo the builder shows; null before one is applied. */
	private trader.option.combo.ComboContext comboContext;
	/** Where the legs last inserted into the builder were picked. */
	private pelbetec.selection.SelectionContext selection;

	/** Drops the combo's order, as when the spread's contract changed, and lays the builder out again. */
	static void resetOrder( SpreadBuilderComponent owner ) {
		owner.order = null;
		owner.rebuild();
	}

	static Component getHint( SpreadBuilderComponent owner ) {
		return owner.hint;
	}

	/** Sets the hint shown over the builder; null removes it. */
	public void setHint( Component hint ) {
		this.hint = hint;
	}

	static trader.option.combo.ComboContext getComboContext( SpreadBuilderComponent owner ) {
		return owner.comboContext;
	}

	/** Shows the combo in the builder. */
	static void applyCombo( SpreadBuilderComponent owner, trader.option.combo.ComboContext combo ) {
		owner.comboContext = combo;
		owner.rebuild();
	}

	/** Takes where the legs inserted into the builder were picked. */
	public void setSelection( pelbetec.selection.SelectionContext selection ) {
		this.selection = selection;
	}

	public pelbetec.selection.SelectionContext getSelection() {
		return selection;
	}

	/** Brings the builder up to date with its controller, as when the window asks to be laid out again. */
	public void update() {
		controller.refresh();
		rebuild();
	}

	/** The size the builder lays its order-entry tables out in: its own, its preferred size before layout. */
	public java.awt.Dimension getFormSize() {
		java.awt.Dimension size = getSize();
		return size.width > 0 && size.height > 0 ? size : getPreferredSize();
	}
}
