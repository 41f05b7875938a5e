/*
 * Turns one list or table cell into a row that adds drop-down buttons, a title or subtitle label,
 * or a trailing clearing icon, chosen by seven boolean flags on each call. The panels, buttons and
 * labels are created once and reused. Each layoutRow call clears rowPanel and fills it again, so a
 * returned row stays valid only until the next call. The constructor styles the buttons and sets
 * their visibility from the login state, which refreshVisibility can apply again later.
 */
package jalrotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import veldaren.ActionButton;
import veldaren.plaf.modern.ModernRoundedButtonUI;

import twslaunch.veldaren.plaf.modern.ModernUIUtils;
import twslaunch.veldaren.plaf.modern.ModernUIUtils.ButtonSize;

import feature.clearing.CellIcon;
import feature.clearing.ClearingComboBox;

import pelbetec.selection.SelectionContext;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jclient.UserSettings;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

public abstract class AccountButtonBar {
  private final JPanel rowPanel = new JPanel();
  /**
   * Used only on the clearing-icon path: it holds the cell in the centre and the icon to the east,
   * and it is emptied on each such call.
   */
  private final JPanel wrapperPanel = new WrapperPanel(this, new BorderLayout());
  private final ActionButton firstButton = new ActionButton(new FirstButtonAction(this), Tags.FIRST_BUTTON.text());
  private final ActionButton secondButton = new ActionButton(new SecondButtonAction(this), Tags.OTHER_BUTTON.text());
  private final ActionButton thirdButton = new ActionButton(new ThirdButtonAction(this), Tags.OTHER_BUTTON.text());
  /**
   * The label texts are read and upper-cased once, here at construction.
   */
  private final JLabel titleLabel = new JLabel(Tags.TITLE.text().toUpperCase());
  private final JLabel subtitleLabel = new JLabel(Tags.SUBTITLE.text().toUpperCase());

  protected abstract void onSelection(SelectionContext context);

  public ActionButton getFirstButton() {
    return firstButton;
  }

  public ActionButton getSecondButton() {
    return secondButton;
  }

  public ActionButton getThirdButton() {
    return thirdButton;
  }

  /**
   * Returns null unless a subclass overrides it.
   */
  protected ClearingComboBox getExtraFilter() {
    return null;
  }

  public AccountButtonBar() {
    // Axis 0 is BoxLayout.X_AXIS, so the children sit left to right in the order layoutRow adds
    // them: cell, horizontal glue, then buttons or labels, then a spacer.
    rowPanel.setLayout(new BoxLayout(rowPanel, 0));

    // With the content area not filled, the button paints only its text and icon over the row
    // background, which layoutRow copies from the cell.
    firstButton.setContentAreaFilled(false);
    firstButton.setText(Tags.BUTTON_TEXT.text());
    firstButton.setIcon(Icons.DROP_ICON.get());

    secondButton.setContentAreaFilled(false);
    secondButton.setText(Tags.BUTTON_TEXT.text());
    secondButton.setIcon(Icons.DROP_ICON.get());

    thirdButton.setContentAreaFilled(false);
    thirdButton.setText(Tags.BUTTON_TEXT.text());
    thirdButton.setIcon(Icons.DROP_ICON.get());

    // The small rounded UI is installed only under the modern look and feel; otherwise the buttons
    // keep their default UI.
    if (ModernLookAndFeel.isActive()) {
      styleButton(firstButton);
      styleButton(secondButton);
      styleButton(thirdButton);
    }

    refreshVisibility();
  }

  private void styleButton(JButton button) {
    button.putClientProperty("ButtonSize", ModernUIUtils.ButtonSize.SMALL);
    button.setUI(new ModernRoundedButtonUI());
  }

  public void refreshVisibility() {
    // The first button is never hidden here; only the second and third follow the login state at
    // the time of the call.
    if (UserSettings.getInstance().isLoggedIn()) {
      secondButton.setVisible(true);
      thirdButton.setVisible(true);
    } else {
      secondButton.setVisible(false);
      thirdButton.setVisible(false);
    }
  }

