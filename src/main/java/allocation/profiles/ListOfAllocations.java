/*
 * An ordered, Vector-backed list of allocations that also serves as the row store for a table. The
 * RowCollection methods delegate to plain Vector adds and inserts and return the row index used.
 * filterAllocations builds a list of copies bound to a table model and profile, and
 * copyAllocations is its form with no model and no profile. applyTo runs a visitor over each
 * allocation in order, and toHtmlTable renders sorted account names and amounts.
 */
package allocation.profiles;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import jclient.ClientContext;

import jtable.basic.RowCollection;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

import trader.order.fa.AllocationTableModel;

public class ListOfAllocations extends Vector<Allocation>
    implements ListOfXmlables<Allocation>, DontObfuscate, RowCollection<Allocation>
{
    /**
     * The number of rows toHtmlTable renders; any more are replaced by a single "..." row.
     */
    private static final int MAX_ROWS = 20;

    public ListOfAllocations()
    {
        super ();
    }

    @Override
    public Class<Allocation> getElementClass()
    {
        return Allocation.class;
    }

    @Override
    public String getElementTag()
    {
        return null;
    }

    public ListOfAllocations(Allocation alloc)
    {
        add(alloc);
    }

    public ListOfAllocations(Collection<Allocation> list)
    {
        super(list);
    }

    /** Same as hasDuplicateAccount. */
    public boolean hasDuplicates()
    {
        return hasDuplicateAccount();
    }

    /**
     * Stops at the first account that HashSet.add rejects; two null accounts also count as
     * duplicates.
     */
    public boolean hasDuplicateAccount() 
    {
        HashSet set = new HashSet();

        for (int i = 0; i < size(); i++)
        {
            Allocation alloc = get(i);
            if (!set.add(alloc.getAccount()))
            {
                return true;
            }
        }
        return false;
    }

    public ListOfAllocations filterAllocations(AllocationTableModel model, 
                                               String parentAccount, AllocationSource source, int inheritType)
    {
        ListOfAllocations filtered = new ListOfAllocations();

        for (int i = 0; i < size(); i++)
        {
            Allocation alloc = get(i);
            // When neither the allocation nor the source has a profile, the parent-account
            // constructor is used and parentAccount replaces the copied one; otherwise inheritType
            // decides. Every element is copied, and none are dropped.
            if (alloc.getProfile() == null && source == null)
            {
                alloc = new Allocation(model, alloc, parentAccount, source);
            }
            else
            {
                alloc = new Allocation(model, alloc, source, inheritType);
            }
            
            filtered.add(alloc);
        }
        
        return filtered;
    }
     
    /**
     * Synchronized so the lookup and the add or merge happen as one step. A match adds the
     * amounts, e.g. account A at 100 plus A at 50 leaves one row at 150, and the new object is not
     * kept.
     */
    public synchronized void addOrMerge(Allocation alloc)
    {
        Allocation prev = findByAccount(alloc.getAccount());
        if (prev == null)
        {
            add(alloc);
        } 
        else
        {
            prev.setAmount(prev.getAmount () + alloc.getAmount ());
        }
    }

    public Allocation findByAccount(String acct)
    {
        Iterator it = iterator();

        while (it.hasNext())
        {
            Allocation alloc = (Allocation)it.next();

            // The first match in list order wins.
            if (alloc.getAccount().equals(acct))
            {
                return alloc;
            }
        }

        return null;
    }

    public ListOfAllocations copyAllocations()
    {
        // With no source, each copy returns early from its constructor, so it carries only
        // account, amount and parent account (null for allocations without a profile); position
        // stays 'O' and status '0'.
        return filterAllocations(null, null, null, Allocation.TYPE_NONE);
    }
    
    public void applyTo(ColumnSpec2 spec)
    {
        for (Iterator it = iterator(); it.hasNext(); )
        {
            spec.visit((Allocation)it.next());
        }
    }

    public int addAllocation(Allocation newA)
    {
        add(newA);
        // The appended row is last, so its index is size minus one.
        return size() - 1;
    }

    public int insertAt(int index, Allocation newA)
    {
        add(index, newA);
        return index;
    }

    @Override
    public List<Allocation> getUnmodifiableRows()
    {
        // A read-only view that still shows later changes to this list.
        return java.util.Collections.unmodifiableList(this);
    }

    /** The allocations, the same as getRows. */
    public List<Allocation> getItems()
    {
        return getRows();
    }

    @Override
    public final List<Allocation> getRows()
    {
        // Returns the list itself, so changes made through the result change these rows.
        return this;
    }

    public String toHtmlTable()
    {
        StringBuilder sb = new StringBuilder();
        // Sorts a copy by account, leaving the list's own order untouched.
        List<Allocation> allocations = stream()
                .sorted(Comparator.comparing(allocation -> allocation.getAccount()))
                .collect(Collectors.toList());
        for(int i = 0; i < Math.min(allocations.size(), MAX_ROWS); i++)
        {
            Allocation allocation = allocations.get(i);
            // Shows the registry name for each account and an empty cell for an amount that is not
            // valid.
            sb.append(String.format("<tr><td>%s</td><td>%s</td></tr>",
                    ClientContext.getInstance().getAccountRegistry().getName(
                    allocation.getAccount()), allocation.formatAmount(
                    StringUtils.EMPTY)));
        }
        if (allocations.size() > MAX_ROWS)
        {
            sb.append("<tr><td>...</td></tr>");
        }
        return sb.toString();
    }

    @Override
    public int getRowCount()
    {
        return size();
    }

    @Override
    public int insertRow(int index, Allocation obj)
    {
        return insertAt(index, obj);
    }

    @Override
    public int addRow(Allocation obj)
    {
        return addAllocation(obj);
    }
}
