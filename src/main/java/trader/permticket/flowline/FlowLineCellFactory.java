/*
 * Builds and configures the decorated cells used to render flow-line order columns. createCell
 * wires up a FlowLineDecoratedCell with a label panel, a 2-pixel strut and the normal gradient
 * colours. configureCell then chooses, per column id, where the editor goes, whether the label
 * text is kept, whether a choice arrow is painted and what colour the label gets. It hands the
 * layout itself to attachEditor, which needs the decoration to be set first.
 */
package trader.permticket.flowline;

import feature.font.FontType;

import norrivio.attribs.UserName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;
import jclient.OrderRow;

import advisor.FaRules;

import jfix.FixOrderState;

import veldaren.table.sparse.SparseCellRenderer;
import veldaren.wintab.StripLayout;

import jutils.ColorPalette;

import trader.permticket.OrderEntryMode;

public class FlowLineCellFactory
extends FlowLineCellBase {
    public FlowLineCellFactory(OrderEntryMode orderEntryMode, FontType fontType) {
        super(orderEntryMode, fontType);
    }

    @Override
    protected FlowLineDecoratedCell createCell(FontType fontType) {
        JLabel jLabel = new JLabel();
        JPanel jPanel = new JPanel(new BorderLayout());
        // The strut is transparent like the label panel, so only the cell's own painted gradient
        // shows behind them.
        JComponent jComponent = (JComponent)Box.createHorizontalStrut(2);
        jComponent.setOpaque(false);
        jPanel.setOpaque(false);
        jPanel.add(jLabel, "Center");
        FlowLineDecoratedCell flowLineDecoratedCell = new FlowLineDecoratedCell(fontType);
        flowLineDecoratedCell.setLayout(new StripLayout());
        flowLineDecoratedCell.setStartColor(ColorPalette.FLOW_LINE_GRADIENT_FROM);
        flowLineDecoratedCell.setEndColor(ColorPalette.FLOW_LINE_GRADIENT_TO);
        // The combo arrow gradient runs the opposite way to the cell gradient (to, then from),
        // matching what applyNormalColors sets.
        flowLineDecoratedCell.setComboGradientFrom(ColorPalette.FLOW_LINE_GRADIENT_TO);
        flowLineDecoratedCell.setComboGradientTo(ColorPalette.FLOW_LINE_GRADIENT_FROM);
        flowLineDecoratedCell.setBackgroundColor(Color.BLACK);
        // This replaces the label, label panel and strut built by the cell's constructor, and
        // attaches the click listener to the label and its panel.
        flowLineDecoratedCell.setLabels(jLabel, jPanel, jComponent);
        return flowLineDecoratedCell;
    }

    @Override
    protected Component configureCell(int columnId, OrderRow orderRow, Component component, FlowLineDecoratedCell cell, String text) {
        // The editor is placed East unless one of the column rules below moves it West.
        String position = "East";
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        boolean choiceArrow;
        // With the flag clear, column 3050 moves the editor West. Column 3055 moves it West and
        // blanks the text. Column 3040 does the same only for an advisor account and only while no
        // editor is present in the component.
        if (!enabled) {
            // some columns put the editor to the west and drop the label text
            if (columnId == 3050) {
                position = "West";
            }
            if (columnId == 3055) {
                position = "West";
                text = "";
            }
            if (columnId == 3040 && UserName.CURRENT.isAdvisorAccount() && !isEditorPresent(component)) {
                position = "West";
                text = "";
            }
            choiceArrow = this.needsArrow(columnId);
        } else {
            // With the flag set, only column 3050 gets the choice arrow, and only for an advisor
            // account.
            choiceArrow = columnId == 3050 && UserName.CURRENT.isAdvisorAccount();
        }
        if (choiceArrow) {
            cell.setDecoration(IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW);
        }
        // The decoration must be set before this call, because attachEditor reads it to decide
        // whether the editor panel gets the padded border.
        this.attachEditor(component, cell, text, position);
        Order order = orderRow.getAttachedOrder();
        // With the flag set, the label turns white only for an order that FaRules says can be
        // edited. Otherwise it keeps the default foreground that attachEditor set.
        if (enabled) {
            if (order != null && FaRules.canEdit(order, order.getAllocation())) {
                cell.getLabel().setForeground(Color.WHITE);
            }
            return cell;
        }
        // With the flag clear, the label goes gray unless there is an attached order whose state
        // is FixOrderState.P and that can be edited.
        if (order == null || order.getState() != FixOrderState.P || !FaRules.canEdit(order, order.getAllocation())) {
            cell.getLabel().setForeground(Color.GRAY);
        }
        // This runs after the gray rule, so column 3040 with an editor present on an advisor
        // account ends up white even when the order would have been grayed.
        if (columnId == 3040 && UserName.CURRENT.isAdvisorAccount() && isEditorPresent(component)) {
            cell.getLabel().setForeground(Color.WHITE);
        }
        return cell;
    }

    @Override
    protected Component attachEditor(Component component, FlowLineDecoratedCell cell, String text, String position) {
        Component wrapped = SparseCellRenderer.wrap(component);
        this.prepareComponent(wrapped);
        cell.getLabel().setText(text);
        // Children from any earlier configuration are cleared, so a cell that is configured again
        // does not pile up label and editor panels.
        cell.removeAll();
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        ((JComponent)wrapped).setOpaque(false);
        cell.syncWithComponent(wrapped);
        cell.add(cell.getLabelPanel(), "West");
        // This overrides the foreground just copied by syncWithComponent. configureCell may still
        // recolour the label after this method returns.
        cell.getLabel().setForeground(this.defaultForeground());
        JPanel jPanel = this.createPanel(wrapped);
        // With the flag set, only the label panel is added; the editor panel built above is
        // dropped.
        if (!disabled) return cell;
        if (cell.getDecoration() == IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW) {
            // When a choice arrow is painted at the right edge, the editor panel gets the border
            // from createBorder(15).
            jPanel.setBorder(this.createBorder(15));
        }
        cell.add(jPanel, position);
        return cell;
    }
}
