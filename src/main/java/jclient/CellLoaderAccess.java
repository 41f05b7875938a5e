package jclient;

import javax.swing.SwingUtilities;

import trader.tab.ActivatableContainer;

/**
 * Runs work on the cells a window shows: on the event thread, and only while the window is not
 * disposed of.
 */
public final class CellLoaderAccess
{
  private CellLoaderAccess()
  {
  }

  public static void invoke(ActivatableContainer container, Runnable task)
  {
    Runnable guarded = () -> {
      if (container == null || !container.destroyed()) {
        task.run();
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      guarded.run();
    } else {
      SwingUtilities.invokeLater(guarded);
    }
  }
}
