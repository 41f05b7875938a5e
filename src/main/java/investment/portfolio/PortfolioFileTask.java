/*
 * Settles a portfolio edited in a working copy when its window closes: the copy at the save path
 * is either moved over the loaded file or deleted. The choice comes from the close mode, from an
 * in-window confirm dialog, or from a plain confirm prompt. Every path that returns normally ends
 * by refreshing the window title and calling the content's onRelease.
 */
package investment.portfolio;

import feature.messages.Message2;
import feature.messages.Messages;

import jalvatra.trading.ButtonActionHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Icon;

import jutils.IconCache;

import calvarel.Directory;
import calvarel.ia.VirtualPortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import trader.common.factory.AbstractFrame;

class PortfolioFileTask implements Runnable {
    final dividendsSplitsKey context;

    PortfolioFileTask(dividendsSplitsKey factory) {
        this.context = factory;
    }

    @Override
    public void run() {
        // Both paths resolve against the same position entry; the save path holds the copy that
        // applySave moves over the load path.
        File sourceFile = ConfigurationFilter.resolveFile(this.context.positionEntry, this.context.content.getLoadPath());
        File placeholderFile = ConfigurationFilter.resolveFile(this.context.positionEntry, this.context.content.getSavePath());
        int flagValue = ConfigurationFilter.primaryFlag();
        PortfolioAnalysisFrameIf frame = this.context.frame;
        PortfolioAnalysisWindow window = this.context.window;
        IAPortfolioContent content = this.context.content;
        // Both actions are built up front because the in-window dialog takes them as callbacks
        // instead of this task running them.
        Runnable saveAction = () -> applySave(sourceFile, placeholderFile, frame, window, content);
        int flag = flagValue;
        Runnable discardAction = () -> deleteFile(placeholderFile);
        Message2 message = Messages.SAVE_PROMPT;
        // With primaryFlag zero, a close mode asking to discard deletes the copy without a prompt;
        // otherwise the feature check replaces result and chooses between the in-window dialog and
        // message.confirm. With the flag nonzero, neither is consulted and the close-mode result
        // goes straight to the save or discard step.
        boolean result = ConfigurationFilter.isDiscardRequested(this.context.closeMode);
        if (flag == 0) {
            if (result) {
                // Drop the saved copy without asking
                discardAction.run();
                if (flag == 0) {
                    this.context.window.refreshTitle();
                    this.context.content.onRelease();
                    return;
                }
            }
            result = Directory.getInstance().getRiskNavAdapter().isFeatureSupported("twsModalDialogsInRiskNavigator");
        }
        if (flag == 0) {
            if (result) {
                Icon icon = message.getIcon();
                if (flag == 0) {
                    if (icon == null) {
                        // Loads the icon by name when the message has none yet, before the dialog
                        // is built.
                        IconCache.preload(message.getIconName());
                    }
                    // The dialog runs the save or discard action itself
                    ButtonActionHandler.showConfirm(AbstractFrame.getClientContext(), this.context.window, message, saveAction, discardAction);
                }
                if (flag == 0) {
                    this.context.window.refreshTitle();
                    this.context.content.onRelease();
                    return;
                }
            }
            // Plain prompt: true saves and false discards.
            result = message.confirm(this.context.window);
        }
        if (result) {
            saveAction.run();
            // With the flag nonzero, the delete still runs after the save.
            if (flag != 0) {
                discardAction.run();
            }
        } else {
            discardAction.run();
        }
        this.context.window.refreshTitle();
        this.context.content.onRelease();
    }

    private static void deleteFile(File sourceFile) {
        // The boolean result of delete is ignored, so a file that cannot be deleted stays in place
        // without any error.
        sourceFile.delete();
    }

    /**
     * Moves placeholderFile onto sourceFile, replacing it. If the move fails, sourceFile is kept
     * intact, the failure is logged and nothing is reloaded.
     */
    private void applySave(File sourceFile, File placeholderFile, PortfolioAnalysisFrameIf frame2, PortfolioAnalysisWindow portfolioFrame, final IAPortfolioContent content) {
        try {
            // REPLACE_EXISTING lets the copy overwrite the loaded file; without it, the move would
            // fail whenever that file exists.
            Files.move(placeholderFile.toPath(), sourceFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ConfigurationFilter.logger().error("Portfolio not saved to {}", sourceFile, e);
            return;
        }
        // The window reloads only after the move has succeeded, so it reads the saved contents.
        ConfigurationFilter.reload(this.context.positionEntry, frame2, portfolioFrame);
        String saveName = content.getDisplayName();
        // The portfolio the window holds after the reload must be a VirtualPortfolioIf for the
        // rename; a null display name keeps its current name.
        if (saveName != null) {
            ((VirtualPortfolioIf) portfolioFrame.getPortfolio2()).setName(saveName);
        }
    }
}
