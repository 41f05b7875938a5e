package torlerel;

import jcolumn.MovingAverageKey;

/**
 * Something that receives the values of a study tick; it is told the study's key when the study
 * it follows is replaced by one with other settings.
 */
public interface SentinelSubscriber
{
   /** The study now has these settings. */
   void setKey(MovingAverageKey key);
}
