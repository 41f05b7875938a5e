package jtable.row;

/** The row tables' mode switch, read where the tables' own methods are not at hand. */
final class NetBouncer
{
  private NetBouncer()
  {
  }

  static boolean isGui()
  {
    return BaseRowTable.isGui();
  }

  static boolean isHeadless()
  {
    return BaseRowTable.isHeadless();
  }
}
