/*
 * Swing Icon that draws an order-state bullet, in the state's background colour: a filled box, a
 * circle or a tinted state icon, chosen by the FixOrderState. The state's text and a small
 * foreground marker can be drawn over it. The factories take colours and text from the state for
 * the given order, or use the default state with no order, and ask CompletedStatusColumn whether
 * to underline. Width depends on the state's kind of mark, and height is fixed at 15 pixels.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

import jclient.Order;

import jcolumn.hints.CompletedStatusColumn;

import jfix.FixOrderColors;
import jfix.FixOrderState;

/**
 * "Order state" bullet icon.
 */
public class FixOrderIcon implements Icon {

    private final FixOrderState state;
    private final FixOrderColors colors;
    private final String text;
    /**
     * Outside debug mode, this decides whether the label text is painted. In debug mode it decides
     * whether the marker is drawn instead.
     */
    private boolean    highlighted;
    /**
     * Outside debug mode, this decides whether the foreground marker is drawn.
     */
    private final boolean          underlined;

    public FixOrderState getState() {
        return state;
    }

    public FixOrderColors getColors() {
        return colors;
    }

    public String getText() {
        return text;
    }

    private FixOrderIcon( FixOrderState state, FixOrderColors colors, String text, boolean highlighted,
            boolean underlined ) {
        this.state = state;
        this.colors = colors;
        this.text = text;
        this.highlighted = highlighted;
        this.underlined = underlined;
    }

    /**
     * Uses the default state and default colours with a null order, so this icon is underlined and
     * not highlighted.
     */
    public static Icon createDefault() {
        FixOrderState orderState = FixOrderState.DEFAULT;
        String text = orderState.getText( (Order) null );
        
        return new FixOrderIcon( orderState, FixOrderState.DEFAULT_COLORS, text, false, true );
    }

    public static Icon create( Order order, FixOrderState orderState, boolean highlighted ) {
        FixOrderColors colors = orderState.getColors( order );
        String text = orderState.getText( order );

        return new FixOrderIcon( orderState, colors, text, highlighted, CompletedStatusColumn.isUnderlined( order ) );
    }

    @Override
    public void paintIcon( Component component, Graphics graphics, int x, int y ) {
        final Graphics2D d = (Graphics2D) graphics;
        d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        
        final boolean debugMode = Column.isDebugMode();
        
        // The mark is filled first, so that text and marker are painted on top of it.
        d.setColor( colors.getBackground() );
        paintMark( component, d, x, y );

        boolean marker = highlighted;
        if ( !debugMode ) {
            if ( highlighted ) {
                paintText( component, d, x, y );
            }
            marker = underlined;
        }

        if ( marker ) {
            d.setColor( colors.getForeground() );
            // The marker is at x + 5, since 15 / 2 - 2 = 5 in integer division: a 2x2 dot at y +
            // 3, then a 2x4 bar at y + 7 below it.
            d.fillRect( x + (getIconHeight() / 2 - 2), (y + 1 + 2), 2, 2 );
            d.fillRect( x + (getIconHeight() / 2 - 2), (y + 1 + 2 + 4), 2, 4 );
        }
    }

    @Override
    public int getIconWidth() {
        final boolean debugMode = Column.isDebugMode();
        
        float width;
        // Dot-marked states are narrow. Circle- or icon-marked states are narrow only outside
        // debug mode. Otherwise COMPACT is narrow and every other state is wide.
        if ( state.isDotMarked() || !debugMode && (state.isCircleMarked() || state.isIconMarked()) ) {
            width = NARROW_WIDTH;
        } else {
            width = state == FixOrderState.COMPACT ? NARROW_WIDTH : WIDE_WIDTH;
        }
        
        // Adds 4 pixels of padding, e.g. 13 + 4 = 17 for narrow, and 32.5 + 4 = 36.5, which rounds
        // to 37, for wide.
        return Math.round( 4.0F + width );
    }


    @Override
    public int getIconHeight() {
        return Math.round( ICON_HEIGHT );
    }


    private static final float ICON_HEIGHT = 15f;
    private static final float WIDE_WIDTH   = 32.5f;
    private static final float NARROW_WIDTH = 13f;

    /**
     * Paints a labelled box, a round mark or a state icon, depending on the state.
     */
    private void paintMark( Component component, Graphics2D d, int x, int y ) {
        final boolean debugMode = Column.isDebugMode();
        GeneralPath iconMark = null;

        final boolean labeled = state.hasLabel();
        // These three states are painted as circles even when they carry a label.
        final boolean roundState = state == FixOrderState.PLAIN
                || state == FixOrderState.DEFAULT
                || state == FixOrderState.MUTED;

        // In debug mode every state gets an 11-pixel circle, shifted one pixel right when
        // labelled.
        if ( debugMode ) {
            iconMark = qmor.BoxPainter.createCircle( x + (labeled ? 1 : 0), y + 1.0F + 1.0F, 11.0F );
        } else if ( labeled && !roundState ) {
            // A labelled state gets a box whose width follows getIconWidth's narrow or wide
            // choice, placed 4 pixels below y.
            iconMark = qmor.BoxPainter.createBox( x, y + 1.0F + 3.0F,
                    state == FixOrderState.COMPACT
                        ? NARROW_WIDTH
                        : WIDE_WIDTH,
                    7.0F, 8.0F, 4.0F );
        } else if ( state.isDotMarked() || state.isCircleMarked() || roundState ) {
            iconMark = qmor.BoxPainter.createCircle( x, y + 1.0F + 1.0F, 11.0F );
        } else if ( state.isIconMarked() ) {
            // Icon-marked states paint the shared state icon tinted with the component's
            // foreground, and iconMark stays null so nothing more is filled.
            Icon icon = ((twslaunch.trader.common.TintedIcon) trader.common.CommonIcons.STATE_ICON)
                    .withColor( component.getForeground(), 12 );
            icon.paintIcon( component, d, x, y );
        }

        if ( iconMark != null ) {
            d.fill( iconMark );
        }
    }

    private void paintText( Component component, Graphics2D d, int x, int y ) {
        final boolean debugMode = Column.isDebugMode();
        // Outside debug mode, unlabelled states draw no text. Labelled ones draw it in the
        // foreground colour with the component's font.
        if (! debugMode) {
            if ( !state.hasLabel()) {
                return;
            }

            d.setColor( colors.getForeground() );
            d.setFont( component.getFont() );
        }

        // The text starts 4 pixels right of x, with its baseline one ascent below y + 1, rounded
        // up.
        d.drawString( text, (int) (x + 4.0F),
                (int) Math.ceil( y + 1.0F + d.getFontMetrics().getAscent() ) );
    }
}
