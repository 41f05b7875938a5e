package feature.buttons;

import java.util.ArrayList;

import jutils.StringUtils;

import mivalia.ListOfXmlables;

/**
 * Holds button group settings as an XML-capable list, with lookup by group name and a pass that
 * prepares each group's buttons.
 */
public class ButtonGroupList extends ArrayList<ButtonGroupSettings>implements ListOfXmlables<ButtonGroupSettings>
{

    @Override
    public Class<? extends ButtonGroupSettings> getElementClass()
    {
        return ButtonGroupSettings.class;
    }

    @Override
    public String getTagName()
    {
        return null;
    }

    /**
     * Returns the first group whose name matches, or null when none does or the list is empty.
     * With the guard set it returns the first group whatever its name.
     */
    public ButtonGroupSettings findGroup(String name)
    {
        int[] ev = ButtonGroupSettings.getGuard();

        for (ButtonGroupSettings _item : this)
        {
            if( ev != null ){ return _item; }
            
            if (StringUtils.equals(_item.getName(), name))
            {
                return _item;
            }         
            if( ev != null ){ break; }
        }
        return null;
    }

    /**
     * Calls initButtons on each group so that each has its button manager and hotkey manager. With
     * the guard set, only the first group is prepared.
     */
    public void initAll()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        for (ButtonGroupSettings _item : this)
        {
            _item.initButtons();
            
            if( ev != null ){ break; }
        }
    }
}
