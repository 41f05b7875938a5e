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
		add( statusBar, BorderLayout.SOUTH );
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

	/** The size the builder lays its order-entry tables out in: its own, its preferred size before layout. */
	public java.awt.Dimension getFormSize() {
		java.awt.Dimension size = getSize();
		return size.width > 0 && size.height > 0 ? size : getPreferredSize();
	}
}
