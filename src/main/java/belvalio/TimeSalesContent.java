package belvalio;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * The saved content of a time and sales window: the contracts it shows, and the contracts it
 * falls back to when none could be read.
 */
public class TimeSalesContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  private List<Contract2> m_contracts = new ArrayList<>();
  private List<Contract2> m_fallbackContracts = new ArrayList<>();

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  public List<Contract2> getContracts()
  {
    return m_contracts;
  }

  public void setContracts(List<Contract2> contracts)
  {
    m_contracts = contracts == null ? new ArrayList<>() : new ArrayList<>(contracts);
    setModified(true);
  }

  public List<Contract2> getFallbackContracts()
  {
    return m_fallbackContracts;
  }

  public void setFallbackContracts(List<Contract2> contracts)
  {
    m_fallbackContracts = contracts == null ? new ArrayList<>() : new ArrayList<>(contracts);
    setModified(true);
  }
}
