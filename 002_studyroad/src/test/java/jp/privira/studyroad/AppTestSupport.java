package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import jp.privira.framework.swing.OKTable;

/**
 * Starts the program as main does, once for all tests, and drives it through its menus and dialogs.
 * Uncaught exceptions on the event thread fail the test.
 */
public abstract class AppTestSupport {
	static final List<Throwable> errors = new ArrayList<Throwable>();
	static MainFrame frame;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	static {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			errors.add(e);
		});
		StudyRoad.main(new String[0]);
		frame = MainFrame.getInstance();
	}

	@After
	public void closeAllAndCheck() throws Exception {
		idle();
		for(Window w : Window.getWindows()) {
			if(w != frame && w.isVisible()) {
				onEdt(() -> w.dispose());
			}
		}
		onEdt(() -> {
			for(SRDocumentPanel dp : frame.getAllDocumentPanels()) {
				tabs().remove(dp);
			}
		});
		List<Throwable> seen = new ArrayList<Throwable>(errors);
		errors.clear();
		assertEquals("exceptions on the event thread", new ArrayList<Throwable>(), seen);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> ref = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ref.set(c.call());
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		return ref.get();
	}

	/** Waits until the event queue has run what was queued so far. */
	static void idle() throws Exception {
		onEdt(() -> {});
		onEdt(() -> {});
	}

	static JTabbedPane tabs() {
		return find(frame.getContentPane(), JTabbedPane.class, c -> true);
	}

	static SRDocumentPanel current() throws Exception {
		return onEdt(() -> (SRDocumentPanel)tabs().getSelectedComponent());
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Component root, Class<T> type, Predicate<T> p) {
		if(type.isInstance(root) && p.test((T)root)) {
			return (T)root;
		}
		Component[] children = (root instanceof JMenu) ? ((JMenu)root).getMenuComponents()
			: (root instanceof Container) ? ((Container)root).getComponents() : new Component[0];
		for(Component c : children) {
			T t = find(c, type, p);
			if(t != null) {
				return t;
			}
		}
		return null;
	}

	static JMenuItem menuItem(String... path) {
		Component c = frame.getJMenuBar();
		for(String name : path) {
			c = find(c, JMenuItem.class, m -> name.equals(m.getText()));
			assertNotNull("menu item " + name, c);
		}
		return (JMenuItem)c;
	}

	/** Clicks a menu item later on the event thread, so that a modal dialog it opens can be answered. */
	static void clickLater(String... path) throws Exception {
		JMenuItem item = menuItem(path);
		assertTrue(String.join(" > ", path) + " is enabled", onEdt(() -> item.isEnabled()));
		SwingUtilities.invokeLater(() -> item.doClick(0));
	}

	static void click(String... path) throws Exception {
		clickLater(path);
		idle();
	}

	/** Waits for a modal dialog to show and returns the newest. */
	static Dialog dialog() throws Exception {
		for(int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for(int j = windows.length - 1; j >= 0; j--) {
				Window w = windows[j];
				if(w instanceof Dialog && w.isShowing() && ((Dialog)w).isModal()) {
					idle();
					return (Dialog)w;
				}
			}
			Thread.sleep(50);
		}
		fail("no dialog showed");
		return null;
	}

	static void chooseFile(File f) throws Exception {
		Dialog d = dialog();
		JFileChooser fc = find(d, JFileChooser.class, c -> true);
		assertNotNull("a file chooser", fc);
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		idle();
	}

	static void press(Component d, String text) throws Exception {
		AbstractButton b = find(d, AbstractButton.class, c -> text.equals(c.getText()));
		assertNotNull("button " + text, b);
		SwingUtilities.invokeLater(() -> b.doClick(0));
		idle();
	}

	/** The shown answer table of a document: the one table that is not its question table. */
	static OKTable table(SRDocumentPanel dp) {
		return find(dp, OKTable.class, c -> c.isShowing() && c != dp.getQNAsTable());
	}

	static JEditorPane questionPane(SRDocumentPanel dp) {
		return find(dp, JEditorPane.class, c -> c.isShowing());
	}

	/** Sets the time limit in the edit-mode editor: its spinner and its unit combo box. */
	static void setTimeLimit(SRDocumentPanel dp, int time, String unit) throws Exception {
		JSpinner spinner = find(dp, JSpinner.class, c -> c.isShowing());
		@SuppressWarnings("unchecked")
		JComboBox<String> units = find(dp, JComboBox.class, c -> c.isShowing() && "minute".equals(c.getSelectedItem()));
		onEdt(() -> {
			spinner.setValue(time);
			units.setSelectedItem(unit);
		});
	}

	/** The newest showing window of the type, or null. */
	static <T extends Window> T showing(Class<T> type) {
		T found = null;
		for(Window w : Window.getWindows()) {
			if(type.isInstance(w) && w.isShowing()) {
				found = type.cast(w);
			}
		}
		return found;
	}

	/** Clicks the middle of a table cell with the mouse. */
	static void clickCell(JTable table, int row, int column) throws Exception {
		SwingUtilities.invokeLater(() -> {
			Rectangle r = table.getCellRect(row, column, false);
			for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		idle();
	}

	/** Gives a component the keyboard focus with a real mouse click, as a user does. */
	static void focus(Component c) throws Exception {
		Point p = onEdt(() -> c.getLocationOnScreen());
		Robot robot = new Robot();
		robot.mouseMove(p.x + Math.min(20, c.getWidth() / 2), p.y + Math.min(10, c.getHeight() / 2));
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		for(int i = 0; i < 40 && !onEdt(() -> c.isFocusOwner()); i++) {
			Thread.sleep(50);
		}
		assertTrue("focus on " + c.getClass().getSimpleName(), onEdt(() -> c.isFocusOwner()));
	}

	/** Types text into a table cell through its editor and commits it. */
	static void editCell(JTable table, int row, int column, String text) throws Exception {
		onEdt(() -> {
			table.editCellAt(row, column);
			((JTextComponent)table.getEditorComponent()).setText(text);
			table.getCellEditor().stopCellEditing();
		});
		idle();
	}

	/** Returns the message of the modal option pane that shows, and closes it with its first button. */
	static String message() throws Exception {
		Dialog d = dialog();
		JOptionPane op = find(d, JOptionPane.class, c -> true);
		Object m = op.getMessage();
		String text = (m instanceof Object[]) ? String.join(" ", toStrings((Object[])m)) : String.valueOf(m);
		press(d, ((AbstractButton)find(op, AbstractButton.class, c -> true)).getText());
		return text;
	}

	private static String[] toStrings(Object[] a) {
		String[] s = new String[a.length];
		for(int i = 0; i < a.length; i++) {
			s[i] = String.valueOf(a[i]);
		}
		return s;
	}

	/** File > New Document, named as a new folder in the temporary folder. */
	File newDocument(String name) throws Exception {
		File folder = new File(tmp.getRoot(), name);
		clickLater("File", "New Document");
		chooseFile(folder);
		return folder;
	}

	File file;

	/** A new document in edit mode with one question of each given type. */
	SRDocumentPanel edit(String... types) throws Exception {
		file = new File(newDocument("Quiz"), "Quiz.xml");
		click("Mode", "Edit mode");
		for(String type : types) {
			click("Question", "Insert Q and A", "Insert Answer and Explanation " + type);
		}
		return current();
	}

	/** Saves, closes and opens the document again, in edit mode. */
	SRDocumentPanel reopen() throws Exception {
		click("File", "Save Document");
		click("File", "Close Document");
		openDocument(file);
		click("Mode", "Edit mode");
		return current();
	}

	void openDocument(File file) throws Exception {
		clickLater("File", "Open Document");
		chooseFile(file);
	}
}
