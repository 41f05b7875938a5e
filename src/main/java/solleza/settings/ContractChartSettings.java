/*
 * Holds chart settings for one contract: a column filter type fixed at construction, optional
 * extra types, a size, the contract and its chart data provider. When ChartSetting.controlFlags()
 * is non-null, size, contract and provider are filled on first read. Contract and provider depend
 * on each other: getContract asks getProvider, which, if no provider was set, wraps the current
 * contract in a ContractChartDataProvider. Setters return this for chaining.
 */
package solleza.settings;

import java.util.Collections;
import java.util.Set;

import jclient.Contract2;

import jfix.ColumnFilter;

import belvalio.chart.ChartDataProvider;
import belvalio.chart.ChartKeys;
import belvalio.chart.ContractChartDataProvider;

import jutils.StringUtils;

public class ContractChartSettings
{
  private final ColumnFilter type;
  private Set<ColumnFilter> extraTypes;
  /**
   * -1 means not yet known; getSize tries to resolve it from the contract details on each read
   * until it is set.
   */
  private int size = -1;
  private Contract2 contract;
  /**
   * Built by getProvider on first read when none was set.
   */
  private ChartDataProvider provider;

  public ColumnFilter getType()
  {
    return this.type;
  }

  public Set<ColumnFilter> getTypes()
  {
    // The stored set goes first and an empty set second, so firstNonNull has a fallback when
    // setTypes was given null.
    Set[] arrayOfSet = new Set[2];
    arrayOfSet[0] = this.extraTypes;
    arrayOfSet[1] = Collections.emptySet();

    return StringUtils.firstNonNull(arrayOfSet);
  }

  public int getSize()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    // Resolved lazily from the contract details; stays -1 while there are none
    if ((arrayOfInt != null) && (this.size == -1) && getContract().hasDetails())
      this.size = getContract().details().getSize();

    return this.size;
  }

  public boolean isTwoSided()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    int i = getSize();

    if (arrayOfInt != null)
    {
      // With control flags present, the result is true only when the size is exactly 6.
      i = i == 6 ? 1 : 0;
    }

    return (i & 0x1) != 0;
  }

  public boolean isHidden()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    ChartDataProvider localProvider = getProvider();

    boolean bool = localProvider.isShown();

    if (arrayOfInt != null)
    {
      // With control flags present, the result is the inverse of the provider's shown state.
      bool = !bool;
    }

    return bool;
  }

  public boolean isOptionType()
  {
    return ColumnFilter.OPTION == getType();
  }

  public Contract2 getContract()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    // An empty contract is replaced by the one the provider holds under ChartKeys.CONTRACT, with
    // Contract2.EMPTY as the fallback candidate.
    if ((arrayOfInt != null) && Contract2.isEmpty(this.contract))
      this.contract = StringUtils.firstNonNull(new Contract2[] { getProvider().getContract(ChartKeys.CONTRACT), Contract2.EMPTY });

    return this.contract;
  }

  public ChartDataProvider getProvider()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    if ((arrayOfInt != null) && (this.provider == null))
      this.provider = new ContractChartDataProvider(this.contract);

    return this.provider;
  }

  public ContractChartSettings setTypes(Set<ColumnFilter> paramSet)
  {
    this.extraTypes = paramSet;
    return this;
  }

  public ContractChartSettings setSize(int paramInt)
  {
    this.size = paramInt;
    return this;
  }

  public ContractChartSettings setContract(Contract2 paramContract2)
  {
    this.contract = paramContract2;

    return this;
  }

  public ContractChartSettings setProvider(ChartDataProvider paramProvider)
  {
    this.provider = paramProvider;
    return this;
  }

  public ContractChartSettings(ColumnFilter paramColumnFilter)
  {
    this.type = paramColumnFilter;
  }

  public ContractChartSettings(Contract2 paramContract2)
  {
    this(paramContract2.getColumnFilter());

    int[] arrayOfInt = ChartSetting.controlFlags();
    Set localSet;

    // Without contract details the extra types stay null, and getTypes then falls back to the
    // empty set.
    if (arrayOfInt != null)
    {
      if (!paramContract2.hasDetails())
        localSet = null;
      else
        localSet = paramContract2.details().getTypes();
    }
    else
    {
      localSet = paramContract2.details().getTypes();
    }
    setTypes(localSet);

    // Size becomes the detail size, or -1 when there are no details, so getSize can try again
    // later.
    int j = paramContract2.hasDetails() ? 1 : 0;

    if (arrayOfInt != null)
      j = j != 0 ? paramContract2.details().getSize() : -1;

    setSize(j);
  }
}
