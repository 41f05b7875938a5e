/*
 * Builds and maintains the warnings area of an order confirmation view. On layout it may add a
 * conflict message with an acknowledge box, then, when input is enabled, runs each OrderChecker
 * against the order and stacks one WarningPanel per non-OK result in a vertical, scrolling box.
 * Two maps track the shown panels: panelsByChecker finds a checker's current panel so it can be
 * replaced in place, and stateByPanel holds a state for each panel shown. updateChecker, addPanel,
 * removePanel and rebuild keep both maps in step with warningsPanel's components. getMaximumSize
 * sums the heights of the shown parts so the panel doesn't grow past its content.
 */
package trader.order.confirm;

import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import jclient.CheckResult;
import jclient.ClientContext;
import jclient.Order;
import jclient.order.OrderTracker;

import ji18n.Language;

import veldaren.LabelFactory;
import veldaren.LabelPanel;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.pattern.functor.Predicates2;

import feature.messages.Messages;

import trader.common.ComponentUtils;
import trader.common.TradeException;
import trader.common.ValidationException;
import trader.common.tag.TagButton;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.order.message.OrderMessage;
import trader.order.proc.CheckDetail;
import trader.order.warning.BlockingWarning;
import trader.order.warning.CautionWarning;
import trader.order.warning.ConflictWarning;
import trader.order.warning.ErrorWarning;
import trader.order.warning.InfoWarning;

import twslaunch.veldaren.html.HtmlFactory;

public class OrderConfirmPanel extends ConfirmPanelBase {

    private static final int CHECK_DELAY_MS = 250;
    /**
     * Level given to the OrderMessage created in setupConfirmation.
     */
    public static final int DEFAULT_MESSAGE_LEVEL = 5;

    /**
     * While false, setupConfirmation adds the message component directly and requiresConfirmation
     * depends on canConfirm; while true, requiresConfirmation depends on blocking conflicts.
     */
    private boolean confirmationRequired;
    private JCheckBox dismissCheckBox;

    private OrderMessage message;

    private JTextPane infoPane;
    /**
     * Reset by each createCheckerPanel call and set only when that panel shows a more-info row, so
     * it describes the panel created last; getMaximumSize and hasConflicts read it.
     */
    private boolean hasInfoPane;
    /**
     * Set during layout when any checker returns a BlockingWarning; once set it stays set, and
     * onOrderNotConfirmed shows its message only then.
     */
    private boolean showNotConfirmedMessage;

    /**
     * At most one panel per checker; removePanel looks entries up by panel identity, not by key.
     */
    private final Map<OrderChecker, JPanel> panelsByChecker = new HashMap<>();

    private boolean noWarnings;

    private final JPanel warningsPanel;

    private boolean bordered = true;
    private boolean compact;

    /**
     * Holds an entry for each panel in warningsPanel, whether it came from a checker or from
     * addPanel; refresh and update use it to decide whether a panel belongs here.
     */
    private final Map<JPanel, PanelState> stateByPanel = new HashMap<>();

    private boolean autoUpdate = true;
    /**
     * When false, no checker runs, so no checker panels are built or replaced.
     */
    private boolean enabledInput = true;
    private ComboPanel context;

    /**
     * The conflict section is built only when the confirmation preference is on and auto-update is
     * enabled; turning either off skips setupConfirmation.
     */
    private boolean needsConfirmation() {


        boolean showOrderWindow = getSettings().getPreferences().isOrderConfirmationEnabled();
        return showOrderWindow && getAutoUpdate();
    }

    private static ClientContext getSettings() {
        return ClientContext.instance();
    }

    public OrderConfirmPanel(ComboPanel context) {
        super(false);

        this.context = context;
        // Layout options choose between a plain panel and a borderless one to hold the warning
        // panels.
        warningsPanel = context.getConfig().getLayoutOptions().usePlainPanels() ? new JPanel() : new BorderlessPanel(null);
    }

