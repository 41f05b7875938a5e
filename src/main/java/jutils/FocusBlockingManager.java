package jutils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

/**
 * Focus manager installed by FocusGuard while a guarded action runs: it swallows focus traversal
 * and focus events so no component gains or loses keyboard focus until the guard is removed.
 */
class FocusBlockingManager extends DefaultKeyboardFocusManager
{
  @Override
  public boolean dispatchEvent(AWTEvent e)
  {
    // Focus and window-focus events are consumed; everything else is handled as usual.
    int id = e.getID();
    if(id >= FocusEvent.FOCUS_FIRST && id <= FocusEvent.FOCUS_LAST)
    {
      return true;
    }
    return super.dispatchEvent(e);
  }

  @Override
  public void processKeyEvent(Component focusedComponent, KeyEvent e)
  {
    // Traversal keys (Tab, Shift+Tab) are ignored while guarded; other keys go through.
    if(e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar() == '\t')
    {
      e.consume();
      return;
    }
    super.processKeyEvent(focusedComponent, e);
  }

  // Programmatic traversal is blocked while guarded: the four methods below do nothing.
  @Override
  public void focusNextComponent(Component aComponent)
  {
  }

  @Override
  public void focusPreviousComponent(Component aComponent)
  {
  }

  @Override
  public void upFocusCycle(Component aComponent)
  {
  }

  @Override
  public void downFocusCycle(java.awt.Container aContainer)
  {
  }
}
