package jtable.row;

/** A row known by an identity that stays the same when the row is rebuilt. */
public interface IdentityRow
{
  String getIdentity();
}
