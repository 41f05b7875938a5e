/*
 * Edits the decimal offset of the ConvertLeg2ToMktOffset attribute in one row: a gap, a label and
 * a text field. loadOffset fills the field from the attributes, validateOffset checks the entry,
 * saveOffset writes or removes the attribute, and isOffsetChanged compares field and attribute.
 * Focus listeners go to the text field itself.
 */
package feature.configure.order;

import norrivio.Attributes;
import norrivio.attribs.combo.ConvertLeg2ToMktOffset;

import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JPanel;

import ji18n.Language;

import veldaren.RowLayout;

import jutils.NumberUtils;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;

public class ComboStopOffsetPanel extends JPanel {
    private final JtsTextField offsetText = JtsTextField.createDouble(4, false);

    public ComboStopOffsetPanel() {
        super(new RowLayout());
        add(Box.createHorizontalStrut(ComboRoutingPanel.GAP));
        add(new TagLabel("Convert_second_leg_to_market_combo_offset"));
        add(offsetText);
    }

    public void loadOffset(Attributes attrs) {
        double stopOffset = attrs.getConvertLeg2Offset();
        // An offset that isSet rejects shows as an empty field.
        if (StringUtils.isSet(stopOffset)) {
            offsetText.setText(String.valueOf(stopOffset));
        } else {
            offsetText.setText((String) null);
        }
    }

    private double parseOffset() {
        return NumberUtils.parseDouble(offsetText.getText());
    }

    public void validateOffset() throws ValidationException {
        // An empty field is allowed and means no offset.
        if (offsetText.isEmtpy())
            return;
        // Only positive offsets pass: 0 or -0.5 throw, 0.25 is accepted.
        if (parseOffset() <= 0.0) {
            throw new ValidationException(Language.get("Invalid_combo_stop_offset"));
        }
    }

    // empty or invalid input clears the attribute
    public void saveOffset(Attributes attrs) {
        double value = parseOffset();
        // The parsed value is used only when the field has text and the value passes isValid;
        // otherwise the attribute is dropped rather than set.
        if (offsetText.isEmtpy() || !StringUtils.isValid(value)) {
            attrs.removeAttribute(ConvertLeg2ToMktOffset.KEY);
        } else {
            attrs.setConvertLeg2Offset(value);
        }
    }

    public boolean isOffsetChanged(Attributes attrs) {
        double existingOffset = attrs.getConvertLeg2Offset();
        double parsed = parseOffset();
        // Exact double comparison of the stored offset against the parsed field text.
        return existingOffset != parsed;
    }

    @Override
    public void addFocusListener(FocusListener fl) {
        // Registers on the text field so the listener sees the field's focus changes rather than
        // the panel's.
        offsetText.addFocusListener(fl);
    }

    @Override
    public synchronized void removeFocusListener(FocusListener fl) {
        offsetText.removeFocusListener(fl);
    }
}
