/*
 * Provides the shared base for spread-scanner table columns, turning each RendererShapeSelector
 * row into a number, a display string, a tooltip and a sort order. Subclasses override
 * getNumericValue, and sometimes getCellValue or getFormatter. getCellValue formats the number,
 * extractValue and getToolTipText build on that text, and comparatorFor wraps createComparator for
 * sorting. A Double.MAX_VALUE from getNumericValue marks a row with no value, which is shown as an
 * empty cell. Most methods branch on the static labels array, which is shared by every column and
 * by ContractDecoratedRenderer, so changing it switches all of them at once.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;
import feature.spreadscanner.SpreadScannerTable;
import feature.spreadscanner.filter.ProbBasisFilterPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

import jcolumn.ColumnSpec;
import jcolumn.TickerColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortRenderer;

import jfix.FixRowData;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.ValueProvider;

import jutils.StringUtils;

import trader.common.tag.Tag;

abstract public class AbstractSpreadScannerColumn extends TickerColumn implements ValueProvider
{
    /**
     * One SortRenderer shared by all spread-scanner columns; getHeaderRenderer creates it lazily
     * the first time a header is requested while labels is set.
     */
    private static SortRenderer cachedRenderer;
    /**
     * Very dark fixed background colors; RED_BG and GREEN_BG are the default negative and positive
     * cell backgrounds.
     */
    public static final Color BLUE_BG = new Color(0, 0, 33);
    public static final Color RED_BG = new Color(28, 0, 0);
    public static final Color GREEN_BG = new Color(0, 23, 0);

    /**
     * Tag used by getToolTipText to wrap the cell text; only the Tag-based constructor sets it.
     */
    private transient Tag tipTag;
    /**
     * Per-instance colors that subclasses read through getNegativeColor and getPositiveColor when
     * painting a cell background; the setters replace them.
     */
    private transient Color negativeColor = RED_BG;
    private transient Color positiveColor = GREEN_BG;

    /**
     * Default formatting used by getCellValue for finite values; subclasses return PCT or AMOUNT
     * instead.
     */
    protected ColumnValueFormatter getFormatter()
    {
        return ColumnValueFormatter.INT;
    }

    /**
     * Reports a fixed 60 regardless of the width later given to setWidth by the constructors.
     */
    @Override
    public int getColumnWidth()
    {
        return 60;
    }

    protected Color getNegativeColor()
    {
        return negativeColor;
    }

    protected Color getPositiveColor()
    {
        return positiveColor;
    }

    @Override
    public void setNegativeColor(Color negativeColor)
    {
        this.negativeColor = negativeColor;
    }

    @Override
    public void setPositiveColor(Color positiveColor)
    {
        this.positiveColor = positiveColor;
    }

    /**
     * Looks up both texts through Language: for key "Delta" the header is Language.get("Delta")
     * and the identifier is Language.get("Delta_Tip").
     */
    public AbstractSpreadScannerColumn(int id, String key)
    {
        this(id, Language.get(key), Language.get(key + "_Tip"));
    }

    /**
     * Header and identifier come from the tags' text; the tooltip text is upper-cased, and tipTag
     * is kept to format per-cell tooltips.
     */
    public AbstractSpreadScannerColumn(int id, Tag header, Tag tooltip, Tag identifier, Tag tipTag)
    {
        this(id, header.getText(), identifier.getText());
        setTooltip(tooltip.getText().toUpperCase());
        this.tipTag = tipTag;
    }

    /**
     * Every constructor ends here: the id is passed twice to TickerColumn, cells are
     * right-aligned, a null header stays null, an empty identifier leaves the inherited one, and
     * width starts at 80 until a subclass overrides it.
     */
    public AbstractSpreadScannerColumn(int id, String header, String identifier)
    {
        super(id, id, new ColumnSpec(0, "Columns"));
        setAlignment(SwingConstants.RIGHT);
        setHeaderText(header == null ? null : header.toUpperCase());
        if (StringUtils.isNotEmpty(identifier))
            setIdentifier(identifier);
        setWidth(80);
    }

    /**
     * Declared final so every subclass keeps this order: the inherited rendering runs first, then
     * the row value decorates the same component.
     */
    @Override
    public final void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused)
    {
        final String[] nsData = getLabels();
        super.renderValue(context, value, component, selected, focused);
        if ((nsData == null) || (value instanceof RendererShapeSelector))
            ((RendererShapeSelector)value).decorate(component);
    }

    /**
     * The label comes from getCellText, so the value must be a RendererShapeSelector; with a
     * tipTag the label is inserted as the single argument of its format.
     */
    @Override
    public String getToolTipText(CellContext cellContext, Object value, MouseEvent event)
    {
        final String[] nsData = getLabels();
        final String label = getCellText((RendererShapeSelector) value);
        if ((nsData == null) || (tipTag != null))
            return tipTag.format(new String[]
            {
                label
            });
        else
            return label;
    }
    
    /**
     * After the inherited handling, tells the table to highlight the hovered row; the table must
     * be a SpreadScannerTable and the value a RendererShapeSelector or the casts throw
     * ClassCastException.
     */
    @Override
    public void mouseMoved(CellContext context, Object value, MouseEvent event)
    {
        super.mouseMoved(context, value, event);
        ((SpreadScannerTable) context.getTable()).highlightRow((RendererShapeSelector) value);
    }

    @Override
    public TableCellRenderer getHeaderRenderer()
    {
        final String[] nsData = getLabels();
        SortRenderer renderer = cachedRenderer;
        if (nsData != null)
        {
            if (renderer == null)
                renderer = cachedRenderer = new SortRenderer();
        }
        return renderer;
    }

    /**
     * With labels set, a row that is not a RendererShapeSelector yields null instead of a cast
     * failure.
     */
    public static FixRowData getRowData(TableRow row)
    {
        final String[] nsData = getLabels();
        RendererShapeSelector value = null;
        if (nsData != null)
        {            
            if (row instanceof RendererShapeSelector)
                value = (RendererShapeSelector) row;
            else
                return null;
        } else
            value = (RendererShapeSelector) row;
        return value.getFixRowData();
    }

    /**
     * state is 1 for positive infinity, 0 for the Double.MAX_VALUE no-value marker, and -1
     * otherwise. With labels set, MAX_VALUE gives "", a finite value such as 0.0 from the default
     * getNumericValue goes through the formatter, and either infinity gives the infinity sign. NaN
     * fails both comparisons and isInfinite, so it reaches the formatter.
     */
    protected Object getCellValue(RendererShapeSelector row)
    {
        final double value = getNumericValue(row);
        final String[] nsData = getLabels();
        int state = value > Double.MAX_VALUE ? 1 : value == Double.MAX_VALUE ? 0 : -1;
        if (nsData != null)
        {
            if (state == 0)
                return "";
            if (!Double.isInfinite(value))
                return getFormatter().format(value);
            // 8734 is the infinity sign
            state = 8734;
        }
        return Character.toString((char) state);
    }

    /**
     * Relies on getCellValue returning a String; subclasses that override getCellValue keep that
     * contract.
     */
    protected String getCellText(RendererShapeSelector row)
    {
        return (String) getCellValue(row);
    }

    /**
     * With labels set, the result is the formatted cell text, or null when the row is not a
     * RendererShapeSelector or has no data; with labels null it is the row's raw data.
     */
    @Override
    public Object extractValue(TableRow obj)
    {
        final String[] nsData = getLabels();
        RendererShapeSelector row = null;
        if (nsData != null)
        {            
            if (obj instanceof RendererShapeSelector)
                row = (RendererShapeSelector) obj;
            else
                return null;
        } else
            row = (RendererShapeSelector) obj;
        final Object data = row.getData();
        if (nsData == null)
            return data;
        if (data != null)
            return getCellValue(row);
        else
            return null;
    }

    protected ProbBasisFilterPanel.ProbBasisFilterType getFilterType(RendererShapeSelector row)
    {
        return row.getProbBasisFilterType();
    }

    /**
     * Default of 0.0 for columns without a numeric source; getCellValue and the sort comparator
     * read values through this method.
     */
    protected double getNumericValue(RendererShapeSelector row)
    {
        return 0.0;
    }

    /**
     * Builds the plain value comparator that comparatorFor wraps.
     */
    protected Comparator<RendererShapeSelector> createComparator()
    {
        return new SpreadValueComparator(this);
    }

    /**
     * While labels is set, the comparator from createComparator is wrapped in ScannedFirstComparator only
     * once. It is stored in the inherited comparator field and reused on later sorts.
     */
    @Override
    public Comparator comparatorFor(SortContext context)
    {
        final String[] nsData = getLabels();
        Comparator comparator = this.comparator;
        if (nsData != null)
        {
            if (!(comparator instanceof ScannedFirstComparator))
            {
                comparator = this.comparator = new ScannedFirstComparator(createComparator());
            }
        }
        return comparator;
    }
    
	/**
	 * Static, so the new array, or null, takes effect for every column and for
	 * ContractDecoratedRenderer on their next call.
	 */
	public static void setLabels(String[] labels)
	{
		AbstractSpreadScannerColumn.labels = labels;
	}
	
	
	// Shared label array; the column code branches on whether it is set.
	public static String[] getLabels()
	{
		return labels;
	}
	
	/**
	 * Starts as a non-null five-slot array, so the labels-set branches are the ones taken until
	 * setLabels changes it.
	 */
	private static String[] labels = new String[5];
}
