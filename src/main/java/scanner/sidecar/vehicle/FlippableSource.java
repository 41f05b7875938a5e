package scanner.sidecar.vehicle;

import javax.swing.JTextField;

import veldaren.sidecar.SidecarStyle;

/**
 * The name field of a sidecar scanner form: the text field the user types the template's name in,
 * in the form's font.
 */
class FlippableSource {

    private final ScannerBasePanel owner;
    private final JTextField field = new JTextField(20);

    FlippableSource(ScannerBasePanel owner) {
        this.owner = owner;
        field.setFont(owner.fontType() == null ? field.getFont() : owner.fontType().font());
        SidecarStyle.apply(owner.fontType(), field);
        field.setOpaque(true);
    }

    /** The form the field belongs to. */
    ScannerBasePanel getOwner() {
        return owner;
    }

    JTextField getField() {
        return field;
    }

    /** The name typed, without leading and trailing blanks. */
    String getText() {
        String text = field.getText();
        return text == null ? "" : text.trim();
    }

    /** Shows the name, e.g. the template's when the form opens; null clears the field. */
    void setText(String text) {
        field.setText(text == null ? "" : text);
        field.setCaretPosition(field.getText().length());
    }
}
