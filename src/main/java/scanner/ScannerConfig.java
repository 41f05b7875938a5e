/*
 * Configuration of the scanner window, registered under the SCANNER config type for the main
 * window. It supplies the button and hotkey managers, the plugins and a column configuration
 * source. It also keeps three column-setting objects: the current settings, the deleted ones and
 * the column positions. loadSettings is where any missing column-setting object gets created, so
 * it must run before the getters are relied on.
 */
package scanner;

import feature.algotrader.AlgoHotkeyMgr;
import feature.configure.plugins.custom.CustomPlugin;

import jclient.ClientContext;

import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollection.WinType;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jtable.layout.ScannerColumnPosition;
import jtable.layout.ScannerColumnSettings;

import trader.common.tag.Tags;
import trader.configuration.data.ColumnConfigSource;
import trader.configuration.data.ConfigSource;
import trader.configuration.data.ConfigType;
import trader.configuration.data.DisplaySettingsPlugin;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

public class ScannerConfig extends TraderConfig {

    private ScannerColumnSettings m_columnSettings;
    private ScannerColumnSettings m_deletedSettings;
    private ScannerColumnPosition m_columnPositionSettings;

    public ScannerConfig() {
        super(ConfigType.SCANNER, ExecTableColumnCollection.WinType.MAIN_WIN);
        setOptionFlag(true);
    }

    @Override
    protected ButtonsMgr createButtonsMgr() {
        return new ButtonsMgr();
    }

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        return new AlgoHotkeyMgr();
    }

    @Override
    public boolean isDisplayOnly() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public ScannerColumnSettings getColumnSettings() {
        return m_columnSettings;
    }

    public ScannerColumnSettings getDeletedSettings() {
        return m_deletedSettings;
    }

    public ScannerColumnPosition getColumnPositionSettings() {
        return m_columnPositionSettings;
    }

    @Override
    public String getConfigName() {
        return Tags.SCANNER.text();
    }

    @Override
    public void registerPlugins() {
        // Plugins are added in this order: custom, default, display settings, then the column
        // config source.
        addPlugin(new CustomPlugin());
        addPlugin(createDefaultPlugin());
        addPlugin(new DisplaySettingsPlugin(getDisplaySettings()));
        addPlugin(createConfigSource());
    }

    @Override
    public void loadSettings(ClientContext ccontext, Settings settings) {
        // The superclass loads first. Any column-setting object still null afterwards is created
        // empty, so once this method returns, none of the three getters returns null.
        super.loadSettings(ccontext, settings);
        if (m_columnSettings == null) {
            m_columnSettings = new ScannerColumnSettings();
        }
        if (m_deletedSettings == null) {
            m_deletedSettings = new ScannerColumnSettings();
        }
        if (m_columnPositionSettings == null) {
            m_columnPositionSettings = new ScannerColumnPosition();
        }
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // Runs after the superclass refresh and pushes the current settings state into the display
        // settings.
        getDisplaySettings().apply(getSettingsState());
    }

    public ConfigSource createConfigSource() {
        // Keyed by this config's key and the column keys of LayoutKeys.SCANNER.
        return new ColumnConfigSource(getConfigKey(), getColumnDefinitions().columnKeys());
    }

    public final LayoutKeys getColumnDefinitions() {
        // Declared final, so subclasses cannot change which column layout the config source uses.
        return LayoutKeys.SCANNER;
    }

    @Override
    public String[] getKeys() {
        return keys;
    }
}
