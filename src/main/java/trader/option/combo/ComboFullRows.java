/*
 * Rebuilds the context's row list for the full combo layout. It detaches and clears the old rows
 * and both index maps. It then adds a header, one leg row for each index from 0 up to legCount,
 * which is a template unless a real leg holds that index, and an optional select-all row, a target
 * text row and a title row. Next comes a second block of rows from legCount up to twice legCount,
 * which are temporary rows unless an extra leg holds that index, and a net value row when extra
 * legs exist. The order of the adds is the order of the list, and commit runs last.
 */
package trader.option.combo;

import feature.font.FontType;

import java.awt.Font;
import java.util.Iterator;

import trader.common.tag.Tags;

class ComboFullRows implements ComboRowSource {
    private Font font;
    final ComboContext context;
    /** The context that owns the header rows built here (the same as {@link #context}). */
    final ComboContext Owner;

    private ComboFullRows(final ComboContext context) {
        this.context = context;
        this.Owner = context;
    }

    @Override
    public void refresh() {
        // The probe value is read once; whenever it is non-null, each loop below stops after its
        // first pass.
        final String[] probe = ComboContext.probe();
        final Iterator<ComboLeg> iterator = this.context.rows().iterator();
        while (true) {
            if (iterator.hasNext()) {
                final ComboLeg row = iterator.next();
                // Each row is detached from the context before the list is emptied.
                ComboContext.detachRow(this.context, row);
                if (probe != null) {
                    break;
                }
                continue;
            }
            // The rows and both index maps are emptied so that no leg from an earlier refresh
            // carries into the new layout.
            this.context.releaseRows();
            this.context.rows().clear();
            ComboContext.templateLegs(this.context).clear();
            ComboContext.tempRows(this.context).clear();
            break;
        }
        // The header is added first so it heads the list; its title is built from the context's
        // instrument.
        final ComboHeaderColumn comboHeaderColumn = new ComboHeaderColumn(this.context, ComboContext.buildTitle(this.context.getInstrument()), this.context, true);
        this.context.rows().add(comboHeaderColumn);
        ComboContext.attachRow(this.context, comboHeaderColumn);
        int i = 0;
        boolean addSelectAll;
        while (true) {
            // Template legs fill indexes 0 to legCount - 1, so legCount 3 gives 0, 1 and 2.
            if (i < this.context.legCount()) {
                final ComboLeg value = new TemplateComboLeg(this, this.context);
                value.setIndex(i);
                ComboContext.templateLegs(this.context).put(i, value);
                i++;
                if (probe != null) {
                    addSelectAll = ComboContext.showSelectAll(this.context);
                    break;
                }
                continue;
            }
            final int legCount = ComboContext.legs(this.context).size();
            if (probe != null) {
                addSelectAll = legCount != 0;
                break;
            }
            // Existing legs replace the template legs at their indexes.
            if (legCount != 0) {
                // A leg whose index falls outside 0 to legCount - 1 adds a new map entry instead
                // of replacing a template.
                ComboContext.legs(this.context).forEach(this::indexLeg);
            }
            // Every value left in the map, template or real leg, is appended after the header.
            ComboContext.templateLegs(this.context).values().forEach(this::appendLeg);
            addSelectAll = ComboContext.showSelectAll(this.context);
            break;
        }
        // ComboContext.showSelectAll decides whether the select-all row appears; on the probe
        // path, it appears only when some legs exist.
        if (addSelectAll) {
            final SelectAllColumn selectAllColumn = new SelectAllColumn(this.context, this.context);
            this.context.rows().add(selectAllColumn);
        }
        final TextRowColumn textRowColumn = new TextRowColumn(this, Tags.TARGET_HEADER.text().toUpperCase(), this.context, false);
        this.context.rows().add(textRowColumn);
        ComboContext.attachRow(this.context, textRowColumn);
        final ComboTitleColumn comboTitleColumn = new ComboTitleColumn(this.context, this.context);
        this.context.rows().add(comboTitleColumn);
        ComboContext.attachRow(this.context, comboTitleColumn);
        int j = 0;
        while (true) {
            if (j < this.context.legCount()) {
                // The second block is offset by legCount so its keys never clash with the template
                // legs; with legCount 3, j = 0, 1, 2 gives indexes 3, 4 and 5.
                final int n = this.context.legCount() + j;
                final ComboLeg value2 = new TempRow(this, this.context);
                value2.setIndex(n);
                ComboContext.tempRows(this.context).put(n, value2);
                j++;
                if (probe != null) {
                    break;
                }
                continue;
            }
            int extraCount = ComboContext.extraLegs(this.context).size();
            if (probe == null) {
                if (extraCount != 0) {
                    // Each extra leg replaces the temporary row at its own index, in the same way
                    // real legs replace templates above.
                    for (final ComboLeg comboLeg : ComboContext.extraLegs(this.context)) {
                        final int index = comboLeg.getIndex();
                        ComboContext.tempRows(this.context).put(index, comboLeg);
                    }
                }
                ComboContext.tempRows(this.context).values().forEach(this::appendRow);
                // The extra leg count is read again after the rows are appended, and that count
                // decides the net value row.
                extraCount = ComboContext.extraLegs(this.context).size();
            }
            if (extraCount != 0) {
                // The net value column is added through ComboContext.addRow, and then the
                // context's total row is attached.
                this.context.rows().add(ComboContext.addRow(this.context, new NetValueColumn(this.context, this.context)));
                ComboContext.attachRow(this.context, ComboContext.totalRow(this.context));
            }
            break;
        }
        // Commits with true, while ComboLegRows and ComboSummaryRows pass false.
        ComboContext.commit(this.context, true);
    }

    @Override
    public Font fontFor(final int property) {
        final String[] probe = ComboContext.probe();
        Font globalFont;
        // When no font has been set, the global font is used.
        if (probe == null && this.font == null) {
            globalFont = FontType.GLOBAL.font();
        }
        else {
            globalFont = this.font;
        }
        Font derived = globalFont;
        // Property 14 gets a font two points smaller, so a 12-point base becomes 10-point.
        if (property == 14) {
            derived = globalFont.deriveFont(globalFont.getSize2D() - 2.0f);
        }
        return derived;
    }

    @Override
    public void setFont(final Font font) {
        this.font = font;
    }

    @Override
    public int getStage() {
        // Same stage as ComboLegRows; ComboSummaryRows reports 2.
        return 3;
    }

    private void appendRow(final ComboLeg row) {
        this.context.rows().add(row);
    }

    private void appendLeg(final ComboLeg row) {
        this.context.rows().add(row);
    }

    private void indexLeg(final ComboLeg leg) {
        // The template stored at the leg's index is replaced by the leg.
        final ComboLeg previous = ComboContext.templateLegs(this.context).put(leg.getIndex(), leg);
    }

    /**
     * Delegates to the private constructor; the second argument is not used.
     */
    ComboFullRows(final ComboContext instance, final WintabEventStub arg) {
        this(instance);
    }
}
