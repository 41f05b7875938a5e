/*
 * Supplies defaults for a calendar hotkey selection: empty enter and exit handlers, the
 * RSE_CALENDAR context, the CALENDAR key type and no group. Subclasses only provide createTarget.
 * Each call to getBindings, createBindings or toSelection calls it again and builds a fresh
 * one-element binding array around that target.
 */
package feature.calendars.ui;

import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionEvent;
import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;

public abstract
class CalendarHotkeyBase implements HotkeySelection
{

    @Override
    public void onEnter(SelectionEvent iKey)
    {
    }


    @Override
    public void onExit(SelectionEvent iKey)
    {
    }


    @Override
    public Context getContext()
    {
        return Context.RSE_CALENDAR;
    }


    @Override
    public pelbetec.selection.SelectionGroup getGroup()
    {
        return null;
    }


    @Override
    public HotkeyHandler2 getKeyType()
    {
        return HotkeyHandler2.CALENDAR;
    }


    @Override
    public HotkeySelection2[] getBindings()
    {
        return createBindings();
    }


    protected abstract Contract2 createTarget();


    @Override
    public HotkeySelection2[] createBindings()
    {
        return new HotkeySelection2[] {new HotkeySelection2(createTarget(), null, this)};
    }


    @Override
    public SelectionGroup toSelection()
    {
        // createBindings runs twice here, once directly and once through getBindings, so
        // createTarget is called twice and the group receives two separate arrays.
        return new SelectionGroup(createBindings(), getContext(), getBindings());
    }
}
