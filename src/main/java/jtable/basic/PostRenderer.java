package jtable.basic;

/** Decoration painted on a cell after its value, such as a tick dot. */
public interface PostRenderer extends TickDot
{
  /** Paints nothing. */
  PostRenderer NONE = new PostRenderer()
  {
  };
}
