/*
 * Builds the drop-down list for this ListScreen by copying its model, renderer, fixed selection
 * and gap into a ComboBoxImpl with UIID "ComboBoxList".
 */
package unnamed;

final class ComboBoxForm extends ListScreen {
    ComboBoxForm(ListModel model) {
        super(model);
    }

    protected final ComboBoxWidget createComboBox() {
        final ComboBoxWidget comboBox = new ComboBoxImpl(getModel(), false);
        comboBox.setRenderer(getRenderer());
        comboBox.setFixedSelection(getFixedSelection());
        comboBox.setGap(getGap());
        comboBox.setUIID("ComboBoxList");
        return comboBox;
    }
}
