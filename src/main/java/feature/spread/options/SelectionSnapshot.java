/*
 * Records each row's selected indices when created and puts them back on restore, matching rows by
 * position. Indices, not values, are saved, so if a row's values change order the restored
 * selection points at different values. restore also expects no more rows than were saved.
 */
package feature.spread.options;

import java.util.ArrayList;

import jalrorio.OptionRow;

public class SelectionSnapshot
{
    private final ArrayList<int[]> savedIndices;
    final ComboFilter owner;

    public SelectionSnapshot(final ComboFilter owner)
    {
        super();
        this.owner = owner;
        this.savedIndices = new ArrayList<int[]>();
        int i = 0;
        while(i < owner.rowCount())
        {
            this.saveRow(owner.getRow(i));
            ++i;
        }
    }

    public void restore()
    {
        int i = 0;
        while(i < this.owner.rowCount())
        {
            this.restoreRow(this.owner.getRow(i), i);
            ++i;
        }
    }

    private void saveRow(final OptionRow row)
    {
        this.savedIndices.add(row.getList().getSelectedIndices());
    }

    private void restoreRow(final OptionRow row, final int i)
    {
        row.getList().setSelectedIndices(this.savedIndices.get(i));
    }
}
