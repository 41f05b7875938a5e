/*
 * Text column that shows each contribution's sector, shortened to fit the column width, and
 * colours the highlighted row of a highlighted section. configureRenderer computes the sector text
 * and keeps it in a field. getValue returns that field, so a cell's value depends on
 * configureRenderer having just run for that same cell.
 */
package feature.benchmarker.columns;

import feature.benchmarker.contribution.BenchmarkContribution;
import feature.benchmarker.contribution.ContributionSection;
import feature.benchmarker.math.ContributionDetail;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnType;

import jtable.basic.CellContext;
import jtable.basic.TextFitter;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class BenchmarkerContributionSectorColumn extends TickerColumn {
    /**
     * Set by configureRenderer for the cell being rendered and read back by getValue.
     */
    private String m_sector;

    public BenchmarkerContributionSectorColumn() {
        super(990, 1500, ColumnType.SECTION);
    }

    @Override
    public void init(ClientContext c, Layout layout, int port) {
        // The column id from getFlags is passed on instead of the port argument.
        super.init(c, layout, getFlags());
        setTitle(Tags.sectorTitleTag.getText().toUpperCase());
        setDescription(Tags.sectorDescriptionTag.getText());
    }

    /** The column's own flags the column is bound under: its column id. */
    private int getFlags() {
        return getColumnId();
    }

    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        // With null settings, a contribution without a detail has no tooltip. Otherwise the
        // tooltip is the full sector, untrimmed.
        StringUtils[] x = BenchmarkerSectionBaseColumn.getSettings();
        BenchmarkContribution contribution = (BenchmarkContribution)value;
        ContributionDetail detail = contribution.getDetail();
        if (x == null) {
            if (detail == null)
                return null;
            detail = contribution.getDetail();
        }
        return detail.getSector();
    }

    @Override
    public void configureRenderer(CellContext context, Object v, Component render, boolean isSelected, boolean hasFocus) {
        StringUtils[] x = BenchmarkerSectionBaseColumn.getSettings();
        // Cleared on every call so that a contribution without a detail renders no sector left
        // over from the previous cell.
        this.m_sector = null;
        BenchmarkContribution contribution = (BenchmarkContribution)v;
        if (x == null) {
            if (contribution.getDetail() != null) {
                this.m_sector = contribution.getDetail().getSector();
                // The width is measured with a trailing "..." added, so the text is trimmed by
                // TextFitter once the sector plus ellipsis no longer fits the column width.
                int n = render.getFontMetrics(render.getFont()).stringWidth(this.m_sector + "...");
                if (x != null) {
                    return;
                }
                if (n > getWidth()) {
                    this.m_sector = TextFitter.fit(this.m_sector);
                }
            }
            // The base renderer is configured only on the null-settings path.
            super.configureRenderer(context, v, render, isSelected, hasFocus);
        }
    }

    @Override
    public Object getValue(OrderRow row) {
        return this.m_sector;
    }

    @Override
    public void decorateCell(OrderRow row, boolean selected, Component render) {
        StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        super.decorateCell(row, selected, render);
        OrderRow current = row;
        if (list_ == null) {
            if (current == null) {
                return;
            }
            current = row;
        }
        // The row's content must be a ContributionSection, or the cast throws.
        ContributionSection section = (ContributionSection) current.getContent();
        int indexOf = section.getRows().indexOf(row);
        // With null settings, an unhighlighted section returns early. Otherwise the row's index in
        // the section is compared with the highlight index. For example, a row at index 2 of a
        // highlighted section whose highlight index is 2 gets the highlight foreground.
        int position = section.isHighlighted() ? 1 : 0;
        if (list_ == null) {
            if (position == 0)
                return;
            position = indexOf;
        }
        if (position == section.getHighlightIndex()) {
            render.setForeground(ColorPalette.HIGHLIGHT);
        }
    }
}
