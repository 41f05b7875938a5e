/*
 * Swing page that edits the AlertDefaults of an AlertsConfig. It has check boxes for e-mail,
 * popup, row flashing, sound and repeat, combos for sound type and delete timeout, and a font
 * chooser for alerts. load copies the defaults into the widgets and save writes them back, each
 * before the base panel's own load or save. The sound combo is enabled only while play sound is
 * checked.
 */
package trader.alert.config;

import feature.configure.ActionsConfigPanel;
import feature.font.FontType;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.TipComponent;

import jutils.StringUtils;

import trader.action.ActionException;
import trader.alert.data.DeleteTimeout;
import trader.alert.data.SoundType;
import trader.common.ComponentUtils;
import trader.common.tag.TagArgs;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationContext;
import trader.configuration.data.secondaryOfferingsKey;

import twslaunch.trader.common.tag.TagParam;

public class AlertsConfigPanel extends secondaryOfferingsKey {
    /**
     * Both combos are filled from the enums' VALUES, which is why save can cast their selected
     * items back to SoundType and DeleteTimeout.
     */
    private final JComboBox soundTypeCombo = new JComboBox(SoundType.VALUES);
    private final JComboBox deleteTimeoutCombo = new JComboBox(DeleteTimeout.VALUES);
    private final JCheckBox sendEmailCheck;
    private final JCheckBox displayPopupCheck;
    private final JCheckBox flashRowsCheck;
    private final JCheckBox playSoundCheck;
    private final JCheckBox repeatableCheck;
    private final AlertsConfig config;
    private final ActionsConfigPanel fontChooser;

    public JCheckBox getSendEmailCheck() {
        return this.sendEmailCheck;
    }

    public JComboBox getSoundTypeCombo() {
        return this.soundTypeCombo;
    }

    public JComboBox getDeleteTimeoutCombo() {
        return this.deleteTimeoutCombo;
    }

    public JCheckBox getDisplayPopupCheck() {
        return this.displayPopupCheck;
    }

    public JCheckBox getFlashRowsCheck() {
        return this.flashRowsCheck;
    }

    public JCheckBox getPlaySoundCheck() {
        return this.playSoundCheck;
    }

    public JCheckBox getRepeatableCheck() {
        return this.repeatableCheck;
    }

    public AlertsConfigPanel(AlertsConfig config) {
        super(config, true);

        // The e-mail box takes its label from a client feature flag; the other boxes use fixed
        // tags.
        sendEmailCheck = new TagCheckBox(ClientContext.getInstance().getFeatures().useAlternateEmailLabel() ? Tags.SEND_EMAIL_ALTERNATE : Tags.SEND_EMAIL);
        displayPopupCheck = new TagCheckBox(Tags.DISPLAY_POPUP);
        flashRowsCheck = new TagCheckBox(Tags.FLASH_ROWS);
        playSoundCheck = new TagCheckBox(Tags.PLAY_SOUND);
        repeatableCheck = new TagCheckBox(Tags.REPEATABLE);
        fontChooser = new ActionsConfigPanel(FontType.ALERTS) ;

        this.config = config;

        // Whatever the base constructor placed in the content panel is removed before this page's
        // own widgets are added.
        getContentPanel().removeAll();

        // Options appear in this order: e-mail, popup, flashing, sound, sound type row, delete
        // timeout row, and then the repeat box with its tip.
        getOptionsPanel().add(getSendEmailCheck());
        getOptionsPanel().add(getDisplayPopupCheck());
        getOptionsPanel().add(getFlashRowsCheck());
        getOptionsPanel().add(getPlaySoundCheck());
        getOptionsPanel().add(new AlertOptionRow(this, "Sound", soundTypeCombo));
        getOptionsPanel().add(new AlertOptionRow(this, "Delete_Timeout", deleteTimeoutCombo));
        getOptionsPanel().add(buildCheckRow(getRepeatableCheck()));
        // The font chooser is added to the content panel rather than to the options panel.
        getContentPanel().add(fontChooser);

        // The listener gets this panel so that toggling the sound box can reach the sound combo.
        playSoundCheck.addActionListener(new PlaySoundListener(this));

        if (AlertsConfig.getSentinels() != null)
            StringUtils.setState(StringUtils.isStateSet());
    }

