package ia.surface3d;

import com.ib.jolt.util.Destroyable;

import jclient.Contract2;

/**
 * The web panel shown by the surface holder: reloads its page, follows the selected contract and
 * releases its browser when destroyed.
 */
public interface SurfaceWebPanel extends Destroyable {

  /** Loads the page again. */
  void refresh();

  /** Shows the given contract in the page. */
  void setContract(Contract2 contract);
}
