package feature.fx;

import pelbetec.selection.SelectionContext;

/**
 * Holds the selection context an FX window is opened with: the link group, bounds and frame it
 * goes to. Until one is set it gives {@link SelectionContext#DEFAULT}.
 */
final class SelectionContextHolder
{
  private SelectionContext context = SelectionContext.DEFAULT;

  /** The context to open with; {@link SelectionContext#DEFAULT} when none was set. */
  SelectionContext get()
  {
    return context;
  }

  /** Replaces the context; null restores {@link SelectionContext#DEFAULT}. */
  void set(SelectionContext context)
  {
    this.context = context == null ? SelectionContext.DEFAULT : context;
  }
}
