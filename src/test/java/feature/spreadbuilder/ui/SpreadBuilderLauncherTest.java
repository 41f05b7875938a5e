/*
 * Exercises the tasks and the launcher that open a spread builder. RecordingHost keeps each
 * container it is asked to activate, so tests can count activations. TabLoadListener and
 * TabReadyTask share an AtomicBoolean and an AtomicHolder to decide which of them activates a tab.
 * DeferredSelectionTask and ClosingPositionsTask turn contracts into legs, and
 * SpreadBuilderLauncher opens one window per window group and refills it later. Positions go into
 * the shared IB portfolio singleton under contract ids used nowhere else in this file.
 */
package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.spreadbuilder.SpreadBuilderFacade;
import feature.spreadbuilder.OptionSpreadContent;

import jalrotor.PortfolioType;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import jutils.AtomicHolder;
import jutils.Quantity;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

/** Opening a spread builder: the legs it starts with, the positions it closes and when its window comes up. */
class SpreadBuilderLauncherTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /** A tab host that keeps the containers it was asked to bring up. */
    private static final class RecordingHost implements TabHost {
        /**
         * Containers in the order activate was called; the focus flag is ignored.
         */
        final List<ActivatableContainer> activated = new ArrayList<>();

        @Override
        public void activate(ActivatableContainer container, boolean focus) {
            activated.add(container);
        }
    }

    private static SpreadBuilderFacade builder() {
        return new SpreadBuilderFacade(new OptionSpreadContent());
    }

    @Test
    void aTabArrivingWhileTheReadyTaskRunsIsActivatedOnce() {
        RecordingHost host = new RecordingHost();
        AtomicBoolean done = new AtomicBoolean();
        // Overriding set runs TabReadyTask just before the tab is stored, so the task finds the
        // holder still empty; listener and task together must still activate the tab exactly once.
        AtomicHolder<Object> holder = new AtomicHolder<>() {
            @Override
            public void set(Object tab) {
                new TabReadyTask(null, this, host, done).run(); // the task runs on another thread meanwhile
                super.set(tab);
            }
        };
        new TabLoadListener(null, done, host, holder).onTab(builder().getView());
        assertEquals(1, host.activated.size());
    }

    @Test
    void selectedItemsBecomeLegsOnceTheWindowIsSelected() {
        RecordingHost host = new RecordingHost();
        ActivatableContainer window = new ActivatableContainer();
        SpreadBuilderFacade builder = builder();
        Contract2 combo = new Contract2(28812380, "IBM", ColumnFilter.COMBO, "SMART", "USD");

        // With the selected flag false no legs are added, yet the window is still activated, as
        // the later count of two shows.
        new DeferredSelectionTask(null, host, window, false, List.of(IBM), builder).run();
        assertTrue(builder.getLegs().isEmpty());

        // The plain IBM becomes a BUY leg and the combo a SELL leg of ratio 1.
        new DeferredSelectionTask(null, host, window, true, List.of(IBM, combo), builder).run();
        assertEquals(List.of(window, window), host.activated);
        List<SpreadBuilderFacade.Leg> legs = builder.getLegs();
        assertSame(FixCharUtil.BUY, legs.get(0).getSide());
        assertSame(combo, legs.get(1).getContract());
        assertSame(FixCharUtil.SELL, legs.get(1).getSide());
        assertEquals(1, legs.get(1).getRatio());
    }

    @Test
    void closedPositionsAreSizedByTheirCommonLot() throws Exception {
        Contract2 longPos = new Contract2(970011, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 shortPos = new Contract2(970012, "BBB", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 flat = new Contract2(970013, "CCC", ColumnFilter.STOCK, "SMART", "USD");
        // Seeds the IB portfolio with a long 4, a short 6 and a flat 0; the flat contract must get
        // no leg.
        PortfolioType.IB.portfolio().update(new ia.ExerciseRules(970011, Quantity.of(4)));
        PortfolioType.IB.portfolio().update(new ia.ExerciseRules(970012, Quantity.of(-6)));
        PortfolioType.IB.portfolio().update(new ia.ExerciseRules(970013, Quantity.of(0)));
        RecordingHost host = new RecordingHost();
        ActivatableContainer window = new ActivatableContainer();
        SpreadBuilderFacade builder = builder();

        // Each size is divided by the common lot: gcd(4, 6) = 2 gives ratios 4 / 2 = 2 and 6 / 2 =
        // 3, and the spread quantity becomes 2.
        new ClosingPositionsTask(null, host, window, true, List.of(longPos, shortPos, flat), builder).run();
        List<SpreadBuilderFacade.Leg> legs = builder.getLegs();
        assertEquals(2, legs.size());
        assertSame(FixCharUtil.BUY, legs.get(0).getSide());
        assertEquals(2, legs.get(0).getRatio());
        assertSame(FixCharUtil.SELL, legs.get(1).getSide());
        assertEquals(3, legs.get(1).getRatio());
        assertEquals(List.of(window), host.activated);

        // Waits for work the task queued on the Swing thread, after which the quantity is 2 and
        // the builder is no longer adjusting.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, builder.getQuantity());
        assertFalse(builder.isAdjusting());
        assertEquals(List.of(longPos, shortPos), builder.getOrderModel().getSelection());
    }

    @Test
    void aClosedContractWithoutAPositionIsLeftOut() {
        Contract2 held = new Contract2(970021, "DDD", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 unknown = new Contract2(970022, "EEE", ColumnFilter.STOCK, "SMART", "USD");
        PortfolioType.IB.portfolio().update(new ia.ExerciseRules(970021, Quantity.of(3)));
        SpreadBuilderFacade builder = builder();

        // Host and window are null since only the legs are checked; EEE has no portfolio entry, so
        // it is left out rather than added with zero size.
        new ClosingPositionsTask(null, null, null, false, List.of(held, unknown), builder).run();
        assertEquals(1, builder.getLegs().size());
        assertSame(held, builder.getLegs().get(0).getContract());
    }

    @Test
    void selectionOpensOneBuilderWindowPerGroupThatLaterSelectionsRefill() throws Exception {
        RecordingHost host = new RecordingHost();
        // A group id of its own lets this test pick its window out of the tab manager's shared
        // container list.
        WindowGroup group = WindowGroup.forId(97311);
        SelectionContext context = new SelectionContext(group, host);
        SpreadBuilderLauncher launcher = new SpreadBuilderLauncher();
        Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

        SwingUtilities.invokeAndWait(() -> launcher.openForSelectionInList(IBM, context, true, false, null));
        SwingUtilities.invokeAndWait(() -> { });
        List<ActivatableContainer> windows = new ArrayList<>(ClientContext.getInstance().getTabManager().getContainers());
        // Other tests may leave windows in the shared tab manager, so only this group's windows
        // count.
        windows.removeIf(w -> w.getWindowGroup() != group);
        assertEquals(1, windows.size());
        ActivatableContainer window = windows.get(0);
        SpreadBuilderFacade builder = window.findTab(SpreadBuilderView.class).getBuilder();
        try {
            assertTrue(window.isVisible());
            assertTrue(builder.getContent().isHideSidecar());
            assertEquals(List.of(window), host.activated);

            // A second open for the same group reuses the window and builder, replaces the
            // selection with the given list and adds no activation.
            SwingUtilities.invokeAndWait(() -> launcher.openForSelectionInList(msft, context, false, true, List.of(IBM)));
            SwingUtilities.invokeAndWait(() -> { });
            assertSame(builder, window.findTab(SpreadBuilderView.class).getBuilder());
            assertEquals(List.of(IBM), builder.getOrderModel().getSelection());
            assertTrue(builder.getContent().isReady());
            assertEquals(List.of(window), host.activated);
        } finally {
            // Closing the window keeps it out of later tests' container lists.
            SwingUtilities.invokeAndWait(window::close);
        }
    }
}
