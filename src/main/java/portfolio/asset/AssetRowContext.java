package portfolio.asset;

import jalrotor.def.AccountSpec;

import jfix.ColumnFilter;

import portfolio.AccountPosition;

/**
 * Asset row view: type, source position, account, collapse state and state.
 */
public interface AssetRowContext {

  AssetRowType getRowType();

  AccountPosition getSource();

  AccountSpec getAccountSpec();

  boolean isCollapsed();

  ColumnFilter getState();

}
