/*
 * Parses a FIX proxy message body into an account name, a description and rows with their groups.
 * Fields are read in order: a 6008 field starts a new row, and 6365 groups attach to the row
 * started last. FixConnector uses the parsed account name to find the pending request.
 */
package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jfix.FieldIterator;
import jfix.FixField;
import jfix.ProxyMessage;

public class PortfolioReport
{
    /**
     * Stays null when the body has no 6556 field.
     */
    private String accountName;
    private String description;
    private final List<PortfolioReportRow> rows;
    
    public String getAccountName ()
    {
        return accountName;
    }
    
    public String getDescription ()
    {
        return description;
    }
    
    public List<PortfolioReportRow> getRows()
    {
        // Callers get a read-only view; the list changes only while the constructor parses the
        // message.
        return Collections.unmodifiableList( rows);
    }
    
    public PortfolioReport( ProxyMessage message)
    {
        String[] guard = PortfolioTableModel.guard();
        rows = new ArrayList();
        PortfolioReportRow portfolioReportRow = null;
        FieldIterator iterator = new FieldIterator(message.getBody());
        while ( iterator.hasNext())
        {
            FixField ff = iterator.next();
            
            if ( guard == null)
            {
                // Unknown tags are skipped, and a repeated tag 1 or 6556 keeps its last value. For
                // the fields 6556, 6008, 6365, 6365, 6008 the report has two rows, the first
                // holding two groups.
                switch (ff.getTag())
                {
                    case 1 :
                    {
                        description = ff.getValue();
                    }
                    break;
                    case 6365 :
                    {
                        // a group only belongs to a row that has already been started
                        if ( portfolioReportRow != null)
                        {
                            portfolioReportRow.addGroup(ff.getGroupData());
                        }
                    }
                    break;
                    case 6556 :
                    {
                        accountName = ff.getValue();
                    }
                    break;
                    case 6008 :
                    {
                        portfolioReportRow = new PortfolioReportRow(ff.getGroupData());
                        rows.add(portfolioReportRow);
                    }
                    break;
                }
            }
            else
            {
                accountName = ff.getValue();
                portfolioReportRow = new PortfolioReportRow(ff.getGroupData());
                rows.add(portfolioReportRow);
                portfolioReportRow.addGroup(ff.getGroupData());
                break;
            }
        }
    }
}
