/*
 * Asks for a model name and trims it. A cancelled or blank answer does nothing, and a name that is
 * already a model shows an error. Otherwise the current models plus the new one are set as the
 * session's models, and the panel is told.
 */
package portfolio;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import jalrotor.models.ModelInfo;

import ji18n.Language;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Creates a model on the model setup page: asks for its name and adds it to the session's
 * models. A name already taken is refused.
 */
class CreateModelAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    CreateModelAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        // The field starts filled with the action's own name; a cancelled dialog returns null.
        String name = JOptionPane.showInputDialog(owner, Language.get("Model"), String.valueOf(getValue(NAME)), JOptionPane.PLAIN_MESSAGE);
        if (name == null || StringUtils.isEmpty(name.trim())) {
            return;
        }
        name = name.trim();
        if (ModelActionSupport.models().isModel(name)) {
            StringUtils.showError(owner, name);
            return;
        }
        // The list is built as a copy with the new model added, then set whole.
        List<ModelInfo> models = new ArrayList<>(ModelActionSupport.models().getModels());
        models.add(new ModelInfo(name, name, ""));
        ModelActionSupport.models().setModels(models);
        ModelActionSupport.modelsChanged(owner);
    }
}
