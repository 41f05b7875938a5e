/*
 * Creates and tears down a CostAndChargesDialog for the sidecar framework. It builds the dialog
 * only when the owner window is a JDialog and hooks the dialog's load future so closeDialog runs
 * once loading ends. On close it hides the dialog for disposal, and on dispose it destroys the
 * dialog's web host before the inherited cleanup.
 */
package feature.rest.eucostandcharges.ui;

import java.awt.Window;

import javax.swing.JDialog;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.OptionExerciseDataColumn;

public class CostAndChargesSidecarProvider extends OptionExerciseDataColumn
{
  CostAndChargesSidecarProvider() { super(); }

  @Override
  public CostAndChargesDialog getSidecar()
  {
    return (CostAndChargesDialog) super.getSidecar();
  }

  @Override
  public SidecarDialog createSidecar(Window window)
  {
    CostAndChargesDialog sidecar = null;

    if( window instanceof JDialog )
    {
      sidecar = new CostAndChargesDialog( (JDialog) window );
      CostAndChargesDialog finalSidecar = sidecar;
      sidecar.loadFuture().whenComplete( (e, ex) -> onSidecarReady( finalSidecar, e, ex ) );
    }

    // Null for any owner that is not a JDialog.
    return sidecar;
  }

  @Override
  public void closeSidecar(boolean actionFailed)
  {
    getSidecar().hideForDispose();
  }

  @Override
  protected void onDispose()
  {
    getSidecar().destroy();
    super.onDispose();
  }

  /**
   * Runs after success or failure alike; the loader and the exception are not used.
   */
  private static void onSidecarReady(CostAndChargesDialog c, EuCostAndChargesLoader e, Throwable ex)
  {
    c.closeDialog();
  }
}
