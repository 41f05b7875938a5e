/*
 * Launcher for the single-instance interest-rate window. Each slot layout records a usage
 * statistic and builds an InterestRateTabContent, reusing the given content only when it is a
 * ContentInterestRateView. showRateFor and openInGroup wrap a copyOf result in chart content
 * before placing it or activating an existing window. openSidecar shows the rates as a sidecar for
 * an option model view.
 */
package ia.irview;

import ia.AppContext;
import app.portfolio.IAUsageStatistics;
import app.portfolio.IAUsageStatistics.IaFeature;
import ia.irview.model.ContentInterestRateView;
import ia.altatec.OptionModelView;

import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import belvalio.chart.ContractChartContent;

import pelbetec.selection.SelectionContext;

import veldaren.sidecar.SidecarType;
import veldaren.wintab.WintabFacade;
import veldaren.wintab.window.AbstractWindowLauncher;

import trader.common.tag.Tag;
import trader.common.tag.TagRegistry;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.FrameState;

public class InterestRateWindow extends AbstractWindowLauncher<InterestRateTabPanel> {
    
    public static final Tag windowTag=TagRegistry.INTEREST_RATE_WINDOW;

    public InterestRateWindow() {
        super(windowTag.getText(), InterestRateTabPanel.class);
    }

    @Override
    protected FrameState getFrameState() {
        return null;
    }

    @Override
    protected ConstrainedFrameOption getFrameOption() {
        return null;
    }

    @Override
    protected WintabFacade getSlotLayout() {
        // Null content leads InterestRateTabContent to build a fresh view when no launch arguments
        // are set.
        return createSlotLayout(null);
    }

    @Override
    protected Tag getTitleTag() {
        return windowTag;
    }

    @Override
    protected boolean isMultiInstance() {
        return false;
    }
    
    public void showRateFor(SelectionContext selCtx,Contract2 c) {
        String[] args = InterestRateTabContent.getLaunchArgs();
        c=Contract2.copyOf(c);
        // When launch arguments are set or the contract is not valid, the window is placed with
        // Contract2.EMPTY instead of the requested contract.
        if (args != null || !Contract2.isValid(c)) {
            placeContent(new ContractChartContent(Contract2.EMPTY), selCtx);
            return;
        }
        placeContent(new ContractChartContent(c), selCtx);
    }

    @Override
    protected WintabFacade createSlotLayout(AbstractContent content) {
        AppContext.getInstance().getUsageStatistics().record(IAUsageStatistics.IaFeature.INTEREST_RATE_WINDOW);
        // Content of any other type, or null, is passed on as null.
        return new InterestRateTabContent(content instanceof ContentInterestRateView?(ContentInterestRateView)content:null);
    }

    public boolean openInGroup(WindowGroup gr, Contract2 contract) {
        contract = Contract2.copyOf(contract);
        // Returns whatever activateExisting reports for the given group and contract.
        return activateExisting(new ContractChartContent(contract), new SelectionContext(gr));
    }

    public static void openSidecar(OptionModelView omtw) {
        InterestRateSidecar entry = new InterestRateSidecar(omtw);
        // The sidecar is shown with the option model's contract and the option model itself.
        entry.show(SidecarType.INTEREST_RATE_WINDOW,omtw.getOptionModel().getContract(),omtw.getOptionModel());
    }

}