    @Override
    protected void layoutComponents() {

        // Starts from empty state so entries from an earlier layout do not survive into this one.
        stateByPanel.clear();
        noWarnings = false;

        warningsPanel.setLayout(new BoxLayout(warningsPanel, BoxLayout.Y_AXIS));

        // The confirmation parts are added to this panel before the scroller, so in the page-axis
        // layout they sit above the warnings.
        if (needsConfirmation()) setupConfirmation();
        addCheckerPanels();

        updateBorder();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // With no horizontal scrollbar the warnings follow the viewport's width and only scroll
        // vertically.
        JScrollPane scroller = new JScrollPane(warningsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Both the scroller and its viewport are made non-opaque so the background behind the
        // panel shows through.
        scroller.setOpaque(false);
        scroller.getViewport().setOpaque(false);
        add(ComponentUtils.wrap(scroller, BorderLayout.CENTER, true));
    }

    private void updateBorder() {

        // An unbordered panel keeps a titled border but with an empty title.
        setBorder(ComponentUtils.createTitledBorder(getBordered() ? Tags.ORDER_WARNINGS.getText() : StringUtils.EMPTY));
    }

    private void setupConfirmation() {

        OrderMessage msg = new OrderMessage(WintabColorSchemaStyle.DEFAULT, DEFAULT_MESSAGE_LEVEL);
        AtomicBoolean dismiss = new AtomicBoolean();

        // Conflicts are loaded into the message model only when the order has any; otherwise the
        // model stays empty and the message is destroyed below.
        if (getOrder().hasConflicts(ConflictSeverity.ANY)) msg.getModel().load(getOrder());

        // Blocking conflicts need an explicit acknowledgement, so they arm the checkbox added at
        // the end.
        if (getOrder().hasConflicts(ConflictSeverity.ANY_BLOCKING)) dismiss.set(true);

        OrderTracker tracker = getOrder().getTracker();
        // Listeners are attached only to a tracked order or one with a preset name; they receive
        // msg and the dismiss flag so they can act on them later.
        if (tracker.isTracking() || StringUtils.isNotEmpty( getOrder().getAttributes().getPresetName() )) {

            ConfirmationListener listener = new ConfirmationListener(this, msg, dismiss);
            tracker.addListener( listener );
            tracker.addStatusListener( listener );
            ClientContext.instance().services().conflictService().subscribe(getOrder(), context.getModel().getKey(), listener);
        }

        // The message is kept, with a listener on its model, only when it has something to show.
        if (msg.getModel().hasMessages()) {
            message = msg;
            message.getModel().addListener(new MessageModelListener(this));
        }
        else {
            msg.destroy();
        }

        if (msg.getModel().hasMessages()) {
            // When confirmation is required the message component is not added here.
            if (!confirmationRequired) add(msg.getComponent());
        }

        // The acknowledge box needs both a kept message and the dismiss flag.
        if (message != null && dismiss.get()) {
            dismissCheckBox = Tags.ACKNOWLEDGE_WARNINGS.createCheckBox();
            // The checkbox is wrapped; rebuild removes it through getParent, which is this
            // wrapper.
            add(ComponentUtils.wrap(dismissCheckBox, BorderLayout.WEST, true));
            dismissCheckBox.addActionListener(new CurrencySelector(this));
        }
    }

    /**
     * With selectedState true it counts panel states that are selected; with false every state
     * passes, so it returns whether any panel is shown at all. Example: two panels, neither
     * selected, gives false for true and true for false.
     */
    public boolean anyPanelMatches(boolean selectedState) {

        return stateByPanel.values().stream()
                .filter(selectedState ? Predicates2.fromFunctor((Predicate<PanelState>) PanelState::isSelected ) : Predicates2.alwaysTruePredicate())
                .count() > 0;
    }

    boolean getNoWarnings() {

        return noWarnings;
    }

    private void addCheckerPanels() {

        boolean hasError = false;
        boolean hasWarning = false;

        if (getEnabledInput()) {
            // Enum constants come back in declaration order, so the panels stack in that order.
            OrderChecker[] checkers = OrderChecker.class.getEnumConstants();
            for (OrderChecker c : checkers) {
                CheckResult result = c.check(getOrder());
                if (result == CheckResult.OK) continue;

                // Errors and any non-info results count toward the warning flags; this runs before
                // the conflict skip below, so a non-blocking conflict still counts as a warning
                // even though it gets no panel.
                if (result instanceof ErrorWarning) hasError = true;
                else if (!(result instanceof InfoWarning)) hasWarning = true;

                // non-blocking conflicts get no panel
                if (result instanceof ConflictWarning) {
                    ConflictWarning conflict = (ConflictWarning) result;
                    if (!conflict.getConflict().isBlocking()) {
                        continue;
                    }
                }

                if (result instanceof BlockingWarning) {
                    showNotConfirmedMessage = true;
                }

                // The cast requires each non-OK result to be a CheckDetail.
                JPanel panel = createCheckerPanel(getOrder(), (CheckDetail) result, c);
                warningsPanel.add(panel);
                panelsByChecker.put(c, panel);
                stateByPanel.put(panel, PanelState.forChecker());

            }
        }
        // True only when neither an error nor a non-info warning was found.
        noWarnings = !hasError && !hasWarning;

    }

    /**
     * Drops the shown checker warnings and their panel states, as when the order is confirmed
     * anew; the panel is laid out again on its next update.
     */
    public void clearState() {
        // The confirmation message, its acknowledge box and showNotConfirmedMessage are left as
        // they are.
        panelsByChecker.clear();
        stateByPanel.clear();
        warningsPanel.removeAll();
        noWarnings = false;
        warningsPanel.revalidate();
        warningsPanel.repaint();
    }

    /**
     * Re-runs one checker and puts its new panel where the old one stood. Unlike the layout pass,
     * any non-OK result gets a panel here, including a non-blocking conflict, and
     * showNotConfirmedMessage is not touched.
     */
    public void updateChecker(OrderChecker checker) {

        if (!getEnabledInput()) return;

        JPanel previousPanel = panelsByChecker.get(checker);

        CheckResult result = checker.check(getOrder());
        // On OK no new panel is built; only the old one is removed below.
        if (result != CheckResult.OK) {

            noWarnings = false;

            JPanel panel = createCheckerPanel(getOrder(), (CheckDetail) result, checker);

            // Finds the old panel's position so the replacement takes its place. Example: old
            // panel at index 2; the new one goes in at 2, the old shifts to 3 and is removed
            // below, leaving the new one at 2.
            int index = -1;
            if (previousPanel != null) {
                int cnt = 0;
                for (Component comp : warningsPanel.getComponents()) {
                    if (comp == previousPanel) {
                        index = cnt;
                        break;
                    }
                    cnt++;
                }
            }

            // With no old panel in view, the new one goes to the end.
            if (index == -1) {
                warningsPanel.add(panel);
            }
            else {
                warningsPanel.add(panel, index);
            }

            stateByPanel.put(panel, PanelState.forChecker());
            panelsByChecker.put(checker, panel);
        }

        // Runs after the map already points to the new panel, so removePanel's search finds no
        // entry for the old one and the new mapping stays; no revalidate is done here.
        if (previousPanel != null) removePanel(previousPanel);
    }

    /**
     * Creates every optional row up front but adds each to the panel only when the result asks for
     * it, then wires the controls to listeners that call back into this panel.
     */
    private JPanel createCheckerPanel(final Order order, final CheckDetail result, final OrderChecker original_checker) {

        JTextPane text = new JTextPane();

        LabelPanel tline1;

        TagCheckBox update = new TagCheckBox("Change_max_size");
        JTextField value = new JTextField(5);
        TagButton update_button = new TagButton("Update");
        // A hidden option gets no checkbox, so provide is null and the option row below stays
        // empty.
        JCheckBox provide = result.isOptionHidden() ? null : new JCheckBox(result.getOptionLabel());

        TagCheckBox show = new TagCheckBox("DontDisplayWarningAgain");

        // The field is overwritten for each panel built, so it refers to the pane of the panel
        // created last; getMaximumSize measures that pane.
        infoPane = HtmlFactory.getInstance().createPane( Tags.MORE_INFO.getText() + ".", getFont(), new HtmlLinkListener(this) );

        hasInfoPane = false;

        JTextPane linkPresets = HtmlFactory.getInstance().createPane(
                Language.get("Click_here_for_presets", new String[]{"<a href=\"\">", "</a>"}),
                getFont(),
                new PresetsLinkListener(this, order));

        text.setEditable(false);
        // Each message of the result goes on its own line.
        text.setText(StringUtils.join(result.getMessages(), "\n"));
        LabelPanel tline2 = new LabelPanel(text);
        result.decorate(tline2);

        {
            tline1 = new LabelPanel();
            tline1.add(Box.createHorizontalStrut(3));
            tline1.add(update);
            tline1.add(value);
            tline1.add(update_button);
            tline1.setOpaque(false);

        }

        LabelPanel line8 = new LabelPanel();

        {
            line8.add(Box.createHorizontalStrut(3));
            if (provide != null) {
                line8.add(provide);

                String descr = result.getOptionDescription();

                if (descr != null) {
                    line8.add(LabelFactory.create(descr));
                }
            }
        }

        LabelPanel dontShowLine = new LabelPanel();

        {
            dontShowLine.add(Box.createHorizontalStrut(3));
            if (!getSettings().getPreferences().isDontShowAgainHidden()) {
                dontShowLine.add(show);
            }
        }

        LabelPanel presetsLine = new LabelPanel();

        {
            presetsLine.add(linkPresets);
        }

        LabelPanel infoLine = new LabelPanel();

        {
            infoLine.add(Box.createHorizontalStrut(3));
            infoLine.add(infoPane);
        }

        // Errors get the error colour, cautions the caution colour, and all other results the
        // default look.
        final JPanel panel = result instanceof ErrorWarning
                ? new WarningPanel(ColorPalette.ERROR_COLOR, result.getHeader())
                : result instanceof CautionWarning
                ? new WarningPanel(ColorPalette.CAUTION_COLOR, result.getHeader())
                : new WarningPanel(result.getHeader());

        {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            // Insets are 3 top, 10 left, 3 bottom and 0 right.
            panel.setBorder( new EmptyBorder(3, 10, 3, 0) );
            panel.add(tline2);
            if (result.showsPresetsLink()) addSpaced(panel, presetsLine);
            if (result.allowsMaxSizeChange()) addSpaced(panel, tline1);
            // The option row is added when the result has an option even if its checkbox is
            // hidden; the row then holds only the strut.
            if (result.hasOption()) addSpaced(panel, line8);
            if (result.canBeSuppressed()) {
                addSpaced(panel, dontShowLine);

                // An already suppressed result shows its box ticked and has its suppression set
                // again.
                if (result.isSuppressed()) {
                    show.setSelected(true);
                    setDefaultSelected(result, true);
                }
            }

            if (result.hasMoreInfo()) {
                addSpaced(panel, infoLine);
                hasInfoPane = true;
            }

            result.getExtraPanels(context.getModel()).forEach(extra -> addSpaced(panel, extra));
        }

        {
            // The max-size field and button start disabled and hidden until Toggle enables them.
            setInputEnabled(false, value, update_button);
            update.setBorder( BorderFactory.createEmptyBorder(0, 0, 3, 0) );
            update.addActionListener(new Toggle(this, update, value, update_button));

            if (provide != null) {
                provide.addActionListener(new FieldDescriptorProvider(this, result, provide));
            }

            show.addActionListener(new DismissListener(this, result, show));

            // ApplyListener gets everything applyValue needs for this one result.
            update_button.addActionListener(new ApplyListener(this, order, result, original_checker, panel, text, value));

            // Runs after every row is added so the recursion reaches all of them.
            makeTransparent(panel);
        }

        return panel;

    }

    /**
     * Disabling also clears the typed value, and enabling moves focus to the field so the user can
     * type at once.
     */
    private void setInputEnabled(boolean b, JTextField value, TagButton update_button) {

        value.setEnabled(b);
        update_button.setVisible(b);
        update_button.setEnabled(b);

        if (!b) value.setText(null);
        else value.requestFocus();
    }

    private void setDefaultSelected(CheckDetail result, boolean b) {
        result.setSuppressed(b);
    }

    /**
     * Applies the typed value to the order through the result, then re-checks. If the check now
     * passes or returns a different kind of result, the panel no longer fits and is removed
     * through the context; otherwise the same result object, changed by apply, supplies the new
     * text.
     */
    void applyValue(Order o, CheckDetail result, OrderChecker checker, JPanel panel, JTextPane text, JTextField value) {
        try {
            result.apply(o, value.getText());

            CheckResult check_result = checker.check(o);
            if (check_result == CheckResult.OK) {
                context.removePanel(panel);
                return;
            }

            if (check_result.getClass() != result.getClass()) {
                context.removePanel(panel);
                return;
            }
            text.setText(StringUtils.join(result.getMessages(), "\n"));

        } catch (TradeException x) {
            StringUtils.showError(this, x.getDisplayMessage());
            value.requestFocus();
        } catch (ValidationException x) {
            StringUtils.showWarning( this, x.getDisplayMessage() );
            value.requestFocus();
        } catch (Exception x) {
            StringUtils.showWarning( this, Language.get("Invalid_value2") );
            value.requestFocus();
        }

    }

    @Override
    protected void reset() {

    }

    /**
     * Inserts the panel just after the last selected WarningPanel, or at the top when none is
     * selected (index -1 gives 0). Example: panels at 0, 1 and 2 with 1 selected insert at 2. The
     * count includes non-WarningPanel components too.
     */
    public void addPanel(JPanel panel, boolean select) {

        int index = -1;
        int cnt = 0;
        for (Component comp : warningsPanel.getComponents()) {
            if (comp instanceof WarningPanel) {
                boolean selection = ((WarningPanel) comp).isSelected();
                if (selection) index = cnt;
            }

            cnt++;
        }

        warningsPanel.add(panel, index + 1);
        stateByPanel.put(panel, PanelState.forAdded());
    }

    /**
     * Takes the panel out of the view, its state and the first checker entry pointing to it; the
     * caller revalidates.
     */
    public void removePanel(JPanel panel) {

        warningsPanel.remove(panel);

        stateByPanel.remove(panel);

        Iterator<Map.Entry<OrderChecker, JPanel>> i = panelsByChecker.entrySet().iterator();
        while (i.hasNext()) {

            Map.Entry<OrderChecker, JPanel> entry = i.next();

            if (entry.getValue() == panel) {
                i.remove();
                break;
            }
        }

    }

    /**
     * Clears the panels, both maps, the message and its acknowledge box, then builds the
     * confirmation section and checker panels again; the scroller is not re-added.
     */
    public void rebuild() {

        warningsPanel.removeAll();

        stateByPanel.clear();
        panelsByChecker.clear();

        if (message != null) {
            remove(message.getComponent());
            message = null;
        }
        if (dismissCheckBox != null) {
            // The checkbox's parent is the wrapper added in setupConfirmation, so the whole row
            // goes.
            remove(dismissCheckBox.getParent());
            dismissCheckBox = null;
        }

        if (needsConfirmation()) setupConfirmation();
        addCheckerPanels();
    }

    /**
     * Recurses into nested panels; buttons and text fields keep opaque backgrounds so they stay
     * visible.
     */
    private static void makeTransparent(JPanel panel) {

        panel.setOpaque(false);
        for (int n = 0; n < panel.getComponentCount(); ++n) {
            Component c = panel.getComponent(n);
            if (c instanceof JPanel) {
                makeTransparent((JPanel) c);
            }
            else if (c instanceof JComponent) {
                if (!(c instanceof JButton) && !(c instanceof JTextField)) {
                    ((JComponent) c).setOpaque(false);
                }
            }
        }
    }

    private static void addSpaced(JPanel warningPanel, JPanel tline2) {
        warningPanel.add(Box.createVerticalStrut(2));
        warningPanel.add(tline2);
    }

    @Override
    public Dimension getMaximumSize() {

        Dimension maximumSize = super.getMaximumSize();

        int height = 0;

        // The message counts only while the order is not tracked.
        height += message != null && !getOrder().getTracker().isTracking() ? message.getComponent().getPreferredSize().height : 0;
        height += dismissCheckBox != null ? dismissCheckBox.getPreferredSize().height : 0;
        height += hasInfoPane ? infoPane.getPreferredSize().height : 0;
        height += warningsPanel.getPreferredSize().height;
        // Example: message 40, no checkbox, info pane 20 and warnings 100 give 40 + 0 + 20 + 100 +
        // 27 = 187.
        height += 27;

        // The width from the superclass is kept; only the height is capped.
        maximumSize.height = height;

        return maximumSize;
    }

    public boolean getBordered() {
        return bordered;
    }

    public void setBordered(boolean bordered) {

        // Unchanged values skip re-creating the border.
        if (this.bordered == bordered) return;
        this.bordered = bordered;
        updateBorder();
    }

    public boolean getCompact() {
        return compact;
    }

    public OrderConfirmPanel setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    OrderMessage getMessage() {
        return message;
    }

    public OrderConfirmPanel setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        return this;
    }

