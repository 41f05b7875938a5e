/*
 * Launches 3D surface windows under the "3dSurface" type name. createSlotLayout returns a
 * placeholder facade with a message panel when the client features do not support the surface.
 * Otherwise it records usage and builds a Surface3DFacade from the given settings when they are
 * option surface content. showOnSelection either places chart content for a contract at once or,
 * for a contract that still needs details, waits for them through SurfaceOpenCallback.
 */
package ia.surface3d;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import belvalio.chart.ChartContent;
import belvalio.chart.ContractChartContent;

import veldaren.wintab.WintabFacade;
import veldaren.wintab.window.AbstractWindowLauncher;

import trader.constrained.FrameState;
import trader.constrained.ConstrainedFrameOption;
import trader.common.tag.Tag;

public final class SurfaceWindowFactory extends AbstractWindowLauncher<Surface3DWindow> {

  private static final String WINDOW_TYPE_NAME = "3dSurface";

  @Override
  protected FrameState getFrameState() {
    return null;
  }

  @Override
  protected ConstrainedFrameOption getFrameOption() {
    return ConstrainedFrameOption.REFRESH_OPTION_TERM_STRUCT;
  }

  /**
   * Builds with no settings, so the facade gets a null option content.
   */
  @Override protected WintabFacade getSlotLayout() { return createSlotLayout((AbstractContent) null); }
  
  @Override
  protected Tag getTitleTag() { return Surface3DConstants.TITLE; }

  @Override
  protected boolean isStandalone() { return false; }
  
  public SurfaceWindowFactory() {
    super(WINDOW_TYPE_NAME, Surface3DWindow.class);
  }

  @Override
  protected WintabFacade createSlotLayout(final AbstractContent setting) {

    if (Surface3DWindow.getLookupKey() != null) {
      if (!getClientContext().getFeatures().isSurface3dSupported()) {
        return createUnsupportedContent();
      }
    }

    if (Surface3DWindow.getLookupKey() != null) {
      AppContext.getInstance().getUsageStatistics().record(IaFeature.INTEGRATED_VOLATILITY_SURFACE_3D);
    }

    // Settings of any other type, or null, give the facade a null content.
    return new Surface3DFacade(
        setting instanceof Option3DSurfaceContent ? (Option3DSurfaceContent) setting : null);
  }

  private WintabFacade createUnsupportedContent() {
    // The facade receives the list before it is filled: the content view needs the facade first,
    // so it and the summary model are added afterwards.
    final List children = new ArrayList<>(2);
    final PlaceholderSurfaceFacade facade = new PlaceholderSurfaceFacade(this, children);
    final JPanel placeholder = new JPanel();
    placeholder.setOpaque(false);
    placeholder.add(new JLabel("Not supported Window! Please switch to supported TWS version!"));
    final UnsupportedSurfaceContent content = new UnsupportedSurfaceContent(this, facade, placeholder);
    final SummaryModel summaryAction = new SummaryModel(this);
    
    children.add(content);
    children.add(summaryAction);
    return facade;
  }

  public void showOnSelection(final SelectionContext selection, Contract2 ec) {
    boolean allowed = true;

    if (Surface3DWindow.getLookupKey() != null) {
      // A contract that still needs details is placed later by SurfaceOpenCallback once its details are
      // ready. Otherwise, including a null contract, the content is placed at once.
      if (ec == null) {
        allowed = false;
      }
    }

    if (Surface3DWindow.getLookupKey() != null) {
      if (allowed) {
        if (!ec.needsDetails()) {
          allowed = false;
        }
      }
    }

    // Without a key set, allowed stays true, so the callback is registered and the content is also
    // placed right away.
    if (allowed) {
      ec.whenDetailsReady(new SurfaceOpenCallback(this, selection));
      if (Surface3DWindow.getLookupKey() != null) {
        return;
      }
    }

    placeContent(new ContractChartContent(ec), selection);

  }

  public boolean openForEc(final WindowGroup windowGroup, final Contract2 ec) {
    // Builds chart content for the contract and a selection for the given group, and returns what
    // activateExisting reports for them.
    return activateExisting(new ContractChartContent(ec), new SelectionContext(windowGroup));
  }

  static void placeContentFor(SurfaceWindowFactory factory, ChartContent content, SelectionContext selection) {
    factory.placeContent(content, selection);
  }

}
