/*
 * Stops keyboard focus from moving while an action runs on the event dispatch thread, then puts
 * focus back where it was. runSafely installs the guard, runs the action, logs any exception it
 * throws, and uninstalls the guard in a finally block. Installing registers a veto listener on the
 * focusOwner property, remembers the current focus manager and focus owner, and swaps in a
 * blocking focus manager. Uninstalling reverses the swap, removes the listener and queues a
 * FocusRestoreTask that refocuses the saved owner later. One lazily created instance holds this
 * state.
 */
package jutils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.VetoableChangeListener;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;

/** A simple utility for blocking focus-change activities during the execution of a specified action.
*
*/
public final class FocusGuard
{
  private static final String PROPERTY_FOCUS_OWNER = "focusOwner";

  private static final KeyboardFocusManager GUARD_FOCUS_MANAGER = new FocusBlockingManager();

  private static FocusGuard instance;

  private static FocusGuard getInstance()
  {
    if(instance == null)
    {
      instance = new FocusGuard();
    }
    return instance;
  }

  /** Blocks any attempt to transfer keyboard focus during the execution of the runnable,
   *  then restores the previous focus owner
   */
  public static void runSafely(Runnable action)
  {
    StringUtils.assertTrue(SwingUtilities.isEventDispatchThread());
    FocusGuard.getInstance().installGuard();
    try
    {
      action.run();
    }
    catch (Exception ex)
    {
      StringUtils.logError(ex);
    }
    finally
    {
      FocusGuard.getInstance().uninstallGuard();
    }
  }

  private VetoableChangeListener vetoListener;

  private Component savedFocusOwner;

  private KeyboardFocusManager previousFocusManager;

  private FocusGuard()
  {
    vetoListener = new FocusVetoListener(this);
  }

  private synchronized boolean isGuardInstalled()
  {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager() == GUARD_FOCUS_MANAGER;
  }

  private synchronized void installGuard()
  {
    // Returns early when the blocking manager is already current, so a nested runSafely call does
    // not re-save the focus owner and does not record the blocking manager as
    // previousFocusManager.
    if(isGuardInstalled()) return;

    FocusManager.getCurrentManager().addVetoableChangeListener(PROPERTY_FOCUS_OWNER, vetoListener);

    previousFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

    savedFocusOwner = FocusManager.getCurrentManager().getFocusOwner();

    KeyboardFocusManager.setCurrentKeyboardFocusManager(GUARD_FOCUS_MANAGER);
  }

  private synchronized void uninstallGuard()
  {
    if(!isGuardInstalled()) return;

    KeyboardFocusManager.setCurrentKeyboardFocusManager(previousFocusManager);

    FocusManager.getCurrentManager().removeVetoableChangeListener(PROPERTY_FOCUS_OWNER, vetoListener);

    // Refocusing goes through invokeLater, so it runs after the previous manager is back in place
    // and after events already queued.
    SwingUtilities.invokeLater(new FocusRestoreTask(this));
  }

  static boolean isGuardActive(FocusGuard guard)
  {
    return guard.isGuardInstalled();
  }

  static Component getSavedOwner(FocusGuard guard)
  {
    return guard.savedFocusOwner;
  }

  static Component setSavedOwner(FocusGuard guard, Component owner)
  {
    guard.savedFocusOwner = owner;
    return owner;
  }
}
