package index;

/**
 * Follows the loading of index compositions.
 */
public interface IndexLoadListener {

  /** Loading progressed to the percentage. */
  void onProgress(int percent);

  /** Loading ended with the status. */
  void onFinished(IndexDataProcessor.STATUS status, ProgressTracker tracker);
}
