package portfolio.asset;

import jalrotor.def.AccountSpec;

import jfix.ColumnFilter;

import portfolio.AccountPosition;
import portfolio.PartitionInfo;

/**
 * Asset row view: type, source position, account, collapse state and state.
 */
public interface AssetRowContext {

  AssetRowType getAssetRowType();

  AccountPosition getSource();

  AccountSpec getAccountSpec();

  boolean isCollapsed();

  ColumnFilter getState();

  /** The source's partition side, or null when the source is not held in a partition. */
  default PartitionInfo getPartitionInfo() {
    AccountPosition source = getSource();
    return source instanceof PartitionInfo ? (PartitionInfo) source : null;
  }

}
