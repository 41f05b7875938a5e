/*
 * Builds the titled editor row for the peg-to-bench group. It first binds the group's child
 * components for the current order, then lays out the owner panel's seven fields as three rows of
 * labels and editors. Both methods read PegToBenchPanel's static mode, and only mode 0 binds or
 * adds anything. The fields come from the owning PegToBenchPanel through its package-private
 * accessors, so that panel's createComponents must run before populate dereferences them.
 */
package feature.pegtobench.inline;

import feature.details.common.SummaryEntry;
import feature.details.common.OrderAttributeManager;
import feature.details.common.SummaryModel;
import feature.details.common.itr.RowContext;
import feature.details.order.AttributeItem;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.OrderComponent;
import feature.details.order.ui.OrderState;
import feature.details.order.ui.PlainCompositeRow;
import feature.details.order.ui.RowStyle;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import veldaren.CompactGridLayout;

import trader.common.tag.TagLabel;

class PegToBenchEditorPanel extends PlainCompositeRow {

    /**
     * The group whose fields and shared layout panel this row displays.
     */
    final PegToBenchPanel owner;

    PegToBenchEditorPanel(PegToBenchPanel owner, String title, RowStyle style) {
        super(title, style);
        this.owner = owner;
    }

    @Override
    protected boolean populate(OrderAttributeManager attributeManager, OrderState orderState, RowContext context) {
        // In mode 0 the loop visits every summary entry. In any other mode it stops at the first
        // entry, so nothing is bound and populate returns false.
        int peg = PegToBenchPanel.getMode();
        SummaryModel summary = this.getOwnerSection().getSummaryModel();
        ChildList childList = this.getChildList();
        boolean populated = false;
        int index = 0;
        
        while (true) {
            if (index < summary.size()) {
                SummaryEntry contract = summary.get(index);
                OrderComponent component = childList.getComponent(contract);

                if (peg != 0) {
                    break;
                }

                skip: {
                    // Entries whose component is OrderComponent.EMPTY have no widget in this child
                    // list and are skipped, as are disabled entries.
                    if (component != OrderComponent.EMPTY || peg != 0) {
                        boolean enabled = contract.isEnabled();

                        if (peg == 0) {
                            if (!enabled) {
                                break skip;
                            }

                            // Each enabled contract here must be a AttributeItem, or this cast
                            // throws.
                            enabled = orderState.getFilter().accepts((AttributeItem) contract);
                        }

                        if (peg == 0) {
                            if (enabled) {
                                component.bind(attributeManager, (AttributeItem) contract,
                                        orderState);
                                // One bound entry is enough to build the rows. For example, with
                                // three entries of which only the second is enabled and accepted
                                // by the filter, populated ends true.
                                populated = true;
                            }
                        } else {
                            populated = enabled;
                        }
                    }
                }

                ++index;

                if (peg == 0) {
                    continue;
                }
            }

            // Wrapping the layout panel detaches it from its previous parent before it is rebuilt.
            this.createRowPanel(
                    PegToBenchPanel.getLayoutPanel(this.owner));
            // Cleared on every call, so a repeated populate rebuilds the three rows instead of
            // appending a second set.
            PegToBenchPanel.getLayoutPanel(this.owner).removeAll();
            break;
        }

        boolean result = populated;

        if (peg == 0) {
            // When no entry was bound, the layout panel stays empty and this call does not touch
            // the row's content.
            if (result) {
                JPanel startRow = this.createRowPanel(
                        new TagLabel("With_starting_price"),
                        PegToBenchPanel.getStartingPriceField(this.owner)
                                .getEditor(),
                        PegToBenchPanel.getPegChangeField(this.owner),
                        new TagLabel("For_every_increase_of"),
                        PegToBenchPanel
                                .getReferenceChangeField(this.owner).getEditor());
                JPanel referenceRow = this.createRowPanel(new TagLabel(
                        "in_reference_financial_instrument"),
                        PegToBenchPanel.getReferenceContractField(this.owner)
                                .getEditor(),
                        new TagLabel("Likewise_for_decrease"),
                        new TagLabel("Starting_reference_price_is"),
                        PegToBenchPanel.getStockRefPriceField(this.owner)
                                .getEditor());
                JPanel rangeRow = this.createRowPanel(new TagLabel(
                        "Reference_price_between"),
                        PegToBenchPanel.getStockRangeLowerField(this.owner)
                                .getEditor(),
                        new TagLabel("and"),
                        PegToBenchPanel.getStockRangeUpperField(this.owner)
                                .getEditor());

                PegToBenchPanel.getLayoutPanel(this.owner).add(startRow);
                // Three-pixel vertical struts separate the rows inside the panel's vertical box.
                PegToBenchPanel.getLayoutPanel(this.owner)
                        .add(Box.createVerticalStrut(3));
                PegToBenchPanel.getLayoutPanel(this.owner).add(referenceRow);
                PegToBenchPanel.getLayoutPanel(this.owner)
                        .add(Box.createVerticalStrut(3));
                PegToBenchPanel.getLayoutPanel(this.owner).add(rangeRow);
                this.setContent(PegToBenchPanel.getLayoutPanel(this.owner));
            }

            result = populated;
        }

        return result;
    }

    /**
     * Collects the given components in a SpringLayout panel and passes it to
     * CompactGridLayout.makeGrid with the component count. It then docks that panel at the west of
     * a BorderLayout panel, where BorderLayout gives it its preferred width.
     */
    public JPanel createRowPanel(final Component... components) {
        JPanel detailsOwnerTranslator = new JPanel();
        int peg = PegToBenchPanel.getMode();
        detailsOwnerTranslator.setLayout(new SpringLayout());
        Component[] items = components;
        JPanel owner;
        int index = 0;

        while (true) {
            if (index < items.length) {
                final Component component = items[index];
                owner = detailsOwnerTranslator;

                if (peg != 0) {
                    break;
                }

                // In mode 0 each component is added in argument order. Swing's add removes a
                // component from any previous parent first.
                detailsOwnerTranslator.add(component);
                ++index;
                continue;
            }

            owner = new JPanel(new BorderLayout());
            break;
        }

        owner.add(detailsOwnerTranslator, "West");
        CompactGridLayout
                .makeGrid(detailsOwnerTranslator, 1, components.length, 6, 0, 4, 0);
        return owner;
    }
}
