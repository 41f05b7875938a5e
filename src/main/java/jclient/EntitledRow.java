package jclient;

/** A table row whose market data access is tracked; its table redraws the row when the access changes. */
public interface EntitledRow extends EntitledItem
{
}
