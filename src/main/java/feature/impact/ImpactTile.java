/*
 * Desktop tile that hosts the impact panel. It creates the panel as its content, routes hotkeys
 * through an impact order editor, and tracks font and look-and-feel changes. On activation it
 * passes the current account to the panel. If no account is known yet, it waits on an account
 * listener whose future delivers the first update, and then removes that listener.
 */
package feature.impact;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.desktop.tiles.TileEditor;
import feature.font.FontRegistry;
import feature.font.FontType;

import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;

import java.awt.Font;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jclient.FontChangeListener;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.PlafListener;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;

/**
 * Tile that hosts the impact panel.
 */
public class ImpactTile extends TileBase {
  private final ImpactContent content;
  /**
   * Kept in a field so that deactivate can pass the same instance to removeListener.
   */
  private final FontChangeListener fontListener = this::applyFontSize;
  /**
   * This tile is passed both as the owning impact tile and as the base tile for the editor.
   */
  private final TileEditor hotkeyHandler = new ImpactOrderTile(this, this, OrderKind.DEFAULT);

  public @Override FontType getFontType() {
    return FontType.MOSAIC;
  }

  public @Override String getTitle() {
    return Tags.IMPACT.getText();
  }

  public @Override HotkeyHandler2 getHotkeyHandler() {
    return hotkeyHandler;
  }

  protected @Override TileContent createContent() {
    return new ImpactPanel(this);
  }

  public @Override AppMode getAppMode() {
    return AppMode.RESTRICTED;
  }

  public ImpactPanel getPanel() {
    return (ImpactPanel) super.getTileContent();
  }

  public @Override ImpactContent getContent() {
    return content;
  }

  public @Override boolean isAlwaysVisible() {
    return true;
  }

  public @Override boolean isAllowedInAllModes() {
    return true;
  }

  public @Override ContextKey getContextKey() {
    return Icons.IMPACT_KEY;
  }

  public ImpactTile(ImpactContent content) {
    super(content);
    this.content = content;
    getAppContext().getFontRegistry().addListener(FontType.MOSAIC, fontListener);
  }

  public @Override void activate(ActivatableContainer c) {
    super.activate(c);
    getAppContext().getFontRegistry().addListener(FontType.MOSAIC, fontListener);
    // The title bar clearing and the style listener apply only in the new UI.
    if (getAppContext().isNewUi()) {
      PanelDecorator decorator = c.getDecorator();
      decorator.getTitleBar().clear();
      decorator.refresh();
      decorator.addPlafListener((PlafListener) this::refreshPanel);
    }
    onAccountChangeWhenReady();
  }

  private void onAccountChangeWhenReady() {
    AccountSpec acctUpdate = getAppContext().getAccountManager().getCurrentAccount();
    // No account yet: the panel gets one only after the first account update completes the future.
    if (AccountSpec.isEmpty(acctUpdate)) {
      CompletableFuture future = new CompletableFuture();
      AccountFutureListener listener = new AccountFutureListener(ImpactTile.this, future);
      getAppContext().getAccountManager().addListener(listener);
      // The future is raw, so the consumer is cast. The callback runs on whichever thread
      // completes the future, and it removes the listener before setting the account.
      future.thenAccept((Consumer<AccountSpec>) acctSpec -> onAccountReady(listener, acctSpec));
    } else {
      // An account is already known, so the panel receives it at once and no listener is
      // registered.
      getPanel().setAccount(acctUpdate);
    }
  }

  public @Override void deactivate(ActivatableContainer c) {
    FontRegistry.removeListener(fontListener);
    super.deactivate(c);
  }

  private void onAccountReady(AccountListener listener, AccountSpec acctUpdate) {
    getAppContext().getAccountManager().removeListener(listener);
    getPanel().setAccount(acctUpdate);
  }

  private void refreshPanel() {
    // Re-applies the container decorator's current style whenever the look and feel changes.
    getPanel().applyStyle(getContainer().getDecorator().getStyle());
  }

  private void applyFontSize(Font font) {
    // Font changes can arrive before the panel or its view exists, and those are skipped.
    if (getPanel() != null && getPanel().getView() != null) {
      getPanel().setFontSize(font.getSize());
    }
  }

}
