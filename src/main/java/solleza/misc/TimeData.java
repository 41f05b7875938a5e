package solleza.misc;

/**
 * Bar times of a data set by index.
 */
public interface TimeData
{
    long getTime(int index);
}
