/*
 * Builds window settings for the option model layout: a container window holding an IV viewer
 * window over a term structure window. All three share one new WindowGroup, and the two inner
 * windows carry the container's focused key. createSettings(Contract2) uses fixed bounds: 800
 * wide, 400 for the viewer and 200 for the term structure below it. createSettings(AltaTecWindow)
 * rebuilds the layout around an existing viewer, disposing of its container and scaling the term
 * structure height. openSingle and openIVVonSameConfig each open a single window, the latter
 * copying settings from existing content.
 */
package ia.altatec;

import com.ib.jolt.ref.contract.ContractID;

import feature.desktop.Desktops;
import feature.desktop.DesktopType;

import ia.altatec.model.Constraints;
import ia.altatec.view.AltaTecWindow;
import ia.opttermstruct.OptTermContent;

import java.awt.Rectangle;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;
import belvalio.WindowsSettingsLabsHelper;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.ApplicationFactory;
import trader.tab.ActivatableContainer;

public enum OptModWindowCreator {
  /**
   * The enum has no constants and only holds static methods.
   */
  ;

  private static final int WIDTH = 800;
  private static final int HEIGHT_IVV = 400;
  private static final int HEIGHT_TS = 200;
  /**
   * 800 by 600, which is the viewer's 400 plus the term structure's 200.
   */
  private static final Rectangle CONTAINER_BOUNDS = new Rectangle(0, 0, WIDTH, HEIGHT_IVV + HEIGHT_TS);
  /**
   * y = 400 places the term structure directly under the 400-high viewer.
   */
  private static final Rectangle TERM_STRUCTURE_BOUNDS = new Rectangle(0, 400, WIDTH, HEIGHT_TS);
  private static final Rectangle IV_VIEWER_BOUNDS = new Rectangle(0, 0, WIDTH, HEIGHT_IVV);

  private static ClientContext control() {
    return ClientContext.de();
  }

  private static ApplicationFactory appFactory() {
    return control().b3();
  }

  public static void openIVVonSameConfig(AltaTecContent content, Rectangle rectangle) {
    Contract2 contract = content.getContract();
    // When the content's contract passes Contract2.f and the stored contract ID is valid, the
    // contract is looked up by conid in the registry. Otherwise the content's own contract is
    // used.
    if (Contract2.f(contract) && ContractID.isValidConId(content.getContractId())) {
      contract = ClientContext.de().getContractRegistry().getContract(content.getContractId().getConid());
    }

    // The listener gets the same rectangle and content, so the window it receives is placed at
    // those bounds and copies the content's settings.
    OptModWindowType.IV_VIEWER.openWindow(
        contract,
        new SelectionContext(
            WindowGroup.GROUP_NONE, rectangle,
            new OptModWindowListener(rectangle, content)));
  }

  public static WindowsSettings createSettings(AltaTecWindow window) {
    WindowGroup group = WindowGroup.g();
    Contract2 c = window.getContract();

    ActivatableContainer container = window.getContainer();
    WindowConfiguration conf = container.getConfiguration();
    // innerB holds the existing window's bounds and is changed below; containerB starts as a
    // separate copy of it.
    Rectangle innerB = conf.a(), containerB = new Rectangle(innerB);

    // The term structure height scales with the viewer's. A 600-high viewer gives 200 * 600 / 400
    // = 300, while at 400 or less it stays 200. The compound assignment truncates the double
    // result back to int.
    int titleH = 40, tsH = HEIGHT_TS;
    if (innerB.height > HEIGHT_IVV) {
      tsH *= innerB.height / (double) HEIGHT_IVV;
    }
    // containerB was copied before this, so it gains tsH plus the 40 title pixels explicitly.
    innerB.height += titleH;
    // Example: an inner height of 600 becomes 640, and the container becomes 600 + 40 + 300 = 940
    // high.
    containerB.height += titleH + tsH;

    // The old container is disposed of before its viewer configuration is placed into the new
    // container.
    container.dispose();

    // containerB.height - tsH equals innerB's new height (640 in the example). The call is
    // repeated below with origin 0,0.
    conf.b(new Rectangle(containerB.width, containerB.height - tsH));

    // The new container takes the enlarged bounds and supplies the focused key that the viewer and
    // the term structure share.
    WindowConfiguration containerConf = createContainer(group, containerB);
    String focusedKey = Desktops.h(containerConf);

    conf.a(group);
    conf.setFocusedKey(focusedKey);
    conf.b(new Rectangle(0, 0, innerB.width, innerB.height));

    WindowConfiguration tsConf = createTermStructureWindow(group, c, focusedKey);
    // The term structure sits right under the viewer at y = innerB.height, full width and tsH
    // high. Its content, read through Q() as OptTermContent, takes the viewer's selected dates.
    tsConf.b(new Rectangle(0, innerB.height, innerB.width, tsH));
    ((OptTermContent) tsConf.Q()).getDateSelection().setDates(window.getContent().getDateSelection().getDates());

    WindowsSettings windowsSettings = combineSettings(containerConf, conf, tsConf);

    return windowsSettings;
  }

