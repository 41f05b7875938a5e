package jclient;

import trader.common.tag.Tag;
import trader.common.tag.TextTag;

/** The texts of labels, headers and tooltips that describe market data states. */
public final class LabelTextSync {

    private static final Tag DELAYED = new Tag( "Delayed");
    private static final Tag DELAYED_FROZEN = new Tag( "Delayed_Frozen");
    private static final Tag LOCKED = new Tag( "Locked");
    private static final Tag SUSPENDED = new Tag( "Suspended");
    private static final Tag CROSSED = new Tag( "Crossed");

    private LabelTextSync() {
    }

    /** Shows the order-entry icon on a quote label whose contract takes orders. */
    public static void apply( javax.swing.JLabel label) {
        label.setIcon( trader.common.Icons.ORDER_ENTRY.getIcon());
    }

    /** Whether the row's contract has market data: not permitted, not subscribed yet, or subscribed. */
    public static DataNotAvailableRenderer.SubscriptionPossibility subscriptionPossibility( jclient.record.CurrencySelector row, Contract2 contract) {
        Contract2 c = contract != null ? contract : row == null ? null : row.getContract();
        if ( Contract2.isNull( c)) {
            return DataNotAvailableRenderer.SubscriptionPossibility.NOT_SUBSCRIBED;
        }
        if ( ClientContext.hasInstance() && !ClientContext.getInstance().canQuote( c)) {
            return DataNotAvailableRenderer.SubscriptionPossibility.NOT_PERMITTED;
        }
        return c.getMarketData().isActive() ? DataNotAvailableRenderer.SubscriptionPossibility.SUBSCRIBED
                : DataNotAvailableRenderer.SubscriptionPossibility.NOT_SUBSCRIBED;
    }

    /** Same as sync for a cell that is a component; any other cell is left as it is. */
    public static void sync( TableRow row, Object cell) {
        if ( cell instanceof java.awt.Component) {
            sync( row, (java.awt.Component) cell);
        }
    }

    /** Marks an empty data label of the row with why its data is missing (not subscribed, not permitted); other labels stay as they are. */
    public static void sync( TableRow row, java.awt.Component comp) {
        if ( !( comp instanceof javax.swing.JLabel) || row == null || Contract2.isNull( row.getContract())) {
            return;
        }
        DataNotAvailableRenderer.SubscriptionPossibility state = subscriptionPossibility( null, row.getContract());
        if ( state != DataNotAvailableRenderer.SubscriptionPossibility.SUBSCRIBED) {
            ( (javax.swing.JLabel) comp).setText( state.getText());
        }
    }

    /** The label of delayed data, frozen or streaming. */
    public static String getDataTypeLabel( boolean frozen) {
        return ( frozen ? DELAYED_FROZEN : DELAYED).getText();
    }

    /** The tooltip with the instrument's state added on a line of its own: locked or suspended. */
    public static String joinLockState( String tooltip, boolean locked) {
        String state = ( locked ? LOCKED : SUSPENDED).getText();
        return tooltip == null || tooltip.isEmpty() ? state : tooltip + "\n" + state;
    }

    /** The text of a book whose bid meets the ask (locked) or passes it (crossed). */
    public static String textFor( boolean crossed) {
        return ( crossed ? CROSSED : LOCKED).getText();
    }

    /** The texts of the tags, one after the other. */
    public static String getText( TextTag[] tags) {
        return format( tags);
    }

    /** The text a column shows for a value: the given text, or the value's own text when there is none. */
    public static String format( String text, Object column, Object value) {
        if ( text != null && !text.isEmpty()) {
            return text;
        }
        return value == null ? "" : value.toString();
    }

    /** The texts of the tags joined with commas; empty for none. */
    public static String format( Tag[] tags) {
        StringBuilder sb = new StringBuilder();
        for ( Tag t : tags) {
            if ( t == null) {
                continue;
            }
            if ( sb.length() > 0) {
                sb.append( ", ");
            }
            sb.append( t.getText());
        }
        return sb.toString();
    }

    /** The cell's tooltip with the market data state of the row's contract added: delayed data says so. */
    public static String decorate( String tip, jcolumn.Column column, OrderRow row) {
        if ( tip == null || row == null) {
            return tip;
        }
        Contract2 c = row.getContract();
        if ( !Contract2.isEmpty( c) && jclient.record.DelayedData.isDelayed( c)) {
            return tip + " (" + DELAYED.getText() + ")";
        }
        return tip;
    }
}
