package belvalio;

import java.util.ArrayList;
import java.util.Collection;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/** The underlyings a window shows, each as a contract id and exchange. */
public class UnderlyingPairs extends ArrayList<ConidExchangePair>
{
  private static final long serialVersionUID = 1L;

  public UnderlyingPairs()
  {
  }

  public UnderlyingPairs(Collection<? extends ConidExchangePair> pairs)
  {
    super(pairs);
  }

  /** The pairs, as the list the contract loader takes. */
  public ArConidExchangePair getPairs()
  {
    return new ArConidExchangePair(toArray(new ConidExchangePair[0]));
  }

  /** The pairs whose contracts are to be loaded. */
  public ArConidExchangePair getContracts()
  {
    return getPairs();
  }

  public ArConidExchangePair underlyings()
  {
    return getPairs();
  }
}
