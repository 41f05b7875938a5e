package belvalio;

/**
 * The saved content of the rebalance window. After a change that the window cannot apply in
 * place, it is marked so that its positions are loaded again.
 */
public class RebalanceContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  private transient boolean m_reloadRequired;
  /** Whether the portfolio can be shown in the primary and in the secondary view. */
  private boolean m_primaryView = true;
  private boolean m_secondaryView = true;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  public boolean isReloadRequired()
  {
    return m_reloadRequired;
  }

  public void setReloadRequired(boolean reloadRequired)
  {
    m_reloadRequired = reloadRequired;
  }

  public boolean hasPrimaryView()
  {
    return m_primaryView;
  }

  public void setPrimaryView(boolean available)
  {
    m_primaryView = available;
  }

  public boolean hasSecondaryView()
  {
    return m_secondaryView;
  }

  public void setSecondaryView(boolean available)
  {
    m_secondaryView = available;
  }
}
