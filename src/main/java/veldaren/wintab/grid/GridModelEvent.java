/*
 * Event whose source is a WintabGridModel and which carries a type; the WintabEvent queries answer
 * from that type, and it never reports an EC change.
 */
package veldaren.wintab.grid;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

public class GridModelEvent extends EventObject implements WintabEvent
{
  private final WintabGridModelEvent$Type type;

  public WintabGridModelEvent$Type getType()
  {
    return type;
  }

  @Override
  public boolean isECChangeEvent()
  {
    return false;
  }

  @Override
  public boolean isObservingStatusEvent()
  {
    return type == WintabGridModelEvent$Type.OBSERVING_STATUS;
  }

  @Override
  public boolean isPermissionsEvent()
  {
    return type == WintabGridModelEvent$Type.PERMISSIONS_CHANGED;
  }

  public GridModelEvent(final WintabGridModel paramAccessMarkerB, final WintabGridModelEvent$Type paramGridModelEventType)
  {
    // The model becomes the EventObject source, and EventObject rejects a null source with
    // IllegalArgumentException.
    super(paramAccessMarkerB);
    type = paramGridModelEventType;
  }
}
