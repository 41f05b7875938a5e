package feature.event;

import veldaren.wintab.WintabEvent;

/**
 * An event sent within a window group; receivers compare the group with their own.
 */
public interface GroupEvent extends WintabEvent {

   /** Id of the window group the event was sent in. */
   int getGroupId();
}
