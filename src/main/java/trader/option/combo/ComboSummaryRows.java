/*
 * Rebuilds the context's row list for the summary layout. It detaches and clears the old rows,
 * drops the net total row, then attaches and appends every leg and the header. While the context
 * is pending, it adds the summary row when the leg list is empty or the dirty flag is set. When
 * pricing is needed for more than one leg, it adds a new net total row and the footer. In each
 * normal refresh the layout's pricing flag is set from needsPricing before committing. Fonts are
 * the set font or the global one, with no size change.
 */
package trader.option.combo;

import feature.font.FontType;

import java.awt.Font;
import java.util.Iterator;

class ComboSummaryRows implements ComboRowSource {
    private Font font;
    final ComboContext context;

    private ComboSummaryRows(final ComboContext context) {
        this.context = context;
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
            this.context.releaseRows();
            this.context.rows().clear();
            break;
        }
        if (probe == null && ComboContext.totalRow(this.context) != null) {
            // The old net total row is dropped; a new one is made only if pricing applies further
            // down.
            ComboContext.setNetTotalRow(this.context, (NetTotalColumn)null);
        }
        final Iterator<ComboLeg> iterator2 = ComboContext.legs(this.context).iterator();
        while (true) {
            if (iterator2.hasNext()) {
                final ComboLeg row = iterator2.next();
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
        final boolean pending = this.context.isPending();
        if (probe == null) {
            if (pending) {
                // An empty leg list shows the summary row unless the session settings suppress it.
                if (!ComboContext.session().settings().suppressEmptySummary() && ComboContext.legs(this.context).size() == 0) {
                    this.context.rows().add(ComboContext.summaryRow(this.context));
                    ComboContext.attachRow(this.context, ComboContext.summaryRow(this.context));
                    // The dirty flag is reset once the row is shown, so later refreshes skip the
                    // row until the flag is set again.
                    ComboContext.dirtyFlag(this.context).set(false);
                }
                else if (ComboContext.dirtyFlag(this.context).get()) {
                    this.context.rows().add(ComboContext.summaryRow(this.context));
                    ComboContext.attachRow(this.context, ComboContext.summaryRow(this.context));
                    ComboContext.dirtyFlag(this.context).set(false);
                }
            }
            // For example, two legs with pricing needed get a net total row and a footer; a single
            // leg gets neither.
            if (this.context.needsPricing() && ComboContext.legs(this.context).size() > 1) {
                this.context.rows().add(ComboContext.setNetTotalRow(this.context, new NetTotalColumn(this.context, this.context)));
                this.context.rows().add(ComboContext.footer(this.context));
                // Both rows are added to the list before they are attached.
                ComboContext.attachRow(this.context, ComboContext.totalRow(this.context));
                ComboContext.attachRow(this.context, ComboContext.footer(this.context));
            }
            // The pricing flag follows needsPricing whether or not rows were added.
            ComboContext.layoutOf(this.context).setPricingEnabled(this.context.needsPricing());
        }
        else if (!pending) {
            // On the probe path the pricing flag is set only when the context is not pending.
            ComboContext.layoutOf(this.context).setPricingEnabled(this.context.needsPricing());
        }
        ComboContext.commit(this.context, false);
    }

    @Override
    public Font fontFor(final int property) {
        final String[] probe = ComboContext.probe();
        if (probe != null || this.font != null) {
            return this.font;
        }
        return FontType.GLOBAL.font();
    }

    @Override
    public void setFont(final Font font) {
        this.font = font;
    }

    @Override
    public int getStage() {
        // A lower stage than the full and leg layouts, which report 3.
        return 2;
    }

    ComboSummaryRows(final ComboContext instance, final WintabEventStub arg) {
        this(instance);
    }
}