  /**
   * Clears the opacity, fill and rollover state of all three buttons and both labels, so the
   * reused bar does not carry a hover or highlight from the last row it drew.
   */
  public void resetButtonStyle() {
    firstButton.setOpaque(false);
    secondButton.setOpaque(false);
    thirdButton.setOpaque(false);
    titleLabel.setOpaque(false);
    subtitleLabel.setOpaque(false);

    firstButton.setContentAreaFilled(false);
    firstButton.getModel().setRollover(false);
    secondButton.setContentAreaFilled(false);
    secondButton.getModel().setRollover(false);
    thirdButton.setContentAreaFilled(false);
    thirdButton.getModel().setRollover(false);
  }

  /**
   * When Flags.getFlags() returns non-null and the modern look is active, all three buttons get
   * the cell's font derived with a size change of -2. When it returns non-null and the modern look
   * is off, all three get the cell's font unchanged. When it returns null, only the third button's
   * font is set.
   */
  private void applyFontSize(Component rootComponent) {
    StringUtils[] flags = Flags.getFlags();

    if (flags != null) {
      if (ModernLookAndFeel.isActive()) {
        Font originalFont = rootComponent.getFont();
        Font modernFont = ComponentUtils.deriveSize(originalFont, -2);

        firstButton.setFont(modernFont);
        secondButton.setFont(modernFont);
        thirdButton.setFont(modernFont);

        if (flags != null) {
          return;
        }
      }

      firstButton.setFont(rootComponent.getFont());
      secondButton.setFont(rootComponent.getFont());
    }

    thirdButton.setFont(rootComponent.getFont());
  }

  /** Lays out a list or table cell as layoutRow does. */
  public Component decorate(Component c, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6, boolean b7) { return layoutRow(c, b1, b2, b3, b4, b5, b6, b7); }

  /**
   * Same as decorate: hands every argument to layoutRow.
   */
  public Component configure(Component c, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6, boolean b7) { return layoutRow(c, b1, b2, b3, b4, b5, b6, b7); }

