/*
 * Menu action that adds an indicator study to the host window, depending on the state of the
 * indicator's plugin. If the plugin can run, the study is injected when the primary graph allows
 * it, and a message is shown otherwise. If the plugin can only be opened, SsoAction is launched
 * with the plugin status, provided the SSO feature is enabled for the indicator's name.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;
import com.ib.chart.data.ChartDataText;

import feature.messages.Messages;
import feature.ssoserver.SsoAction;

import solleza.indicator.IndicatorDescriptor;
import solleza.misc.ChartState;

import jclient.ClientContext;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import jplugin.PluginManager;

import trader.common.Icons;
import trader.common.tag.Tags;

public class IndicatorAction extends ChartAction2 {

  private ChartHost window;
  private IndicatorDescriptor descriptor;

  IndicatorAction(ChartHost host, IndicatorDescriptor descriptor, int priority) {
    super(descriptor.getName(), Icons.STUDY, priority);
    this.window = host;
    this.descriptor = descriptor;
  }

  @Override
  public void onAction() {
    StringUtils[] cache = ActionHelper.stringArray();
    PluginManager pm = ClientContext.current().getPlugins().getPluginManager();
    if (cache != null || pm.statusOf(descriptor.getPluginKey()).canRun()) {
      // isAvailable is checked against the primary graph of the chart manager's state. When it
      // fails, the user is shown the ChartDataText text for the plugin's id instead of getting the
      // study.
      if (cache != null || descriptor.isAvailable(window.chartMgr().getSettings().getState().getPrimaryGraph())) {
        window.onInjectIndicator(descriptor.getStudyType());
        return;
      }
      StringUtils.showMessage(window.getFrame(), ChartDataText.text(descriptor.getPluginKey().getId()));
      return;
    } else if (cache != null || pm.statusOf(descriptor.getPluginKey()).canOpen()) {
      if (cache != null || Messages.featureEnabled.isEnabled(Tags.SSO.build(new String[]{descriptor.getName()})))
        SsoAction.launch(pm.statusOf(descriptor.getPluginKey()));
    }
  }

  /**
   * Disabled when the chart manager has no state; otherwise enabled only if the descriptor
   * supports the primary graph's settings.
   */
  @Override
  public boolean isEnabled() {
    StringUtils[] cache = ActionHelper.stringArray();
    ChartState state = window.chartMgr().getSettings().getState();
    if (cache == null && state == null)
      return false;

    state = window.chartMgr().getSettings().getState();
    TwsGraphSettings settings = state.getPrimaryGraph();
    return descriptor.isSupported(settings);
  }
}
