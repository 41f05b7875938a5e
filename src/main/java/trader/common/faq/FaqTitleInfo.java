/*
 * Supplies the FAQ sidecar's font and title and decides from the dialog's current panel whether
 * the sidecar should be dismissed, releasing the dialog's helper once the panel reports readiness.
 */
package trader.common.faq;

import feature.webapp.FeatureGate;
import feature.webapp.WebPanel;

import java.awt.Font;

import javax.swing.JPanel;

import veldaren.Destroyable;
import veldaren.SidecarInfo;

class FaqTitleInfo
  implements SidecarInfo
{
  final AccountSpecs dialog;

  FaqTitleInfo( AccountSpecs dialog )
  {
    this.dialog = dialog;
  }
  @Override
  public Font getFont() { return AccountSpecs.getFont(dialog); }

  @Override
  public String getTitle() {
    // The tag is joined by string concatenation, so its text comes from toString.
    return trader.common.tag.Tags.FAQ_TITLE + "...";
  }
  @Override
  public boolean shouldDismiss() {
    int[] arrayOfInt = AccountSpecs.getState();
    JPanel localJPanel = AccountSpecs.getPanel(dialog);
    if (arrayOfInt == null)
      return false;
    // readiness reported by the last checked panel; once set the helper is released
    boolean loaded = false;
    boolean result;
    // No panel or an unready WebPanel dismisses. A ready WebPanel that is not a FeatureGate stays,
    // with loaded already true. A FeatureGate dismisses until it is loaded.
    if (localJPanel == null)
      result = true;
    else if ((AccountSpecs.getPanel(dialog) instanceof WebPanel) &&
      !(loaded = ((WebPanel)AccountSpecs.getPanel(dialog)).isReady()))
      result = true;
    else if (!(AccountSpecs.getPanel(dialog) instanceof FeatureGate))
      result = false;
    else {
      loaded = ((FeatureGate)AccountSpecs.getPanel(dialog)).isLoaded();
      result = !loaded;
    }
    // Both a ready WebPanel and a loaded FeatureGate reach this point, so the helper is destroyed
    // even when the sidecar stays.
    if (loaded) {
      Destroyable localDestroyable = AccountSpecs.getHelper(dialog);
      if (localDestroyable != null)
        localDestroyable.destroy();
    }
    return result;
  }
}
