package index;

/**
 * Loading of index compositions.
 */
public final class IndexDataProcessor {

  private IndexDataProcessor() {
  }

  /** The outcome of loading an index. */
  public enum STATUS {
    /** Still loading. */
    INIT,
    SUCCESS,
    ERROR
  }
}
