package belvalio;

import java.io.Serializable;

/** How often the introduction popups of new features were shown, and which ones were closed. */
public class IntroSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_learnIntroCount;
  private int m_cryptoIntroCount;
  private boolean m_allocationToolIntroClosed;

  /** How many times the introduction of the learning tab was shown. */
  public int getLearnIntroCount()
  {
    return m_learnIntroCount;
  }

  public void setLearnIntroCount(int count)
  {
    m_learnIntroCount = count;
  }

  /** How many times the introduction of the crypto tab was shown. */
  public int getCryptoIntroCount()
  {
    return m_cryptoIntroCount;
  }

  public void setCryptoIntroCount(int count)
  {
    m_cryptoIntroCount = count;
  }

  /** Whether the user closed the introduction of the allocation tool. */
  public boolean isAllocationToolIntroClosed()
  {
    return m_allocationToolIntroClosed;
  }

  public void setAllocationToolIntroClosed(boolean closed)
  {
    m_allocationToolIntroClosed = closed;
  }
}
