package solleza.data;

/** A bar looked up by time: its start time and closing value. */
public interface AccessPredicate {

   long getTime();

   double getClose();
}
