package trader.order.entry;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.JtsDocument;
import jutils.Quantity;

import trader.common.tag.Tag;

import veldaren.spinner.JtsDecimalSpinner;

/**
 * A size field of an order entry: a decimal spinner named by its tag, that starts at the default
 * size of the contract it is set up for.
 */
public class OrderEntryField2 extends JtsDecimalSpinner {

    private final Tag tag;
    private volatile Quantity defaultQuantity;

    public OrderEntryField2(Tag tag) {
        this(tag, false);
    }

    /** A field that, with negative set, also takes negative sizes. */
    public OrderEntryField2(Tag tag, boolean negative) {
        super();
        this.tag = tag;
        ((JtsDocument) getEditorDocument()).setAcceptNegative(negative);
        if (tag != null) {
            setName(tag.getValue());
        }
    }

    /** The session whose settings and presets the field follows. */
    protected static ClientContext services() {
        return ClientContext.getInstance();
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    protected JtsDocument createDocument() {
        return new JtsDocument();
    }

    /** Starts the field at the contract's default size. */
    public void setDefaultQuantity(Contract2 contract, double quantity) {
        if (Double.isNaN(quantity) || quantity == Double.MAX_VALUE || quantity < 0) {
            return;
        }
        defaultQuantity = contract != null && contract.isFractional() ? Quantity.of(quantity) : Quantity.of(Math.round(quantity));
        setValue(defaultQuantity);
    }

    private javax.swing.JLabel label;

    /** The label naming the field, made from its tag on first use. */
    public synchronized javax.swing.JLabel getLabel() {
        if (label == null) {
            label = new javax.swing.JLabel(tag == null ? "" : tag.getText());
            label.setLabelFor(this);
        }
        return label;
    }

    /** Same as getLabel. */
    public javax.swing.JLabel H() {
        return getLabel();
    }

    /** The field's component: the spinner itself. */
    public javax.swing.JComponent I() {
        return this;
    }

    /** The size entered, as a whole number; 0 when none is. */
    public int w() {
        Quantity value = getCurrentValue();
        return value == null || !Quantity.isValid(value) ? 0 : value.intValue();
    }

    /** The text typed into the field. */
    public String k() {
        return getEditorText();
    }

    /** Shows the whole size. */
    public void setValue(int size) {
        setValue(Quantity.of((long) size));
    }

    private final SizeValueHolder holder = new SizeValueHolder(this);

    /** The field's size with its default and where it came from. */
    public SizeValueHolder getHolder() {
        return holder;
    }

    /** The default size the field was last set up with; null before that. */
    public Quantity getDefaultQuantity() {
        return defaultQuantity;
    }
}
