package belvalio;

import jclient.Contract2;

/**
 * The saved content of a fundamentals window: the contract it shows.
 */
public class FundamentalsContent extends feature.desktop.tiles.LightTileContent
{
  private static final long serialVersionUID = 1L;

  private Contract2 m_contract = Contract2.DEFAULT;
  // Stored inverted, so contents saved before these settings existed read as shown and linked.
  private boolean m_hidden;
  private boolean m_unlinked;

  /** The fundamentals tile showing this content. */
  @Override
  protected feature.desktop.tiles.TileBase createTile()
  {
    return new feature.reuters2.fundamentals.Reuters2FundamentalsTab(this);
  }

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

  /** True while the fundamentals tab is shown in its window. */
  public boolean isShown()
  {
    return !m_hidden;
  }

  public void setShown(boolean shown)
  {
    if (shown == m_hidden)
    {
      m_hidden = !shown;
      setModified(true);
    }
  }

  /** True when the window follows the contract of its window group. */
  public boolean isLinkedToGroup()
  {
    return !m_unlinked;
  }

  public void setLinkedToGroup(boolean linked)
  {
    if (linked == m_unlinked)
    {
      m_unlinked = !linked;
      setModified(true);
    }
  }
}