    /**
     * Lays out the box and a spacer in one horizontal row, then adds a tip only when AlertsConfig
     * has no sentinels.
     */
    public static JPanel buildCheckRow(JCheckBox box) {
        JPanel panel = new JPanel();
        StringUtils[] sentinels = AlertsConfig.getSentinels();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(box);
        panel.add(ComponentUtils.createSpacer());
        if (sentinels == null) {
            // With the formatted-tip feature on, the tip is built from the primary and secondary
            // arguments and the row is returned at once, so the plain tip is never added as well.
            if (getClient().getFeatures().useFormattedTip()) {
                panel.add(TipComponent.create(Tags.REPEATABLE_TIP_FORMAT.format(new TagParam[]{TagArgs.PRIMARY, TagArgs.SECONDARY})));
                if (sentinels == null) {
                    return panel;
                }
            }

            // The plain repeat tip is used when the formatted-tip feature is off.
            panel.add(TipComponent.create(Tags.REPEATABLE_TIP.getTipText()));
        }
        return panel;
    }

    @Override
    public void load(ConfigurationContext configContext) {
        // Every widget is set from the current defaults before the sound combo's enabled state is
        // derived from the play-sound box.
        getActiveCheck().setSelected(config.isActive());
        getSendEmailCheck().setSelected(config.getAlertDefaults().isSendEmail());
        getDisplayPopupCheck().setSelected(config.getAlertDefaults().isDisplayPopup());
        getFlashRowsCheck().setSelected(config.getAlertDefaults().getFlashRows());

        AlertsConfig.getSentinels();
        getPlaySoundCheck().setSelected(config.getAlertDefaults().isPlaySound());

        getSoundTypeCombo().setSelectedItem(config.getAlertDefaults().getSoundType());
        getDeleteTimeoutCombo().setSelectedItem(config.getAlertDefaults().getDeleteTimeout());
        getRepeatableCheck().setSelected(config.getAlertDefaults().isRepeatable());

        // Must follow the play-sound box update; otherwise the combo would reflect the previous
        // selection.
        refreshSoundCombo();

        // The base panel loads its own fields after this page's widgets are set.
        super.load(configContext);
        // When the mode flag is clear, this installs a sentinels array, after which AlertsConfig,
        // AlertDefaults and buildCheckRow take their sentinel branches.
        if (!StringUtils.isModeSet()) AlertsConfig.setSentinels(new StringUtils[3]);
    }

    @Override
    public void save(ConfigurationContext configContext) throws ActionException {
        // Each widget is written back to the same AlertDefaults field that load read it from.
        config.getAlertDefaults().setDisplayPopup(getDisplayPopupCheck().isSelected());
        config.getAlertDefaults().setSendEmail(getSendEmailCheck().isSelected());
        config.getAlertDefaults().setFlashRows(getFlashRowsCheck().isSelected());
        config.getAlertDefaults().setPlaySound(getPlaySoundCheck().isSelected());
        config.getAlertDefaults().setSoundType((SoundType) getSoundTypeCombo().getSelectedItem());
        config.getAlertDefaults().setDeleteTimeout((DeleteTimeout) getDeleteTimeoutCombo().getSelectedItem());
        config.getAlertDefaults().setRepeatable(getRepeatableCheck().isSelected());
        // Applies the font choice before the base panel saves its own state.
        fontChooser.onOK();

        super.save(configContext);
    }

    /**
     * Keeps the sound type selectable only while sound playing is turned on.
     */
    private void refreshSoundCombo() {
        getSoundTypeCombo().setEnabled(getPlaySoundCheck().isSelected());
    }

    /**
     * Static entry point through which outside listeners reach refreshSoundCombo on a given panel.
     */
    static void updateSoundCombo(AlertsConfigPanel panel) {
        panel.refreshSoundCombo();
    }
}
