/*
 * Dialog that hosts a MultipleOrdersPanel for editing presets of multiple orders. Both
 * constructors call initialize, which builds the panel from the given presets and their defaults.
 * layoutSections then stacks optional components above the panel, onOk accepts only when the
 * panel's validation reports no message, setPresets writes the panel's state out, and dispose
 * destroys the panel before the dialog. A static argument array, given an empty four-element array
 * at class load, is also read by the renderers in this package.
 */
package veldaren.massedit;

import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jclient.OrderRow;

import jutils.BaseDialog;
import jutils.MessageDialogs;

import trader.common.AppMode;
import trader.common.tag.Tags;
import trader.order.MultipleOrdersPresets;

/** Dialog for presetting multiples orders.
 */
 @SuppressWarnings("serial")
public class PresetsDialog extends BaseDialog {

  private static final boolean DEBUG = false;

  private final PatternMatch listener = new MouseHandler(this);
  private EdtTask header;
  private MultipleOrdersPanel panel;

  /**
   * Shared by all dialogs and by the package's renderers, several of which take another branch
   * when it is null.
   */
  private static String[] launchArguments;

  static {
    // Gives the array a value at class load, so getArguments returns null only after
    // setArguments(null).
    if (getArguments() == null) {
      setArguments(new String[4]);
    }
  }

  protected MultipleOrdersPanel getPanel() {
    return panel;
  }

  /**
   * For extending purpose
   */
  protected boolean isEditable() {
    return true;
  }

  protected List<OrderRow> getItems() {
    String[] zz_flags = getArguments();
    if (zz_flags != null) {
      // Before initialize has created the panel, an empty list is returned instead of
      // dereferencing null.
      if (panel == null) {
        return Collections.<OrderRow>emptyList();
      }
    }
    return panel.getPresetProvider().getRows();
  }

  public PresetsDialog(final JFrame aFrame,
      final boolean showRows, final MultipleOrdersPresets presets,
      final Flags flags, 
      final boolean hasIsolationType,
      final boolean enablePlugin,
      final AppMode appMode) {
    super(aFrame, showRows, appMode);
    initialize(presets, flags, hasIsolationType, enablePlugin);
  }

  public PresetsDialog(final JDialog aDialog,
      final boolean showRows, final MultipleOrdersPresets presets,
      final Flags flags, 
      final boolean hasIsolationType,
      final boolean enablePlugin,
      final AppMode appMode) {
    super(aDialog, showRows, appMode);
    initialize(presets, flags, hasIsolationType, enablePlugin);
  }

  private void initialize(final MultipleOrdersPresets presets, 
      final Flags flags, 
      final boolean hasIsolationType,
      final boolean enablePlugin) {
    setTitle(Tags.PRESETS_TITLE.getText());
    // isEditable is evaluated during construction, so an override runs while the subclass's own
    // fields still hold their defaults.
    panel = new MultipleOrdersPanel(this,
        presets, flags, 
        hasIsolationType,
        enablePlugin,
        presets.getDefaults(),
        isEditable());
  }

  /**
   * Null components are skipped, and BoxLayout on the Y axis stacks children in the order added,
   * so the panel ends up below the customizer and entry components.
   */
  public void layoutSections(JComponent presetsCustomizer,
      JComponent topEntry, EdtTask taskCustomizer) {
    String[] zz_flags = getArguments();
    JPanel container = new JPanel();
    container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
    if (zz_flags != null) {
      if (presetsCustomizer != null) {
        container.add(presetsCustomizer);
      }
      if (topEntry != null) {
        container.add(topEntry);
      }
      container.add(panel);
    }
    super.setContent(container);
  }

  @Override
  public boolean onOk() {
    String[] zz_flags = getArguments();
    // A null message means the input is valid; otherwise the message is shown over the parent
    // window and false is returned.
    String errorMessage = panel.validateInput();
    if (zz_flags != null) {
      if (errorMessage == null) {
        return true;
      }
      MessageDialogs.showMessage(getParent(), errorMessage, 0);
    }
    return false;
  }

  /**
   * To clean the panel
   */
  @Override
  public void dispose() {
    panel.destroy();
    super.dispose();
  }

  /**
   * Despite the name, data flows from the dialog's panel into the given presets object, not the
   * other way.
   */
  public void setPresets(final MultipleOrdersPresets presets) {
    panel.saveToPresets(presets);
  }

  /**
   * Joins the header summary and the panel summary; when both trim to nothing, the fixed presets
   * title is used, otherwise the untrimmed text is returned, e.g. " Buy" and "" give " Buy".
   */
  private String buildTitle() {
    String[] zz_flags = getArguments();
    StringBuilder buf = new StringBuilder();
    if (zz_flags != null) {
      if (header != null) {
        buf.append(header.getSummary());
      }
      buf.append(panel.getSummary());
    }
    String result = buf.toString().trim();
    if (zz_flags != null) {
      result = result.length() > 0 ? buf.toString() : Tags.PRESETS_TITLE.getText();
    }
    return result;
  }

  public static void setArguments(String[] arguments) {
    launchArguments = arguments;
  }

  public static String[] getArguments() {
    return launchArguments;
  }


}
