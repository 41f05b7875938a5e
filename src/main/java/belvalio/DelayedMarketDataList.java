package belvalio;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import jclient.Contract2;

/**
 * The symbols and contracts of one kind of market data that are shown delayed: the symbols the
 * user was told about, the symbols the user approved delayed data for, and the contract ids
 * that get delayed data.
 */
public class DelayedMarketDataList implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Set<String> m_notified = new LinkedHashSet<>();
  private final Set<String> m_approved = new LinkedHashSet<>();
  private final Set<Object> m_conIds = new LinkedHashSet<>();

  /** One line naming the contract and the market data it has, e.g. "IBM: bid 1.0, ask 1.1". */
  public static String summarize(List<?> marketData, Contract2 contract)
  {
    StringJoiner entries = new StringJoiner(", ");
    if (marketData != null)
    {
      for (Object entry : marketData)
      {
        if (entry != null)
        {
          entries.add(entry.toString());
        }
      }
    }
    String symbol = contract != null ? contract.getSymbol() : null;
    return symbol == null || symbol.isEmpty() ? entries.toString() : symbol + ": " + entries;
  }

  /** Symbols the user was told get delayed data. */
  public synchronized String[] getNotified()
  {
    return m_notified.toArray(new String[0]);
  }

  /** Symbols the user approved delayed data for. */
  public synchronized String[] getApproved()
  {
    return m_approved.toArray(new String[0]);
  }

  /** Records that the user was told the symbols get delayed data. */
  public synchronized void addSymbols(Collection<?> symbols)
  {
    for (Object symbol : symbols)
    {
      if (symbol != null)
      {
        m_notified.add(symbol.toString());
      }
    }
  }

  /** Records that the user approved delayed data for the symbol. */
  public synchronized void approve(String symbol)
  {
    if (symbol != null)
    {
      m_approved.add(symbol);
    }
  }

  /** Adds the contract ids to those that get delayed data. */
  public synchronized void addConIds(Collection<?> conIds)
  {
    for (Object conId : conIds)
    {
      if (conId != null)
      {
        m_conIds.add(conId);
      }
    }
  }

  /** True when the contract gets delayed data. */
  public synchronized boolean containsConId(int conId)
  {
    return m_conIds.contains(conId);
  }
}
