package feature.fyi;

/**
 * An alert the server raises for the user, e.g. an urgent announcement: its id, type, text, when
 * it was raised and whether it is still active.
 */
public class FyiAlert {
   private final String id;
   private volatile FyiTypeId typeId;
   private volatile String text;
   private volatile long time;
   private volatile boolean active;

   public FyiAlert(String id, FyiTypeId typeId, String text, long time, boolean active) {
      this.id = id;
      this.typeId = typeId;
      this.text = text;
      this.time = time;
      this.active = active;
   }

   public String getId() {
      return this.id;
   }

   /** When the alert was raised, in milliseconds since the epoch. */
   public long getTime() {
      return this.time;
   }

   /** Takes over the state of a newer copy of the same alert. */
   public void update(FyiAlert other) {
      this.typeId = other.typeId;
      this.text = other.text;
      this.time = other.time;
      this.active = other.active;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
