/*
 * Waits for two post-processing stages, the tab factory and the blade, reported through process.
 * Once both have finished and the client is ready, it pushes a contract to every window group
 * shown by frames from the registered window configurations. Completion is kept as a bitmask
 * across calls, the blade stage's result supplies a quote matrix whose contract serves as
 * fallback, and the notified flag makes the group update run at most once.
 */
package trader.workspace.predefined;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import feature.group.GroupFrame;
import feature.group.GroupManager;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;
import belvalio.WindowConfigurationList;
import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.common.PostProcessListener;
import trader.common.SetTargetFromMaxPctButton;
import trader.qx.QuoteMatrixContent;

public class MosaicPostProcessor implements PostProcessListener
{
    /** We have to do postproc. stuff after both quotematrix and tabs have been created */

    private static int TAB_FACTORY_DONE = 1;
    /**
     * Bit flags ORed into completedFlags; ALL_DONE, value 3, means both stages have reported.
     */
    private static int BLADE_DONE = 2;
    private static int ALL_DONE = TAB_FACTORY_DONE | BLADE_DONE;

    private boolean notified = false;
    private int completedFlags = 0;
    /**
     * Configurations registered via addConfiguration; only frames loaded from their file names are
     * notified.
     */
    private WindowConfigurationList windowConfigs = new WindowConfigurationList();
    /**
     * Last QuoteMatrixContent found in the blade result; null if none, in which case groups rely
     * only on their default contract.
     */
    private QuoteMatrixContent quoteMatrix;

    public void addConfiguration(WindowConfiguration wc)
    {
        windowConfigs.add(wc);
    }

    @Override
    public void process(SetTargetFromMaxPctButton postProcTarget)
    {
        // Stages may report in separate calls or together; the flags accumulate, so the order of
        // reports does not matter.
        if (postProcTarget.hasCompleted(SetTargetFromMaxPctButton.TAB_FACTORY)) {
            completedFlags |= TAB_FACTORY_DONE;
            StringUtils.logInfo("MosaicPostProcessor: tabfactory completed");
        }
        if (postProcTarget.hasCompleted(SetTargetFromMaxPctButton.BLADE)) {
            completedFlags |= BLADE_DONE;

            WindowConfiguration bladeConfig = null;
            bladeConfig = (WindowConfiguration)postProcTarget.getResult(SetTargetFromMaxPctButton.BLADE);

            // If the contents hold several quote matrices, the last one wins.
            for (AbstractContent content : bladeConfig.getContents()) {
                if (content instanceof QuoteMatrixContent) {
                    quoteMatrix = (QuoteMatrixContent)content;
                }
            }

            StringUtils.logInfo("MosaicPostProcessor: blade postprocessor completed");
        }

        if ((completedFlags != ALL_DONE) || notified || !ClientContext.current().isReady()) {
            return;
        }

        // Set only once the client is ready, so a later call can still notify the groups.
        notified = true;
        notifyGroups();
    }

    private void notifyGroups()
    {
        Map<WindowGroup, List<GroupFrame>> frames = new HashMap<>();
        Set<String> file = new HashSet<>();
        for (WindowConfiguration wc : windowConfigs) {
            file.add(wc.getFileName());
        }
        for (Frame next : Frame.getFrames()) {
            // Skips non-group and destroyed frames, frames from other configuration files, and
            // frames whose group fails isValid.
            if (!(next instanceof GroupFrame) || ((GroupFrame)next).destroyed()) {
                continue;
            }
            GroupFrame gf = (GroupFrame)next;
            if (!file.contains(gf.getPanel().getWindowConfiguration().getFileName())) {
                continue;
            }
            if (!WindowGroup.isValid(gf.getGroup())) {
                continue;
            }

            // Frames are bucketed per group so that applyContract receives all of a group's frames
            // in one call.
            List<GroupFrame> fs = frames.get(gf.getGroup());
            if (fs == null) {
                frames.put(gf.getGroup(), fs = new ArrayList<>());
            }

            fs.add(gf);
        }

        Contract2 contract;
        for (Iterator<Map.Entry<WindowGroup, List<GroupFrame>>> it = frames.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<WindowGroup, List<GroupFrame>> entry = it.next();

            // Defaults from Configuration, if possible
            contract = GroupManager.instance().getDefaultContract(entry.getKey());

            // allow selected instrument to overwrite
            // the defaults
            if (Contract2.isEmpty(contract)) {
                // The quote matrix contract fills in only when the group's default contract is
                // empty.
                if (this.quoteMatrix != null) {
                    contract = quoteMatrix.getContract();
                }
            }

            // groups without a contract are skipped
            if (!Contract2.isEmpty(contract)) {
                StringUtils.logInfo("MosaicPostProcessor: notify for group " + entry.getKey() + " with " + contract);
                GroupManager.instance().applyContract(entry.getValue(), contract, entry.getKey(), ClientContext.current().getSession());
            }
        }
    }
}
