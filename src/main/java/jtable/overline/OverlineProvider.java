package jtable.overline;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;

/**
 * Base of the overline providers: attaching a table makes its row listener, and clearOverlays
 * takes this provider's overlines off every attached table.
 */
public abstract class OverlineProvider<R extends BaseRow> implements IOverlineProvider<R>
{
  private final List<OverlineRowListener<R>> listeners = new CopyOnWriteArrayList<>();

  /** Starts keeping the overlines of the table's rows; returns the listener doing it. */
  public OverlineRowListener<R> attach(TablePane<R> table)
  {
    OverlineRowListener<R> listener = createRowListener(table);
    listeners.add(listener);
    listener.attach();
    return listener;
  }

  /** Stops keeping the overlines of the table's rows. */
  public void detach(TablePane<R> table)
  {
    for (OverlineRowListener<R> listener : listeners)
    {
      if (listener.getTable() == table)
      {
        listener.onDetach();
        listeners.remove(listener);
      }
    }
  }

  /** Takes this provider's overlines off the attached tables and destroys them. */
  @Override
  public void clearOverlays()
  {
    for (OverlineRowListener<R> listener : listeners)
    {
      TablePane<R> pane = listener.getTable();
      for (Component child : pane.getComponents())
      {
        if (child instanceof Overline && ((Overline<?>) child).getDataType() == getDataType())
        {
          pane.remove(child);
          destroyOverlay((Overline) child);
        }
      }
      pane.repaint();
    }
  }
}
