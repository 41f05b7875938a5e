/*
 * Keeps an ordered list of option rows, stored as the items of a FilterSet, and drives their list
 * selections from the distinct value combinations found in a combo context. computeUniques must
 * run first. It maps each record to one value per row, drops null results and duplicates, and
 * caches the sorted set that getUniques, forEachSelection, forEachMatch and setUniques then use.
 * Selecting a combination sets row i's list to the i-th value of that combination. The filter can
 * also describe, copy, serialize and snapshot the current selections.
 */
package feature.spread.options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import jalrorio.OptionRow;
import jalrorio.FilterSet;
import jalrorio.ComboContext;

import jsecdef.ComboItem;
import jsecdef.ComboItemContainer;
import jsecdef.ComboRecord;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * This class provides mechanism to hold ArComboRows in a filter-like container
 * and select corresponding intersections of each ArComboRow in ArComboBox.
 * It also accumulates ArComboBox filter as the xml values representing array of
 * unique values for each filter
 */
public class ComboFilter
{
    public PivotMarker getPivotMarker()
    {
        return this.pivotMarker;
    }

    public OptionRow getRow(int index)
    {
        // The cast assumes every stored item is an OptionRow; an index outside 0..rowCount()-1
        // fails with the list's out-of-bounds error.
        return (OptionRow) this.getRows().get(index);
    }

    public void addRow(OptionRow row)
    {
        this.getRows().add(row);
    }

    public int rowCount()
    {
        return this.getRows().size();
    }

    public void clearRows()
    {
        this.getRows().clear();
    }

    /**
     * All row access goes through the list returned by the FilterSet, so row order here is the
     * order in which combination values are matched to rows.
     */
    private ArrayList<ComboItem> getRows()
    {
        return this.items.getItems();
    }

    private final FilterSet items;
    private final PivotMarker pivotMarker;
    /**
     * Sorted distinct combinations, null until computeUniques runs; each entry holds one value per
     * row, in row order.
     */
    private TreeSet<ArrayList<Object>> uniques;

    public ComboFilter(PivotMarker pivotMarker)
    {
        super();
        this.items = new FilterSet();
        this.pivotMarker = pivotMarker;
    }

    public int countMatches()
    {
        final CountingMatch counter = new CountingMatch(null);
        this.forEachMatch(counter);
        return counter.getCount();
    }

    public void forEachSelection(final SelectionVisitor visitor)
    {
        // With no rows nothing is selected and the visitor is never called.
        if(this.getRows().size() <= 0)
        {
            StringUtils.warn("filter is empty");
            return;
        }
        boolean first = true;

        for(final ArrayList<Object> row : this.getUniques())
        {
            this.selectRow(row);
            // The flag is true only for the first combination visited; three combinations give
            // true, false, false.
            visitor.visit(this, first);
            first = false;
        }
    }

    private void selectRow(final ArrayList<Object> row)
    {
        int i = 0;
        // Loops over the combination's values, not the rows, so a combination longer than
        // rowCount() makes getRow fail. Each row's old selection is cleared first so no earlier
        // value stays selected next to the new one.
        while(i < row.size())
        {
            this.getRow(i).getList().clearSelection();
            this.getRow(i).getList().setSelectedValue(row.get(i), false);
            ++i;
        }
    }

    public Set<ArrayList<Object>> getUniques()
    {
        TreeSet<ArrayList<Object>> u = this.uniques;
        // Returns null, after a warning, when computeUniques has not been called, and callers that
        // iterate the result then throw a NullPointerException.
        if(u == null)
        {
            StringUtils.warn("Create Uniques was not called yet");
        }
        u = this.uniques;
        return u;
    }

    public Set<ArrayList<Object>> computeUniques(final ComboContext session)
    {
        // The comparator treats a combination that is a prefix of another as equal, so such pairs
        // collapse to the one added first.
        final TreeSet<ArrayList<Object>> u = new TreeSet<ArrayList<Object>>(
            new RowComparator(this));
        int i = 0;
        while(i < session.size())
        {
            final ArrayList<Object> row = this.rowOf(session.getRecord(i));
            // Records for which rowOf yields null add no combination.
            if(null != row)
            {
                u.add(row);
            }
            ++i;
        }
        this.uniques = u;
        return this.uniques;
    }

