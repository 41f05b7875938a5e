package feature.spreadbuilder.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import fa.allocations.AllocationParams;

import trader.common.tag.Tag;

/**
 * The allocation method choice of the spread builder: a combo box of methods whose chosen one
 * goes into the allocation parameters the builder's orders are sent with.
 */
class EntryFilter extends JComboBox<Tag> {

    private final AllocationParams params = new AllocationParams();

    EntryFilter(Tag[] methods) {
        super(methods);
        if (methods.length > 0) {
            params.setMethod(methods[0].getValue());
        }
        addItemListener(new ComboSelectionListener(this));
    }

    /** The allocation parameters with the chosen method. */
    AllocationParams getAllocation() {
        return params;
    }

    static AllocationParams getParams(EntryFilter filter) {
        return filter.params;
    }

    /** The property fired when the margin impact of a what-if preview arrives. */
    static final String MARGIN_PROPERTY = "margin";

    /** Shows the margin impact of the last what-if preview, prefixed with the margin type. */
    private final JLabel marginLabel = new JLabel();
    /** The margin types the impact can be shown as; the margin itself by default. */
    private final JComboBox<Tag> marginCombo = new JComboBox<>(new Tag[] { trader.common.tag.Tags.MARGIN });
    private final PropertyChangeSupport marginSupport = new PropertyChangeSupport(this);
    /** The margin text last shown; empty when none. */
    private String marginText = "";
    /** The margin type the text is shown as; null shows the text alone. */
    private String marginType;
    /** The margin last reported through updateMargin. */
    private String margin;
    private boolean disposed;

    /** The label the margin impact is shown in. */
    JLabel getMarginLabel() {
        return marginLabel;
    }

    /** The combo of margin types the impact can be shown as. */
    JComboBox<Tag> getMarginCombo() {
        return marginCombo;
    }

    /** The margin text last shown. */
    String getMarginText() {
        return marginText;
    }

    /** Shows the text as the margin impact, prefixed with the chosen margin type. */
    void setMarginText(String text) {
        marginText = text == null ? "" : text;
        marginLabel.setToolTipText(null);
        showMargin();
    }

    /** Shows the margin as the given type of margin. */
    void setMarginType(String type) {
        marginType = type;
        showMargin();
    }

    /** Clears the margin impact shown, before a new preview is shown. */
    void resetMargin() {
        marginText = "";
        marginLabel.setToolTipText(null);
        showMargin();
    }

    /** Shows why the what-if preview failed: no margin, the message as its tooltip. */
    void showMarginError(String message) {
        marginText = trader.common.tag.Tags.NOT_AVAILABLE.getText();
        showMargin();
        marginLabel.setToolTipText(message);
    }

    private void showMargin() {
        String type = marginType;
        marginLabel.setText(type == null || type.isEmpty() || marginText.isEmpty() ? marginText : type + ": " + marginText);
    }

    /** Records the margin of the last preview and tells the listeners of MARGIN_PROPERTY. */
    void updateMargin(String newMargin) {
        String old = margin;
        margin = newMargin;
        marginSupport.firePropertyChange(MARGIN_PROPERTY, old, newMargin);
    }

    /** The margin of the last preview; null before one arrived. */
    String getMargin() {
        return margin;
    }

    void addMarginListener(PropertyChangeListener listener) {
        marginSupport.addPropertyChangeListener(MARGIN_PROPERTY, listener);
    }

    void removeMarginListener(PropertyChangeListener listener) {
        marginSupport.removePropertyChangeListener(MARGIN_PROPERTY, listener);
    }

    /** Whether the margin type can be chosen. */
    boolean isMarginSelectorEnabled() {
        return marginCombo.isEnabled() && marginCombo.getItemCount() > 0;
    }

    /** After this, previews that arrive late are no longer shown. */
    void dispose() {
        disposed = true;
        for (PropertyChangeListener l : marginSupport.getPropertyChangeListeners()) {
            marginSupport.removePropertyChangeListener(l);
        }
    }

    boolean isDisposed() {
        return disposed;
    }

    /**
     * Takes the method of a changed combo item. Swing reports the item that was deselected as well
     * as the one selected, so only the value of the selected item is taken.
     */
    static void applyFilter(EntryFilter filter, String value) {
        Object selected = filter.getSelectedItem();
        if (selected instanceof Tag && Objects.equals(((Tag) selected).getValue(), value)) {
            filter.params.setMethod(value);
        }
    }
}
