/*
 * Edits a BookConfig through a BotAction component, three check boxes and an ActionsConfigPanel
 * for fonts. The constructor always adds the BotAction and the primary box. The extra box and the
 * font panel are added only in normal mode, and the trading-action box also needs the client's
 * permission. load fills the controls from the config after the base class loads. save writes the
 * controls back, commits the font panel and calls the base save last.
 */
package lannovio;

import feature.configure.ActionsConfigPanel;
import feature.font.FontType;

import javax.swing.JCheckBox;

import scanner.sidecar.VerticalLayout;

import trader.action.ActionException;
import trader.common.OptionsDialog;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.data.BaseConfigPanel;
import feature.configure.ConfigContext;

/**
 * 盘口配置面板
 */
public class BookConfigPanel extends BaseConfigPanel {

    /**
     * Also passed to the base class; kept here so load and save can read and write its fields
     * directly.
     */
    private final BookConfig bookConfig;
    private final JCheckBox tradingActionCheckBox;
    private final JCheckBox extraCheckBox;
    private final BotAction listener;
    private final ActionsConfigPanel fontConfigPanel;
    private final JCheckBox primaryCheckBox;

    public BookConfigPanel(BookConfig bConfig) {
        super(bConfig);
        this.primaryCheckBox = new TagCheckBox(Tags.PRIMARY);
        this.tradingActionCheckBox = Tags.TRADING_ACTION.checkBox();
        this.extraCheckBox = Tags.EXTRA.checkBox();
        this.listener = new BotAction(this, null);
        this.bookConfig = bConfig;
        // Built even when it is not added to the panel, so save always calls onOK on it.
        fontConfigPanel = new ActionsConfigPanel(FontType.MARKET_DEPTH_TRADER, bConfig, bConfig.getFontSettings());
        setLayout(new VerticalLayout());
        boolean normalMode = BookWindow.isNormalMode();
        getContentPanel().add(listener);
        getContentPanel().add(primaryCheckBox);
        if (normalMode) {
            if (getClientContext().getPermissions().allowsTradingAction()) {
                getContentPanel().add(tradingActionCheckBox);
            }
            getContentPanel().add(extraCheckBox);
            add(fontConfigPanel);
        }
    }

    @Override
    public void load(ConfigContext bwe) {
        super.load(bwe);
        BotAction.load(listener);
        primaryCheckBox.setSelected(bookConfig.isPrimary());
        tradingActionCheckBox.setSelected(bookConfig.isTradingAction());
        // Hidden boxes are filled too, so save writes back the values loaded here for any control
        // the user could not see.
        extraCheckBox.setSelected(bookConfig.isExtra());
    }

    @Override
    public void save(ConfigContext bwe) throws ActionException {
        BotAction.save(listener);
        bookConfig.setPrimary(primaryCheckBox.isSelected());
        bookConfig.setTradingAction(tradingActionCheckBox.isSelected());
        bookConfig.setExtra(extraCheckBox.isSelected());
        // super.save runs only after every field and the font panel are written; if an earlier
        // step throws ActionException, the base save is not reached.
        fontConfigPanel.onOK();
        super.save(bwe);
    }

    @Override
    protected void showSettingsDialog() {
        new OptionsDialog(getDialogParent(), getDialogSource(), true);
    }

    /**
     * Package-level accessor that lets other lannovio classes read the config without a public
     * getter.
     */
    static BookConfig bookConfigOf(BookConfigPanel panel) {
        return panel.bookConfig;
    }
}
