/*
 * Confirmation panel that shows an account's impact settings under a titled border: an effect icon
 * with its summary text and an ESG flag icon with its tooltip text. loadContent creates an
 * ImpactSettingsLoader keyed by the account spec and profile and starts loading. finishLoading
 * renders the result on the event thread and, after 2 seconds, completes the future with null.
 * Restricted accounts get no content, and release destroys the loader.
 */
package trader.order.confirm;

import feature.impact.ImpactEffectColumn;
import feature.impact.ImpactFlagColumn;
import feature.impact.ImpactSettings;
import feature.impact.ImpactSettingsLoader;

import torlerel.ImpactRequestKey;

import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jclient.FlowBoxLayout;
import twslaunch.jutils.thread.DelayedTask;

public class ImpactPanel extends ConfirmPanelBase {

    private ImpactSettingsLoader impactSubscription;
    /**
     * Completed either by the loader or by completeWithoutData; a CompletableFuture accepts only
     * its first completion, so whichever arrives first is the result.
     */
    private CompletableFuture<ImpactSettings> impactFuture;

    @Override
    protected void buildContent() {
        setLayout(new FlowBoxLayout(1));
    }

    @Override
    protected void loadContent() {
        final int flow = ConfirmPanelBase.flowFlag();

        if (flow != 0) {
            if (confirmData().account().isRestricted()) {
                clearContents();
                return;
            }

            impactSubscription = new ImpactSettingsLoader(
                ImpactRequestKey.of(confirmData().account().accountSpec()), confirmData().account().profile());
        }

        impactFuture = impactSubscription.loadSettings();
    }

    private void clearContents() {
        setBorder(null);
        removeAll();
    }

    @Override
    public void finishLoading() {
        final int skip = ConfirmPanelBase.skipFlag();
        int delay = confirmData().account().isRestricted() ? 1 : 0;

        if (skip == 0) {
            if (delay != 0) {
                return;
            }

            // Settings arriving within 2000 ms are shown; if the timer fires first, showImpactData
            // receives null and clears the panel, and a later result cannot complete the future
            // again.
            impactFuture.thenAcceptAsync(this::showImpactData, StringUtils.EDT_EXECUTOR);
            delay = 2000;
        }

        // Completes the future without data if nothing arrived in time
        DelayedTask.runAfter(delay, this::completeWithoutData);
    }

    @Override
    public void release() {
        if (ConfirmPanelBase.flowFlag() != 0 && impactSubscription == null) {
            return;
        }

        impactSubscription.destroy();
    }

    private void completeWithoutData() {
        impactFuture.complete(null);
    }

    private void showImpactData(ImpactSettings settings) {
        if (ConfirmPanelBase.flowFlag() != 0) {
            if (settings != null) {
                String fullName = confirmData().account().profile().fullName();

                // The border is added only when at least one label will follow, so settings with
                // neither effect nor ESG principles leave the panel blank.
                if (settings.isEffective() || settings.hasEsgPrinciples()) {
                    setBorder(ComponentUtils.titledBorder(Tags.IMPACT.text()));
                }

                if (settings.isEffective()) {
                    JLabel label = new JLabel(ImpactEffectColumn.iconFor(settings, confirmData().account().accountSpec()));
                    String toolTip = ImpactEffectColumn.summaryTooltip(settings);

                    label.setText(toolTip);
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    add(label);
                }

                if (settings.hasEsgPrinciples()) {
                    JLabel label = new JLabel(ImpactFlagColumn.flagIcon(settings));
                    String toolTip = ImpactFlagColumn.tooltip(fullName, settings, true);

                    label.setText(toolTip);
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    add(label);
                }

                // After the labels are added, the subscription is desubscribed; release still
                // destroys the loader.
                impactSubscription.desubscribe();
                return;
            }

            // A null result, including the null from the timer, removes the border and all child
            // components.
            clearContents();
        }
    }
}
