package torlerel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages a tick source sent for one contract, such as the notes a research provider gives
 * with its rating, in the order they came.
 */
public class TickSet
{
   private final int tickId;
   private final List<String> messages = new CopyOnWriteArrayList<>();

   public TickSet(int tickId)
   {
      this.tickId = tickId;
   }

   /** The id of the tick the messages came with. */
   public int getTickId()
   {
      return tickId;
   }

   /** Keeps the message; an empty one is ignored. */
   public void add(String message)
   {
      if (message != null && !message.isEmpty()) {
         messages.add(message);
      }
   }

   public void clear()
   {
      messages.clear();
   }

   public boolean isEmpty()
   {
      return messages.isEmpty();
   }

   /** The messages, oldest first. */
   public Collection<String> getMessages()
   {
      return new ArrayList<>(messages);
   }
}
