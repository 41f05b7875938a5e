/*
 * Defines separator columns that show no value, cannot be selected and sort nothing. Each instance
 * draws a unique id in its constructor from a shared counter, skipping ids already in a shared set
 * that initialize also fills. equals depends on those ids, and three layout ids mark a column as a
 * separator.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;
import jclient.QuoteRow;
import jclient.TableRow;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.TableView;

import jutils.DataUtils;

import trader.common.tag.Tags;

public class DummyColumn extends TickerColumn
{
	/**
	 * Next candidate unique id, advanced only while holding the lock of usedIds.
	 */
	private static long nextId = 1L;

	/**
	 * Used unique ids; the set doubles as the lock for allocation.
	 */
	private static final Set<Long> usedIds = Collections.synchronizedSet(new HashSet<Long>()); 

	private static final String PLACEHOLDER_TEXT = "<" + Tags.SEPARATOR.text() + ">";
	
	/**
	 * SEPARATOR id. Direct usages of this field should be avoided!
	 */
	public static final List<Integer> SEPARATOR_IDS = new ArrayList<Integer>(Arrays.asList(
			358,
			359,
			360
	));
	
	public static final DummyColumn FIRST_PLACEHOLDER = new DummyColumn()
	{
		@Override
		protected int getFirstId()
		{
			return 359;
		}
	};

	/**
	 * Laid out under 360 while SEPARATOR_IDS keeps its starting content.
	 */
	public static final DummyColumn SECOND_PLACEHOLDER = new DummyColumn()
	{
		@Override
		protected int getFirstId()
		{
			return SEPARATOR_IDS.get(2);
		}
	};

	@Override
	public IColumn.CellColoringRule getCellColoringRule(final Object value)
	{
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	@Override
	public boolean isSelectable()
	{
		return false;
	}

	public DummyColumn(final int id, final int defWidth, final ColumnCategory category)
	{
		super(id, defWidth, category);
		allocateId();
	}

	public DummyColumn()
	{
		this(358, 9999, ColumnSpec.SEPARATOR);
		setWidth(110);
	}

	@Override
	public void initialize(final ClientContext context, final Layout parentLayout, final int index)
	{
		// The given index is ignored, so each placeholder subclass initializes under its own
		// getFirstId.
		super.initialize(context, parentLayout, getFirstId());
		setHeaderText("");

		final long id = getUniqueId();
		// Recording a defined id makes later allocateId calls skip it.
		if (!DataUtils.isUndefined(id))
		{
			usedIds.add(id);
		}
		setIdentifier(Language.getString("Column_Tip_Separator"));
	}

	protected int getFirstId()
	{
		return 358;
	}

	@Override
	public Object extractValue(final TableRow row)
	{
		return null;
	}

    @Override
    public void handleMouseEvent( final TableView table, final MouseEvent evt)
    {
    }
	@Override
	public Comparator<?> comparatorFor(final SortContext ctx)
	{
		return ComparatorFactory.NOOP_COMPARATOR;
	}

	public static boolean isSeparatorId(final int id)
	{
		return SEPARATOR_IDS.contains(id);
	}

	@Override
	public String getTitle()
	{
		return PLACEHOLDER_TEXT;
	}

	public void allocateId()
	{
		synchronized (usedIds)
		{
			// Example: with ids 1 and 2 used and nextId at 1, the loop stops at 3.
			while (usedIds.contains(nextId))
			{
				++nextId;
			}

			setUniqueId(nextId);
			usedIds.add(nextId);
		}
	}

	@Override
	public void addToColumns(final Columns cols)
	{
		// A fresh separator is added rather than this instance, so it receives its own unique id.
		cols.add(new DummyColumn());
	}

	/**
	 * Compares object with this.
	 * 
	 * @param obj
	 * @return true if result matches criteria
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}
		// Beyond the superclass check, separators are equal only when their unique ids match.
		return (((DummyColumn) obj).getUniqueId() - getUniqueId()) == 0;
	}

	@Override
	public void renderCell(final TableRow obj, final boolean isSelected, final Component comp)
	{
		// For a quote row whose layout holds this instance, a SharedTickerColumn found at that
		// index draws the cell instead.
		if (obj instanceof QuoteRow && obj.getTableLayout() != null)
		{
			final int index = obj.getTableLayout().getColumns().indexOfInstance(this);
			if (index != -1)
			{
				final Column col = obj.getTableLayout().getColumn(index);
				if (col instanceof SharedTickerColumn)
				{
					col.renderCell(obj, isSelected, comp);
					return;
				}
			}
		}
		super.renderCell(obj, isSelected, comp);
		// Coloring rules need the tick record; without one the plain rendering stays.
		if (obj.getTickRecord() == null)
		{
			return;
		}

		applyColoringRules(obj.getTickRecord(), comp, layout, isSelected);
	}
}
