/*
 * Shows a supplied configuration panel as the ticket email layout dialog, titled with the export
 * title. It sizes itself for the active look and feel, then positions itself. On OK it applies the
 * panel's changes and reports any ConfigurationException as a false result.
 */
package feature.blotter.export;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JComponent;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.BaseDialog;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public final class BlotterEmailLayoutDialog extends BaseDialog
{

  private static final int WIDTH = 650;
  private static final int HEIGHT = 600;

  private final AbstractConfigPanel layoutPanel;

  public BlotterEmailLayoutDialog(final Window owner, final AbstractConfigPanel ep)
  {
    super(owner);

    setTitle(Tags.EXPORT_TITLE.getText());
    this.layoutPanel = ep;
    // The panel must also be a JComponent; any other AbstractConfigPanel fails this cast with a
    // ClassCastException.
    setMainComponent((JComponent) layoutPanel);

    // With the modern look and feel, the 650x600 base size is scaled to the Mosaic font. Otherwise
    // the panel gets the shared minimum size and pack() computes the size.
    if (ModernLookAndFeel.computeV2Active()) {
      final Font anotherFont = FontType.MOSAIC.font();
      ComponentUtils.applyFont(anotherFont, layoutPanel);
      setSize(ComponentUtils.scaleToFont(anotherFont, new Dimension(WIDTH, HEIGHT)));
    } else {
      layoutPanel.setMinimumSize(ExportDialogSupport.getDialogSize());
      pack();
    }

    positionDialog();
    // This runs after positioning in both branches, so the dialog can never be shrunk below the
    // shared export size.
    setMinimumSize(ExportDialogSupport.getDialogSize());
  }

  /*
   * (non-Javadoc)
   * @see jutils.BaseDialog#onOk()
   */
  @Override
  public boolean onOk()
  {
    ExportDialogSupport.getLogger().debug("Configuration of ticket email layout was accepted");
    try {
      layoutPanel.applyChanges(false);
    } catch (ConfigurationException e) {
      ExportDialogSupport.getLogger().error("Configuration of ticket email layout failed!", e);
      return false;
    }
    return true;
  }

}
