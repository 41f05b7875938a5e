package feature.blotter.export;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterEmailConfig;
import feature.configure.plugins.custom.PDFTemplate;
import feature.font.FontType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.OrderRow;

import talrenex.ExportPopup;

import belvalio.ExportType;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.BaseDialog;
import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * The blotter export dialog. Shows the export popup with the blotter specific pane.
 * 
 */
final class BlotterExportDialog extends BaseDialog
{

  private final BlotterTicketExporter layout;
  private final ExportPopup exportPopup;
  private final String filePath;
  private final boolean emailRequested;
  private final List< OrderRow > recipients;

  /**
   * Creates the export dialog.
   */
  BlotterExportDialog(final JFrame parent, final BlotterTicketExporter layout, final List< OrderRow > list, final boolean emailRequested, final String path, final ExportPopup popup, final AtomicReference< BaseDialog > dialogReference)
  {
    // Starts from the last used blotter settings, then always overrides the file name with the
    // given path.
    super(parent);
    this.layout = layout;
    exportPopup = popup;
    this.filePath = path;
    this.emailRequested = emailRequested;
    this.recipients = list;
    setTitle(Tags.EXPORT_TITLE.getText());
    // Use the popup to get all the configuration
    exportPopup.setExportCallback(exportPopup, new ExportCallback(this, Tags.EXPORT_ACTION, dialogReference));
    //
    final BlotterExportSettings exportSettings = new BlotterExportSettings();
    // start from the last used settings:
    exportSettings.copyFrom(getBlotterConfig().getBlotterExportSettings());
    // Update with current context information
    exportSettings.setExportFileName(CollectionUtils.nullToEmpty(StringUtils.normalize(path)));
    // Settings are loaded into the popup before pack(), so the dialog is sized around the loaded
    // content.
    exportPopup.loadSettings(exportSettings);
    setMainComponent((JComponent) popup);
    if (ModernLookAndFeel.computeV2Active()) {
      ComponentUtils.applyFont(FontType.MOSAIC.font(), getContentPane());
    }
    pack();

    positionDialog();
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOk()
  {
    try {
      // Fresh settings each time. Only the file name is preset from the path, and the popup fills
      // in the rest.
      final BlotterExportSettings exportSettings = new BlotterExportSettings();
      //
      exportSettings.setExportFileName(CollectionUtils.nullToEmpty(StringUtils.normalize(filePath)));
      exportPopup.storeSettings(exportSettings);
      //
      if (exportSettings.getExportType() != ExportType.CUSTOM) {
        // non-custom export types use the default columns
        BlotterTicketExporter.getLayout(layout).clear();
        // Must run before getSelectedColumnIds below. For non-custom types, it makes the layout,
        // and so the exported ids, the defaults.
        BlotterTicketExporter.getLayout(layout).addAll(
            BlotterTicketExporter.getLayout(layout).getDefaultColumns());
        // no need to store the Columns for the export type:
        exportSettings.setColumnIds((int[])null);
      }
      //
      final int[] columnIds = getSelectedColumnIds();
      //
      // Only CUSTOM export settings keep the selected columns
      //
      if (exportSettings.getExportType() == ExportType.CUSTOM) {
        // Non-custom types keep null here, so only CUSTOM settings remember a selection.
        exportSettings.setColumnIds(columnIds);
      }
      //
      // store the settings and the template for later use
      //
      getBlotterConfig().getBlotterExportSettings().copyFrom(exportSettings);
      // Set after copyFrom, because copyFrom does not copy the template.
      getBlotterConfig().getBlotterExportSettings().setTemplate(getTemplate());
      //
      if (exportPopup.shouldSaveSettings()) {
        // Receives the current layout ids for every export type, the defaults included.
        saveEmailConfig(exportSettings, columnIds);
      }
      final String fileName = CollectionUtils.nullToEmpty(exportSettings.getExportFileName());
      //
      // An email export needs a valid address
      if (emailRequested && !isValidEmail(fileName)) {
        // By this point the settings and template are already stored, even though the export stops
        // here.
        StringUtils.showError(exportPopup, Tags.INVALID_EMAIL.getText());
        return false;
      }
      //
      // Do the export
      final int count = new TicketReportExporter(exportSettings.isSelectedOnly())
          .export(
              fileName,
              columnIds,
              layout,
              0,
              exportSettings.getSubject(),
              exportSettings.getExportedSymbol(),
              exportSettings.getBody(),
              recipients);
      // True only if at least one row was exported. A count of zero reports failure.
      return count > 0;
    } catch (final Exception e) {
      BlotterTicketExporter.getLogger().error("Error during ticket export", e);
    }
    // Reached only after an exception, which is logged.
    return false;
  }

  /**
   * Stores the last export settings in the blotter email configuration.
   */
  private void saveEmailConfig(final BlotterExportSettings exportSettings, final int[] columnIds)
  {
    final BlotterConfig exportConfig = getBlotterConfig();
    final BlotterEmailConfig emailConfig = exportConfig.getBlotterEmailConfig();
    // Marks the email configuration as user-saved instead of default.
    emailConfig.setDefault(false); // stored as non-default
    emailConfig.setExportType(exportSettings.getExportType());
    // Null ids are stored as an empty array. The copy keeps later layout changes out of the
    // configuration.
    emailConfig.setColumnIds(columnIds == null ? new int[0] : Arrays.copyOf(columnIds, columnIds.length));
    emailConfig.setSubject(exportSettings.getSubject());
    emailConfig.setBody(exportSettings.getBody());
  }

  /**
   * @param emailOrFileName
   * @return true if the value is a non-blank email address
   */
  private boolean isValidEmail(final String emailOrFileName)
  {
    // One or more of the letters, digits or "+_.-", then "@", then at least one character. "a@b"
    // matches, "@b" does not.
    final String emailRegExp = "^[A-Za-z0-9+_.-]+@(.+)$";
    final String fileName = CollectionUtils.nullToEmpty(emailOrFileName);
    // Null or blank input is rejected before the pattern is tried.
    if (StringJoiner2.isBlank(fileName)) {
      return false;
    }
    return emailOrFileName.matches(emailRegExp);
  }

  public int[] getSelectedColumnIds()
  {
    return BlotterTicketExporter.getLayout(layout).getColumnIds();
  }

  public PDFTemplate getTemplate()
  {
    return exportPopup.getSelectedTemplate();
  }

  /** The blotter configuration that keeps the last export settings and the email settings. */
  private static BlotterConfig getBlotterConfig()
  {
    return ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig();
  }

  static BlotterTicketExporter exporterOf(final BlotterExportDialog dialog)
  {
    return dialog.layout;
  }

}
