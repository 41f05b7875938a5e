/*
 * Shows an HTML text pane with a starred footnote below it and can fade the backgrounds of a
 * component tree. The fader, an AccountSpecs holding this panel, is made in an instance
 * initializer, and refresh restarts it. Static applyFade blends each background with a
 * look-and-feel fade color and records the first color in a client property, so a tree is faded
 * only once.
 */
package feature.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import veldaren.html.HtmlPaneFactory;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;

/**
 * Panel with an HTML text and a footnote, whose component backgrounds can be faded.
 */
public class FadingPanel extends JPanel {

  private final JTextPane textPane;
  private final DelayedFader fader;

  {
    // Instance initializers run before the constructor body, so the fader gets this panel before
    // textPane is set.
    this.fader = new AccountSpecs(this);
  }

  public DelayedFader getFader() {
    return fader;
  }

  public FadingPanel() {
    super(new BorderLayout());
    textPane = HtmlPaneFactory.instance().create(Tags.editorText.text(), new corpEventsKey(this), false);

    add(textPane, BorderLayout.CENTER);
    add(new JLabel("* " + Tags.footnote.text()), BorderLayout.SOUTH);
    ComponentUtils.configure(textPane);
  }

  public void refresh() {
    fader.restart();
  }

  /**
   * Client property key under which applyFade keeps the background color from before fading.
   */
  static final String OLD_COLOR_KEY = "OLD_COLOR";

  /**
   * Read once when the class loads; a later change of this UIManager color has no effect here.
   */
  private static Color disabledFadeColor = UIManager.getColor("Feature.disabledFadeColor");

  // Blends the backgrounds of the component tree with the fade color once, keeping the original color.
  private static void applyFade(JComponent root) {
    // A stored color marks the component as already faded; it and its children are then left
    // alone, so repeated calls do not darken it further.
    Color backColor = (Color) root.getClientProperty(OLD_COLOR_KEY);
    if (backColor == null) {
      // Children are handled first, depth-first, before the root itself.
      for (Component c : root.getComponents()) {
        if (c instanceof JComponent)
          applyFade((JComponent) c);
      }
      backColor = root.getBackground();
      root.setBackground(ColorTools.blend(backColor, disabledFadeColor));
      root.putClientProperty(OLD_COLOR_KEY, backColor);
    } else
      return;
  }

  static DelayedFader faderOf(FadingPanel panel) {
    return panel.fader;
  }

  static void applyFadeTo(JComponent component) {
    applyFade(component);
  }

  static JTextPane textPaneOf(FadingPanel panel) {
    return panel.textPane;
  }
}
