package belvalio;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.ClientContext;

/**
 * The currencies the user trades in the FX views. An empty list admits every code the session
 * knows as a currency.
 */
public class CurrencyList implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Set<String> m_currencies = new LinkedHashSet<>();

  /** The codes the user picked, in the order added. */
  public synchronized Set<String> getCurrencies()
  {
    return Collections.unmodifiableSet(new LinkedHashSet<>(m_currencies));
  }

  public synchronized void add(String code)
  {
    if (code != null && !code.isEmpty())
    {
      m_currencies.add(code.toUpperCase());
    }
  }

  public synchronized void remove(String code)
  {
    if (code != null)
    {
      m_currencies.remove(code.toUpperCase());
    }
  }

  public synchronized void clear()
  {
    m_currencies.clear();
  }

  /** Whether the code may be shown: a known currency, and one of the user's when the list is set. */
  public synchronized boolean isSupported(String code)
  {
    if (code == null || code.isEmpty())
    {
      return false;
    }
    if (!m_currencies.isEmpty())
    {
      return m_currencies.contains(code.toUpperCase());
    }
    ClientContext session = ClientContext.instance();
    if (session != null && session.getCurrencyService() != null)
    {
      return session.getCurrencyService().getRegistry().isCurrency(code.toUpperCase());
    }
    try
    {
      java.util.Currency.getInstance(code.toUpperCase());
      return true;
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }
}
