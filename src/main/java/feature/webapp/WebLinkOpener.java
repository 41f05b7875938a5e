package feature.webapp;

import feature.activitymonitor.ActivityContent;
import feature.activitymonitor.ActivityMonitorContentType;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.desktop.DockableWindow;
import feature.finlens.ShowFinLensDashboardAction;
import feature.impact.ShowImpactDashboardAction;
import feature.messages.Messages;
import feature.physicaldelivery.ShowPhysicalDeliveryAction;
import feature.ssoserver.SsoAction;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;

import java.awt.Component;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import jfix.ContractGroup;

import pelbetec.ShowFAQBrowserAction;
import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebLinkOpener {
    private static final Logger LOG = LogManager.getLogger(WebLinkOpener.class);

    public static void openUrl(String url, Component currentComponent) {
        openUrlWithFallback(url, null, currentComponent);
    }

    public static void openUrlWithFallback(String url, String alternativeUrl, Component currentComponent) {
        if (StringUtils.isEmpty(url)) {
            LOG.error("Attempted to open empty url.");
            return;
        }

        if (SsoAction.isSsoLink(url)) {
            if (SsoAction.open(url)) {
                return;
            }
            Messages.SSO_FAILED.show();
            return;
        }

        if (!url.startsWith("tws://")) {
            openInWebBrowser(url);
            return;
        }

        String s = url.substring("tws://".length());
        
        int idx = s.lastIndexOf("/"); // drop everything from the last forward slash on
        if (idx != -1) {
            s = s.substring(0, idx);
        }
        SelectionContext sel = SelectionContext.of(currentComponent);
        
        if (s.equals("prt")) {
            ActivityContent activityContent = mainContext().features().activityMonitors().open(ActivityMonitorContentType.PORTFOLIO, sel);

            sel.desktop().show((DockableWindow) activityContent.dockable(), activityContent.state());
        } else if (s.equals("acn")) {
            mainContext().features().accounts().show();
        } else if (s.equals("scn")) {
            mainContext().features().scanners().open(sel);
        } else if (s.equals("cld")) {
            mainContext().features().calendars().open(new UnifiedCalendarContent(), sel);
        } else if (s.equals("idb")) {
            ShowImpactDashboardAction.showDashboard(currentComponent);
        } else if (s.equals("lens")) {
            ShowFinLensDashboardAction.showDashboard(currentComponent);
        } else if (s.equals("faq")) {
            String group = url.substring(url.lastIndexOf("/") + 1);
            ContractGroup contractGroup = ContractGroup.parse(group);
            ShowFAQBrowserAction.show(contractGroup.code(), currentComponent);
        } else if (s.contains("physdel")) {
            int parameterIndex = s.lastIndexOf("=");
            String parameter = parameterIndex > -1 && parameterIndex < s.length() ? s.substring(parameterIndex + 1, s.length()) : null;
            int id = StringUtils.parseInt(parameter);
            ShowPhysicalDeliveryAction.show(mainContext().mainWindow(), id);
        } else if (s.contains("IBOTTICKET")) {
            int parameterIndex = url.indexOf("?");
            String parameters = StringUtils.EMPTY;
            if (parameterIndex > -1) {
                parameters = url.substring(parameterIndex + 1);
            }

            String ibottransfercenterLink = TaxOptimizerLinks.buildLink(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.currentEnvironment()).toString();
            String ibotTransferFullUrl = TaxOptimizerLinks.appendParameters(ibottransfercenterLink, parameters);
            mainContext().features().webApps().open(sel, ibotTransferFullUrl);
        } else {
            LOG.error("open url is not handled " + url);
            if (alternativeUrl != null) {
                LOG.info("open alternative url " + url);
                openInWebBrowser(alternativeUrl);
            }
        }
    }

    private static void openInWebBrowser(String url) {
        // Any exception from the browser manager, including a cast failure if the registered
        // manager has another type, is logged instead of propagated.
        try {
            ((WebBrowserAction) mainContext().managers().get("WebBrowserMgr")).open(url);
        } catch (Exception ex) {
            LOG.error("Exception while opening link: ", ex);
        }
    }

    private static ClientContext mainContext() {
        return ClientContext.instance();
    }
}
