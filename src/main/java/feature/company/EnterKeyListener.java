/*
 * Fires the owning search dialog's OK action when Enter is pressed with no modifier keys held,
 * then consumes the key event.
 */
package feature.company;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener
    extends KeyAdapter
{
    EnterKeyListener(CompanyTickerSearchDialog dialog)
    {
        this.owner = dialog;
    }

    final CompanyTickerSearchDialog owner;

    @Override
    public void keyPressed(KeyEvent evt)
    {
        if (evt.getModifiers() != 0)
        {
            return;
        }

        if (evt.getKeyChar() != '\n') {
            return;
        }

        CompanyTickerSearchDialog.triggerOk(this.owner);

        evt.consume();
    }
}
