package jutils;

/**
 * One cell of a menu grid: the action (or component) it shows.
 */
public class GridCell {
  private final Object content;

  public GridCell(Object content) {
    this.content = content;
  }

  public Object getContent() {
    return content;
  }
}
