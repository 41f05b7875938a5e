package jutils;

/**
 * Is told about changes of a value. Senders call {@link #onStateChanged}; an implementation
 * overrides the one method whose name fits it best. Each default method hands the value on to the
 * next name in this order: onStateChanged, onEvent, onChange, onChanged, onUpdate, apply,
 * onLayoutChanged, onUniverseUpdate, onModelChanged, a; the last one does nothing.
 */
public interface Listener<T> {
  default void onStateChanged(T value) {
    onEvent(value);
  }

  default void onEvent(T value) {
    onChange(value);
  }

  default void onChange(T value) {
    onChanged(value);
  }

  default void onChanged(T value) {
    onUpdate(value);
  }

  default void onUpdate(T value) {
    apply(value);
  }

  default void apply(T value) {
    onLayoutChanged(value);
  }

  default void onLayoutChanged(T value) {
    onUniverseUpdate(value);
  }

  default void onUniverseUpdate(T value) {
    onModelChanged(value);
  }

  default void onModelChanged(T value) {
    a(value);
  }

  default void a(T value) {
  }
}
