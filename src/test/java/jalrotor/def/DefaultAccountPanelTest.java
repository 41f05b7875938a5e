package jalrotor.def;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fa.allocations.AllocationParams;
import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;
import jclient.ClientContext;
import jclient.ClientSettings;

/** The multi-account defaults page: the stored default is shown, edited and stored back. */
class DefaultAccountPanelTest {

    private final ClientSettings.Preferences defaults = ClientSettings.getInstance().getPreferences();
    private AllocationParams kept;
    private ClientContext previous;
    private ClientContext session;

    @BeforeEach
    void installSession() {
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        session = new ClientContext(null);
        session.setLogin("user", List.of("U1", "U2"), false);
        ClientContext.install(session);
        kept = defaults.getDefaultAllocation();
        defaults.setDefaultAllocation(new AllocationParams());
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
        defaults.setDefaultAllocation(kept);
    }

    private MultiAccountDefault stored() {
        return defaults.getMultiAccountDefault();
    }

    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DefaultAccountPanel openPage() {
        DefaultAccountPanel page = new DefaultAccountPanel();
        page.refreshContents();
        return page;
    }

    @Test
    void lastSubmittedChoiceIsStoredWithItsAccountAndPreset() throws Exception {
        DefaultAccountPanel page = openPage();
        PersistenceOptionsPanel options = find(page, PersistenceOptionsPanel.class);
        PresetDefaultPanel preset = find(page, PresetDefaultPanel.class);
        assertTrue(options.preserveButton.isSelected(), "a new default is enabled and not customized");
        assertFalse(preset.getUseLastButton().isEnabled());

        options.lastSubmittedButton.doClick();
        assertTrue(preset.getUseLastButton().isEnabled(), "the preset choice opens with last submitted");
        preset.getUseLastButton().doClick();
        find(page, JComboBox.class).setSelectedItem("U2");
        page.commit(true);

        assertEquals("U2", stored().getAccountId());
        assertTrue(stored().isUseLastSubmitted());

        DefaultAccountPanel reopened = openPage();
        assertTrue(find(reopened, PersistenceOptionsPanel.class).isLastSubmittedSelected());
        assertTrue(find(reopened, PresetDefaultPanel.class).getUseLastButton().isSelected());
        assertEquals("U2", find(reopened, JComboBox.class).getSelectedItem());
    }

    @Test
    void useLastChoiceIsReadBackAfterSaving() throws Exception {
        DefaultAccountPanel page = openPage();
        find(page, PersistenceOptionsPanel.class).useLastButton.doClick();
        page.commit(true);
        assertFalse(stored().isEnabled());

        PersistenceOptionsPanel reopened = find(openPage(), PersistenceOptionsPanel.class);
        assertTrue(reopened.useLastButton.isSelected());
    }

    @Test
    void preserveChoiceDropsTheCustomization() throws Exception {
        stored().setAccount(AccountSpec.resolve("U1"));
        stored().setUseLastSubmitted(true);
        DefaultAccountPanel page = openPage();
        PersistenceOptionsPanel options = find(page, PersistenceOptionsPanel.class);
        assertTrue(options.isLastSubmittedSelected(), "an enabled, customized default");
        options.preserveButton.doClick();
        page.commit(true);

        assertFalse(stored().isCustomized());
        assertTrue(find(openPage(), PersistenceOptionsPanel.class).preserveButton.isSelected());
    }

    @Test
    void aChangedPresetChoiceIsKeptLocally() {
        PresetDefaultPanel preset = new PresetDefaultPanel();
        preset.getUseLastButton().doClick();
        List<AdvisorPresetsPanel$PERSISTENCE_TYPE> told = new ArrayList<>();
        preset.setPersistence(told::add);
        preset.getPreserveButton().doClick();
        assertEquals(List.of(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL), told);
    }
}
