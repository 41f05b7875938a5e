/*
 * Builds a side filter and a value filter for a contract, bundles them in a new ColumnFilters and
 * hands it to a dual book panel. attachFilters re-sends the last set built, so before any
 * initFilters call it passes null.
 */
package lannovio;

import jclient.Contract2;

import jfix.ColumnFilter;

import trader.common.ContractChecks;

public class BookFilterSetup
{
  private ColumnFilters filters;

  public void initFilters(Contract2 instrument, DualBookPanel dualPanel)
  {
    boolean ask = false;
    boolean bid = false;
    // ask is true only for a defined contract of PRIMARY type.
    if (!Contract2.isUndefined(instrument) && ColumnFilter.PRIMARY.equals(instrument.getType())) {
      ask = true;
    }
    // bid is true for SECONDARY type, or when ColumnFilter.matches accepts the type together with
    // the underlying type.
    if (ColumnFilter.SECONDARY == instrument.getType()
        || ColumnFilter.matches(instrument.getType(), instrument.getUnderlyingType())) {
      bid = true;
    }
    filters = new ColumnFilters();
    filters.add(new SideColumnFilter(this, ask, bid));
    boolean fcfRdt = ContractChecks.VALUE_CHECK.test(instrument);
    filters.add(new ValueColumnFilter(this, fcfRdt));
    dualPanel.setBookData(filters);
  }

  public void attachFilters(DualBookPanel dualPanel)
  {
    dualPanel.setBookData(filters);
  }
}
