package ia.surface3d;

import com.ib.jolt.util.Destroyable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The view of a surface window: the web panel that draws the surface of the window's current
 * contract. It follows the contract changes of the window content until destroyed.
 */
class PercentLookupImpl extends JPanel implements Destroyable {
  private static final long serialVersionUID = 1L;

  private final SurfaceEcWindowContent ecWindow;
  private final WebPanelHolder holder = new WebPanelHolder();
  private final WintabEventListener ecListener = new WintabEventListener() {
    @Override
    public void onWintabEvent(WintabEvent event) {
      if (event.isECChangeEvent()) {
        holder.onEcChanged(ecWindow.getEc());
      }
    }
  };

  PercentLookupImpl(SurfaceEcWindowContent ecWindow) {
    super(new BorderLayout());
    this.ecWindow = ecWindow;
    setOpaque(false);
    add(holder.getPanel(), BorderLayout.CENTER);
    ecWindow.addListener(ecListener);
    holder.onEcChanged(ecWindow.getEc());
  }

  /** Gives the view and its parts the font. */
  public void applyFont(Font font) {
    setFont(font);
    for (Component c : getComponents()) {
      c.setFont(font);
    }
    revalidate();
  }

  /** Reloads the surface page. */
  public void refresh() {
    holder.refreshWeb();
  }

  @Override
  public void destroy() {
    ecWindow.removeListener(ecListener);
    holder.destroy();
  }
}
