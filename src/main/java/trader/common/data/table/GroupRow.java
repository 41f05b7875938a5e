package trader.common.data.table;

import jclient.DataRow;

/** A heading row above the rows of one group of a data table, such as an expiry; it has no contract of its own. */
public class GroupRow extends DataRow
{
    private final String m_label;

    public GroupRow(String label)
    {
        m_label = label;
    }

    @Override
    public String getLabel()
    {
        return m_label;
    }

    @Override
    public boolean isGroupRow()
    {
        return true;
    }
}
