package solleza.freechartbridge;

/** The period of a line's last point: its start, its end and whether it is closed. */
public class LastPeriod {

  private final long start;
  private final long end;
  private final boolean closed;

  public LastPeriod(long start, long end, boolean closed) {
    this.start = start;
    this.end = end;
    this.closed = closed;
  }

  public long getStart() { return start; }

  public long getEnd() { return end; }

  /** Whether the point is final rather than still being filled. */
  public boolean isClosed() { return closed; }

  @Override
  public String toString() {
    return "[" + start + ".." + end + (closed ? " closed]" : "]");
  }
}
