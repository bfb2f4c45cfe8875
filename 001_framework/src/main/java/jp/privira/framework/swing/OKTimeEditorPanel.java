/*
 * Edits a duration with a spinner for the number and a three-entry combo box for the unit. Combo
 * index i stands for TIME_UNITS[i], and the two conversion methods translate between that index
 * and the OKConstants value. The panel adds no listeners of its own; both flags start true and
 * change only through their setters.
 */
package jp.privira.framework.swing;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.privira.framework.lang.OKConstants;
import jp.privira.framework.util.resource.OKGUIResourceBundle;

/**
 * OKTimeEditorPanel とは、時間をスピナーで、その単位（秒、分、時間）をコンボボックスで編集するパネルです。
 * <p>
 * コードで値を変えるあいだ、リスナーがその変更を無視できるように、二つのフラグを持ちます。
 */
public class OKTimeEditorPanel extends JPanel {
	/**
	 * The order must match the combo box entries: 0 is second, 1 is minute, 2 is hour.
	 */
	private static final int[] TIME_UNITS = {OKConstants.SECOND, OKConstants.MINUTE, OKConstants.HOUR};

	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle(
		"jp.privira.framework.swing.resources.OKTimeEditorPanelResources");
	/**
	 * Starts at 1 with a minimum of 1, a maximum of 9999 and a step of 1, so the spinner cannot
	 * hold zero.
	 */
	private JSpinner timeSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));
	private JComboBox<String> timeUnitComboBox = new JComboBox<String>(new String[] {
		resBundle.getString("string.second", "second"),
		resBundle.getString("string.minute", "minute"),
		resBundle.getString("string.hour", "hour")});
	private boolean timeSpinnerStateChangedIsValid = true;
	private boolean timeUnitComboBoxActionPerformedIsValid = true;

	public OKTimeEditorPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(timeSpinner);
		add(timeUnitComboBox);
	}

	public JSpinner getTimeSpinner() {
		return timeSpinner;
	}

	public JComboBox getTimeUnitComboBox() {
		return timeUnitComboBox;
	}

	public int getTimeUnitComboBoxIndexOfTimeUnit(int timeUnit) {
		for(int i = 0; i < TIME_UNITS.length; i++) {
			if(TIME_UNITS[i] == timeUnit) {
				return i;
			}
		}
		// Returns -1 for a unit that is not one of the three.
		return -1;
	}

	public int getTimeUnitOfTimeUnitComboBoxIndex(int index) {
		// Precondition: index is 0 to 2; any other index, including -1 for no selection, throws
		// ArrayIndexOutOfBoundsException.
		return TIME_UNITS[index];
	}

	public boolean getTimeSpinnerStateChangedIsValid() {
		return timeSpinnerStateChangedIsValid;
	}

	public void setTimeSpinnerStateChangedIsValid(boolean timeSpinnerStateChangedIsValid) {
		this.timeSpinnerStateChangedIsValid = timeSpinnerStateChangedIsValid;
	}

	public boolean getTimeUnitComboBoxActionPerformedIsValid() {
		return timeUnitComboBoxActionPerformedIsValid;
	}

	public void setTimeUnitComboBoxActionPerformedIsValid(boolean timeUnitComboBoxActionPerformedIsValid) {
		this.timeUnitComboBoxActionPerformedIsValid = timeUnitComboBoxActionPerformedIsValid;
	}
}
