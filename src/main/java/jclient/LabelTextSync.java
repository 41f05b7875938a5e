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
}
