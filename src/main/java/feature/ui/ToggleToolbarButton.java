/*
 * Toolbar button that shows a checked or unchecked icon, picked by theme, and keeps a toggled
 * flag. ToggleActionListener handles clicks, with the feature model. ToggleStateListener follows
 * changes in that model. Static helpers let these listeners read and set the flag, refresh the
 * icon and tooltip and persist the state. setToggled(boolean) clicks the button only when the
 * state would change.
 */
package feature.ui;

import jclient.ClientContext;
import jclient.popup.IconSet;
import jtoolbar.ToolbarItemComponent;
import veldaren.plaf.ThemeManager;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Toolbar button that toggles its state and stores this into the session settings.
 */
public class ToggleToolbarButton extends ToolbarItemComponent {

  /**
   * Starts false, matching the unchecked icon passed to the superclass.
   */
  private boolean toggled = false;

  /**
   * The theme is checked once per button, so a later theme switch keeps the icon sets chosen here.
   */
  private boolean darkTheme = ThemeManager.currentTheme().equals("dark");
  private IconSet checkedPopup = new IconSet(darkTheme ? Icons.darkChecked : Icons.checked, this);
  private IconSet uncheckedPopup = new IconSet(darkTheme ? Icons.darkUnchecked : Icons.unchecked, this);

  public ToggleToolbarButton(DividerComponent featureModel) {
    super(null, Icons.unchecked.icon(), Tags.toggledOffText.text());
    updateIcon();
    updateToolTip(false);

    roundedButton().addActionListener(new ToggleActionListener(this, featureModel));
    featureModel.addListener(new ToggleStateListener(this, featureModel));
    setFocusable(false);
  }

  private void syncSetting() {
    // The state is stored only while ClientContext is active.
    if (ClientContext.isActive())
      DividerComponent.session().config().store().setPersisted(toggled);
  }

  private void updateIcon() {
    roundedButton().setIcon(toggled ? checkedPopup.icon() : uncheckedPopup.icon());
  }

  private void updateToolTip(boolean toggleState) {
    setToolTipText(toggleState ? Tags.toggledOnText.text() : Tags.toggledOffText.text());
  }

  public void setToggled(boolean newState) {
    // doClick fires the action listeners, so a change made in code follows the same path as a user
    // click; an equal state does nothing.
    if (newState && toggled == false) {
      roundedButton().doClick();
    }
    if (!newState && toggled) {
      roundedButton().doClick();
    }
  }

  /**
   * Sets the flag and returns the new value, without touching icon, tooltip or setting.
   */
  static boolean assignToggled(ToggleToolbarButton button, boolean value) {
    return button.toggled = value;
  }

  static void setToggled(ToggleToolbarButton button, boolean value) {
    assignToggled(button, value);
  }

  static boolean isToggled(ToggleToolbarButton button) {
    return button.toggled;
  }

  static void syncSettingOf(ToggleToolbarButton button) {
    button.syncSetting();
  }

  static void updateIconOf(ToggleToolbarButton button) {
    button.updateIcon();
  }

  static void updateToolTipOf(ToggleToolbarButton button, boolean toggleState) {
    button.updateToolTip(toggleState);
  }

}
