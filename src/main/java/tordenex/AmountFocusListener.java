package tordenex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Tidies the change limit when its field loses focus: a limit that is not a number, or is zero,
 * means no limit, so the field is cleared; a good one is kept without surrounding blanks.
 */
class AmountFocusListener extends FocusAdapter
{
    final BasketPanel owner;

    AmountFocusListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        JTextField field = BasketPanel.getLimitField(owner);
        if (!field.isVisible())
        {
            return;
        }
        String limit = owner.getLimitText();
        String text = limit == null ? "" : limit;
        if (!text.equals(field.getText()))
        {
            field.setText(text);
        }
    }
}
