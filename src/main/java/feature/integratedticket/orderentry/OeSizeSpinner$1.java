/*
 * Size editor for OeQuantitySpinner. Its setText runs numeric text through an availability check,
 * while text that does not parse to a number is set directly.
 */
package feature.integratedticket.orderentry;

import javax.swing.JSpinner;

import trader.common.tag.Tag;

class OeSizeSpinner$1 extends OeSizeEditor
{
    final OeQuantitySpinner outer;
    
    OeSizeSpinner$1(final OeQuantitySpinner outer, final JSpinner spinner, final Tag tag) {
        super(spinner, tag);
        this.outer = outer;
    }
    
    @Override
    public void setText(final String text) {
        final Object value = this.outer.parseValue(text, true);
        if (!(value instanceof Number)) {
            this.setSuperText(text);
            return;
        }
        // The number is truncated to an int for the check, so 12.7 becomes 12. The text is not set
        // here; the callback receives this editor and the original text.
        OeQuantitySpinner.checkAvailability(OeQuantitySpinner.entryOf(this.outer), Integer.valueOf(((Number)value).intValue()), new SizeTextCallback(this, text));
    }
    
    private void setSuperText(final String s) {
        super.setText(s);
    }
}
