package jfa.allocations.tool.win;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

/** Tells the tool window's quote zone that the contract it should show has changed. */
class SeriesEntry extends EventObject implements WintabEvent
{
    private static final long serialVersionUID = 1L;

    SeriesEntry(WintabListenerSet source)
    {
        super(source);
    }

    @Override
    public boolean isECChangeEvent()
    {
        return true;
    }

    @Override
    public boolean isContractEvent()
    {
        return true;
    }
}
