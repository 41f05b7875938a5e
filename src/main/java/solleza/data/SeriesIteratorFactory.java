package solleza.data;

/**
 * Walks the points of a series backwards, from the latest to the earliest.
 */
interface SeriesIteratorFactory {

   boolean hasPrevious();

   ScalingPoint previous();
}
