package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One row of a cash rebalance report: the fields of the group that starts the row and the groups
 * that follow it in the message, in message order.
 */
public class PortfolioReportRow
{
    private final String[] fields;
    private final List<String[]> groups = new ArrayList<>();

    public PortfolioReportRow( String[] fields)
    {
        this.fields = fields == null ? new String[0] : fields.clone();
    }

    void addGroup( String[] group)
    {
        if ( group != null)
        {
            groups.add( group.clone());
        }
    }

    /**
     * The fields of the row's own group.
     */
    public String[] getFields()
    {
        return fields.clone();
    }

    /**
     * Field at the index of the row's own group; an empty string past its end.
     */
    public String getField( int index)
    {
        return index >= 0 && index < fields.length && fields[index] != null ? fields[index] : "";
    }

    /**
     * The groups added after the row started, read-only.
     */
    public List<String[]> getGroups()
    {
        return Collections.unmodifiableList( groups);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder( Arrays.toString( fields));
        for ( String[] group : groups)
        {
            sb.append( ' ').append( Arrays.toString( group));
        }
        return sb.toString();
    }
}
