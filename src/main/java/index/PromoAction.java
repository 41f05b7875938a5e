package index;

/**
 * Follows the loading of index compositions.
 */
public interface PromoAction {

  /** Loading progressed to the percentage. */
  void onProgress(int percent);

  /** Loading ended with the status. */
  void onFinished(IndexDataProcessor.STATUS status, ProgressTracker tracker);
}
