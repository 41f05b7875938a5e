/*
 * Manages one shared window whose tabs are confirmation tickets for queued questions, and whose
 * behaviour branches throughout on whether BlotterQuestion.mode() is null. getInstance creates the
 * single instance on first use and stores it in an atomic reference. queueCreate posts a
 * CreateWindowTask to the event thread, and createWindow then picks a tab host and window group,
 * opens a frame in that host's desktop config, and registers the container with the tab host.
 * showTicket places a ticket tab into a container. findTicket and findActiveTicket scan this
 * window's ConfirmTicket tabs in order.
 */
package feature.blotter.confirm;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;
import jclient.ManagedWindow;
import pelbetec.selection.SelectionContext;
import belvalio.WindowGroup;
import veldaren.question.Question;
import veldaren.question.QuestionQueue;
import jutils.GuiUtils;
import jutils.pattern.LazyInit;

import trader.common.DesktopConfig;
import trader.common.WindowRegistry;
import trader.common.tag.Tag;
import trader.constrained.ConstrainedWindow;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.workspace.predefined.PredefinedSizes;

import feature.group.GroupFrame;

public class BlotterQuestionsWindow extends ConstrainedWindow {
    /**
     * Cached sizes that getDefaultSize fills on first use, and only when mode is non-null; with a
     * null mode the cached defaultSize is returned as is, null if never filled.
     */
    private static Dimension defaultSize;
    private static Dimension rotatedSize;

    // statics:

    private final static AtomicReference<BlotterQuestionsWindow> instance =
            new AtomicReference<>();

    private static Dimension getDefaultSize(boolean rotated) {
        String mode = BlotterQuestion.mode();
        if (mode == null) {
            return defaultSize;
        }
        // createWindow passes its nonIntrusive flag as rotated, so non-intrusive frames get the
        // rotated predefined size.
        if (rotated) {
            return rotatedSize != null ? rotatedSize : (rotatedSize =
                       new Dimension(PredefinedSizes.rotatedWidth(), PredefinedSizes.rotatedHeight()));
        } else {
            return defaultSize != null ? defaultSize : (defaultSize =
                       new Dimension(PredefinedSizes.defaultWidth(), PredefinedSizes.defaultHeight()));
        }
    }

    public static BlotterQuestionsWindow getInstance() {
        // The shared reference and the protected constructor are handed to LazyInit.getOrCreate,
        // which serves as the factory for the single instance.
        return LazyInit.getOrCreate(instance, BlotterQuestionsWindow::new);
    }

    // public:

    public final void showQuestion(ActivatableContainer container, QuestionQueueContent qc) {
        showTicket(container, qc.getTicket());
    }

    /**
     * The tab is added before select because select looks it up by the ticket's key; the ticket is
     * attached only after the container holds, selects and refreshes it.
     */
    protected final void showTicket(ActivatableContainer container, ConfirmTicket ticket) {
        container.addTab(ticket, PlacementStrategy.DEFAULT);
        container.select(ticket.getKey());
        container.refresh();
        ticket.attachTo(container);
    }

    @Override
    public final void openWindow(int key, boolean multiple) {
        // Only key is used; the multiple flag is ignored, and the factory is bound to this window.
        open(key, new QuestionsWindowFactory(this), getWindowTag().getName());
    }

    @Override
    protected boolean allowsMultiple() { 
        return false;
    }

    @Override
    public final String primaryName() {
        // Always throws, so callers must not ask this window for a primary name.
        throw new UnsupportedOperationException("Multiple primaries are supported, therefore this primary name is no longer supported.");
    }

    public final void queueCreate(Callback<GroupFrame> callback, SelectionContext sc,
                                  boolean nonIntrusive) {
        // No tag is passed here; the task gets this window, the callback, the selection context
        // and the flag, and runs through GuiUtils.runOnEdt.
        GuiUtils.runOnEdt(new CreateWindowTask(BlotterQuestionsWindow.this, callback, sc, nonIntrusive));
    }

