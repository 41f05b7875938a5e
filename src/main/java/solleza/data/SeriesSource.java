package solleza.data;

/**
 * Read-only access to the points of a series, for scaling the value axis.
 */
interface SeriesSource {

   /** The object the points come from. */
   Object getSource();

   /** Walks the points from the latest back. */
   SeriesIteratorFactory iterator();
}
