/*
 * Contract combo for the option model dialog. Its editor is an OptModComboEditor. Before its popup
 * opens, it merges the dialog's selected quote elements into the list model, so chosen contracts
 * show in the list. The a overloads let the editor resize it, set its contract and switch its
 * mode.
 */
package ia.altatec;

import feature.company.fundamentals.logic.QuoteListHost;
import feature.company.fundamentals.logic.QuoteListModel;

import java.awt.Color;
import java.awt.Dimension;

import jclient.Contract2;

import veldaren.BladeEditableComboMode;

import veldaren.AbstractComboEditor;
import veldaren.contract.ContractColumnSelection;
import veldaren.contract.ContractComboEditor;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

class OptModComboBox extends ContractComboEditor {
  final AltaTecDialog owner;

  OptModComboBox(AltaTecDialog owner, QuoteListHost host,
                 Color transparentColor, Color containerColor) {
    super(host, transparentColor, containerColor);
    this.owner = owner;
  }

  @Override
  protected AbstractComboEditor g(Object value) {
    // Each call builds a new editor with a fresh ContractColumnSelection; the value argument is
    // not used.
    return new OptModComboEditor(this, this, new ContractColumnSelection());
  }

  @Override
  public void onBeforeShowPopup() {
    super.onBeforeShowPopup();

    //add the selected elements to the popup list
    QuoteListModel listener = AltaTecDialog.getChangeListener(owner);
    // Without a change listener from the dialog there is no list model to extend, so P() is
    // skipped as well.
    if (listener == null) return;

    ArQuoteElements modelElements = listener.a();
    // Elements already in the model are not added again, so opening the popup many times does not
    // duplicate entries.
    AltaTecDialog.getSelectedElements(owner)
        .stream()
        .forEach(e -> addIfAbsent(modelElements, e));

    // P() runs only after the merge has finished.
    P();
  }

  /** Sizes the combo to the width its editor needs. */
  void a(Dimension size) {
    setPreferredSize(size);
    revalidate();
  }

  /** Shows the contract; Contract2.EMPTY clears the editor. */
  void a(Contract2 contract) {
    setContract(contract);
  }

  void a(BladeEditableComboMode mode) {
    setMode(mode);
  }

  /**
   * contains decides what counts as a duplicate, so QuoteElement's own equality applies.
   */
  private static void addIfAbsent(ArQuoteElements modelElements, QuoteElement e) {
    if (!modelElements.contains(e)) {
      modelElements.add(e);
    }
  }

}