    protected final void createOnEdt(Callback<GroupFrame> callback, SelectionContext sc,
                                     Tag tag, boolean nonIntrusive) {
        // With a null mode nothing is created; with a non-null mode createWindow runs only on the
        // Swing event thread, and any other thread gets an AssertionError.
        String mode = BlotterQuestion.mode();
        if (mode != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                createWindow(callback, sc, tag, nonIntrusive);
            } else {
                throw new AssertionError("Should be called only from swing event thread. ");
            }
        }
    }

    protected void createWindow(Callback<GroupFrame> callback, SelectionContext sc,
                                Tag tag, boolean nonIntrusive) {
        String mode = BlotterQuestion.mode();
        // A non-null mode with no selection context falls back to the LOG host; otherwise the
        // context supplies the host.
        TabHost tabHost = (mode != null && sc == null) ?
                                   TabHost.LOG : sc.getHost();
        QuestionQueueContent questionContent;
        if (nonIntrusive) {
            questionContent = new NonIntrusiveQuestionQueueContent();
        } else {
            questionContent = new QuestionQueueContent();
        }
        ConfirmTicket ticket = questionContent.getContent().getTicket();
        // Non-intrusive windows never join a group; with a non-null mode a missing context or
        // context group also gives GROUP_NONE.
        WindowGroup group = nonIntrusive || (mode != null
                                            && (sc == null || sc.getGroup() == null)) ? WindowGroup.GROUP_NONE : sc.getGroup();
        ActivatableContainer content = null;
        boolean created = false;
        DesktopConfig config = desktopFor(null, null, tabHost);
        // The frame is opened only when the host's desktop config is open; its last flag equals
        // nonIntrusive under a null mode and is inverted otherwise, and created records that the
        // container is new for addContainer.
        if ((mode == null || config != null) && config.isOpen()) {
            openFrame(config, tag.getName(), ticket, new DefinitionSource(this, ticket),
                      null, getDefaultSize(nonIntrusive), mode == null ? nonIntrusive : !nonIntrusive)
                    .setGroup(group);
            content = ((ActivatableContainer) config.getContainer());
            created = true;
        }
        if (mode == null || (content != null)) {
            // Under a non-null mode a hidden container is handed to the callback before it is
            // shown, so the callback sees it still invisible.
            if (mode != null && !content.isVisible()) {
                if (callback != null) {
                    ((Callback) callback).execute(content);
                }
                content.setVisible(true);
            }
            content.toFront();
            tabHost.addContainer(content, created);
        }
    }

    public ActivatableContainer getCurrentWindow() {
        WindowRegistry registry = (getRoot().getRegistry());
        String mode = BlotterQuestion.mode();
        if (mode == null || registry.hasWindow()) {
            // Under a non-null mode, null is returned when the registry reports no window instead
            // of reading its current entry.
            return ((ActivatableContainer) registry.getCurrent().getContainer());
        }
        return null;
    }

    public ConfirmTicket findTicket(BlotterQuestion... matchers) {
        // Returns the first tab, in findAll order, that accepts all the given matchers, or null
        // when none does.
        return firstMatch(matchesAny(matchers));
    }

    public ConfirmTicket findActiveTicket() {
        // A ticket qualifies only when it is both pending and ready.
        return firstMatch(((Predicate<ConfirmTicket>) ConfirmTicket::isPending).and(Tab::isReady));
    }

    // overriden:

    @Override
    protected Tag getWindowTag() {
        return BlotterQuestionsWindowType.NEW_WINDOW.windowTag();
    }

    // non-public:

    protected BlotterQuestionsWindow() {
        // no-op.
    }

    // statics:

    public static ConfirmTicket newTicket(QuestionQueue predicate,
                                        BlotterQuestionsWindowType type) {
        QuestionQueueContent questionContent = new QuestionQueueContent();
        // The working content is replaced by what getContent returns, and the layout name is set
        // on that object.
        questionContent = questionContent.getContent();
        questionContent.setLayoutName(type.layoutName());
        // Whatever type is passed, the ticket is built as OLD_DIALOG; the type only chooses the
        // layout name.
        return new ConfirmTicket(predicate, questionContent,
                                 BlotterQuestionsWindowType.OLD_DIALOG);
    }

    public static ConfirmTicket newNonIntrusiveTicket(QuestionQueue predicate) {
        QuestionQueueContent questionContent = new NonIntrusiveQuestionQueueContent();
        // Same steps as newTicket, but with the non-intrusive content and with NON_INTRUSIVE used
        // for both layout and ticket type.
        questionContent = (questionContent).getContent();
        questionContent.setLayoutName(BlotterQuestionsWindowType.NON_INTRUSIVE.layoutName());
        return new ConfirmTicket(predicate, questionContent,
                                 BlotterQuestionsWindowType.NON_INTRUSIVE);
    }

    // overriden:

    @Override
    protected boolean isWindowFor(ManagedWindow win) {
        String mode = BlotterQuestion.mode();
        // With a null mode any GroupFrame counts; otherwise a GroupFrame counts only when its name
        // or its window tag equals this window's tag name.
        if (mode == null) {
            return win instanceof GroupFrame;
        }
        if (win instanceof GroupFrame) {
            return (getWindowTag().getName().equals(((GroupFrame) win).getName())
                           || getWindowTag().getName().equals(win.windowTag()));
        }
        return false;
    }

    // non-statics:

    private ConfirmTicket firstMatch(Predicate<ConfirmTicket> predicate) {
        // The instance check keeps the cast in asTicket from failing; the stream yields the first
        // match, or null when no tab matches.
        return findAll(ConfirmTicket.class::isInstance).stream()
               .sequential()
               .map(BlotterQuestionsWindow::asTicket)
               .filter(predicate)
               .findFirst()
               .orElse(null);
    }

    private Predicate<ConfirmTicket> matchesAny(Question... matchers) {
        return ticket -> matches(matchers, ticket);
    }

    private static boolean matches(Question[] matchers, ConfirmTicket ticket) {
        return (ticket.acceptsAll(matchers));
    }

    private static ConfirmTicket asTicket(Tab tab) {
        return ((ConfirmTicket) tab);
    }
}
