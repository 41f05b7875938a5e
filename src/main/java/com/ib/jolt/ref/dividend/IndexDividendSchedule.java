package com.ib.jolt.ref.dividend;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;

/**
 * The dividend schedule of an index: amounts are in index points, already net of tax, so the tax
 * adjustment ratio of the schedule is not applied to them.
 */
@DontObfuscate
public class IndexDividendSchedule extends DividendEntry {

  private static final long serialVersionUID = 1L;

  public IndexDividendSchedule(final ContractID contractId) {
    super(contractId);
  }

  @Override
  protected double adjustment(final boolean adjusted) {
    return 1.0;
  }

  @Override
  protected char kind() {
    return INDEX_KIND;
  }
}
