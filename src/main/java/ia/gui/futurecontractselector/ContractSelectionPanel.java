/*
 * Swing panel that shows the selection panel of a FutureContractSelector built from a
 * ContinuousContractModel. Contracts passed in are wrapped as ContractItems, sorted by ITEM_ORDER
 * and passed to applyItems through CollectionUtils.execute. applyItems replaces the presenter's
 * items and restores the selection. The panel listens to the model. A date-format change rebuilds
 * the items from the presenter's current contracts, and FixRequestEntry and ContractSettingsTab
 * events pass a value or settings on to the presenter. destroy detaches the listener and destroys
 * the presenter.
 */
package ia.gui.futurecontractselector;

import com.ib.jolt.gui.components.cspanel.CustomSelectionPanel;
import com.ib.jolt.util.Destroyable;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import ia.altatec.model.ContinuousContractModel;

import trader.common.InitListener;

import twslaunch.jutils.CollectionUtils;

public class ContractSelectionPanel extends JPanel implements Destroyable, WintabEventListener {
  private final ContinuousContractModel model;
  private final FutureContractSelector presenter;
  private final CustomSelectionPanel<ContractItem> selectionPanel;

  public ContractSelectionPanel(ContinuousContractModel model) {
    super(new BorderLayout());
    this.model = model;
    this.presenter = FutureContractSelector.create(model);
    this.selectionPanel = presenter.getSelectionPanel();
    InitListener.attach(selectionPanel);
    add(presenter.getSelectionPanel(), BorderLayout.CENTER);
    this.model.addListener(this);
  }

  public FutureContractSelector getPresenter() {
    return presenter;
  }

  public CustomSelectionPanel<ContractItem> getSelectionPanel() {
    return selectionPanel;
  }

  @Override
  public void destroy() {
    model.removeListener(this);
    presenter.destroy();
  }

  public void setContracts(Collection<Contract2> contracts) {
    updateContracts(contracts);
  }

  private void updateContracts(Collection<Contract2> contracts) {
    // A fresh ContractItem is made for each contract, so unique ids come from the labels as they
    // read now.
    List<ContractItem> items = contracts.stream().map(ContractItem::new).collect(Collectors.toList());
    // Sorted here, before applyItems runs, so the presenter gets the list already in order.
    Collections.sort(items, FutureContractSelector.ITEM_ORDER);
    CollectionUtils.execute(() -> applyItems(items));
  }

  public void onDateFormatChange() {
    // Collecting into a Set drops contracts that are equal to each other and loses their order;
    // updateContracts sorts them again.
    Set<Contract2> contracts = presenter.getItems()
        .stream()
        .map(ContractItem::getContract)
        .collect(Collectors.toSet());
    updateContracts(contracts);
  }

  @Override
  public void onEvent(WintabEvent event) {
    if (event == WintabEvent.DATE_FORMAT_CHANGED) {
      onDateFormatChange();
      return;
    }
    if (event instanceof FixRequestEntry) {
      if (presenter == null) return;
      // The contract-count state is taken from the presenter's model before the value is applied.
      presenter.setContractCountEnabled(presenter.model.hasContractCount());
      presenter.applyValue(((FixRequestEntry) event).getValue());
      return;
    }
    if (event instanceof ContractSettingsTab) {
      if (presenter == null) return;
      // The data can be cast because ContractSettingsTab's constructor only accepts these
      // settings.
      presenter.applySettings((FutureCustomPanelSeletionSettings) ((ContractSettingsTab) event).getData());
    }
  }

  private void applyItems(List<ContractItem> items) {
    presenter.setItems(items);
    // Restored after the items are replaced, so the selection is applied to the new list.
    presenter.restoreSelection();
  }
}
