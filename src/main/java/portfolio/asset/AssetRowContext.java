package portfolio.asset;

import jalrotor.def.AccountSpec;

import jfix.ColumnFilter;

import jtable.jtsrow.TableRow;

import portfolio.AccountPosition;

/**
 * Asset row view: type, source position, account, collapse state and state.
 */
public interface AssetRowContext extends TableRow {

  AssetRowType getRowType();

  AccountPosition getSource();

  AccountSpec getAccountSpec();

  boolean isCollapsed();

  ColumnFilter getState();

}
