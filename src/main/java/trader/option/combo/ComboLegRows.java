/*
 * Rebuilds the context's row list for the leg layout. It detaches and clears the old rows,
 * attaches and appends every leg, then adds the header, a net value row, the footer and a support
 * row before committing. The header and footer are added only when present. The net value row is
 * added only for more than one leg or a set contract. Fonts follow the same rule as ComboFullRows,
 * with property 14 two points smaller.
 */
package trader.option.combo;

import feature.font.FontType;

import java.awt.Font;
import java.util.Iterator;

import jclient.Contract2;

class ComboLegRows implements ComboRowSource {
    private Font font;
    /**
     * Created once in the constructor and appended as the last row on each normal refresh.
     */
    private ComboLeg supportRow;
    final ComboContext context;

    private ComboLegRows(final ComboContext context) {
        this.context = context;
        this.supportRow = new SupportRow(this.context);
    }

    @Override
    public void refresh() {
        final String[] probe = ComboContext.probe();
        final Iterator<ComboLeg> iterator = this.context.rows().iterator();
        while (true) {
            if (iterator.hasNext()) {
                final ComboLeg row = iterator.next();
                ComboContext.detachRow(this.context, row);
                if (probe != null) {
                    break;
                }
                continue;
            }
            // releaseRows runs after the rows are detached and before the list is emptied.
            this.context.releaseRows();
            this.context.rows().clear();
            break;
        }
        final Iterator<ComboLeg> iterator2 = ComboContext.legs(this.context).iterator();
        while (true) {
            if (iterator2.hasNext()) {
                final ComboLeg row = iterator2.next();
                // Legs are attached one by one and then appended together, keeping their list
                // order.
                ComboContext.attachRow(this.context, row);
                if (probe != null) {
                    break;
                }
                continue;
            }
            this.context.rows().addAll(ComboContext.legs(this.context));
            break;
        }
        if (probe == null && ComboContext.header(this.context) != null) {
            this.context.rows().add(ComboContext.header(this.context));
            ComboContext.attachRow(this.context, ComboContext.header(this.context));
        }
        if (probe == null) {
            // A single leg on an unset contract gets no net value row.
            if (ComboContext.legs(this.context).size() > 1 || !Contract2.isUnset(ComboContext.contract(this.context))) {
                // For example, two legs always get this row, and a single leg gets it only when
                // the contract is set.
                this.context.rows().add(ComboContext.addRow(this.context, new NetValueColumn(this.context, this.context)));
                ComboContext.attachRow(this.context, ComboContext.totalRow(this.context));
            }
        }
        else {
            // On the probe path the total row is attached but not added to the list.
            ComboContext.attachRow(this.context, ComboContext.totalRow(this.context));
        }
        if (probe == null) {
            if (ComboContext.footer(this.context) != null) {
                this.context.rows().add(ComboContext.footer(this.context));
                ComboContext.attachRow(this.context, ComboContext.footer(this.context));
            }
            // The support row comes after the footer, at the end of the list.
            this.context.rows().add(this.supportRow);
        }
        // Commits with false, as ComboSummaryRows does.
        ComboContext.commit(this.context, false);
    }

    @Override
    public Font fontFor(final int property) {
        final String[] probe = ComboContext.probe();
        Font globalFont;
        if (probe == null && this.font == null) {
            globalFont = FontType.GLOBAL.font();
        }
        else {
            globalFont = this.font;
        }
        Font derived = globalFont;
        // Property 14 is drawn two points smaller than the base font.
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
        return 3;
    }

    ComboLegRows(final ComboContext instance, final WintabEventStub arg) {
        this(instance);
    }
}
