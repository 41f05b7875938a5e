package veldaren.plaf.modern;

import feature.font.FontType;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jclient.ClientContext;

import veldaren.DialogStyler;
import veldaren.ModernDialog;

import jutils.InputOptionPaneUI;
import jutils.OptionPaneCustomizer;

/**
 * Installer for modern option pane UI
 * @see ModernOptionPaneUI
 */
public class ModernOptionPaneInstaller implements OptionPaneCustomizer {

  @Override
  public void customizeDialog(JDialog dlg){
    // apply blade style
    ModernDialog.applyBladeStyle(dlg, new DialogStyler(dlg));
  }

  @Override
  public void customizePaneAndDialog(JOptionPane pane, JDialog dlg){
    // The pane is set up before the dialog is styled.
    customizePane(pane);
    customizeDialog(dlg);
  }

  @Override
  public void customizePane(JOptionPane pane){
    // The mode follows the UI the pane already has; an existing ModernOptionPaneUI is replaced by
    // a new one in CHECKBOX mode.
    if(pane.getUI() instanceof InputOptionPaneUI) {
      // apply properly scaled option-pane UI for a text field input
      pane.setUI(new ModernOptionPaneUI(ModernOptionPaneUI.OptionPaneMode.INPUT));
    } else if(pane.getUI() instanceof ModernOptionPaneUI) {
      pane.setUI(new ModernOptionPaneUI(ModernOptionPaneUI.OptionPaneMode.CHECKBOX));
    } else {
      // apply properly scaled option-pane UI
      pane.setUI(new ModernOptionPaneUI());
    }
    // enforce Mosaic font if Mosaic is active UI
    if(ClientContext.isMosaicActive()) {
      // Runs after setUI, so it overrides the font that installUI put on the pane.
      pane.setFont(FontType.MOSAIC.font());
    }
  }
}
