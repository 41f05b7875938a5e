package belvalio;

import javax.swing.SwingUtilities;

import feature.fx.ArCellLoader;

/**
 * The saved content of an FX matrix window: the cells it shows, loaded through its cell loader,
 * and whether its window is activated when opened.
 */
public class FxContent extends AbstractContent
{
  private static final long serialVersionUID = 1L;

  private transient ArCellLoader m_cellLoader;

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }

  /** The loader of the cells; a new, empty one of this content when none was set. */
  public ArCellLoader getCellLoader()
  {
    if (m_cellLoader == null)
    {
      m_cellLoader = new ArCellLoader();
    }
    return m_cellLoader;
  }

  public void setCellLoader(ArCellLoader loader)
  {
    m_cellLoader = loader;
  }

  /** True when the window of the content is brought to front on opening. */
  public boolean shouldActivate()
  {
    return !isInactive();
  }

  /** Hands new, empty FX content to the processor. */
  public static void load(IFXContentProcessor processor)
  {
    load(null, processor);
  }

  /**
   * Hands the saved content to the processor on the event thread; without saved content a new,
   * empty one.
   */
  public static void load(FxContent saved, IFXContentProcessor processor)
  {
    FxContent content = saved != null ? saved : new FxContent();
    if (SwingUtilities.isEventDispatchThread())
    {
      processor.processContent(content);
    }
    else
    {
      SwingUtilities.invokeLater(() -> processor.processContent(content));
    }
  }
}