  /**
   * When Flags.getFlags() returns non-null, the flags pick one of four results. If any of b1, b2
   * or b3 is set, a button is added after the cell. Otherwise, if b4 or b7 is set, a label is
   * added. Otherwise the cell is returned as it is, or wrapped with a clearing icon.
   */
  public Component layoutRow(Component rootComponent, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5,
      boolean b6, boolean b7) {

    // The shared panel is emptied first; without this, components from the previous row would pile
    // up.
    rowPanel.removeAll();
    StringUtils[] flags = Flags.getFlags();
    int count = b1 ? 1 : 0;

    layout: {
      if (flags != null) {
        withButtons: {
          // b1 has not selected the button path, so b2 is tried next, then b3.
          if (count == 0) {
            count = b2 ? 1 : 0;

            if (flags == null) {
              break layout;
            }

            if (count == 0) {
              int b = b3 ? 1 : 0;
              if (flags != null) {
                if (b != 0) {
                  // b3 alone is enough for the button path; example: b1=false, b2=false, b3=true
                  // leads to the third button below.
                  break withButtons;
                }

                b = b4 ? 1 : 0;
              }

              if (flags != null) {
                withLabels: {
                  // Neither b3 nor b4 is set, so only b7 can still force the label path.
                  if (b == 0) {
                    boolean show = b7;
                    if (flags != null) {
                      if (show) {
                        break withLabels;
                      }
                      // The clearing icon needs both the user's display option and b6; if the
                      // option is off, the cell comes back with no wrapper.
                      show = UserSettings.getInstance().getDisplayOptions().isClearingIconEnabled();
                    }

                    if (flags != null) {
                      if (!show) {
                        return rootComponent;
                      }
                      show = b6;
                    }

                    if (show) {
                      wrapperPanel.removeAll();
                      wrapperPanel.add(rootComponent, "Center");
                      // The icon is sized from the cell font's size, so it scales with the text.
                      wrapperPanel.add(CellIcon.createIcon(rootComponent.getFont().getSize()), "East");
                      // Copying the cell's colours keeps the icon area the same as the rest of the
                      // row, including selected rows.
                      wrapperPanel.setForeground(rootComponent.getForeground());
                      wrapperPanel.setBackground(rootComponent.getBackground());
                      return wrapperPanel;
                    }

                    return rootComponent;
                  }
                }

                // Label path, reached when b4 or b7 is set. The preferred size is cleared so the
                // cell can size itself inside the row's BoxLayout.
                rootComponent.setPreferredSize(null);
                rowPanel.add(rootComponent);
                rowPanel.add(Box.createHorizontalGlue());
                titleLabel.setOpaque(false);
                subtitleLabel.setOpaque(false);
                // b5 picks the combo-box selection colours from UIManager; otherwise b4 picks the
                // title colours and its absence the subtitle colours.
                b = b5 ? 1 : 0;
              }

              colors: {
                selected: {
                  if (flags != null) {
                    if (b != 0) {
                      break selected;
                    }
                    b = b4 ? 1 : 0;
                  }

                  // Title colours apply when b4 is set and b5 is not; only titleLabel's foreground
                  // changes, so subtitleLabel keeps whatever it had before.
                  if (b != 0) {
                    titleLabel.setForeground(ColorPalette.TITLE_FOREGROUND);
                    rootComponent.setForeground(ColorPalette.TITLE_FOREGROUND);
                    rootComponent.setBackground(ColorPalette.TITLE_BACKGROUND);
                    rowPanel.setBackground(ColorPalette.TITLE_BACKGROUND);

                    if (flags != null) {
                      break colors;
                    }
                  }

                  subtitleLabel.setForeground(ColorPalette.SUBTITLE_FOREGROUND);
                  rootComponent.setForeground(ColorPalette.SUBTITLE_FOREGROUND);
                  rootComponent.setBackground(ColorPalette.SUBTITLE_BACKGROUND);
                  rowPanel.setBackground(ColorPalette.SUBTITLE_BACKGROUND);

                  if (flags != null) {
                    break colors;
                  }
                }

                // Selection colours come from the current look and feel, so they follow theme
                // changes without extra code.
                Color background = UIManager.getColor("ComboBox.selectionBackground");
                Color foreground = UIManager.getColor("ComboBox.selectionForeground");
                rowPanel.setBackground(background);
                rootComponent.setBackground(background);
                titleLabel.setForeground(foreground);
                subtitleLabel.setForeground(foreground);
                rootComponent.setForeground(foreground);
              }

              // b4 also picks which label is shown: b4=true shows titleLabel, b4=false shows
              // subtitleLabel, matching the colours chosen above.
              int title = b4 ? 1 : 0;
              JPanel labelPanel;
              if (flags != null) {
                if (title != 0) {
                  labelPanel = ComponentUtils.row(new Component[] {titleLabel});
                } else {
                  labelPanel = ComponentUtils.row(new Component[] {subtitleLabel});
                }
              } else {
                Component[] labels = new Component[title];
                labels[0] = subtitleLabel;
                labelPanel = ComponentUtils.row(labels);
              }

              // The label strip is transparent and the row is opaque, so the row's background
              // shows through behind the label.
              labelPanel.setOpaque(false);
              rowPanel.add(labelPanel);
              rowPanel.add(ComponentUtils.spacer());
              rowPanel.setOpaque(true);
              return rowPanel;
            }
          }
        }

        // Button path. The buttons are made transparent and take the cell's font before the cell
        // and glue are added.
        firstButton.setOpaque(false);
        secondButton.setOpaque(false);
        thirdButton.setOpaque(false);
        applyFontSize(rootComponent);
        rowPanel.add(rootComponent);
        rowPanel.add(Box.createHorizontalGlue());
        // Two slots: vertical glue at index 0 and the chosen button at index 1.
        count = 2;
      }
    }

    JPanel p;
    Component[] bar = new Component[count];
    bar[0] = Box.createVerticalGlue();

    // b2 takes priority, so the choice is: b2 gives the first button, else b1 gives the second,
    // else the third. Example: b1=true, b2=true gives firstButton.
    count = b2 ? 1 : 0;

    if (flags != null) {
      if (count != 0) {
        bar[1] = firstButton;

      } else {
        count = b1 ? 1 : 0;
        bar[1] = count != 0 ? secondButton : thirdButton;
      }
    } else {
      bar[1] = count != 0 ? secondButton : thirdButton;
    }

    p = ComponentUtils.row(bar);
    // The button strip and the row copy the cell's background so the button area looks like part
    // of the cell.
    p.setBackground(rootComponent.getBackground());
    rowPanel.add(p);

    rowPanel.add(ComponentUtils.spacer());
    rowPanel.setBackground(rootComponent.getBackground());
    rowPanel.setOpaque(true);

    return rowPanel;
  }
}
