/*
 * Renders two volume values. The vertical layout stacks the labels with zero-width struts. The
 * horizontal layout sets the labels as renderer content and adds a BarSet chart whose bars
 * paintBars fills from the contract's market data. initialize creates volumeBars only for the
 * horizontal layout. Tooltips and clicks therefore go through the bar helpers only when
 * horizontal, and fall back to cell text or do nothing in the vertical layout. applyColumnOptions
 * enables and adjusts the two member columns, found by the same ids that initialize passes in.
 */
package jcolumn.quotedetails;

import feature.indicator.quotedetail.Bar;
import feature.indicator.quotedetail.BarModel;
import feature.indicator.quotedetail.BarSet;

import torlerel.TorleRelType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import feature.formatter.NumberFormatter3;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.TickDetails;
import jclient.record.TickSnapshot;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.VolumeColumn;
import jcolumn.ColumnType;
import jcolumn.miscstats.AverageVolumeColumn;
import jcolumn.model.VolumeAwareModel;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Volume values, with a volume bar chart in the horizontal layout.
 */
public class VolumeGroupColumn extends PricesGroupColumn implements VolumeAwareModel {

    /**
     * TOP_SPACING yields the bar span (2 * 3 = 6). BAR_SPACING is the title gap, and times 3 (= 9)
     * it is the last argument to every bar helper.
     */
    private static final int TOP_SPACING = 2;
    private static final int BAR_SPACING = 3;


    private static final Tag[] VOLUME_TAGS = {Tags.VOLUME_FIRST_LABEL, Tags.VOLUME_SECOND_LABEL};

    private static final Component[] SPACER_STRUTS = {
        Box.createHorizontalStrut(0), Box.createHorizontalStrut(0)
    };

    /**
     * Passed back as extra tick types, so volume ticks join those of the superclass.
     */
    private static final TorleRelType[] VOLUME_TICK_TYPES = {TorleRelType.VOLUME};
    /**
     * Stays null in the vertical layout, because initialize returns before creating it.
     */
    private transient BarSet volumeBars;

    private int getBarSpan() {
        return TOP_SPACING * 3;
    }

