/*
 * An event whose data is a FutureCustomPanelSeletionSettings and which also carries its source
 * component and one contract. The selected and processed flags are mutable, so receivers can mark
 * the event as they handle it. getSource is overridden to return the source as a Component.
 */
package ia.gui.futurecontractselector;

import feature.event.SelectionEvent;

import app.utils.SelectionEntry;

import java.awt.Component;

import jclient.Contract2;

import veldaren.wintab.SourcedEvent;

public final class ContractSettingsTab extends SourcedEvent implements SelectionEvent, SelectionEntry {
  private final Contract2 contract;
  private boolean selected = false;
  private boolean processed = false;

  public ContractSettingsTab(FutureCustomPanelSeletionSettings data, Component source, Contract2 contract) {
    super(data, source);
    this.contract = contract;
  }

  public Contract2 getContract() {
    return contract;
  }

  /** The selection settings the event carries. */
  public FutureCustomPanelSeletionSettings getSettings() {
    return (FutureCustomPanelSeletionSettings) getData();
  }

  public void setSelected(boolean s) {
    this.selected = s;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  /** Whether a receiver has applied the settings already. */
  public boolean isProcessed() {
    return processed;
  }

  public void setProcessed(boolean processed) {
    this.processed = processed;
  }

  @Override
  public Component getSourceComponent() {
    // The cast holds because the constructor takes the source only as a Component.
    return (Component) super.getSource();
  }

  @Override
  public Object getSource() {
    // getSourceComponent calls super.getSource(), not this method, so the two do not call each
    // other in a loop.
    return getSourceComponent();
  }
}
