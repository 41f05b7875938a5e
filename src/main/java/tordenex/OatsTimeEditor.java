/*
 * Shows an order-entry time attribute as a labelled field on a panel, starting at the time of
 * entry it is given. On validation, an empty entry passes, a time too far in the future is refused
 * with an error, and any other entry is stored as typed text in the action context's values under
 * the attribute's class.
 */
package tordenex;

import norrivio.attribs.ticketownership.OatsOrderTime;

import java.awt.Component;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.entry.OrderEntryField;

import twslaunch.trader.common.tag.Tag;

class OatsTimeEditor
    implements FieldEditor
{
    private final OrderEntryField entryField;

    OatsTimeEditor(final OatsOrderTime attribute, CalendarDate timeOfEntry)
    {
        entryField = OrderEntryField.create(attribute);
        entryField.getTimeField().setValue((Calendar) timeOfEntry);
    }

    @Override
    public void addToPanel(JPanel panel, ClientContext context)
    {
        panel.add(new JLabel("  "
            + entryField.getAttribute().getTag().getLabel()));
        panel.add(entryField);
    }

    @Override
    public boolean validateTime(ActionContext actionContext, Component focused)
    {
        try {
            // E.g. with the clock at 10:00:00, 10:00:04 passes and 10:00:06 is refused. Any
            // RuntimeException, such as text that cannot be parsed, returns false without showing
            // a message.
            String text = entryField.getTimeField().getInputText();
            if (StringUtils.isEmpty(text)) {
                return true;
            }
            // reject times more than five seconds in the future
            if (entryField.getTimeField().parseTime().getTimeInMillis()
                > CalendarDate.now().getTimeInMillis() + 5000L) {
                StringUtils.showError(focused,
                    Tags.FUTURE_TIME
                        .format(new Tag[]{entryField.getAttribute().getTag()}));
                return false;
            }
            // The raw typed text is stored, not the parsed time, keyed by the attribute's class.
            actionContext.getValues().put(entryField.getAttribute().getClass(),
                text);
            return true;
        }
        catch (RuntimeException e) {
            return false;
        }
    }
}
