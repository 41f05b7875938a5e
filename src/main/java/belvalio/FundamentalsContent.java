package belvalio;

import jclient.Contract2;

/**
 * The saved content of a fundamentals window: the contract it shows.
 */
public class FundamentalsContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  private Contract2 m_contract = Contract2.DEFAULT;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  public Contract2 getContract()
  {
    return m_contract;
  }

  public void setContract(Contract2 contract)
  {
    if (contract != m_contract)
    {
      m_contract = contract == null ? Contract2.DEFAULT : contract;
      setModified(true);
    }
  }
}
