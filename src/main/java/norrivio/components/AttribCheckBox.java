package norrivio.components;

import javax.swing.JCheckBox;

import norrivio.Attribute;

import trader.common.tag.Tag;

/**
 * A check box that turns an on/off attribute of an order default on or off, labelled with the
 * attribute's text unless another text is given.
 */
public class AttribCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    private final Attribute<?> attribute;

    public AttribCheckBox(Attribute<?> attribute) {
        this(attribute.getTag(), attribute);
    }

    public AttribCheckBox(Tag text, Attribute<?> attribute) {
        super(text == null ? "" : text.getText());
        this.attribute = attribute;
        setOpaque(false);
    }

    /** The attribute the box stands for. */
    public Attribute<?> attribute() {
        return attribute;
    }

    /** The box itself, for panels that lay it out with other fields. */
    public JCheckBox getCheckBox() {
        return this;
    }
}
