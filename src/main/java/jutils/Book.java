package jutils;

/**
 * A list of ids (see {@link IntList}) with short names for adding and reading them out.
 */
public class Book extends IntList {
  public void a(int id) {
    add(id);
  }

  public int[] c() {
    return toArray();
  }
}
