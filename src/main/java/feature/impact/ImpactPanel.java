package feature.impact;

import feature.desktop.tiles.TileContent;
import feature.webapp.WebPanel;
import jalrotor.def.AccountSpec;
import java.awt.BorderLayout;

/**
 * Content of the impact tile: the impact web page, fed with the tile's account, style and font
 * size.
 */
public class ImpactPanel extends TileContent {
  private final ImpactWebAppHandler handler;
  private final ImpactView view;
  private int style;

  public ImpactPanel(ImpactTile tile) {
    super(tile);
    this.handler = new ImpactWebAppHandler(tile);
    this.view = new ImpactView(handler);
    add(view, BorderLayout.CENTER);
  }

  /** The web view showing the page. */
  public WebPanel getView() {
    return view;
  }

  /** Shows the page for the given account; the page is refreshed when the account changes. */
  public void setAccount(AccountSpec account) {
    if (account != null && account.equals(handler.getAccountSpec())) {
      return;
    }
    handler.setAccountSpec(account);
    view.refresh();
  }

  /** The decorator style last applied. */
  public int getStyle() {
    return style;
  }

  /** Applies the decorator's style and re-sends the theme to the page. */
  public void applyStyle(int style) {
    this.style = style;
    view.refresh();
  }

  /** Sends the tile font size to the page. */
  public void setFontSize(int size) {
    view.applyFontSize(size);
  }

  /** Web view of the impact page, with options, theme and font size sent to it. */
  private static class ImpactView extends WebPanel {
    ImpactView(ImpactWebAppHandler host) {
      super(host);
    }

    @Override
    protected boolean shouldSendOption() {
      return true;
    }

    @Override
    protected boolean shouldSendTheme() {
      return true;
    }

    void applyFontSize(int size) {
      sendFontSize(size);
    }
  }
}
