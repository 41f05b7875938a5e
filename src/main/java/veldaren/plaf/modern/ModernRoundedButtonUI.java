package veldaren.plaf.modern;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import feature.font.FontListenerOwner;
import feature.font.FontRegistry;

import jclient.FontChangeListener;

import twslaunch.veldaren.effect.FocusEffect;
import twslaunch.veldaren.plaf.modern.AbstractModernRoundedButtonUI;

/**
 * MOSAIC-style {@link ComponentUI} for buttons.
 */
public class ModernRoundedButtonUI extends AbstractModernRoundedButtonUI implements FontListenerOwner {

  /**
   * Property key for the client property that disables the font change handling of the button.
   */
  public static final String DISABLE_FONT_CHANGE_KEY = "DisableFontChange";

  /**
   * Property key for the client property that disables the scaled border of the buttons.
   */
  public static final String DISABLE_SCALED_BORDER_KEY = "DisableScaledBorder";

  /**
   * createUI returns this one instance for every component, so m_listener holds the listener of
   * the most recent installFontListener call.
   */
  private final static ModernRoundedButtonUI SHARED_INSTANCE = new ModernRoundedButtonUI();
  private FontChangeListener m_listener;
  private static final String FONT_LISTENER_KEY = "ModernRoundedButtonUI.fontListener";

  @Override
  public FontChangeListener getFontListener() {
    return this.m_listener;
  }

  /**
   * retrieves the shared instance of the UI
   * @param c the component
   * @return shared instance of the UI
   */
  public static ComponentUI createUI(JComponent c) {
    // The component is ignored; every button shares SHARED_INSTANCE.
    return SHARED_INSTANCE;
  }


  /**
   * Installs the UI on <code>c</code>.
   *
   * @param c
   *          Component to operate on
   */
  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
  }


  public void installFontListener(JComponent c) {
    // Replaces any listener stored before.
    this.m_listener = FontRegistry.register(c);
    c.putClientProperty(FONT_LISTENER_KEY, this.m_listener);
  }


  public void uninstallFontListener(JComponent c) {
    // Pairs with installFontListener; it also removes the focus effect listener from c.
    Object listener = c.getClientProperty(FONT_LISTENER_KEY);
    if (listener instanceof FontChangeListener) {
      FontRegistry.unregister((FontChangeListener) listener);
      c.putClientProperty(FONT_LISTENER_KEY, null);
    }
    c.removeFocusListener(FocusEffect.focusListener());
  }
  /**
   * Check if the scaled border of this button is disabled
   * @param comp the button to check
   * @return whether the scaled border is disabled
   */
  public static boolean isScaledBorderDisabled(JComponent comp) {
    Object disabled = comp.getClientProperty(DISABLE_SCALED_BORDER_KEY);
    // Only a Boolean value of true disables; a missing property means enabled, and a non-Boolean
    // value throws ClassCastException.
    return disabled != null && (Boolean) disabled;
  }
  /**
   * Check if the font change of this button is disabled
   * @param comp the button to check
   * @return whether the font change is disabled
   */
  private static boolean isFontChangeDisabled(JComponent comp) {
    Object disabled = comp.getClientProperty(DISABLE_FONT_CHANGE_KEY);
    return disabled != null && (Boolean) disabled;
  }
}
