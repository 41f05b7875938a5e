package jutils.pattern;

/**
 * Is told when it is attached to a subject and detached from it.
 */
public interface Observer<T> {
  void onAttach(T subject);

  void onDetach(T subject);
}
