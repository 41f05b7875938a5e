package torlerel;

import java.util.concurrent.CopyOnWriteArrayList;

import jcolumn.MovingAverageKey;

/**
 * The tick of one moving-average study: the average type, the window and whether data outside
 * regular trading hours counts are given by its key. It keeps the subscribers that follow it, so
 * that a study replaced by one with new settings can hand them over.
 */
public class MovingAverageSentinel extends Sentinel
{
   /** The generic tick id under which study values are requested and kept. */
   public static final int MOVING_AVERAGE_TICK = 481;

   private final MovingAverageKey key;
   private final CopyOnWriteArrayList<SentinelSubscriber> subscribers = new CopyOnWriteArrayList<>();

   public MovingAverageSentinel(MovingAverageKey key)
   {
      super(MOVING_AVERAGE_TICK, "MovingAverage");
      this.key = key;
   }

   /** The settings of the study. */
   public MovingAverageKey getKey()
   {
      return key;
   }

   /** Adds a subscriber; one already added is not added again. */
   public void addSubscriber(SentinelSubscriber subscriber)
   {
      if (subscriber != null)
      {
         subscribers.addIfAbsent(subscriber);
      }
   }

   public void removeSubscriber(SentinelSubscriber subscriber)
   {
      subscribers.remove(subscriber);
   }

   /** The subscribers, as a copy; empty when there are none. */
   public SentinelSubscriber[] getSubscribers()
   {
      return subscribers.toArray(new SentinelSubscriber[0]);
   }

   @Override
   public String toString()
   {
      return super.toString() + "[" + key + "]";
   }
}
