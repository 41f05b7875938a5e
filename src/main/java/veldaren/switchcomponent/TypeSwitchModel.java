package veldaren.switchcomponent;

/**
 * The switch of product types: exactly one type is selected at a time, so picking a type drops
 * the one picked before and the selected type cannot be switched off.
 */
public class TypeSwitchModel extends DefaultSwitchModel {

    public TypeSwitchModel() {
        super(null);
    }

    @Override
    public void setSelected(int index, boolean selected) {
        if (!selected) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            if (i != index && getItem(i).isSelected()) {
                getItem(i).setSelected(false);
            }
        }
        super.setSelected(index, true);
    }
}
