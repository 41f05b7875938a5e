/*
 * BaseDateFormatter bound to its DateField2's text field. Setting its zone also sets the field's
 * edit format and, when a guard is present, the field's parse format.
 */
package feature.date;

import java.util.TimeZone;

import javax.swing.JTextField;

class TextFieldDateFormatter extends BaseDateFormatter {

    final DateField2 context2;

    TextFieldDateFormatter(final DateField2 context, final String pattern) {
        super(context, pattern);
        this.context2 = context;
    }

    @Override
    public JTextField getTextField() {
        return DateField2.textFieldOf(this.context2);
    }

    @Override
    public void setTimeZone(final TimeZone timeZone) {
        final String[] guard = DateField2.getGuard();
        if (guard != null) {
            // With a guard, a null zone leaves this formatter and both field formats unchanged.
            if (timeZone == null) {
                return;
            }
            super.setTimeZone(timeZone);
            DateField2.parseFormatOf(this.context2).setTimeZone(timeZone);
        }
        // The edit format's zone is set on every path that reaches this line.
        DateField2.editFormatOf(this.context2).setTimeZone(timeZone);
    }
}
