/*
 * Decides whether to show a one-off intro popup for the impact feature and shows it. A per-user
 * counter in the settings records how many times the intro has appeared. Each display adds one to
 * it, and opening impact or closing the popup sets it straight to the limit. The intro is skipped
 * when impact is already enabled in settings, is not licensed, or the counter has reached the
 * limit.
 */
package feature.impact;

import feature.desktop.DesktopStyles;
import feature.font.FontType;
import feature.ui.popup.NewUIPopup$SizeType;
import feature.ui.popup.PopupWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import ji18n.Language;

import trader.common.Icons;

/**
 * Utility class to show the impact intro message a limited number of times.
 */
public class ImpactIntro {

  // at most 3 times
  private static final int SHOWN_COUNT_LIMIT = 3;

  private static ClientContext getApp() {
    return ClientContext.instance();
  }

  /**
   * Setting the counter to the limit, rather than incrementing it, makes every later
   * showIntroIfNeeded call return early.
   */
  public static void onImpactOpened() {
    getApp().getUserSettings().getCounters().setImpactIntroCount(SHOWN_COUNT_LIMIT);
  }

  public static void showIntroIfNeeded(Component panel, Component owner) {
    int shown = getApp().getUserSettings().getCounters().getImpactIntroCount();
    boolean enableBySetting = getApp().getUserSettings().isImpactEnabled();
    boolean enableByLicense = ShowImpactDashboardAction.isAvailable();
    boolean shownTooMuch = shown >= SHOWN_COUNT_LIMIT;

    // Any one of the three conditions suppresses the popup. For example, with the counter at 2 and
    // impact off but licensed, the popup shows and the counter becomes 3, so the next call returns
    // here.
    if (enableBySetting || !enableByLicense || shownTooMuch) {
      return;
    }
    // The counter is bumped before the popup appears, so every display counts even if the user
    // never closes it.
    getApp().getUserSettings().getCounters().setImpactIntroCount(shown+1);
    showIntroPopup(panel, owner);
  }

  private static void showIntroPopup(Component panel, Component owner) {
    JTextPane text = new JTextPane();
    Font txtFont = FontType.MAIN_WIN.adjustFont(-1);
    DesktopStyles.applyStyle(text, Icons.INTRO_TEXT, txtFont);
    text.setText(Language.getString("Impact_Dashboard_New"));
    text.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 2));
    RootPaneContainer root = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, panel);
    // Anchors the popup at the bottom centre of the panel, converted into the owner's coordinate
    // space.
    Point pos = SwingUtilities.convertPoint(panel, new Point(panel.getWidth() / 2, panel.getHeight()), owner);
    PopupWindow popup = new PopupWindow(root, owner, text, pos, false, SwingConstants.TOP, SwingConstants.CENTER, true, true, Color.WHITE, null, NewUIPopup$SizeType.MIN);
    popup.setLocked(true);
    text.setBackground(Color.WHITE);
    popup.setListener(ImpactIntro::onIntroDismissed);
    popup.showWithDelays(0, 300000);
  }

  /**
   * Only a popup that is actually hidden counts as dismissed, and that retires the intro for good.
   */
  private static void onIntroDismissed(PopupWindow p) {
    if (p.isHidden()) {
      onImpactOpened();
    }
  }

}
