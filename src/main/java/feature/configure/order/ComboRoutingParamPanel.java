package feature.configure.order;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.IntegerAttribute;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.document.NumericDocument;

/**
 * The fields the combo routing pages of the order defaults are built from.
 */
public final class ComboRoutingParamPanel {

    private ComboRoutingParamPanel() {
    }

    /**
     * A whole-number field for one integer attribute of an order default, such as the combo
     * display size or a leg conversion time. An empty field stands for an unset attribute.
     */
    public static class ComboIntAttribField extends JtsTextField {

        private static final int COLUMNS = 4;

        private final Class<? extends Attribute> attributeClass;
        private final boolean negativeAllowed;
        private final String invalidMessage;

        /**
         * @param attributeClass the integer attribute the field reads and writes
         * @param negativeAllowed whether values below zero may be typed
         * @param invalidMessage the message of the error validateData raises
         */
        public ComboIntAttribField(Class<? extends Attribute> attributeClass, boolean negativeAllowed, String invalidMessage) {
            super(new NumericDocument(Integer.MAX_VALUE, negativeAllowed, true, true), COLUMNS);
            this.attributeClass = attributeClass;
            this.negativeAllowed = negativeAllowed;
            this.invalidMessage = invalidMessage;
            setName(attributeClass.getSimpleName());
        }

        /** Shows the stored value; empty where the attribute is not set. */
        public void applyDataToView(Attributes attrs) {
            int value = attrs.getInt(attributeClass);
            setText(value == Integer.MAX_VALUE ? "" : Integer.toString(value));
        }

        /** Stores the typed value into the attributes; an empty field removes the attribute. */
        public void scrapeDataFromView(Attributes attrs) {
            int value = fieldValue();
            if (value == Integer.MAX_VALUE) {
                attrs.remove(attributeClass);
                return;
            }
            try {
                IntegerAttribute attribute = (IntegerAttribute) attributeClass.getDeclaredConstructor().newInstance();
                attribute.setValue(value);
                attrs.add(attribute);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Not an integer attribute: " + attributeClass.getName(), e);
            }
        }

        /** Fails when the text is no whole number, or negative where negatives are not allowed. */
        public void validateData() throws ValidationException {
            if (isEmtpy()) {
                return;
            }
            try {
                int value = Integer.parseInt(getText().trim());
                if (!negativeAllowed && value < 0) {
                    throw new ValidationException(invalidMessage, this);
                }
            } catch (NumberFormatException e) {
                throw new ValidationException(invalidMessage, this);
            }
        }

        /** True when the typed value differs from the stored one. */
        public boolean changed(Attributes attrs) {
            return attrs.getInt(attributeClass) != fieldValue();
        }

        /** The typed value; Integer.MAX_VALUE when the field is empty or holds no whole number. */
        private int fieldValue() {
            if (isEmtpy()) {
                return Integer.MAX_VALUE;
            }
            try {
                return Integer.parseInt(getText().trim());
            } catch (NumberFormatException e) {
                return Integer.MAX_VALUE;
            }
        }
    }
}
