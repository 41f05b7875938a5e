package feature.blotter.export;

import feature.blotter.BlotterEmailConfig;
import feature.configure.plugins.custom.PDFTemplate;

import java.util.Arrays;

import jclient.ClientContext;

import belvalio.BaseExportSettings;

import mivalia.DontObfuscate;

/**
 * The blotter export settings implementation. The columns ids array is used to store the columns
 * selected by user.
 * 
 */
public class BlotterExportSettings extends BaseExportSettings
    implements DontObfuscate
{
  /**
   * Both transient fields are excluded from serialization. Only column ids and template remain as
   * serializable state here.
   */
  private transient String exportFileName;
  private transient boolean selectedOnly = false;
  /**
   * Null means no stored column selection. The export dialog sets ids only for CUSTOM exports.
   */
  private int[] m_colIds;
  private PDFTemplate m_template;

  /**
   * @return the exportFileName
   */
  public String getExportFileName()
  {
    return exportFileName;
  }

  /**
   * @return the selectedOnly
   */
  public boolean isSelectedOnly()
  {
    return selectedOnly;
  }

  /**
   * @return the columnIds
   */
  public int[] getColumnIds()
  {
    // Returns the stored array itself, so changes by the caller change these settings.
    return m_colIds;
  }

  /**
   * @return the template
   */
  public PDFTemplate getTemplate()
  {
    return m_template;
  }

  @Override
  public void setExportFileName(final String fileName)
  {
    this.exportFileName = fileName;
  }

  /**
   * @param selectedOnly the selectedOnly to set
   */
  public void setSelectedOnly(final boolean selectedOnly)
  {
    this.selectedOnly = selectedOnly;
  }

  /**
   * @param columnIds the columnIds to set
   */
  public void setColumnIds(final int[] columnIds)
  {
    this.m_colIds = columnIds;
  }

  /**
   * @param template the template to set
   */
  public void setTemplate(final PDFTemplate template)
  {
    this.m_template = template;
  }

  /**
   * @return the subject of mailed exports: the one the blotter's email settings keep
   */
  public String getSubject()
  {
    final BlotterEmailConfig config = emailConfig();
    return config == null ? null : config.getSubject();
  }

  /**
   * @return the text of mailed exports: the one the blotter's email settings keep
   */
  public String getBody()
  {
    final BlotterEmailConfig config = emailConfig();
    return config == null ? null : config.getBody();
  }

  private static BlotterEmailConfig emailConfig()
  {
    return ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig().getBlotterEmailConfig();
  }

  @Override
  public void copyFrom(final BaseExportSettings source)
  {
    // Only the column ids are copied here, into a new array, so later edits to the source array do
    // not affect this object. The template and the transient fields are not copied here.
    if (source instanceof BlotterExportSettings) {
      final BlotterExportSettings exportSettings = (BlotterExportSettings) source;

      // NPE protection: the source may have no columns
      m_colIds = exportSettings.m_colIds == null ? null : Arrays.copyOf(exportSettings.m_colIds, exportSettings.m_colIds.length);
    }

    // Base settings are copied for every source type, including non-blotter ones.
    super.copyFrom(source);
  }
}
