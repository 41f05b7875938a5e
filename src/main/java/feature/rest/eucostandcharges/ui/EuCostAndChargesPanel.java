/*
 * Builds a toolbar of zoom, save and print controls for the cost PDF that
 * CostAndChargesDialog.getSidecarPanel(controller) displays; every action goes through that
 * sidecar panel. The controls start disabled and stay so until showResult is called with true.
 * Each zoom action changes the sidecar panel's zoom first and then reads the resulting level back
 * into the combo box, so the box shows the panel's actual level. Saving either lets the sidecar
 * panel write the shown PDF or, when CostAndChargesDialog.checkFlagTwo() is true, asks
 * EuCostPdfRequester for a PDF and writes the response in a callback.
 */
package feature.rest.eucostandcharges.ui;

import com.teamdev.jxbrowser.zoom.ZoomLevel;

import feature.rest.eucostandcharges.EuCostPdfRequester;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;
import feature.rest.eucostandcharges.response.EUCostAndChargesPdfResponse;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import veldaren.FileChooser;
import veldaren.sidecar.SidecarContentPanel;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.ComponentUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.StreamUtils;

class EuCostAndChargesPanel extends JPanel{
    private final IconButton zoomInButton, zoomOutButton, saveButton, printButton;
    private final ZoomLevelComboBox zoomLevelBox;
    /**
     * Dialog whose sidecar panel receives every zoom, save and print call; refresh reads it
     * through a panel argument.
     */
    final CostAndChargesDialog controller;


    EuCostAndChargesPanel(final CostAndChargesDialog owner, final SidecarContentPanel contentPanel){
        super();

        this.zoomInButton = new IconButton(Tags.ZOOM_IN.getText(), Tags.ZOOM_IN_TOOLTIP.getText(), Icons.ZOOM_IN, 0.75);
        this.zoomLevelBox = new ZoomLevelComboBox(null);
        this.zoomOutButton = new IconButton(Tags.ZOOM_OUT.getText(), Tags.ZOOM_OUT_TOOLTIP.getText(), Icons.ZOOM_OUT, 0.75);
        this.saveButton = new IconButton(Tags.SAVE.getText(), Tags.SAVE.getText(), Icons.SAVE);
        this.printButton = new IconButton(Tags.PRINT.getText(), Tags.PRINT.getText(), Icons.PRINT);

        this.controller = owner;


        // LINE_AXIS places the controls in one row in the panel's component orientation, with a
        // spacer after each control, including the last.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        add(zoomInButton);
        add(ComponentUtils.createSpacer());
        add(zoomLevelBox);
        add(ComponentUtils.createSpacer());
        add(zoomOutButton);
        add(ComponentUtils.createSpacer());
        add(saveButton);
        add(ComponentUtils.createSpacer());
        add(printButton);
        add(ComponentUtils.createSpacer());

        // Runs last so the method references it registers capture a panel whose fields are already
        // set.
        bindControls(contentPanel);
    }

