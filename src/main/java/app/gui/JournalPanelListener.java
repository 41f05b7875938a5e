package app.gui;

/**
 * A journal panel whose state a toolbar button shows. The panel is the source of the change
 * events its listeners get.
 */
public interface JournalPanelListener
{
  /** Whether the journal panel is open (shown). */
  boolean getState();
}
