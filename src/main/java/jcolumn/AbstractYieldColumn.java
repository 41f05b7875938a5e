/*
 * A base for yield columns that ties the column to the YIELD selector and allows delayed or frozen
 * backgrounds. Subclasses can wrap yield text in parentheses, depending on the bare flag and
 * release mode. copyIconAlignment copies an icon between two price renderers and puts the text
 * left of it.
 */
package jcolumn;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import feature.formatter.NumberFormatter3;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public abstract class AbstractYieldColumn extends SnapshotSortableTickerColumn {
    /**
     * The yield label text, upper-cased once when the class loads.
     */
    public static final String tagName = Tags.yieldLabel.getText().toUpperCase();
    public static final String MARKER = "R*";
    /** The text of a yield that cannot be figured for a contract that shows one. */
    public static final String NOT_AVAILABLE = StringUtils.NOT_AVAILABLE;

    /**
     * Set by setAlternateFormat and read by parenthesize.
     */
    private transient boolean bare;

    @Override
    public SelectorKind getSelector() {
        return SelectorCategory.YIELD;
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(final Object row) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public void setAlternateFormat(final boolean bare) {
        this.bare = bare;
    }

    public AbstractYieldColumn(final int width, final int alignment, final ColumnCategory category) {
        super(width, alignment, category);
    }

    public Object parenthesize(final Object raw) {
        boolean plain = this.bare;
        // In release mode, a non-bare column returns raw untouched and a bare one wraps any
        // non-empty value, so "4.50" becomes "(" plus the trimmed text plus ")". Outside release
        // mode a bare column returns raw and a non-bare one wraps it.
        if (isReleaseMode()) {
            if (!plain) {
                return raw;
            }
            plain = StringUtils.isNullOrEmpty(raw);
        }

        return plain ? raw
                        : ("(" + NumberFormatter3.trimTrailingZeros(raw.toString()) + ")");
    }

    public static void copyIconAlignment(final PriceTextRenderer from, final PriceTextRenderer to) {
        final boolean release = isReleaseMode();
        Icon icon = to.getIcon();
        // In release mode a target that already has an icon is left alone and the source's icon is
        // checked. Otherwise the target's own icon decides, yet the icon set is always the
        // source's.
        if (release) {
            if (icon != null) {
                return;
            }
            icon = from.getIcon();
        }
        if (icon == null) {
            return;
        }
        to.setIcon(from.getIcon());
        to.setHorizontalTextPosition(SwingConstants.LEFT);
    }
}
