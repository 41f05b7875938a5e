package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import norrivio.attribs.blotter.OmsTicketHighlight;

/** The order management ticket an order belongs to: its id and how the blotter highlights it. */
public class OmsTicket {

    public static final String HIGHLIGHT_PROPERTY = "highlight";

    private final long id;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private volatile OmsTicketHighlight highlight = OmsTicketHighlight.NONE;

    public OmsTicket(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    private volatile int layout = Integer.MAX_VALUE;

    /** The id of the layout the ticket is shown with; Integer.MAX_VALUE while it has none. */
    public int layout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public OmsTicketHighlight getHighlight() {
        return highlight;
    }

    /** Sets the highlight and tells the listeners when it changed. */
    public void setHighlight(OmsTicketHighlight highlight) {
        OmsTicketHighlight old = this.highlight;
        this.highlight = highlight == null ? OmsTicketHighlight.NONE : highlight;
        changes.firePropertyChange(HIGHLIGHT_PROPERTY, old, this.highlight);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
