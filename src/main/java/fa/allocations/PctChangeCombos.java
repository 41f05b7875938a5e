/*
 * Creates combos that carry a "PctChangeMoved" entry, and switches a quantity popup into
 * percent-change mode when that entry is picked. Factory methods return plain combos when the
 * feature is off. Otherwise they build either a key-handling combo or a model-backed one for order
 * entry or blotter models, and mark it with the "PctChangeMoved" client property. That marker
 * gates syncModel, which rebinds a marked model-backed combo to a new model, while clearPctMove
 * removes both the entry and the marker. Selection calls route back through the package-level
 * static helpers to a short-lived owner instance.
 */
package fa.allocations;

import feature.font.FontType;

import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;

import jtable.basic.CellContext;

import veldaren.JTSCombo;
import veldaren.KeyHandler;
import veldaren.ValueCombo;
import veldaren.table.ComboListPopup;
import veldaren.table.ModeQuantityPopup;
import veldaren.table.sparse.OrderEntryTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup;

public class PctChangeCombos {
  private static final Logger log = LogManager.getLogger(PctChangeCombos.class);

  /**
   * Holds the order-entry usability answer after its first read; it is static and never reset, so
   * later changes are not seen while the class is loaded.
   */
  private static Boolean cachedFlag;

  private static ClientContext getClient() {
    return ClientContext.current();
  }

  private ListCellRenderer wrapRenderer(ListCellRenderer renderer1) {
    // An existing wrapper is returned as is, so setting a renderer again does not nest wrappers.
    return renderer1 instanceof PctChangeRenderer ? renderer1 : new PctChangeRenderer(renderer1);
  }

  private void activatePctToggle(JTSCombo combo) {
    if (combo == null) {
      log.warn("Combo could not be found");
      return;
    }

    ComboListPopup comboListPopup = combo.hotListPopup();
    if (!(comboListPopup instanceof SharesAndDollarQuantityTogglePopup)) {
      log.warn("No PctChange toggle popup found");
      return;
    }

    // The mode switch is queued on the event dispatch thread rather than done inside the current
    // selection handling.
    SwingUtilities.invokeLater(() -> switchToPctToggle(comboListPopup));
  }

  private KeyHandler<String> createCombo(FontType fontType, Supplier<JTSCombo> comboProvider) {
    PctChangeCombo pctChangeCombo = new PctChangeCombo(this, fontType, comboProvider);
    markPctMoved(pctChangeCombo);
    return pctChangeCombo;
  }

  private ValueCombo<String> createSparseModelCombo(OrderEntryTable sparseModel){
    return new OrderEntryCombo(this, sparseModel);
  }

  private ValueCombo<String> createPageModelCombo(BlotterComponent pageModel){
    return new PageRowCombo(this, pageModel);
  }

  public static KeyHandler<String> createPctCombo(FontType fontType, Supplier<JTSCombo> comboProvider, boolean createCombo) {
    // With createCombo false or the feature off, a plain handler is returned, with no marker and
    // no renderer wrapping.
    if (createCombo && isPctFeatureOn()) {
      return new PctChangeCombos().createCombo(fontType, comboProvider);
    } else {
      return new KeyHandler<>(fontType);
    }
  }

  public static JComboBox<String> createMovedCombo(CellContext model) {
    if (!isPctFeatureOn()) {
      return new ValueCombo<>();
    }

    // Only order entry and blotter models are supported; any other model type falls through to a
    // plain combo below, with a warning.
    ValueCombo<String> movedCombo = model instanceof OrderEntryTable ?
        new PctChangeCombos().createSparseModelCombo((OrderEntryTable)model) :
        model instanceof BlotterComponent ?
            new PctChangeCombos().createPageModelCombo((BlotterComponent)model) :
            null;

    if (movedCombo == null) {
      log.warn("Pct change moved intro not supported for model type {}", model.getClass().getSimpleName());
      movedCombo = new ValueCombo<>();

    } else {
      markPctMoved(movedCombo);
    }

    return movedCombo;
  }

  public static void syncModel(JComboBox combo, CellContext model) {
    // Returns without change when the combo is absent, the feature is off or the combo is not
    // marked, so unmarked combos are never rebound.
    if (combo == null || !isPctFeatureOn() || !Boolean.TRUE.equals(combo.getClientProperty("PctChangeMoved"))) return;

    if (!(combo instanceof ModelBackedCombo)) {
      return;
    }

    // A combo without a model, or one already bound to this model, is left alone.
    if (((ModelBackedCombo)combo).getCellModel() == null) {
      return;
    }

    if (((ModelBackedCombo)combo).getCellModel() == model) {
      return;
    }

    if (!((ModelBackedCombo)combo).setCellModel(model)) {
      log.warn("Incorrect model types for combos");
      // A model of the wrong type leaves the combo without a model, so its moved entry and marker
      // are removed.
      clearPctMove(combo);
    }
  }

  public static void clearPctMove(JComboBox combo) {
    combo.removeItem("PctChangeMoved");
    combo.putClientProperty("PctChangeMoved", Boolean.FALSE);
  }

  private static void markPctMoved(JComboBox combo) {
    combo.putClientProperty("PctChangeMoved", Boolean.TRUE);
  }

  private static boolean isPctFeatureOn() {
    // The feature is on only when the display supports the toggle and the cached order-entry flag
    // is false.
    return getClient().display().isPctToggleSupported() && !readCachedFlag();
  }

  private static boolean readCachedFlag() {
    if (cachedFlag == null) {
      cachedFlag = getClient().orderEntry().isPctChangeUsable();
    }

    return cachedFlag;
  }

  private static void switchToPctToggle(ComboListPopup comboListPopup) {
    if (!((SharesAndDollarQuantityTogglePopup)comboListPopup).trySelectMode(ModeQuantityPopup.ToggleMode.PCT)) {
      log.warn("Couldn't switch to pct change toggle on quantity popup");
      return;
    }

    // The toggle is shown only after the popup has accepted percent mode.
    getClient().orderEntry().setPctToggleVisible(true);
  }

  static ListCellRenderer wrapRendererFor(PctChangeCombos owner, ListCellRenderer renderer) {
    // The combos' super constructor installs a renderer before their owner field is set.
    return (owner != null ? owner : new PctChangeCombos()).wrapRenderer(renderer);
  }

  static void activatePctToggleFor(PctChangeCombos owner, JTSCombo combo) {
    owner.activatePctToggle(combo);
  }

  static Logger getLog() {
    return log;
  }

}