  public static WindowsSettings createSettings(Contract2 c) {
    WindowGroup group = WindowGroup.g();
    WindowConfiguration containerConf = createContainer(group, CONTAINER_BOUNDS);
    String focusedKey = Desktops.h(containerConf);
    // A contract that Constraints rejects becomes Contract2.EMPTY, so both windows open without a
    // contract.
    c = Constraints.accept(c) ? c : Contract2.EMPTY;
    WindowConfiguration ivConf = createIvViewerWindow(group, c, focusedKey);
    WindowConfiguration tsConf = createTermStructureWindow(group, c, focusedKey);

    return combineSettings(containerConf, ivConf, tsConf);
  }

  private static WindowsSettings combineSettings(final WindowConfiguration containerConf,
                                                 final WindowConfiguration ivConf, final WindowConfiguration tsConf) {
    WindowsSettings windowsSettings = new WindowsSettings();
    windowsSettings.a(containerConf);
    windowsSettings.a(ivConf);
    windowsSettings.a(tsConf);

    // This runs only after all three configurations have been added, in container, viewer, term
    // structure order.
    WindowsSettingsLabsHelper.prepareLabContainer(containerConf, windowsSettings, DesktopType.q);

    return windowsSettings;
  }

  /** Opens one window of the frame's kind showing the content, in a container and group of its own. */
  public static void openSingle(AbstractFrame frame, belvalio.AbstractContent content, Rectangle bounds) {
    WindowGroup group = WindowGroup.g();
    WindowConfiguration containerConf = createContainer(group, bounds);
    String focusedKey = Desktops.h(containerConf);
    // The window fills its container from the origin, taking bounds' width and height.
    WindowConfiguration conf = createWindow(frame, group, focusedKey, new Rectangle(0, 0, bounds.width, bounds.height));
    conf.a(content);
    WindowsSettings windowsSettings = new WindowsSettings();
    windowsSettings.a(containerConf);
    windowsSettings.a(conf);
    // Unlike createSettings, which only returns settings, this applies them at once.
    appFactory().applySettings(windowsSettings);
  }

  private static WindowConfiguration createContainer(WindowGroup g, Rectangle containerB) {
    // The container's tag comes from OptModWindowType.COMBINED.
    return Desktops.a(appFactory().getDesktop().j().d(), g, OptModWindowType.COMBINED.tag().d(), containerB);
  }

  private static WindowConfiguration createIvViewerWindow(WindowGroup g, Contract2 c, String f) {
    // The viewer content starts from the AltaTecConfig instance's settings, and the contract is
    // set afterwards.
    AltaTecContent content = new AltaTecContent()
        .loadFromConfig(AltaTecConfig.getInstance());
    content.setContract(c);

    WindowConfiguration ivConf = createWindow(appFactory().getAltaTec(), g, f, IV_VIEWER_BOUNDS);
    ivConf.a(content);

    return ivConf;
  }

  private static WindowConfiguration createTermStructureWindow(WindowGroup g, Contract2 c, String f) {
    // Term structure content starts from withDefaults before the contract is set.
    OptTermContent content = new OptTermContent().withDefaults();
    content.setContract(c);

    WindowConfiguration tsConf = createWindow(appFactory().getOptTermStruct(), g, f, TERM_STRUCTURE_BOUNDS);
    tsConf.a(content);

    return tsConf;
  }

  /**
   * As createWindow(AbstractFrame, ..) for a window kind its launcher opens: the window takes a free
   * slot of the launcher's pages, or a new slot of the launcher's kind when all are taken.
   */
  private static WindowConfiguration createWindow(
      final veldaren.wintab.window.AbstractWindowLauncher<?> launcher, final WindowGroup g, final String focusedKey, final Rectangle b) {
    // A free slot is reused if one exists; desktop.a(true) applies to a free slot and to a new one
    // alike.
    DesktopConfig desktop = launcher.getPages().getFreeSlot();
    if (desktop == null) {
      desktop = new DesktopConfig(launcher.getWindowId(), launcher.getSlotKind());
    }
    desktop.a(true);

    WindowConfiguration conf = new WindowConfiguration(launcher.getName(), desktop.a());
    conf.a(desktop);
    conf.a(true);
    conf.e(true);
    conf.b(b);
    conf.a(g);
    conf.setFocusedKey(focusedKey);

    return conf;
  }

  private static WindowConfiguration createWindow(
      final AbstractFrame frame, final WindowGroup g, final String focusedKey, final Rectangle b) {
    // The frame's own j().d() gives the desktop config, with no free-slot lookup.
    DesktopConfig desktop = frame.j().d();
    desktop.a(true);

    WindowConfiguration conf = new WindowConfiguration(frame.f(), desktop.a());
    conf.a(desktop);
    conf.a(true);
    conf.e(true);
    conf.b(b);
    conf.a(g);
    conf.setFocusedKey(focusedKey);

    return conf;
  }
}
