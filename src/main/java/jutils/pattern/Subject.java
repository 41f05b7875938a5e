package jutils.pattern;

/**
 * Something an {@link Observer} is attached to.
 */
public interface Subject<T> {
  void attach(Observer<? super T> observer);

  void detach();

  Observer<? super T> getObserver();
}
