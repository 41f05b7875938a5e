/*
 * A toolbar button whose main button shows whether its key is selected in the client's selector
 * manager: a pressed UI when selected and a plain one otherwise. The constructors accept an action
 * with a context key or an icon, a window action with menu handlers, or an icon for the secondary
 * button. Only a constructor given a real category registers the selection listener, and destroy
 * removes it. An EffectHandler can run a visual effect, and callers may attach primary and
 * secondary components.
 */
package jtoolbar;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.ButtonUI;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import feature.selector.SelectorListener;

import jclient.ClientContext;

import veldaren.BorderInsets;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.PressedButtonUI;
import veldaren.plaf.PlainButtonUI;
import veldaren.plaf.ToolbarComponentUI;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.ContextKey;

import twslaunch.veldaren.effect.EffectHandler;
import twslaunch.veldaren.effect.EffectListener;

public class ToolbarItemComponent extends ToolbarButton {
  /**
   * One pixel of inset on every side.
   */
  private static final Insets DEFAULT_INSETS = new BorderInsets(1, 1, 1, 1);
  
  /**
   * Compact insets keep one pixel at the top and left and two at the bottom and right.
   */
  private static final Insets COMPACT_INSETS = new Insets(1, 1, 2, 2);

  /** A rounded tool button that performs the action; subclasses restyle the buttons they make. */
  protected veldaren.RoundedToolButton createButton(Action act) {
    return new veldaren.RoundedToolButton(act);
  }
  
  private final EffectHandler effect = new EffectHandler(ThemeManager.getEffectColor(), 1, 2, 1, 3, 1, 1);
  
  @Override
  public void setEffectEnabled(boolean enable) {
    int[] flags = ToolbarButton.getFlags();
    // With non-null flags, disabling stops the effect and enabling starts it with this item's
    // listener. Null flags always stop it. Every path ends with updateEffect.
    if (flags != null) {
      if (!enable) {
        this.effect.stop();
        updateEffect();
        return;
      }
      this.effect.start(this, this.effectListener);
    }
    if (flags == null)
      this.effect.stop();
    updateEffect();
  }
  
  private Component primaryComponent;
  
  private Component secondaryComponent;
  
  /**
   * One listener instance per item, so the same object registered with the selector manager is the
   * one removed in destroy.
   */
  private final SelectorListener selectionListener = new SelectorCategoryListener(this);
  
  private EffectListener effectListener = new ToolbarButtonEffect(this);
  
  /** The main (rounded) button of this item. */
  public veldaren.ActionButton roundedButton() { return getButton(); }
  
  public Component getSecondaryComponent() { return this.secondaryComponent; }
  
  public Component getPrimaryComponent() { return this.primaryComponent; }
  
  protected Insets getDefaultInsets() { return DEFAULT_INSETS; }
  
  protected Insets getCompactInsets() { return COMPACT_INSETS; }
  
  public void setSecondaryComponent(Component secondaryComponent) { this.secondaryComponent = secondaryComponent; }
  
  public void setPrimaryComponent(Component primaryComponent) { this.primaryComponent = primaryComponent; }
  
  public ToolbarItemComponent(Action action, ContextKey metaKey, String text) {
    this(action, metaKey, text, SelectorCategory.NONE);
  }
  
  public ToolbarItemComponent(Action action, ContextKey metaKey, String text, SelectorKind category) {
    this(action, metaKey.getIcon(), text, category);
    // The context key is stored only after the private constructor, including its updateButtonUi
    // call, has run.
    setContextKey(metaKey);
  }
  
  public ToolbarItemComponent(Action action, Icon icon, String text) {
    this(action, icon, text, SelectorCategory.NONE);
  }
  
  private ToolbarItemComponent(Action action, Icon icon, String text, SelectorKind category) {
    super(action, category);
    getButton().setIcon(icon);
    ComponentUtils.setButtonText(getButton(), text);
    // Selection is tracked only for a real category; SelectorCategory.NONE skips registration.
    if (category != SelectorCategory.NONE)
      ClientContext.getInstance().getSelectorManager().addListener(this.selectionListener); 
    updateButtonUi();
  }
  
  public ToolbarItemComponent(WindowAction action, String text, ToolbarMenuEntry[] mouseHandlers, boolean useEffect) {
    super(action, text, mouseHandlers, useEffect);
    // The main button shows no text in this form, whatever text was passed in.
    ComponentUtils.setButtonText((AbstractButton)getButton(), (String)null);
    updateButtonUi();
  }
  
  public ToolbarItemComponent(String text, Icon icon, ToolbarMenuEntry[] mouseHandlers) {
    super(null, null, text, mouseHandlers, true);
    // This form configures only the secondary button: it gets the icon, no text and a permanent
    // pressed UI, and updateButtonUi is not called.
    getSecondaryButton().setIcon(icon);
    ComponentUtils.setButtonText(getSecondaryButton(), (String)null);
    getSecondaryButton().setUI((ButtonUI)PressedButtonUI.createUI(this));
  }
  
  protected void updateButtonUi() {
    // Reflects the selection at the time of the call; it has to run again for a later selection
    // change to show.
    boolean pressed = ClientContext.getInstance().getSelectorManager().isSelected(getKey());
    getButton().setUI((ButtonUI)(pressed ? PressedButtonUI.createUI(this) : PlainButtonUI.createUI(this)));
  }
  
  @Override
  public void updateUI() { setUI(ToolbarComponentUI.createUI(this)); }
  
  @Override
  protected void clearText() { ComponentUtils.setButtonText((AbstractButton)getButton(), (String)null); }
  
  @Override
  public void destroy() {
    super.destroy();
    // The listener is removed even when none was registered for SelectorCategory.NONE.
    ClientContext.getInstance().getSelectorManager().removeListener(this.selectionListener);
  }
}
