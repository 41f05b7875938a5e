/*
 * A label renderer with three labels and a basic sparse layout model. Its addFormattedLabel picks
 * one component out of a list of sub-cell components, rewrites that label's text through
 * StringJoiner2.formatLabelText when the text is not yet formatted, and adds the component to
 * itself. Options passed to setOptions are ignored.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

import veldaren.table.sparse.BasicSparseLayoutModel;
import veldaren.table.sparse.SparseLayoutModel;

import jutils.StringJoiner2;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;

public class FormattedLabelColumn extends BaseLabelColumn {

    private static final int labelCount = 3;

    public FormattedLabelColumn (final String identifiers, TickDotLocation... interests) {
        super (identifiers, interests);
    }

    public FormattedLabelColumn () {
        // The no-argument form uses the default separator and no tick-dot interest.
        super (DEFAULT_SEPARATOR, TickDotLocation.NONE);
    }

    @Override
    protected int getLabelCount () {
        return labelCount;
    }

    @Override
    protected SparseLayoutModel createLayoutModel () {
        return new BasicSparseLayoutModel ();
    }

    @Override
    protected void addFormattedLabel (List<Component> components, int labelIndex) {
        // Takes the component two places after labelIndex, so the list must hold at least
        // labelIndex+3 entries. For [a,s,b,s] with labelIndex 0, the component is b.
        Component labelComponent = components.get (labelIndex + 2);
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        if (!guard) {
            if (labelComponent instanceof JLabel) {
                final JLabel label = (JLabel) labelComponent;
                final String text = label.getText ();

                // Text that is already formatted is left unchanged, along with its font, so
                // repeated calls do not format it again.
                if (!isFormatted (text)) {
                    label.setText (StringJoiner2.formatLabelText (text));
                    labelComponent.setFont (ComponentUtils.deriveLabelFont (labelComponent.getFont ()));
                }
            }

            // Added whether or not it is a JLabel, but only when the guard flag is absent.
            add (labelComponent);
        }
    }

    @Override
    public void setOptions (FinancialsPeriod options) {
        // options do not affect this renderer
    }

}
