/*
 * A fixed event that reports itself only as an EC change event, never as an observing-status or
 * permissions event.
 */
package trader.option.combo;

import veldaren.wintab.WintabEvent;

final class WintabEventStub implements WintabEvent {

    @Override
    public boolean isECChangeEvent()
    {
        return true;
    }

    @Override
    public boolean isObservingStatusEvent()
    {
        return false;
    }

    @Override
    public boolean isPermissionsEvent()
    {
        return false;
    }

}
