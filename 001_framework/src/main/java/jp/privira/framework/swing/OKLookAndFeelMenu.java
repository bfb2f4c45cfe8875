/*
 * Builds a menu with one radio item for each installed look and feel. Choosing an item switches
 * the look and feel and refreshes the window that holds the menu. Opening the menu marks the item
 * that matches the current look and feel.
 */
package jp.privira.framework.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class OKLookAndFeelMenu extends JMenu {
	ButtonGroup lAFButtonGroup = new ButtonGroup();
	/**
	 * Read once when the menu is built; each radio item has the same index as its entry in this
	 * array.
	 */
	UIManager.LookAndFeelInfo[] lAFs = UIManager.getInstalledLookAndFeels();
	JRadioButtonMenuItem[] lAFRadioButtonMenuItems = new JRadioButtonMenuItem[lAFs.length];

	public OKLookAndFeelMenu(String label) {
		super(label);
		for(int i = 0; i < lAFs.length; i++) {
			lAFRadioButtonMenuItems[i] = new JRadioButtonMenuItem(new LookAndFeelAction(i));
			add(lAFRadioButtonMenuItems[i]);
			lAFButtonGroup.add(lAFRadioButtonMenuItems[i]);
		}

		addMenuListener(new LookAndFeelMenuListener());
	}

	class LookAndFeelAction extends AbstractAction {
		int index;

		LookAndFeelAction(int index) {
			this.index = index;
			putValue(AbstractAction.NAME, lAFs[index].getName());
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// If loading or applying the class fails, the exception is printed to standard
				// output and the component tree is not refreshed.
				UIManager.setLookAndFeel(lAFs[index].getClassName());
				SwingUtilities.updateComponentTreeUI(OKLookAndFeelMenu.this.getTopLevelAncestor());
			} catch(UnsupportedLookAndFeelException ex) {
				System.out.println(ex);
			} catch(ClassNotFoundException ex) {
				System.out.println(ex);
			} catch(InstantiationException ex) {
				System.out.println(ex);
			} catch(IllegalAccessException ex) {
				System.out.println(ex);
			}
		}
	}

	class LookAndFeelMenuListener implements MenuListener {
		public void menuSelected(MenuEvent e) {
			String lAFName = UIManager.getLookAndFeel().getName();
			for(int i = 0; i < lAFs.length; i++) {
				// Uses a prefix match, so an installed name "Metal" matches any current name that
				// begins with it; if several match, the last one wins because the button group
				// keeps only one selection.
				if(lAFName.startsWith(lAFs[i].getName())) {
					lAFRadioButtonMenuItems[i].setSelected(true);
				}
			}
		}

		/**
		 * Left empty because only opening the menu needs handling.
		 */
		public void menuDeselected(MenuEvent e) {
		}

		public void menuCanceled(MenuEvent e) {
		}
	}
}
