package jutils;

/**
 * A value handed from one step of a calculation to the next.
 */
public class TransferPosition<T> implements Holder2<T> {
  private T value;

  @Override
  public T get() {
    return value;
  }

  @Override
  public void set(T value) {
    this.value = value;
  }
}
