/*
 * One selectable row of the allocation tool: a radio button, a percent text field and a "%" label,
 * laid out in a row panel from AllocationToolPanel and registered with it. getRequest turns the
 * entered percent into an AllocationToolRequest carrying a fraction. updateEnabledState switches
 * the row to decrease mode and disables it when the owner is locked. applyTo and loadFrom copy the
 * field text to and from an AllocationRowState; when flowCheck() is zero they also use target mode
 * 2 for the selection.
 */
package jfa.allocations.tool.win;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolTarget;

import jutils.CommonUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.TextKeys;

class AllocationTargetRow implements AllocationMethod {

  private JPanel panel;
  private final JRadioButton radioButton;
  private final JtsTextField textField;
  /**
   * Starts as increase-by. updateEnabledState may switch it to decrease-by, and getRequest then
   * negates the entered value.
   */
  private AllocationToolTarget.TargetType targetType = AllocationToolTarget.TargetType.POSITION_INCREASE_BY;
  /*outer*/ final AllocationToolPanel owner;

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public JRadioButton getRadioButton() {
    return radioButton;
  }

  public JtsTextField getTextField() {
    return textField;
  }

  /**
   * Builds the controls and tooltip, then adds them to a new row panel and registers them with the
   * owner; reached through the package constructor that takes a PanelAccessTag.
   */
  private AllocationTargetRow(AllocationToolPanel outer) {
    owner = outer;
    final int flow = AllocationToolPanel.flowFlag();
    radioButton = new RadioOption(" " + TextKeys.INCREASE_BY_LABEL.text() + " ");
    radioButton.setOpaque(false);
    radioButton.setSelected(true);
    textField = JtsTextField.createDouble(7, false);
    textField.setColumns(4);
    boolean enabled = AllocationToolPanel.getState(outer).isEnabled();
    // The two tooltip forms differ only in which suffix follows each line. With a nonzero flag and
    // an enabled state, the first line takes the first suffix. Otherwise the suffixes are swapped
    // if the settings (nonzero flag) or the state (zero flag) are enabled, and no tooltip is set
    // if they are not.
    if (flow != 0 && enabled) {
      final String toolTip = "<html>" + TextKeys.TOOLTIP_FIRST_LINE.text() + TextKeys.TOOLTIP_FIRST_SUFFIX.text() + "<br>" +
          TextKeys.TOOLTIP_SECOND_LINE.text() + TextKeys.TOOLTIP_SECOND_SUFFIX.text() + "</html>";
      radioButton.setToolTipText(toolTip);
      textField.setToolTipText(toolTip);
    } else {
      if (flow != 0) {
        enabled = AllocationToolPanel.getSettings(outer).isEnabled();
      }
      if (enabled) {
        final String toolTip = "<html>" + TextKeys.TOOLTIP_FIRST_LINE.text() + TextKeys.TOOLTIP_SECOND_SUFFIX.text() + "<br>" +
            TextKeys.TOOLTIP_SECOND_LINE.text() + TextKeys.TOOLTIP_FIRST_SUFFIX.text() + "</html>";
        radioButton.setToolTipText(toolTip);
        textField.setToolTipText(toolTip);
      }
    }
    panel = AllocationToolPanel.createRow(0);
    panel.add(outer.createSpacer(10));
    panel.add(radioButton);
    panel.add(textField);
    panel.add(new JLabel(" %"));
    AllocationToolPanel.register(outer, radioButton);
    AllocationToolPanel.register(outer, textField);
  }

  @Override
  public AllocationToolRequest getRequest() {
    final int flow = AllocationToolPanel.flowFlag();
    AllocationToolRequest payload = AllocationToolRequest.EMPTY;
    double targetPosition = CommonUtils.parseDouble(textField.getText());
    // In decrease-by mode with a nonzero flag, a defined value is negated (5 becomes -5) and an
    // undefined one becomes Double.MAX_VALUE before the validity check.
    if (targetType == AllocationToolTarget.TargetType.POSITION_DECREASE_BY && flow != 0) {
      targetPosition = CommonUtils.isDefined(targetPosition)
          ? targetPosition * -1
          : Double.MAX_VALUE;
    }
    if (CommonUtils.isValid(targetPosition)) {
      // The request always carries POSITION_INCREASE_BY; a decrease is expressed by the sign
      // alone. The percent is scaled to a fraction, so -5 becomes -0.05.
      payload = new AllocationToolRequest(
          AllocationToolTarget.TargetType.POSITION_INCREASE_BY,
          owner.getAccount(),
          false,
          AllocationToolPanel.getSpec(owner).getQuantity(),
          targetPosition * 0.01
      );
      if (flow != 0) {
        return payload;
      }
    }
    // When the value is invalid, payload is still EMPTY here and the message goes to the context's
    // error target.
    CommonUtils.showError(owner.getContext().getErrorTarget(), TextKeys.INVALID_PERCENT_ERROR.text());
    return payload;
  }

  @Override
  public void updateEnabledState() {
    final int flow = AllocationToolPanel.flowFlag();
    // With a zero flag, only the field is enabled and nothing else changes.
    if (flow == 0) {
      textField.setEnabled(true);
      return;
    }
    // Nothing changes unless the owner is locked or read-only.
    if (!AllocationToolPanel.isLocked(owner) && !AllocationToolPanel.isReadOnly(owner)) {
      return;
    }
    // Locking switches the row to decrease-by once, and the label is changed to match.
    if (targetType == AllocationToolTarget.TargetType.POSITION_INCREASE_BY && AllocationToolPanel.isLocked(owner)) {
      targetType = AllocationToolTarget.TargetType.POSITION_DECREASE_BY;
      radioButton.setText(" " + TextKeys.DECREASE_BY_LABEL.text() + " ");
    }
    if (owner.getContext().getQuote().isAvailable()) {
      if (AllocationToolPanel.isLocked(owner)) {
        // Before this row is disabled, a selected radio hands the selection to the owner's row at
        // index 1, so some row stays chosen.
        if (radioButton.isSelected()) {
          AllocationToolPanel.getRows(owner).get(1).getRadioButton().setSelected(true);
        }
        radioButton.setEnabled(false);
        textField.setEnabled(false);
        return;
      }
      radioButton.setEnabled(true);
    } else {
      radioButton.setEnabled(true);
    }
    textField.setEnabled(true);
  }

  @Override
  public void applyTo(AllocationRowState rowState) {
    // With a zero flowCheck, only the selected row writes, and it records target mode 2 first.
    // Otherwise the text is written on every call.
    if (AllocationToolPanel.flowCheck() == 0) {
      if (!radioButton.isSelected()) {
        return;
      }
      rowState.setTargetMode(2);
    }
    rowState.setTargetValue(textField.getText());
  }

  @Override
  public void loadFrom(AllocationRowState rowState) {
    // With a zero flowCheck, only a state in target mode 2 is loaded, and it selects this row.
    // Otherwise the text is always copied in.
    if (AllocationToolPanel.flowCheck() == 0) {
      if (rowState.getTargetMode() != 2) {
        return;
      }
      radioButton.setSelected(true);
    }
    textField.setText(rowState.getTargetValue());
  }

  AllocationTargetRow(AllocationToolPanel outer, PanelAccessTag tag) {
    this(outer);
  }
}
