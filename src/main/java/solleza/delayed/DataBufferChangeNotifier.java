package solleza.delayed;

/**
 * Is told when a buffer of delayed market data changed, so the views showing it (the tape and its
 * navigation buttons) can update.
 */
@FunctionalInterface
public interface DataBufferChangeNotifier {

  /** The delayed data buffer gained, lost or replaced data. */
  void onBufferChanged();
}
