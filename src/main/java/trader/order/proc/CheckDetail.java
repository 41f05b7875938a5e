package trader.order.proc;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import belvalio.OrderDefault;

import jclient.CheckResult;
import jclient.Order;

import trader.common.ValidationException;
import trader.order.confirm.CheckerConfig;
import trader.order.confirm.OrderPanelModel;

import veldaren.LabelPanel;

/**
 * A finding of a precaution check as the confirmation panel shows it: a header, the message lines,
 * and what the user may do about it there (tick an option, raise the preset's size limit, stop
 * the check from warning again, follow a link to more information).
 */
public class CheckDetail extends CheckResult {

    private final String header;
    private final List<String> messages = new ArrayList<>();
    private Color color;
    private String optionLabel;
    private String optionDescription;
    private boolean optionSelected;
    private boolean suppressible = true;
    private boolean suppressed;
    private boolean presetsLink;
    private boolean maxSizeChange;
    private String moreInfoUrl;
    private final List<JPanel> extraPanels = new ArrayList<>();

    /** A finding with the header shown above it, its message and details (shown as lines). */
    public CheckDetail(String header, String message, String details) {
        super(message, details);
        this.header = header == null ? "" : header;
        if (message != null && !message.isEmpty()) {
            messages.add(message);
        }
        if (details != null && !details.isEmpty()) {
            messages.add(details);
        }
    }

    public CheckDetail(String message, String details) {
        this(message, message, details);
    }

    public String getHeader() {
        return header;
    }

    /** The lines of the finding, in the order they are shown. */
    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    public CheckDetail addMessage(String line) {
        if (line != null && !line.isEmpty()) {
            messages.add(line);
        }
        return this;
    }

    /** The colour the finding's text is shown in; null for the default. */
    public Color getColor() {
        return color;
    }

    public CheckDetail setColor(Color color) {
        this.color = color;
        return this;
    }

    /** Gives the components of the message line the finding's colour. */
    public void decorate(LabelPanel line) {
        if (line == null || color == null) {
            return;
        }
        line.setForeground(color);
        for (Component c : line.getComponents()) {
            c.setForeground(color);
        }
    }

    // ---- the option the user may tick

    public CheckDetail setOption(String label, String description) {
        this.optionLabel = label;
        this.optionDescription = description;
        return this;
    }

    public boolean hasOption() {
        return optionLabel != null && !optionLabel.isEmpty();
    }

    public boolean isOptionHidden() {
        return !hasOption();
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    /** Text shown beside the option; null for none. */
    public String getOptionDescription() {
        return optionDescription;
    }

    public boolean isOptionSelected() {
        return optionSelected;
    }

    public void setOptionSelected(boolean selected) {
        this.optionSelected = selected;
    }

    // ---- not warning again

    /** Whether the user may stop the check from warning again. */
    public boolean canBeSuppressed() {
        return suppressible && getChecker() != null;
    }

    public CheckDetail setSuppressible(boolean suppressible) {
        this.suppressible = suppressible;
        return this;
    }

    /** Whether the check that found this no longer warns. */
    public boolean isSuppressed() {
        return suppressed;
    }

    /** Stops (or resumes) the check that found this from warning; kept in the check's settings. */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        if (getChecker() != null) {
            CheckerConfig config = getChecker().getConfig();
            config.setEnabled(!suppressed);
        }
    }

    // ---- presets and the size limit

    /** Whether the finding comes from a limit of the order's preset, so a link to the presets helps. */
    public boolean showsPresetsLink() {
        return presetsLink;
    }

    public CheckDetail setPresetsLink(boolean presetsLink) {
        this.presetsLink = presetsLink;
        return this;
    }

    /** Whether the user may raise the preset's size limit from the panel. */
    public boolean allowsMaxSizeChange() {
        return maxSizeChange;
    }

    public CheckDetail setMaxSizeChange(boolean maxSizeChange) {
        this.maxSizeChange = maxSizeChange;
        return this;
    }

    /**
     * Applies the value the user typed: the new size limit of the order's preset. Throws
     * ValidationException for a value that is not a positive number.
     */
    public void apply(Order order, String value) throws ValidationException {
        if (!allowsMaxSizeChange()) {
            return;
        }
        double limit;
        try {
            limit = Double.parseDouble(value == null ? "" : value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            throw new ValidationException("Invalid value: " + value);
        }
        if (!(limit > 0) || Double.isInfinite(limit)) {
            throw new ValidationException("Invalid value: " + value);
        }
        OrderDefault preset = order == null ? null : order.getOrderDefault();
        if (preset == null) {
            throw new ValidationException("The order has no preset");
        }
        preset.setSizeLimit(limit);
    }

    // ---- more information

    public boolean hasMoreInfo() {
        return moreInfoUrl != null && !moreInfoUrl.isEmpty();
    }

    /** The page that tells more about the finding; null for none. */
    public String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    public CheckDetail setMoreInfoUrl(String url) {
        this.moreInfoUrl = url;
        return this;
    }

    // ---- extra panels

    public CheckDetail addExtraPanel(JPanel panel) {
        if (panel != null) {
            extraPanels.add(panel);
        }
        return this;
    }

    /** Further panels shown under the finding in the confirmation of the model. */
    public List<JPanel> getExtraPanels(OrderPanelModel model) {
        return Collections.unmodifiableList(extraPanels);
    }
}
