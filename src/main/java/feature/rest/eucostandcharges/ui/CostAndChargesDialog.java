/*
 * Shows the EU cost-and-charges PDF in a sidecar dialog next to an order confirmation window. The
 * static loadPdf entry point finds or opens the sidecar through the container's SidecarHolder,
 * hides or closes other visible sidecars, and disables the fee panel's performance checkbox until
 * the sidecar is hidden. It then asks the dialog's WebAppHost for the PDF. When that request
 * finishes, the header panel shows success or failure on StringUtils.EDT_EXECUTOR, and dialog
 * sizes are font-scaled from fixed pixel values.
 */
package feature.rest.eucostandcharges.ui;

import feature.advancedorderreject.AdvancedOrderRejectDialog;
import feature.font.FontType;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.JDialog;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarType;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarContentPanel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.order.confirm.ConfirmFeePanel;
import trader.order.confirm.SidecarOwner;
import trader.order.confirm.ConfirmContainer;

import twslaunch.trader.common.Disposable;

public class CostAndChargesDialog extends SidecarDialog implements Disposable
{
  private static final Logger LOG2 = LogManager.getLogger( CostAndChargesDialog.class );

  /**
   * Base pixel values passed through scaleToFont: MIN_HEIGHT gives the default width, and
   * DEFAULT_WIDTH2 gives both the side width and the default height.
   */
  private static final int MIN_HEIGHT = 480;
  private static final int DEFAULT_WIDTH2 = 640;
  /**
   * Pixels subtracted from the owner window's height in sizeToContent.
   */
  private static final int MARGIN = 100;

  private final SidecarContentPanel container = new SidecarContentPanel(
      Tags.EU_COST_AND_CHARGES.text(), FontType.MOSAIC, null );
  /**
   * Its result display, refresh and focus are driven from onPdfLoaded.
   */
  private final EuCostAndChargesPanel headerPanel = new EuCostAndChargesPanel( this, container );
  private final WebAppHost sidecarPanel;

  @Override
  public int getSideWidth()
  {
    return scaleToFont( DEFAULT_WIDTH2 );
  }

  @Override
  public int getDefaultWidth()
  {
    return scaleToFont( MIN_HEIGHT );
  }

  @Override
  public int getDefaultHeight()
  {
    return scaleToFont( DEFAULT_WIDTH2 );
  }

  /**
   * CostAndChargesSidecarProvider waits on this future to call closeDialog, whatever the outcome.
   */
  CompletableFuture<EuCostAndChargesLoader> loadFuture()
  {
    return sidecarPanel.getLoadFuture();
  }

  private static ClientContext getSettings()
  {
    return ClientContext.instance();
  }

  /**
   * Feature flags are read by name from the ClientContext singleton.
   */
  private static boolean hasFlagOne()
  {
    return getSettings().isFeatureEnabled( "EuCostAndChargesSidecar" );
  }

  private static boolean hasFlagTwo()
  {
    return getSettings().isFeatureEnabled( "EuCostAndChargesServerPdf" );
  }

  private static String getSessionDir()
  {
    return getSettings().userDirs().path( UserDirUsage.SESSION );
  }

  /**
   * Only calls updateShape; the provider runs it once the load future completes.
   */
  void closeDialog()
  {
    updateShape();
  }

  public CostAndChargesDialog(JDialog parent)
  {
    super( parent, new DialogSidecarStrategy( parent ) );

    // The host must exist before layoutComponents, which adds it to the container and makes it the
    // content pane.
    this.sidecarPanel = new WebAppHost( container );
    layoutComponents();

    if( StringUtils.shouldGuard() )
    {
      CostAndChargesDialog.setGuards(new StringUtils[5]);
    }
  }

  private int scaleToFont(int size)
  {
    return ComponentUtils.scale( FontType.MOSAIC.font(), size );
  }

  @Override
  protected void sizeToContent()
  {
    this.controller.reset();
    this.controller.setWidth( getDefaultWidth() );
    // Height is the larger of the scaled default and the owner's height minus MARGIN; for example,
    // an owner 900 px tall at scale 1 gives max(640, 800) = 800.
    this.controller.setHeight(
        Math.max( getDefaultHeight(), getOwnerWindow().getHeight() - MARGIN ) );
    this.controller.apply();
  }

  @Override
  public void destroy()
  {
    sidecarPanel.destroy();
  }

  private void layoutComponents()
  {
    getContent().attach( container );
    container.add( sidecarPanel );

    setContentPane( sidecarPanel );
    removeFromPanel( this.headerPanel );

    // Runs after the attachments above so the components just added also get the MOSAIC font and,
    // for Swing components, transparency.
    ComponentUtils.forEachComponent( this, CostAndChargesDialog::applyFont );
  }

  public static CompletableFuture<Void> loadPdf(
      ConfirmContainer cz,
      String url,
      EUCostAndChargesRequestBase cacRequest,
      int orderId)
  {
    CompletableFuture<Void> future = new CompletableFuture<Void>();
    // Opening or re-showing the sidecar comes first so that a newly created dialog can be read
    // from the holder.
    SidecarHolder holder = getOrCreateSidecar( cz );

    StringUtils[] guardsCopy = getGuards();
    CostAndChargesDialog sidecar = (CostAndChargesDialog) holder.getSidecar();

    CostAndChargesDialog d = sidecar;
    // With no guards set, a missing dialog fails the returned future instead of requesting the
    // PDF.
    if ( guardsCopy == null  && d == null)
    {
      future.completeExceptionally( new Exception( "Could not load EU Cost And Charges PDF, side car null" ) );
    }
    else
    {
      // The future comes from requestPdf, so callers see the web host's outcome.
      future = d.requestPdf( url, cacRequest, orderId );
      if( guardsCopy != null )
      {
        future.completeExceptionally( new Exception( "Could not load EU Cost And Charges PDF, side car null" ) );
      }
    }

    return future;
  }

