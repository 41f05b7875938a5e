/*
 * Adapts the generic contract search field for the calendar header. The popup is disabled, tick
 * updates are ignored, and refresh reapplies the current value. Escape clears the header's
 * contract field text, and the delete button resets the owning tab's contract, both reached
 * through owner.tabable. A font change is followed by updateSize so the field fits the new font.
 */
package feature.calendars.webapp;

import java.awt.Font;

import jcolumn.ColumnSelection;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractSearchField;

import jutils.StringUtils;

class CalendarWebappContractField extends ContractSearchField
{
    final CalendarWebappHeader owner;

    CalendarWebappContractField(CalendarWebappHeader owner, ContractComboEditor contractEditor, ColumnSelection columnSelection)
    {
        super(contractEditor, columnSelection);
        this.owner = owner;
    }

    @Override
    protected void onEscPressed()
    {
        // nothing to clear while the label is empty
        if (getTextLabel().getText().equals("<html></html>"))
        {
            return;
        }
        owner.tabable.getHeader().getContractField().setText(StringUtils.EMPTY);
    }

    @Override
    public boolean isPopupEnabled()
    {
        return false;
    }

    @Override
    protected void onTickUpdate(int tickId)
    {

    }

    @Override
    public void refresh()
    {
        setValue(getValue());
    }

    @Override
    protected boolean hasValue()
    {
        return !isEmpty();
    }

    @Override
    protected void onDeleteClicked()
    {
        CalendarWebappTabable.resetContract(owner.tabable);
    }

    @Override
    public void applyFont(Font f)
    {
        super.applyFont(f);
        updateSize();
    }
}
