package belvalio;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnMgr;

/**
 * The saved content of the execution window: the columns of its trades table and the kind of
 * window they are set up for.
 */
public class ExecutionContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  private ExecTableColumnCollection m_columns = new ExecTableColumnCollection();
  private ExecTableColumnCollection.WinType m_winType = ExecTableColumnCollection.WinType.UNKNOWN;
  private transient ExecTableColumnMgr m_columnMgr;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  public ExecTableColumnCollection.WinType getWinType()
  {
    return m_winType;
  }

  public void setWinType(ExecTableColumnCollection.WinType winType)
  {
    if (winType != null && winType != m_winType)
    {
      m_winType = winType;
      setModified(true);
    }
  }

  /** The manager of the saved columns, set up for the window kind on first use. */
  public ExecTableColumnMgr getColumnMgr()
  {
    if (m_columnMgr == null)
    {
      m_columnMgr = new ExecTableColumnMgr(m_columns);
      m_columnMgr.init(m_winType);
    }
    return m_columnMgr;
  }
}