    private void bindControls(final SidecarContentPanel contentPanel){

        // Buttons get empty stroke arrays; their keyboard shortcuts are registered separately
        // through bindKeyStroke below.
        bindButton(contentPanel, zoomInButton, this::zoomIn, new KeyStroke[0]);
        bindComboBox(contentPanel, zoomLevelBox, this::zoomTo);

        bindButton(contentPanel, zoomOutButton, this::zoomOut, new KeyStroke[0]);

        bindButton(contentPanel, saveButton, this::saveCostPdf, new KeyStroke[0]);

        bindButton(contentPanel, printButton, this::printPdf, new KeyStroke[0]);
        // Zoom in answers to Ctrl with numpad plus or to Ctrl+Shift+equals, the combination that
        // types plus on layouts with plus above equals.
        bindKeyStroke(this::zoomIn, "zoomIn", KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        bindKeyStroke(this::zoomOut, "zoomOut", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK));
        // Ctrl+0 and Ctrl+numpad 0 both map to the single "zoomReset" action.
        bindKeyStroke(this::resetZoom, "zoomReset", KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, InputEvent.CTRL_MASK));

    }

    private void bindButton(final SidecarContentPanel contentPanel, final AbstractButton component,
                            final Runnable action, final KeyStroke... strokes){
        // The action event is dropped, so one Runnable serves both the button and any shortcut
        // bound to the same method.
        component.addActionListener(evt -> runOnAction(action, evt));
        // Stays disabled until showResult enables all controls together.
        component.setEnabled(false);
        component.setForeground(contentPanel.getForegroundColor());
        component.setFont(contentPanel.getFont());

    }

    private <T> void bindComboBox(final SidecarContentPanel contentPanel, final JComboBox<T> component,
                                  final Consumer<T> action){
        // Only SELECTED item events reach the consumer (see forwardItemEvent), so deselecting the
        // previous item triggers no zoom.
        component.addItemListener(evt -> forwardItemEvent(action, evt));
        component.setEnabled(false);
        component.setForeground(contentPanel.getForegroundColor());
        component.setFont(contentPanel.getFont());

    }

    /**
     * A null or empty stroke array registers nothing; otherwise every stroke maps to the same
     * action key.
     */
    private void bindKeyStroke( final Runnable action, final String key, final KeyStroke... strokes){
        if(strokes != null) {
            if (strokes.length > 0) {
                // WHEN_IN_FOCUSED_WINDOW fires the shortcut whenever the window holding this panel
                // has focus, even when the panel itself does not.
                InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
                ActionMap actionMap = this.getActionMap();
                for (KeyStroke stroke : strokes) {
                    inputMap.put(stroke, key);
                    // The key is put again for each stroke, so the last RunnableAction stored
                    // under that key is the one that runs.
                    actionMap.put(key, new RunnableAction(this, action));
                }
            }
        }
    }

    private void setControlsEnabled(final boolean state){
        zoomInButton.setEnabled(state);
        zoomLevelBox.setEnabled(state);
        zoomOutButton.setEnabled(state);
        saveButton.setEnabled(state);
        printButton.setEnabled(state);

    }

    private void zoomIn(){
        CostAndChargesDialog.getSidecarPanel(controller).zoomIn();
        // The level is read back from the sidecar panel instead of being computed here, so the box
        // shows whatever level the panel reached.
        zoomLevelBox.selectZoomLevel(CostAndChargesDialog.getSidecarPanel(controller).getZoomLevel());
    }

    private void zoomOut(){
        CostAndChargesDialog.getSidecarPanel(controller).zoomOut();
        zoomLevelBox.selectZoomLevel(CostAndChargesDialog.getSidecarPanel(controller).getZoomLevel());
    }

    private void zoomTo(final ZoomLevel lvl){
        CostAndChargesDialog.getSidecarPanel(controller).setZoomLevel(lvl);
        zoomLevelBox.selectZoomLevel(CostAndChargesDialog.getSidecarPanel(controller).getZoomLevel());
    }

    private void resetZoom(){
        CostAndChargesDialog.getSidecarPanel(controller).resetZoom();
        zoomLevelBox.selectZoomLevel(CostAndChargesDialog.getSidecarPanel(controller).getZoomLevel());
    }

    private void saveCostPdf(){
        final FileChooser fileChooser  = new FileChooser(CostAndChargesDialog.sessionDirectory());
        fileChooser.setFileFilter(new FileNameExtensionFilter("PDF Documents", "pdf"));
        fileChooser.setFileSelectionMode(0);
        fileChooser.setMultiSelectionEnabled(false);

        fileChooser.setDialogTitle(Tags.SAVE.getText());
        // Any result other than 0 leaves the method without saving anything.
        int dialog = fileChooser.showDialog(this, Tags.SAVE.getText());

        if (dialog == 0) {
            String pathString = fileChooser.getSelectedFile().getAbsolutePath();
            // The suffix check is case-sensitive: "report.PDF" becomes "report.PDF.pdf", while
            // "report" becomes "report.pdf".
            boolean hasExtension = pathString.endsWith(".pdf");

            if (!hasExtension) {
                pathString += ".pdf";
            }

            // an existing file is only replaced after the user confirms
            if (StreamUtils.fileExists(pathString)
                    && !StringUtils.confirm(this, Tags.FILE_EXISTS_OVERWRITE.format(new String[]{pathString}))) {
                return;
            }

            try {
                // The returned branch only starts the request; write errors are reported by the
                // callbacks, not by the catch below.
                if (CostAndChargesDialog.checkFlagTwo()) {
                    saveToFile(pathString);
                    return;
                }

                CostAndChargesDialog.logger().info("Saving EUCostAndCharges cost PDF to: {}", pathString);

                // In this branch the sidecar panel writes the PDF it is displaying.
                CostAndChargesDialog.getSidecarPanel(controller).savePdf(pathString);
            } catch (final Exception e) {
                CostAndChargesDialog.logger().error("Could not save EUCostAndCharges PDF: {}", e.toString());
                // Any exception from either branch is logged and reported with the same
                // save-failed message.
                StringUtils.showError(this, Tags.SAVE_PDF_FAILED.getText());
            }
        }

    }

    private void saveToFile(final String string){
        // With a request available, the PDF is fetched for that request; with none, a generic PDF
        // is fetched. Both end up at the same path.
        EUCostAndChargesRequestBase base = CostAndChargesDialog.getSidecarPanel(controller).getRequest();

        if(base != null) {
            CostAndChargesDialog.logger().info("(Acme) Saving EUCostAndCharges PDF to: {}", string);
            EuCostPdfRequester.requestPdf(base, (response) -> this.savePdfResponse(string, response));
            return;
        }

        CostAndChargesDialog.logger().info("(Acme) Saving EUCostAndCharges generic cost PDF to: {}", string);

        EuCostPdfRequester.requestGenericPdf((response) -> this.saveGenericPdf(string, response));
    }

    private void printPdf(){
        try{
            CostAndChargesDialog.logger().info("Printing EUCostAndCharges PDF");

            // Printing goes through the sidecar panel; any exception is logged and shown as a
            // print failure rather than propagated.
            CostAndChargesDialog.getSidecarPanel(controller).print();

        }catch(final Exception e){
            CostAndChargesDialog.logger().error("Could not print EUCostAndCharges PDF: {}", e.toString());
            StringUtils.showError(this, Tags.PRINT_PDF_FAILED.getText());
        }
    }

    /**
     * Callback for the generic request: writes the response to the chosen path and reports
     * failures with the same save-failed message as the other save paths.
     */
    private void saveGenericPdf(final String filename, final EUCostAndChargesPdfResponse response){

        try{
            response.saveToFile(filename);
            CostAndChargesDialog.logger().info("(Acme) Saved EUCostAndCharges generic cost PDF");

        }catch(final Exception e) {
            CostAndChargesDialog.logger().error("(Acme) Could not save EUCostAndCharges generic cost PDF: {}",
                    e.toString());
            StringUtils.showError(this, Tags.SAVE_PDF_FAILED.getText());
        }
    }

    /**
     * Callback for the request-specific PDF; its error handling matches saveGenericPdf, and only
     * the log text differs.
     */
    private void savePdfResponse(final String file, final EUCostAndChargesPdfResponse response){
        try{
            response.saveToFile(file);
            CostAndChargesDialog.logger().info("(Acme) Saved EUCostAndCharges PDF");

        }catch(final Exception e) {
            CostAndChargesDialog.logger().error("(Acme) Could not save EUCostAndCharges PDF: {}",
                    e.toString());
            StringUtils.showError(this, Tags.SAVE_PDF_FAILED.getText());
        }
    }

    /**
     * Only selection events are forwarded, so a single selection change reaches the consumer once,
     * with the selected item.
     */
    private static void forwardItemEvent(final Consumer consumer, final ItemEvent evt){
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            consumer.accept(evt.getItem());
        }
    }

    private static void runOnAction(final Runnable executable, final ActionEvent evt){
        // The ActionEvent is not used; the Runnable alone decides what happens.
        executable.run();
    }

    /** Enables the controls once a PDF is shown, and disables them when loading it failed. */
    static void showResult(final EuCostAndChargesPanel panel, final boolean loaded){
        panel.setControlsEnabled(loaded);
    }

    /** Shows the zoom level of the sidecar panel again and repaints the toolbar. */
    static void refresh(final EuCostAndChargesPanel panel){
        panel.zoomLevelBox.selectZoomLevel(CostAndChargesDialog.getSidecarPanel(panel.controller).getZoomLevel());
        // revalidate lays the toolbar out again before repaint draws it.
        panel.revalidate();
        panel.repaint();
    }
}
