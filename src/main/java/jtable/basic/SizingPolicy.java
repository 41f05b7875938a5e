package jtable.basic;

/** How a column is sized. */
public enum SizingPolicy
{
  /** To the widest of its header and cells. */
  DEFAULT
}