    public void setUniques(final Collection<ArrayList<Object>> arrays)
    {
        // Reuses the set built by computeUniques so its ordering is kept; calling this before
        // computeUniques throws a NullPointerException.
        this.uniques.clear();
        this.uniques.addAll(arrays);
    }

    public ArrayList<Object> rowOf(final ComboRecord record)
    {
        return this.items.valuesOf(record);
    }

    public void forEachMatch(final NthPredicate filter)
    {
        if(this.getRows().size() <= 0)
        {
            StringUtils.warn("filter is empty");
            return;
        }

        // selects the first unique combination the filter accepts
        for(final ArrayList<Object> row : this.getUniques())
        {
            // The predicate sees the filter, not the candidate combination. NthMatchFilter ignores
            // it and only counts calls, so filterByIndex(2) selects the third combination in
            // sorted order. If nothing matches, the selections stay as they were.
            if(!filter.matches(this))
            {
                continue;
            }
            this.selectRow(row);
            return;
        }
    }

    public void selectFirst()
    {
        // Index 0 is each row's first value.
        int i = 0;
        while(i < this.rowCount())
        {
            this.getRow(i).getList().setSelectedIndex(0);
            ++i;
        }
    }

    public String describe()
    {
        final StringBuffer buf = new StringBuffer();
        int i = 0;
        while(i < this.rowCount())
        {
            final OptionRow filterComponent = this.getRow(i);
            if(buf.length() > 0)
            {
                buf.append(" | ");
            }
            // A row whose label equals the NO_LABEL tag text contributes only its selected text.
            // For example, a row labelled Side with Buy selected and an unlabelled row with X
            // selected give "Side: Buy | X".
            buf.append(
                ((Tags.NO_LABEL.getText().equals( filterComponent.getLabel())) ? "" :
                 (filterComponent.getLabel() + ": ")) + filterComponent.getSelectedText());
            ++i;
        }
        return buf.toString();
    }

    public ComboItemContainer toItems()
    {
        // The new set holds the same row objects, not copies, in the same order.
        final FilterSet result = new FilterSet();
        int i = 0;
        while(i < this.rowCount())
        {
            result.getItems().add(this.getRow(i));
            ++i;
        }
        return result;
    }

    public XmlFilterList buildRow(final String rootName)
    {
        final XmlFilterList row = new XmlFilterList(rootName);
        int i = 0;
        while(i < this.rowCount())
        {
            row.addValue(this.getRow(i).getXml());
            ++i;
        }
        return row;
    }

    public void copyInto(final FilterSet set)
    {
        int i = 0;
        // A row is added only if the target has no item with its id, so repeated calls add no
        // duplicates.
        while(i < this.getRows().size())
        {
            final ComboItem item = this.getRows().get(i);
            if(null == set.getItems().findById(item.getId()))
            {
                set.getItems().add(item);
            }
            ++i;
        }
    }

    public boolean contains(final OptionRow filterComponent)
    {
        int i = 0;
        while(i < this.rowCount())
        {
            // Rows are matched by id, not by equals.
            if(this.getRow(i).getId() == filterComponent.getId())
            {
                return true;
            }
            ++i;
        }
        return false;
    }

    public void filterByIndex(final int selectedIndex)
    {
        this.forEachMatch(new NthMatchFilter(selectedIndex));
    }

    @Override
    public String toString()
    {
        return "ArMassComboFilter: " + this.getRows();
    }

    @Override
    public final boolean equals(final Object object)
    {
        if(object == this)
        {
            return true;
        }
        if(!(object instanceof ComboFilter))
        {
            return false;
        }
        // Equality depends only on the rows, not on the pivot marker or the cached combinations.
        return StringUtils.areEqual(((ComboFilter)object).getRows(), this.getRows());
    }

    public SelectionSnapshot saveState()
    {
        // Captures every row's selected indices so they can be put back later with restore.
        return new SelectionSnapshot(this);
    }
}
