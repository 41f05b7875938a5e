package feature.mt.shared.reuters;

/**
 * A news reply written to properties with the server's timing fields (milliseconds spent in the
 * database, on the data, on the connection, pacing and in total) and whether more items follow.
 */
public interface PropertyWritable {

  boolean isHasMore();

  long getDbTime();

  long getDataTime();

  long getDbConnTime();

  long getPaceTime();

  long getTotalTime();
}