    public boolean getEnabledInput() {
        return enabledInput;
    }

    public OrderConfirmPanel setEnabledInput(boolean enabledInput) {
        this.enabledInput = enabledInput;
        return this;
    }

    boolean canConfirm() {

        // True only when a message exists and has not been acknowledged.
        return message == null ? false : !message.getModel().isAcknowledged();
    }

    boolean requiresConfirmation() {

        // && binds tighter than ||: without confirmationRequired this equals canConfirm(); with
        // it, whether blocking conflicts are present.
        return !confirmationRequired && canConfirm() || confirmationRequired && hasConflicts(ConflictSeverity.ANY_BLOCKING);
    }

    boolean hasConflicts(ConflictSeverity severity) {

        // hasInfoPane makes this true regardless of the severity asked for.
        return message != null && message.getModel().hasConflicts(severity) || hasInfoPane;
    }

    public void onOrderNotConfirmed() {

        if (showNotConfirmedMessage) Messages.ORDER_NOT_CONFIRMED.show(true);
    }

    /** Whether the preset conflicts of the order are shown with a box to acknowledge them. */
    public boolean hasPresets() {
        return dismissCheckBox != null;
    }

    /** The box acknowledging the preset conflicts; null when there is none. */
    public JCheckBox getPresetSelector() {
        return dismissCheckBox;
    }

    /** Lays the warning panel out again when it is shown here; a full refresh lays out the whole panel. */
    public void refresh(JPanel panel, boolean full) {
        if (stateByPanel.containsKey(panel)) {
            panel.revalidate();
            panel.repaint();
        }
        // A full refresh lays out the whole panel, not just the warning.
        if (full) {
            revalidate();
            repaint();
        }
    }

    /** Takes the warning panel out when it is shown here, once its check no longer applies. */
    public void update(JPanel panel) {
        // A panel known only to the checker map is also taken out.
        if (stateByPanel.containsKey(panel) || panelsByChecker.containsValue(panel)) {
            removePanel(panel);
            warningsPanel.revalidate();
            warningsPanel.repaint();
        }
    }

}
