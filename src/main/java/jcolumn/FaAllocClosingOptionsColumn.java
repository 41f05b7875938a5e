/*
 * Offers FA closing options for an order's allocation as a combo-box column. isApplicable and
 * isEditable use the same gate: a non-null order with valid AllocationParams for which
 * canCloseOrder is false. isEditable additionally requires the order to be PENDING. During an
 * edit, updateTextField rebuilds the combo from the row's params through populateClosingOptions,
 * and applyValue turns the chosen value into an option and applies it to the params. extractValue
 * shows the stored option's text, worded according to hasProfileOnly.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import fa.allocations.AllocationParams;
import fa.allocations.FaAllocClosingOptions$FaClosingOptions;
import fa.allocations.FaClosingOptionsUtil;

import advisor.ui.TagFieldPanel;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.TypedComboBox;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

public class FaAllocClosingOptionsColumn
    extends OrderColumn
    implements FlowLineColumn {
  /**
   * Created in onEditorCreated and refilled for each row in updateTextField.
   */
  private transient TypedComboBox<FaAllocClosingOptions$FaClosingOptions> closingOptionsCombo;

  public FaAllocClosingOptionsColumn() {
    super(3085, ColumnType.FA);
    // The identifier comes straight from the tag text, while the header text is set later in
    // initialize.
    this.identifier = Tags.FA_CLOSING_OPTIONS_ID.getText();
    setWidth(20);
    this.m_alignment = 0;
  }

  /**
   * Null params return before the clear, so the combo keeps the previous row's items. Otherwise it
   * is cleared and refilled, and the profile-only flag decides which options fill adds.
   */
  protected void populateClosingOptions(TypedComboBox<FaAllocClosingOptions$FaClosingOptions> combo, AllocationParams allocationParams) {
    if (allocationParams == null) {
      return;
    }
    FaClosingOptionsUtil.clear(combo);
    TypedComboBox<FaAllocClosingOptions$FaClosingOptions> closingOptionsCombo = combo;

    boolean profileOnly = allocationParams.hasProfileOnly();
    FaClosingOptionsUtil.fill(closingOptionsCombo, profileOnly);

    // The option already stored in the params is preselected when there is one; otherwise the
    // selection left by fill stands.
    FaAllocClosingOptions$FaClosingOptions faClosingOptions = FaClosingOptionsUtil.selectedOption(allocationParams);
    if (faClosingOptions != null) {
      combo.setSelectedItem(faClosingOptions);
    }
    combo.setBorder(BorderFactory.createEmptyBorder(1, 2, 2, 0));
  }

  @Override
  public void applyValue(CellContext cntx, Object dataSource, Object data) {
    Order order = resolveData((OrderRow)dataSource);

    if (Order.isNull(order)) {
      return;
    }

    AllocationParams allocationParams = order.getAllocationParams();
    if (allocationParams == null) {
      return;
    }

    // Params that fail isValid are left unchanged, which matches the editability gate.
    if (!allocationParams.isValid()) {
      return;
    }
    // The raw editor value is converted through toOption before being applied to the order's
    // params.
    FaClosingOptionsUtil.apply(FaClosingOptionsUtil.toOption(data), order.getAllocationParams());
  }

  @Override
  public String extractValue(OrderRow row) {
    final Order order = resolveData(row);

    AllocationParams allocationParams = (Order.isNull(order) ? null : order.getAllocationParams());
    // Blank for a missing order, missing params, or when canCloseOrder is true; unlike
    // isApplicable, validity is not checked here.
    if (Order.isNull(order) || allocationParams == null ||
        canCloseOrder(order)) {
      return null;
    }
    // Expects selectedOption to return an option for any params that reach this point, since its
    // text is read directly.
    String text = FaClosingOptionsUtil.selectedOption(allocationParams).getText(allocationParams.hasProfileOnly());
    return text;
  }

  @Override
  public void initialize(ClientContext cntx, Layout layout, int usersize) {
    super.initialize(cntx, layout, 3085);
    setHeaderText(Tags.FA_CLOSING_OPTIONS.getText());
  }

  @Override
  protected void onEditorCreated() {
    closingOptionsCombo = new TypedComboBox<FaAllocClosingOptions$FaClosingOptions>();
    cellEditor = new MiscCellEditor(closingOptionsCombo, false);
  }

  @Override
  public String getTooltip() {
    return Tags.FA_CLOSING_OPTIONS_TOOLTIP.getText();
  }

  @Override
  public final void updateTextField(CellContext context, Object dataSource,
                                    Component c, boolean isSelected) {
    Order order = resolveData((OrderRow) dataSource);

    AllocationParams allocationParams = (order == null ? null : order.getAllocationParams());
    populateClosingOptions(this.closingOptionsCombo, allocationParams);

  }

  @Override
  public boolean isEditable(CellContext cellContext, Object dataSource) {
    Order order = resolveData((OrderRow) dataSource);
    if (Order.isNull(order)) {
      return false;
    }
    AllocationParams allocationParams = order.getAllocationParams();
    if (allocationParams == null) {
      return false;
    }
    boolean isAllocation = allocationParams.isValid();
    if (!isAllocation) {
      return false;
    }
    if (canCloseOrder(order)) {
      return false;
    }

    // After every other gate has passed, only PENDING orders can be edited; any other state
    // returns false.
    if (order.getState() == FixOrderState.PENDING) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isApplicable(OrderRow row) {

    final Order order = resolveData(row);
    if (Order.isNull(order)) {
      return false;
    }

    AllocationParams allocationParams = order.getAllocationParams();
    if (allocationParams == null) {
      return false;
    }
    boolean isAllocation = allocationParams.isValid();
    if (!isAllocation) {
      return false;
    }

    if (canCloseOrder(order)) {
      return false;
    }

    return true;
  }

  @Override
  public Tag columnTag() {
    return Tags.FA_CLOSING_OPTIONS;
  }

  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
    return IFlowLineOrderColumn.FlowLineDecoration.NONE;
  }

  @Override
  public String getToolTipText(CellContext cntx, Object dataSource,
                               MouseEvent event) {
    // With a non-empty model id, a hyperlink tooltip containing the id is shown directly and null
    // is returned so no plain tooltip appears; otherwise the plain hint text is used.
    String modelId = getContext().getAccountModel().getModelId();
    if (CollectionUtils.isNotEmpty(modelId)) {
      HyperLinkTooltip.show(event,
        StringUtils.format(Tags.FA_CLOSING_OPTIONS_MODEL_LINK.getText(),
          new String[] {getContext().getAccountModel().getModelId()}),
          TagFieldPanel.clickListener);

      return null;
    }
    return Tags.FA_CLOSING_OPTIONS_HINT.getText();
  }

  @Override
  public SelectorKind getSelectorKind() {
    return SelectorCategory.FA_ALLOCATION;
  }

  /**
   * True only when the params have a group and no profile, and that group is among the context's
   * allocation groups. For example, a group found in getAllocationGroups gives true, which makes
   * the column not applicable, the cell blank and the cell read-only.
   */
  private boolean canCloseOrder(Order order) {

    AllocationParams allocationParams = order.getAllocationParams();
    if (allocationParams == null) {
      return false;
    }
    boolean b = allocationParams.hasGroupAndNoProfile();
    if (!b) {
      return false;
    }

    b = getContext().getAllocationGroups().contains(order.getAllocationParams().getGroup());
    if (!b) {
      return false;
    }
    else {
      return true;
    }
  }

}