    @Override
    public Tag getHeaderTag() {
        return Tags.VOLUME_GROUP_HEADER;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    protected Tag[] getTags() {
        return VOLUME_TAGS;
    }

    @Override
    protected TorleRelType[] getExtraTickTypes() {
        return VOLUME_TICK_TYPES;
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    public int getRowHeight() {
        return 75;
    }

    @Override
    public Insets getMargins() {
        // Returns the inherited margins field as it is, with no copy.
        return margins;
    }

    public VolumeGroupColumn() {
        super(2004, 5, ColumnType.GROUP);
        // Width takes the row height value, 75.
        setWidth(getRowHeight());
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {

        super.initialize(context, layout, index);
        
        // The same ids are looked up again in the applyColumnOptions override below to enable and
        // configure those two columns.
        applyColumnOptions(22, 370);

        // bars are only shown in the horizontal layout
        if (isVertical()) {
            return;
        }
        volumeBars = new BarSet();
        // Top and low bars take ratio 0.8 and the wide bar 0.6; other bars keep the BarSet
        // defaults.
        volumeBars.setBarRatio(Bar.TOP_BAR, 0.8);
        volumeBars.setBarRatio(Bar.LOW_BAR, 0.8);

        volumeBars.setBarRatio(Bar.WIDE_BAR, 0.6);
    }

    @Override
    protected BaseLabelColumn createDotLabel() {
        return new BaseLabelColumn(" ", TickDotLocation.NONE);
    }

    @Override
    public boolean isRowVisible(OrderRow row) {
        if (row == null) {
            // Unlike the other group columns here, a null row counts as visible.
            return true;
        }
        final boolean isOption = Contract2.hasVolume(row.getContract());
        if (isOption) {
            return true;
        }
        // Otherwise visible only when the contract's market data units support VOLUME.
        return row.getContract().getMarketData().getUnits().supports(MarketDataUnit.VOLUME);
    }

    @Override
    public void applyColumnOptions(Integer... columnOptions) {
        // The superclass runs first; then each of the two columns is adjusted only if it exists
        // and has the expected type, and a missing one is skipped.
        super.applyColumnOptions(columnOptions);

        Column column = getColumnById(22);
        if (column != null) {
            if (column instanceof VolumeColumn) {
                ((VolumeColumn) column).setEnabled(true);
            }
        }
        column = getColumnById(370);
        if (column == null) {
            return;
        }

        if (column instanceof AverageVolumeColumn) {
            ((AverageVolumeColumn) column).setAverage(true);
        }
    }

    @Override
    public void renderCell(CellContext context, Object rowObject, Component component, boolean isSelected, boolean hasFocus) {

        final boolean isVertical = isVertical();
        final int horisontalAlignment = isVertical ? SwingConstants.LEFT : SwingConstants.RIGHT;
        applyTagStyle(component, Tags.VOLUME_TITLE, horisontalAlignment, BAR_SPACING);

        final List<Component> components = collectLabels(context, rowObject, isHighlighted(),
                                                         component, isSelected, hasFocus);

        // Both value labels get the same format style, 2, and no formatList pass is made.
        NumberFormatter3.formatLabel(components.get(0), 2);
        NumberFormatter3.formatLabel(components.get(1), 2);

        for (Component subComponent : components) {
            if(subComponent instanceof JLabel) {
                ((JLabel) subComponent).setHorizontalAlignment(horisontalAlignment);
            }
        }

        final SparseCellRenderer renderer = (SparseCellRenderer) component;
        if (isVertical) {
            int componentCount = components.size();
            if (componentCount > 0) {
                // [v0, v1] becomes [v0, S0, v1] and then, at size 3, [v0, S0, v1, S1]; a single
                // value ends as [v0, S0].
                components.add(1, SPACER_STRUTS[0]);
            }
            if (components.size() > 2) {
                components.add(SPACER_STRUTS[1]);
            }
            getLayoutHelper().arrange(components, getSpacerStruts());
            renderer.setContent(getLayoutHelper());
            decorate(context, renderer, this);
        } else {
            // Each label goes to setContent in list order; then the bars are installed with span 6
            // and spacing 9.
            for (Component comp : components) {
                renderer.setContent(comp);
            }
            installBars(context, rowObject, component, volumeBars, getBarSpan(), BAR_SPACING * 3);
        }
    }

    @Override
    protected boolean paintBars(BarModel modelToUpdate, Dimension size, Contract2 contract,
                                TopView topView, KeepAlivePreference preference) {

        boolean modelUpdated = false;

        // In the vertical layout the model is left untouched and false is returned.
        if (!isVertical()) {

            final InstrumentState instrumentState = contract.getMarketData().getState(preference);
            final TickDetails tickDetails = TickDetails.of(instrumentState.getSnapshot(topView));
            // Same snapshot call as the line above, kept separately for its size value.
            final TickSnapshot latest = instrumentState.getSnapshot(topView);

            // The real-time volume the volume tick last gave feeds the wide bar.
            final long openVolume = instrumentState.getRtVolume();

            // The model must be a BarSet, or the cast throws.
            final BarSet appliedBars = (BarSet) modelToUpdate;

            // The top bar is set only for a positive volume. The narrow and wide bars also need a
            // size value, and only that case returns true. For example, volume 500 with a null
            // size sets the top bar to 500 but returns false.
            if (StringUtils.isPositive(tickDetails.getVolume())) {
                appliedBars.setBar(Bar.TOP_BAR, tickDetails.getVolume());

                // the model only counts as updated once a size value is known
                if (latest.getSizeValue() != null) {
                    appliedBars.setBar(Bar.NARROW_BAR, latest.getSizeValue().doubleValue());
                    modelUpdated = true;

                    if (StringUtils.isPositive(openVolume)) {
                        appliedBars.setBar(Bar.WIDE_BAR, openVolume);
                    } else  {
                        // A non-positive open volume writes 0.0, so the wide bar does not keep an
                        // earlier value.
                        appliedBars.setBar(Bar.WIDE_BAR, 0.0);
                    }
                }
            }
        }
        return modelUpdated;
    }

    @Override
    public String getTooltip(CellContext context, Object rowObject, MouseEvent e) {
        final StringBuilder builder = new StringBuilder();

        if (isVertical()) {
            appendText(builder, getCellText(context));
        } else if (updateBars(context, rowObject, e, volumeBars, getBarSpan(), BAR_SPACING * 3, false)) {
            builder.append(StringUtils.sanitize(getTooltipText(context, rowObject, e, volumeBars, Tags.VOLUME_BAR_TOOLTIP)));
        } else {
            appendText(builder, getCellText(context));
        }

        // No text gives null instead of an empty string.
        if (builder.length() > 0) {
            return builder.toString();
        }
        return null;
    }

    @Override
    public void onMouseClick(CellContext ctx, Object rowObject, MouseEvent e) {
        // Vertical clicks are ignored; there volumeBars is null.
        if (isVertical()) {
            return;
        }

        handleBarClick(ctx, rowObject, e, volumeBars, getBarSpan(), BAR_SPACING * 3);

    }
}
