package com.ib.chart;

import java.awt.Dimension;
import java.awt.Frame;

import jclient.ClientContext;

import cybezo.settings.ChartWindowConfig;

import ji18n.Language;

import belvalio.WindowConfiguration;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;

import trader.common.DesktopConfig;
import trader.common.Icons;

import twslaunch.veldaren.ThumbnailWindow;

/**
 * Chart window shown as a thumbnail; it reads the thumbnail config and opts out of group minimize.
 */
public class ThumbnailChartWindow extends ChartWindow implements ThumbnailWindow {

    /**
     * Width 177, height 123; used whenever no detached bounds are restored.
     */
    private static final Dimension defaultSize = new Dimension(177, 123);

    /**
     * Creates the thumbnail window and adds a Configure action to it.
     */
    ThumbnailChartWindow(ChartWindowSetting chartWindowSetting, ClientContext ctrl, DesktopConfig dddd) {
        super(chartWindowSetting, "Thumbnail Chart Window", ctrl, dddd);
        if (ChartWindow.isGuardClear()) {
            // Drops the decorated frame border when the look and feel supplies one.
            if (isDefaultLookAndFeelDecorated()) {
                getWindowDecorator().undecorate();
            }
            
            // add a Configure action
            this.addExtraAction(new BaseParser(this,  Language.translate("Configure"), Icons.CONFIGURE));
        }
    }

    @Override
    public ChartWindowConfig chartWinConfig() {
        // Thumbnails read the thumbnail-specific config instead of the regular chart window
        // config.
        return this.control().getSettings().getChartSettings().getThumbnailConfig();
    }

    @Override
	public boolean groupMinimizeEnabled() {
		return false;
	}

    /**
     * Get default thumbnail size
     *
     * @return Default thumbnail size
     */
    @Override
    public Dimension getDefaultWindowSize() {
        return defaultSize;
    }

    /**
     * Restores the saved thumbnail bounds if the window config asks for it, otherwise applies the default settings.
     */
    @Override
    public void applySettings() {
        if (ChartWindow.isGuardClear()) {
            if (this.chartWinConfig().restoreThumbnailBounds()) {
                TwsChartSettings csp = this.getCurrentPanel().getChartSettings();
                // Only a detached subchart has a saved location and size, so the detached flag
                // decides whether those bounds are restored.
                boolean isMinimized = csp.isSubchartDetached();
                
                if (isMinimized) {// restore the detached thumbnail
                    this.setLocation(csp.getSubChartLocationX(), csp.getSubChartLocationY());
                    this.setSize(new Dimension(csp.getSubChartWidth(), csp.getSubChartHeight()));
                    // After the bounds are restored, the window is iconified only if the subchart
                    // was saved as an icon.
                    isMinimized = csp.isSubchartIcon();
                } else {
                    // A thumbnail that was not detached gets the default 177x123 size.
                    this.setSize(this.getDefaultWindowSize());// restore default size
                }
            
                if (isMinimized)
                    this.setState(Frame.ICONIFIED);

                // store the actual window bounds in the window config
                this.setWindowConfiguration(WindowConfiguration.of(this.getX(), this.getY(), this.getWidth(), this.getHeight()));
                // The window configuration was rebuilt from the bounds just set, so applying it
                // keeps the restored position and size.
                this.applyWindowConfiguration();
                // Returning here skips the generic settings in super.applySettings().
                return;
            }
        }
        super.applySettings();
    }

}
