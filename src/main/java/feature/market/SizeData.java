package feature.market;

/**
 * The size data of one market side as a size column reads it: the shown size and how it moved at
 * its last update.
 */
public interface SizeData extends SizeDisplayData {
}
