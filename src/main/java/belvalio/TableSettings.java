package belvalio;

import java.io.Serializable;

/** How the tables behave: what a click on the contract column does. */
public class TableSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private ContractColumnAction m_contractColumnAction = ContractColumnAction.NONE;

  public ContractColumnAction getContractColumnAction()
  {
    return m_contractColumnAction;
  }

  private boolean m_selectAllOnFocus = true;

  private RowSettings m_rowSettings = new RowSettings();

  /** What the tables remember per row, e.g. market data buttons switched off. */
  public RowSettings getRowSettings()
  {
    if (m_rowSettings == null)
    {
      m_rowSettings = new RowSettings();
    }
    return m_rowSettings;
  }

  private boolean m_headerSort = true;

  private ColumnLayouts m_layouts = new ColumnLayouts();

  /** The custom column layouts the user saved; pages find theirs by id. */
  public ColumnLayouts getLayouts()
  {
    if (m_layouts == null)
    {
      m_layouts = new ColumnLayouts();
    }
    return m_layouts;
  }

  /** True when a click on a column header sorts the table by that column. */
  /** Whether the session has the display filter switched on for its tables. */
  public boolean isEnabled(Object filter)
  {
    return jclient.ClientContext.hasInstance()
        && jclient.ClientContext.getInstance().getServices().getFilters().matches(filter);
  }

  public boolean isHeaderSortEnabled()
  {
    return m_headerSort;
  }

  public void setHeaderSortEnabled(boolean enabled)
  {
    m_headerSort = enabled;
  }

  /** True when a cell editor selects its whole text as it gains focus. */
  public boolean isSelectAllOnFocus()
  {
    return m_selectAllOnFocus;
  }

  public void setSelectAllOnFocus(boolean selectAll)
  {
    m_selectAllOnFocus = selectAll;
  }

  /** Sets the action; null goes back to selecting the row only. */
  public void setContractColumnAction(ContractColumnAction action)
  {
    m_contractColumnAction = action != null ? action : ContractColumnAction.NONE;
  }
}
