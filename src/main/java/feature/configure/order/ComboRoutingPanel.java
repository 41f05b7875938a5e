/*
 * Edits an order default's combo-routing settings in a panel whose rows stack in one column. The
 * settings are the routed leg, the display segment size, the don't-leg-in-next flag, two
 * second-leg-to-market times and a stop offset. applyFromOrder copies the order's attributes into
 * the widgets, saveTo writes the widgets back to the same attributes, and accepts reports whether
 * any widget now differs from what the order holds. The panel gets a SpringLayout before
 * buildLayout runs, because the final grid call arranges the rows under that layout.
 */
package feature.configure.order;

import norrivio.Attributes;
import norrivio.attribs.combo.ConvertLeg2ToMktTime1;
import norrivio.attribs.combo.ConvertLeg2ToMktTime2;
import norrivio.attribs.combo.DontLeginNext;
import norrivio.attribs.combo.MaxSegmentSize;
import norrivio.components.AttribCheckBox;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import ji18n.Language;

import belvalio.OrderDefault;

import veldaren.CompactGridLayout;
import veldaren.KeyHandler;

import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

public class ComboRoutingPanel extends JPanel implements OrderCheck {
    public static final int GAP = 8;
    /**
     * Option order is the mapping: selection index is the stored leg plus one, so index 0 is None
     * (-1), 1 is leg 0 and 2 is leg 1.
     */
    private static final String[] legOptions = { Language.get("None"), Language.get("First_leg"),
        Language.get("Second_leg") };
    private final KeyHandler routingCombo = new KeyHandler<>(legOptions);
    private final ComboRoutingParamPanel.ComboIntAttribField comboSizeField =
        new ComboRoutingParamPanel.ComboIntAttribField(MaxSegmentSize.class, false, Language.get("Invalid_combo_display_size"));
    private final AttribCheckBox dontLegNextBox =
        new AttribCheckBox(DontLeginNext.INSTANCE);
    private final ComboTimePanel convertLeg1Field =
        new ComboTimePanel(ConvertLeg2ToMktTime1.class,
            Language.get("Convert_second_leg_to_market_time_1"), Language.get("seconds"));
    private final ComboTimePanel convertLeg2Field =
        new ComboTimePanel(ConvertLeg2ToMktTime2.class,
            Language.get("Convert_second_leg_to_market_time_2_header"),
            Language.get("Convert_second_leg_to_market_time_2_tail"));
    private final ComboStopOffsetPanel offsetField = new ComboStopOffsetPanel();
    /**
     * Counts the rows added in buildLayout, currently seven; the grid call uses it as the row
     * count, so every added row must bump it once.
     */
    private int rowCount;

    public ComboRoutingPanel() {
        setLayout(new SpringLayout());
        buildLayout();
    }

    @Override
    public boolean accepts(OrderDefault order) {
        // True as soon as one widget differs from the order. The leg goes through storedLegValue,
        // so a stored MAX_VALUE or negative leg and a None selection both compare as -1 and do not
        // count as a change.
        return comboSizeField.changed(order.getAttributes()) || convertLeg1Field.isTimeChanged(order.getAttributes()) ||
            convertLeg2Field.isTimeChanged(order.getAttributes()) || offsetField.isOffsetChanged(order.getAttributes()) ||
            storedLegValue(order.getAttributes().getComboRoutingLeg()) != getComboValue()
            || order.getAttributes().isDontLegInNext() != dontLegNextBox.getCheckBox().isSelected();
    }

    @Override
    public int rank() {
        return rowCount;
    }

    // "None" maps to -1, the legs to 0 and 1
    private int getComboValue() {
        return routingCombo.getSelectedIndex() - 1;
    }

    // Maps a stored leg to the value getComboValue gives for the selection it loads as.
    private static int storedLegValue(int val) {
        // Example: MAX_VALUE gives -1, -3 gives -1, 1 stays 1.
        return val == Integer.MAX_VALUE || val < 0 ? -1 : val;
    }

    private void buildLayout() {
        // 1
        FormGridBuilder fgb = new FormGridBuilder(2);
        fgb.add(new TagLabel(Tags.COMBO_ROUTING_LABEL));
        fgb.add(routingCombo);
        add(fgb);
        rowCount++;
        // 2
        fgb = new FormGridBuilder(2);
        fgb.add(TagLabel.withTooltip(Tags.COMBO_DISPLAY_SIZE, Language.get("Combo_display_tips")));
        fgb.add(comboSizeField);
        add(fgb);
        rowCount++;
        // 3
        fgb = new FormGridBuilder(2);
        fgb.add(dontLegNextBox);
        // Empty filler so the checkbox row also fills the builder's two columns.
        fgb.add(new JPanel());
        add(fgb);
        rowCount++;
        // 4
        add(new TagLabel("Convert_second_leg_to_market"));
        rowCount++;
        // 5, 6
        add(convertLeg1Field);
        rowCount++;
        add(convertLeg2Field);
        rowCount++;
        // 7
        add(offsetField);
        rowCount++;
        // Lays the rowCount children out in a single column.
        CompactGridLayout.makeCompactGrid(this, rowCount, 1, 0, 0, 0, 5);
    }

    public void applyFromOrder(OrderDefault order) {
        int val = order.getAttributes().getComboRoutingLeg();
        // Same mapping as storedLegValue, shifted to an index: MAX_VALUE or negative selects 0
        // (None), leg 0 selects 1 and leg 1 selects 2.
        routingCombo.setSelectedIndex(val == Integer.MAX_VALUE ? 0 : (val < 0 ? 0 : val + 1));
        comboSizeField.applyDataToView(order.getAttributes());
        dontLegNextBox.getCheckBox().setSelected(order.getAttributes().isDontLegInNext());
        convertLeg1Field.loadTime(order.getAttributes());
        convertLeg2Field.loadTime(order.getAttributes());
        offsetField.loadOffset(order.getAttributes());
    }

    public void saveTo(OrderDefault order) {
        Attributes attrs = order.getAttributes();

        // None is written as -1.
        attrs.setComboRoutingLeg(getComboValue());
        comboSizeField.scrapeDataFromView(attrs);
        attrs.setDontLegInNext(dontLegNextBox.getCheckBox().isSelected());
        convertLeg1Field.saveTime(attrs);
        convertLeg2Field.saveTime(attrs);
        offsetField.saveOffset(attrs);
    }
}
