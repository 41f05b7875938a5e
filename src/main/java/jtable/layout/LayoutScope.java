package jtable.layout;

/** What a layout change applies to. */
public enum LayoutScope
{
  /** One table. */
  TABLE,
  /** Every table of the page. */
  PAGE,
  /** Every table using the layout. */
  GLOBAL
}