  private static SidecarHolder getOrCreateSidecar(ConfirmContainer cz)
  {
    // An existing holder is re-shown; only a missing one leads to a new
    // CostAndChargesSidecarProvider, opened with the container as both owner arguments.
    SidecarHolder sidecarHolder = cz.getSidecarHolder( SidecarType.EU_COST_AND_CHARGES );
    if( sidecarHolder == null )
    {
      sidecarHolder = new CostAndChargesSidecarProvider();

      sidecarHolder.open( SidecarType.EU_COST_AND_CHARGES, cz, cz );
      updateCheckBox( cz );
    }
    else
    {
      sidecarHolder.showSidecar( true, true );
      updateCheckBox( cz );
    }


    return sidecarHolder;
  }

  private static void updateCheckBox(ConfirmContainer cz)
  {
    // Every other visible sidecar gives way to this one; see updateVisibility.
    cz.getSidecarHolders().forEach( CostAndChargesDialog::updateVisibility );

    ConfirmFeePanel feePanel = ComponentUtils.findDescendant( cz.getContentPane(), ConfirmFeePanel.class );
    ConfirmFeePanel p = feePanel;
    // Only a fee panel with fees gets its performance checkbox disabled. The box's selection is
    // remembered so ButtonEnablingListener can replay it when this sidecar is hidden, and each
    // call adds a new listener.
    if( p != null && p.hasFees() )
    {
      TagCheckBox performanceCheckbox = p.getPerformanceCheckbox();
      performanceCheckbox.setEnabled( false );

      boolean wasSelected = performanceCheckbox.isSelected();

      SidecarDialog.addListener( new ButtonEnablingListener( performanceCheckbox, wasSelected ) );
    }
  }

  /**
   * Skips null holders, holders without a dialog, hidden dialogs and the cost-and-charges dialog
   * itself. An AdvancedOrderRejectDialog is closed through its holder with true, and any other
   * visible sidecar is hidden for disposal.
   */
  private static void updateVisibility(SidecarHolder holder)
  {
    if( holder == null )
    {
      return;
    }
    SidecarDialog sidecar = holder.getSidecar();
    if( sidecar == null )
    {
      return;
    }
    if( !sidecar.isVisible() ) //if not visible
    {
      return;
    }

    if( sidecar instanceof CostAndChargesDialog ) //if it is cost and charges dialog
    {
      return;
    }

    boolean isAdvancedOrderRejectDialog = sidecar instanceof AdvancedOrderRejectDialog;

    if( isAdvancedOrderRejectDialog )
    {
      holder.closeSidecar( true );
      return;
    }

    sidecar.hideForDispose();
  }

  /**
   * Brings the invoker's cost-and-charges sidecar to the front. It returns early when there is none
   * and no guards are set.
   */
  public static void bringToFront(SidecarOwner invoker)
  {
    SidecarHolder s = invoker.getSidecarHolder( SidecarType.EU_COST_AND_CHARGES );

    StringUtils[] guardsCopy = getGuards();
    SidecarHolder sNew = s;
    if( guardsCopy == null && sNew == null )
    {
      return;
    }

    sNew = s;
    CostAndChargesDialog costAndChargesDialog = (CostAndChargesDialog) sNew.getSidecar();


    CostAndChargesDialog cac = costAndChargesDialog;
    // A holder can exist without a dialog, so the dialog is checked separately before toFront.
    if ( guardsCopy == null  && cac == null)
    {
      return;
    }
    costAndChargesDialog.toFront();
  }

  private CompletableFuture<Void> requestPdf(
      String url,
      EUCostAndChargesRequestBase cacRequest,
      int orderId)
  {
    // Completion is handled on the EDT executor, but the original future is returned, so an
    // exception in onPdfLoaded does not change what callers see.
    CompletableFuture<Void> future = sidecarPanel.requestPdf(url, cacRequest, orderId);
    future.whenCompleteAsync( this::onPdfLoaded, StringUtils.EDT_EXECUTOR );

    return future;
  }

  private void onPdfLoaded(Void v, Throwable ex)
  {
    // A null exception counts as success; the result is shown before the panel is refreshed and
    // focused.
    EuCostAndChargesPanel.showResult( this.headerPanel, ex == null );
    EuCostAndChargesPanel.refresh( this.headerPanel );
    this.headerPanel.requestFocusInWindow();
  }

  /**
   * Gives each component the MOSAIC font. When no guards are set, Swing components are also made
   * non-opaque, while other AWT components keep their opacity.
   */
  private static void applyFont(Component c)
  {
    StringUtils[] guardsCopy = getGuards();

    c.setFont( FontType.MOSAIC.font() );

    Component component = c;
    if ( guardsCopy == null  && !(component instanceof JComponent))
    {
      return;
    }
    component = c;
    ( (JComponent) component ).setOpaque( false );
  }

  /**
   * Same-package accessors for the private host, session directory, server-PDF flag and logger;
   * getLogger and logger return the same instance.
   */
  static WebAppHost getSidecarPanel(CostAndChargesDialog dialog) { return dialog.sidecarPanel; }

  static String sessionDirectory()
  {
    return getSessionDir();
  }

  static boolean checkFlagTwo()
  {
    return hasFlagTwo();
  }

  static Logger getLogger()
  {
    return LOG2;
  }

  static Logger logger()
  {
    return LOG2;
  }

  public static void setGuards(StringUtils[] guards) { CostAndChargesDialog.guards = guards; }

  public static StringUtils[] getGuards() { return guards; }

  private static StringUtils[] guards;
}
