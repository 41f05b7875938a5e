/*
 * Gives hotkey handling the selection of a buttons window by reading the current group from the
 * owning model's tree. Every other lookup starts from currentGroup. When it is NONE, the lookups
 * return fallbacks instead of calling the group: an unknown context, the host's hotkey handler,
 * and empty binding and selector arrays. Listeners are ignored and no flags are given. With the
 * guard set, the NONE checks are skipped and each lookup goes straight to the group.
 */
package feature.buttons;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;
import pelbetec.selection.SelectionFlags;

import trader.common.hotkey.HotkeyHandler2;

class ButtonSelectionProvider implements HotkeySelection
{
    final ButtonsWindowModel owner;

    /* listeners are not supported */
    @Override
    public void addListener(final SelectionListener aL)
    {
    }

    /* listeners are not supported */
    @Override
    public void removeListener(final SelectionListener al)
    {
    }

    @Override
    public Context getContext()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        SelectionGroup group = currentGroup();

        if (ev == null)
        {
            if (group == SelectionGroup.NONE)
            {
                return Context.UNKNOWN;
            }
        }

        return group.getContext();
    }

    @Override
    public HotkeyHandler2 getHandler()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        SelectionGroup group = currentGroup();

        if (ev == null)
        {
            if (group == SelectionGroup.NONE)
            {
                // Without a group, hotkeys fall back to the handler of the host the model returns
                // for this owner.
                return ButtonsWindowModel.getHost(this.owner).getHotkeyHandler();
            }
        }

        return group.getHotkeyHandler();
    }

    @Override
    public HotkeySelection2[] getBindings()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        SelectionGroup group = currentGroup();

        if (ev == null)
        {
            if (group == SelectionGroup.NONE)
            {
                return new HotkeySelection2[0];
            }
        }

        return group.getBindings();
    }

    @Override
    public SelectionGroup currentGroup()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        // NONE covers both the model having no tree and the tree having no group, so while the
        // guard is unset callers never get null.
        SelectionGroup answer = SelectionGroup.NONE;
        if (ev == null)
        {
            if (ButtonsWindowModel.getTree(this.owner) != null)
            {
                answer = ButtonsWindowModel.getTree(this.owner).getGroup();
            }
        }
        else
        {
            answer = ButtonsWindowModel.getTree(this.owner).getGroup();
        }
        return (ev == null && answer == null) ? SelectionGroup.NONE : answer;
    }

    @Override
    public HotkeySelection2[] getSelectors()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        SelectionGroup group = currentGroup();

        if (ev == null)
        {
            if (group == SelectionGroup.NONE)
            {
                return new HotkeySelection2[0];
            }
        }

        return group.getSelectors();
    }

    @Override
    public SelectionFlags getFlags()
    {
        // No flags are provided; callers receive null.
        return null;
    }

    private ButtonSelectionProvider(ButtonsWindowModel owner)
    {
        this.owner = owner;
    }

}
