/*
 * Builds a non-modal 1000x1000 dialog whose content is a card panel, then fills it with a web-app
 * view bound to one VendorModelWebAppNativeProcessor made from the given panel and URL. When the
 * settings enable the embedded browser and do not prefer the JavaFX view, FeatureGate.create gets
 * a browser-panel factory and an HTML-panel factory, and thenAccept passes the resulting component
 * to showPanel. Otherwise the JavaFX-based VendorModelWebAppPanel is shown at once.
 */
package feature.advisorsetup.models.vendormodel;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;
import feature.webapp.FeatureGate;
import feature.webapp.WebPanelUtils;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jclient.ClientContext;

import ji18n.Language;

public class ModelBrowseDialog extends JDialog{

    private JPanel cardPanel;


    public ModelBrowseDialog(JFrame parent, AdvisorSetupModelsPanel panel, String url, String html) {
        super(parent,Language.getString("Browse_Import_Models"),false);
        cardPanel = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        cardPanel.setLayout(new CardLayout());
        getContentPane().add(cardPanel,BorderLayout.CENTER);
        this.setSize(1000,1000);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parent);

        // A malformed url leaves url_ null: the stack trace is printed and construction goes on,
        // so the processor is still created with that null value.
        URL url_=null;

        try {
            url_ = new URL(url);
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        VendorModelWebAppNativeProcessor vendorModelWebApp = new VendorModelWebAppNativeProcessor(panel,url_);
        // The embedded browser is used only when it is enabled and the JavaFX view is not preferred
        if(ClientContext.getInstance().getSettings().isEmbeddedBrowserEnabled()
                && !ClientContext.getInstance().getSettings().isJavaFxWebViewPreferred())
            FeatureGate.create(WebAppComponent.class,(wrapped)->createBrowserPanel(vendorModelWebApp, wrapped),()->createHtmlPanel(vendorModelWebApp, html)).thenAccept(this::showPanel);
        else
            showPanel(new VendorModelWebAppPanel(vendorModelWebApp, html));
    }

    private void showPanel(WebAppComponent p) {
        // The cast needs each WebAppComponent passed here to also be an AWT Component. The card is
        // shown first, and only then is the web app told to load.
        WebPanelUtils.showWebCard(cardPanel, (Component) p);
        p.loadWebApp();
    }

    private static WebAppComponent createHtmlPanel(VendorModelWebAppNativeProcessor vendorModelWebApp, String html){
        return new VendorModelWebAppPanel(vendorModelWebApp, html);
    }

    private static WebAppComponent createBrowserPanel(VendorModelWebAppNativeProcessor vendorModelWebApp, WrappedObject value){
        return new VendorModelBrowserPanel(vendorModelWebApp, value);
    }
}
