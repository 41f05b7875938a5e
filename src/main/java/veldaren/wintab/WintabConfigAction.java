/*
 * Hotkey action that opens the global configurator at the root tag for the facade's config target,
 * with the tab's container as parent. create wraps it as a TicketActionAdapter with the CONFIGURE
 * tag and icon.
 */
package veldaren.wintab;

import java.awt.Component;

import feature.configure.plugins.generic.ConfigurationPlugin;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;
import trader.common.Icons;
import trader.common.tag.Tags;

public class WintabConfigAction extends HotkeyAction {

    @Override
    public String getActionId() {

        return Tags.CONFIGURE.getKey();

    }

    public WintabConfigAction(PercentLookupImpl m_facade) {

        // The label and action context are read from the facade here, so the facade must be
        // non-null at construction.
        super(Tags.CONFIGURE.getText(), m_facade.getActionContext());

        this.m_facade = m_facade;

    }

    @Override
    public void execute(ClientContext globalSettings, Component component) {

        globalSettings.getConfigurator().open(m_facade.getConfigTarget(), ConfigurationPlugin.ROOT_TAG, m_facade.getTab().getContainer());

    }

    public static TicketActionAdapter create(HotkeyMgr keyMgr, PercentLookupImpl facade) {

        return new trader.action.TicketActionAdapter(
                keyMgr,
                new WintabConfigAction(facade),
                Tags.CONFIGURE,
                Icons.CONFIGURE);

    }

    private final PercentLookupImpl m_facade;

}
