/*
 * Builds and runs the single main window of the StudyRoad editor: a tabbed editor for study
 * documents made of questions and answers, where each tab is an SRDocumentPanel. Most menu items
 * and toolbar buttons share one Action object per command. The private constructor runs once,
 * through the static initializer of mainFrame. It creates the actions first, then the tab pane,
 * menus and toolbars that reuse them, and then sets their enabled state. A replaced keyboard focus
 * manager records the last focused text component or OKTable, and getRealLastFocusedComponent
 * accepts it only while it sits inside the selected tab, so editing, formatting and undo commands
 * act on that component. After each change of focus, caret, tab, mode or document,
 * updateActionsAndBars or a narrower update method recomputes what is enabled and selected, while
 * undo managers are kept in a map keyed by document object.
 */
package jp.privira.studyroad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import jp.privira.framework.beans.OKXMLSerializer;
import jp.privira.framework.macframework.eawt.OKApplicationMenuOwner;
import jp.privira.framework.swing.OKAboutBox;
import jp.privira.framework.swing.OKColoredSquare;
import jp.privira.framework.swing.OKDocumentsSaverDialog;
import jp.privira.framework.swing.OKLookAndFeelMenu;
import jp.privira.framework.swing.OKOneDocumentSaverDialog;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.swing.text.OKEditorPaneController;
import jp.privira.framework.text.OKAttributesRepository;
import jp.privira.framework.util.resource.OKGUIResourceBundle;

/**
 * The main window and the application-menu owner. macOSXInitialization registers this frame with
 * the Mac adapter as an OKApplicationMenuOwner, and about, preferences and quit are its handlers.
 */
public class MainFrame extends JFrame implements OKApplicationMenuOwner {
  /**
   * Private, so the instance built by the static mainFrame initializer and returned by getInstance
   * is the only one. The statements below depend on each other's order, as the notes on them
   * explain.
   */
  private MainFrame() {
    // The bundle comes first because every action constructor reads its label and tooltip through
    // resBundle; with resBundle still null, instantiateActions would throw.
    resBundle = new OKGUIResourceBundle("jp.privira.studyroad.resources.MainFrameResources");
    // The actions must exist before createMenuBar and the toolbar builders run, because those add
    // the action fields directly; built later, the menus would be given null actions.
    instantiateActions();
    // initComponents creates documentsTabbedPane, which getCurrentDocumentPanel reads during the
    // first updateActionsAndBars below.
    initComponents();
    // Every change of the focus owner goes to SRFocusManagerPropertyChangeListener, which updates
    // lastFocusedComponent and refreshes all actions and bars. This is how editing commands find
    // their target.
    focusManager = new DefaultKeyboardFocusManager();
    focusManager.addPropertyChangeListener("focusOwner", new SRFocusManagerPropertyChangeListener());
    // Installs the new manager as the current one, so the listener sees focus changes in every
    // window of the application, not just this frame.
    KeyboardFocusManager.setCurrentKeyboardFocusManager(focusManager);
    contentPane = getContentPane();
    menuBar = createMenuBar();
    setJMenuBar(menuBar);
    // createNorthToolBar also creates textHTMLSizeComboBox and textColorComboBox, which the
    // refresh and the old-index reads below use. Moving it after them would fail on null combos.
    northToolBar = createNorthToolBar();
    eastToolBar = createEastToolBar();
    contentPane.add(northToolBar, BorderLayout.NORTH);
    contentPane.add(eastToolBar, BorderLayout.EAST);
    // Set here, before macOSXInitialization and windowsInitialization branch on it. For example,
    // "Mac OS X" lowercases to "mac os x" and matches, while "Linux" does not. The static field is
    // declared after mainFrame without an initializer; giving it one would reset this value after
    // the constructor ran, because static initializers run in source order.
    MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
    setTitle(StudyRoad.getApplicationName());
    // Maps a document object to its UndoManager. getCurrentUndoManager looks up the focused
    // editor's Document here, and removeAllUndoManagers drops a closed panel's entries.
    undoManagerHashMap = new HashMap<Object, UndoManager>();
    // This first refresh runs with no tabs open. It disables every document-dependent action and
    // menu and sets both combos to no selection (-1).
    updateActionsAndBars();
    // Each listener is created once and handed out by its getter, so every editor that registers
    // one feeds the same frame-wide handler.
    undoableEditListener = new SRUndoableEditListener();
    documentListener = new SRDocumentListener();
    caretListener = new SRCaretListener();
    addWindowListener(new SRMainWindowListener());
    // Seeds the old indices with the combos' current selection, -1 after the refresh above. A
    // first user choice of, say, index 2 then differs from the remembered value and is not ignored
    // as a repeat.
    textHTMLSizeComboOldIndex = textHTMLSizeComboBox.getSelectedIndex();
    textColorComboOldIndex = textColorComboBox.getSelectedIndex();
    // An image filter built once and kept for reuse.
    imageFileFilter = new SRImageFileFilter();
    
    // Overrides the EXIT_ON_CLOSE set earlier in initComponents. Closing the window then goes only
    // through SRMainWindowListener to quit, which can ask to save or cancel; without this, the JVM
    // would exit with unsaved tabs.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    
    // Only one of the two branches acts, depending on MAC_OS_X. Both need menuBar already built,
    // since windowsInitialization appends to fileMenu.
    macOSXInitialization();
    windowsInitialization();
    
    // In test mode, a test button and a wide text field are appended after the north toolbar's
    // closing filler.
    if(StudyRoad.isTestMode()){
      northToolBar.add(new TestAction());
      testField = new JTextField();
      testField.setColumns(200);
      northToolBar.add(testField);
    }
  }
  
  /**
   * Creates the tab pane and wires its tab-change and mouse-click handlers. It also puts the pane
   * in the center of the content pane, with the toolbars added around it later.
   */
  private void initComponents(){
    //<editor-fold defaultstate="collapsed" desc=" Generated Code ">
    documentsTabbedPane = new javax.swing.JTabbedPane();
    
    // Overridden later by the constructor with DO_NOTHING_ON_CLOSE, so this value is never the one
    // in force.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    documentsTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        documentsTabbedPaneStateChanged(evt);
      }
      
    });
    
    documentsTabbedPane.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        documentsTabbedPaneMouseClicked(evt);
      }
      
    });

    
    getContentPane().add(documentsTabbedPane, java.awt.BorderLayout.CENTER);
    
    // Places the frame at the screen origin with a 1024 by 768 size.
    setBounds(0, 0, 1024, 768);
    //</editor-fold>
    
  }
  
  /**
   * A hidden command: a click on the tab pane with Shift, Control and Alt all held opens a dialog
   * that rewrites the editable flag stored in chosen document files.
   */
  private void documentsTabbedPaneMouseClicked(java.awt.event.MouseEvent evt) {
    // All three modifiers are required; a click missing any of them does nothing.
    if(evt.isShiftDown() && evt.isControlDown() && evt.isAltDown()){
      if(documentsTabbedPane.getTabCount() > 0){
        // タブがあれば何もしない
        return;
      }
      // Document が開いていないときにしか実行できない
      SREditableSetterDialog esd = new SREditableSetterDialog(MainFrame.this,true);
      esd.setLocationRelativeTo(MainFrame.this);
      esd.setVisible(true);
      String value = esd.getValue();
      // Only OK_VALUE changes files. Cancel and an unset value just close the dialog.
      if(value.equals(SREditableSetterDialog.OK_VALUE)){
        // Each chosen file is opened, version-checked, has its flag set and is saved again.
        // Problems are reported in at most two summary messages.
        setEditable2DocumentFiles(esd.getDocumentFiles(),esd.getEditable());
      }else if(value.equals(SREditableSetterDialog.CANCEL_VALUE)){
      }else if(value.equals(SREditableSetterDialog.UNINITIALIZED_VALUE)){
      }
      // The dialog is disposed only after its value, files and flag have been read.
      esd.dispose();
    }
  }
  
  /**
   * Runs whenever the selected tab changes, including when tabs are added or removed.
   */
  private void documentsTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt){
    // Forgets the editor focused in the previous tab. Editing actions stay disabled until focus
    // lands in a component of the new tab, and undo cannot reach the old tab's document.
    setLastFocusedComponent(null);
    updateActionsAndBars();
  }
  
  //<editor-fold defaultstate="collapsed" desc=" Actions ">
  private void instantiateActions(){
    // Each field is assigned once here and shared by menu items, toolbar buttons and the enable
    // logic. Replacing one later would leave the menus bound to the old object.
    newDocumentAction = new SRNewDocumentAction();
    openDocumentAction = new SROpenDocumentAction();
    closeDocumentAction = new SRCloseDocumentAction();
    saveDocumentAction = new SRSaveDocumentAction();
    saveDocumentAsAction = new SRSaveDocumentAsAction();
    undoAction = new SRUndoAction();
    redoAction = new SRRedoAction();
    cutAction = new SRCutAction();
    copyAction = new SRCopyAction();
    pasteAction = new SRPasteAction();
    deleteAction = new SRDeleteAction();
    selectAllAction = new SRSelectAllAction();
    // Seven actions for HTML font sizes 1 to 7. Array slot i holds size i+1, matching
    // htmlSizeRadioButtonMenuItem[i].
    htmlSizeActions = new SRHTMLSizeAction[7];
    for(int i=0;  i<7;  i++){
      htmlSizeActions[i] = new SRHTMLSizeAction(i);
    }
    normalAction = new SRNormalAction();
    boldAction = new SRBoldAction();
    italicAction = new SRItalicAction();
    strikeThroughAction = new SRStrikeThroughAction();
    subscriptAction = new SRSubscriptAction();
    superscriptAction = new SRSuperscriptAction();
    underlineAction = new SRUnderlineAction();
    blackAction = new SRBlackAction();
    blueAction = new SRBlueAction();
    cyanAction = new SRCyanAction();
    darkGrayAction = new SRDarkGrayAction();
    grayAction = new SRGrayAction();
    greenAction = new SRGreenAction();
    lightGrayAction = new SRLightGrayAction();
    magentaAction = new SRMagentaAction();
    orangeAction = new SROrangeAction();
    pinkAction = new SRPinkAction();
    redAction = new SRRedAction();
    whiteAction = new SRWhiteAction();
    yellowAction = new SRYellowAction();
    otherColorAction = new SROtherColorAction();
    alignLeftAction = new SRAlignLeftAction();
    alignCenterAction = new SRAlignCenterAction();
    alignRightAction = new SRAlignRightAction();
    alignJustifiedAction = new SRAlignJustifiedAction();
    linkAction = new SRLinkAction();
    insertNoBreakSpaceAction = new SRInsertNoBreakSpaceAction();
    insertQNADescriptionSingAction = new SRInsertQNADescriptionSingAction();
    insertQNADescriptionPlAction = new SRInsertQNADescriptionPlAction();
    insertQNAEssayAction = new SRInsertQNAEssayAction();
    insertQNAMultipleChoiceSingAction = new SRInsertQNAMultipleChoiceSingAction();
    insertQNAMultipleChoicePlAction = new SRInsertQNAMultipleChoicePlAction();
    insertQNATrueOrFalseAction = new SRInsertQNATrueOrFalseAction();
    duplicateQNAAction = new SRDuplicateQNAAction();
    deleteQNAAction = new SRDeleteQNAAction();
    editModeAction = new SREditModeAction();
    studyModeAction = new SRStudyModeAction();
    answerQuestionsWithoutTimeLimitAction = new SRAnswerQuestionsWithoutTimeLimitAction();
    answerAllQuestionsWithTimeLimitAction = new SRAnswerAllQuestionsWithTimeLimitAction();
    markAction = new SRMarkAction();
  }
  
  /**
   * Quit entry for the File menu. windowsInitialization adds it only when not on Mac OS X.
   */
  class SRQuitAction extends AbstractAction{
    SRQuitAction(){
      putValue(NAME,resBundle.getString("action.quit.name","Quit"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.quit.shortdescription","Quit"));
      // The platform's menu shortcut modifier: Command on Mac, Control elsewhere. Q with it
      // becomes the accelerator.
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Q,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      quit();
    }
  }
  
  /**
   * Creates a new document in a new folder, with the shortcut modifier plus N.
   */
  class SRNewDocumentAction extends AbstractAction{
    SRNewDocumentAction(){
      // The icon comes from the classpath. If the resource is missing, getResource returns null
      // and ImageIcon fails, so the frame cannot be built.
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/New24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.newdocument.name","New Document"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.newdocument.shortdescription","New Document"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_N,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      newDocument();
    }
  }
  
  /**
   * Opens an existing document file, with the shortcut modifier plus O. An already open file only
   * gets its tab selected.
   */
  class SROpenDocumentAction extends AbstractAction{
    SROpenDocumentAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Open24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.opendocument.name","Open Document"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.opendocument.shortdescription","opendocument"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_O,modifiers);
      putValue(ACCELERATOR_KEY, accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      openDocument();
    }
  }
  
  /**
   * Closes the selected tab, asking to save first when it is dirty. This action sets no
   * accelerator key.
   */
  class SRCloseDocumentAction extends AbstractAction{
    SRCloseDocumentAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Close24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME,resBundle.getString("action.closedocument.name","Close Document"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.closedocument.shortdescription","Close Document"));
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }
    
    public void actionPerformed(ActionEvent e){
      closeDocument(getCurrentDocumentPanel());
    }
  }
  
  /**
   * Saves the selected document. updateFileActions enables it only while that document has unsaved
   * changes.
   */
  class SRSaveDocumentAction extends AbstractAction{
    SRSaveDocumentAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Save24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME,resBundle.getString("action.savedocument.name","Save Document"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.savedocument.shortdescription","Save Document"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_S,modifiers);
      putValue(ACCELERATOR_KEY, accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      saveDocument();
    }
  }
  
  /**
   * Saves the selected document into a new folder, even when it has no changes.
   */
  class SRSaveDocumentAsAction extends AbstractAction{
    SRSaveDocumentAsAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/SaveAs24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME,resBundle.getString("action.savedocumentas.name","Save Document As..."));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.savedocumentas.shortdescription","Save Document As"));
      // The menu shortcut mask and SHIFT_MASK are separate bits, so adding them gives shortcut
      // plus Shift plus S.
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK;
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_S,modifiers);
      putValue(ACCELERATOR_KEY, accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      saveDocumentAs();
    }
  }
  
  /**
   * Undo for the focused editable text. updateUndoAction replaces the name and tooltip with the
   * undo manager's presentation name while an undo is possible.
   */
  class SRUndoAction extends AbstractAction{
    SRUndoAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Undo24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME,resBundle.getString("action.undo.name","Undo"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.undo.shortdescription","Undo"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      undo();
    }
  }
  
  /**
   * Redo bound to shortcut plus Shift plus Z, the same key as undo with Shift added.
   */
  class SRRedoAction extends AbstractAction{
    SRRedoAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Redo24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.redo.name", "Redo"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.redo.shortdescription", "Redo"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK;
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      redo();
    }
  }
  
  /**
   * Cuts the selection of the focused text component.
   */
  class SRCutAction extends AbstractAction{
    SRCutAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Cut24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME,resBundle.getString("action.cut.name","Cut"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.cut.shortdescription","Cut"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_X,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      cut();
    }
  }
  
  class SRCopyAction extends AbstractAction{
    SRCopyAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Copy24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME, resBundle.getString("action.copy.name","Copy"));
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.copy.shortdescription","Copy"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_C,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e) {
      copy();
    }
  }
  
  class SRPasteAction extends AbstractAction{
    SRPasteAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Paste24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME, resBundle.getString("action.paste.name","Paste"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.paste.shortdescription","Paste"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_V,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      paste();
    }
  }
  
  /**
   * Deletes the selection. The accelerator is the shortcut modifier with the Delete key, not
   * Delete alone.
   */
  class SRDeleteAction extends AbstractAction{
    SRDeleteAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Delete24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME, resBundle.getString("action.delete.name","Delete"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.delete.shortdescription","Delete"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e) {
      delete();
    }
  }
  
  /**
   * Selects all text in the focused text component. It is enabled for any text component in the
   * current tab, editable or not.
   */
  class SRSelectAllAction extends AbstractAction{
    SRSelectAllAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/SelectAll24.gif"));
      putValue(SMALL_ICON,icon);
      putValue(NAME, resBundle.getString("action.selectall.name","Select All"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.selectall.shortdescription","Select All"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_A,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      selectAll();
    }
  }
  
  /**
   * Action of the text-size combo box on the north toolbar. The combo's index maps to the
   * attribute set names htmlsize1 to htmlsize7.
   */
  class SRTextHTMLSizeComboBoxAction extends AbstractAction{
    SRTextHTMLSizeComboBoxAction(){
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.texthtmlsizecombobox.shortdescription","Text Size"));
    }
    
    /**
     * The source is always the size combo, because this action is installed only on it.
     */
    public void actionPerformed(ActionEvent e){
      JComboBox combo = (JComboBox)e.getSource();
      int index = combo.getSelectedIndex();
      
      // A choice equal to the last seen index is ignored. Picking the size already shown does not
      // reapply it.
      if(index == textHTMLSizeComboOldIndex){
        return;
      }
      
      // The index is remembered before the other checks, so selections made by
      // updateTextHTMLSizeComboBox also count as "last seen".
      textHTMLSizeComboOldIndex = index;
      // -1 means no selection, set when the caret text has mixed or unknown sizes or no editor has
      // focus.
      if(index == -1){
        return;
      }
      // The flag is false while updateTextHTMLSizeComboBox mirrors the caret's size into the
      // combo. Without this check, moving the caret would apply that size to the selection.
      if(!getTextHTMLSizeComboBoxActionPerformedIsValid()){
        return;
      }
      // Only an editor pane inside the selected tab is formatted. A plain text field or the table
      // is left alone.
      Component comp = getRealLastFocusedComponent();
      if(!(comp instanceof JEditorPane)){
        return;
      }
      // Index i gives "htmlsize" plus i+1; for example index 2 applies "htmlsize3". Indices above
      // 6 match no case and change nothing.
      switch(index){
        case 0:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize1");
          break;
        case 1:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize2");
          break;
        case 2:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize3");
          break;
        case 3:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize4");
          break;
        case 4:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize5");
          break;
        case 5:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize6");
          break;
        case 6:
          OKEditorPaneController.setAttributes((JEditorPane)comp,"htmlsize7");
          break;
      }
    }
  }
  
  /**
   * Action of the text-color combo box. The real work is in setTextColor, which holds the repeat
   * and guard checks.
   */
  class SRTextColorComboBoxAction extends AbstractAction{
    SRTextColorComboBoxAction(){
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.textcolorcombobox.shortdescription","Text Color"));
    }
    
    public void actionPerformed(ActionEvent e){
      setTextColor(e);
    }
  }
  
  /**
   * One of the seven HTML size menu items. The action command is what setAttributes applies.
   */
  class SRHTMLSizeAction extends AbstractAction{
    int index;
    
    SRHTMLSizeAction(int i){
      index = i;
      // Sizes are 1-based in names and commands: index 0 gives the name "Size 1" and the command
      // "htmlsize1".
      int htmlIndex = index + 1;
      putValue(NAME, resBundle.getString("action.htmlsize.basename","Size") + " " + htmlIndex);
      putValue(ACTION_COMMAND_KEY, "htmlsize" + htmlIndex);
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.htmlsize.baseshortdescription","Size") + " " + htmlIndex);
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  /**
   * Toggles the "normal" style on the selection. Like the other style actions, its command is the
   * style name that reverseSelectedTextStyle toggles.
   */
  class SRNormalAction extends AbstractAction{
    SRNormalAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Normal24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.normal.name","Normal"));
      // The same name SRTextStyleMenuListener compares against when ticking the check box.
      putValue(ACTION_COMMAND_KEY, "normal");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.normal.shortdescription","Normal"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles bold on the selection. The "bold" command doubles as the style name.
   */
  class SRBoldAction extends AbstractAction{
    SRBoldAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Bold24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.bold.name","Bold"));
      putValue(ACTION_COMMAND_KEY, "bold");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.bold.shortdescription","Bold"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles italic. It shares reverseSelectedTextStyle with the other style actions.
   */
  class SRItalicAction extends AbstractAction{
    SRItalicAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Italic24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.italic.name","Italic"));
      putValue(ACTION_COMMAND_KEY, "italic");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.italic.shortdescription","Italic"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles strike-through. It appears in the Text Style menu but not on the toolbar.
   */
  class SRStrikeThroughAction extends AbstractAction{
    SRStrikeThroughAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/StrikeThrough24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.strikethrough.name","Strike Through"));
      putValue(ACTION_COMMAND_KEY, "strikethrough");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.strikethrough.shortdescription","Strike Through"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles subscript. Its command "subscript" is the string the style menu listener matches.
   */
  class SRSubscriptAction extends AbstractAction{
    SRSubscriptAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Subscript24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.subscript.name","Subscript"));
      putValue(ACTION_COMMAND_KEY, "subscript");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.subscript.shortdescription","Subscript"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles superscript.
   */
  class SRSuperscriptAction extends AbstractAction{
    SRSuperscriptAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Superscript24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.superscript.name","Superscript"));
      putValue(ACTION_COMMAND_KEY, "superscript");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.superscript.shortdescription","Superscript"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * Toggles underline. It appears on the toolbar as well as in the menu.
   */
  class SRUnderlineAction extends AbstractAction{
    SRUnderlineAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Underline24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.underline.name","Underline"));
      putValue(ACTION_COMMAND_KEY, "underline");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.underline.shortdescription","Underline"));
    }
    
    public void actionPerformed(ActionEvent e){
      reverseSelectedTextStyle(e);
    }
  }
  
  /**
   * The thirteen fixed-color actions share one shape: the command names an attribute set in
   * OKAttributesRepository, and setAttributes applies it to the selection.
   */
  class SRBlackAction extends AbstractAction{
    SRBlackAction(){
      putValue(NAME, resBundle.getString("action.black.name","Black"));
      putValue(ACTION_COMMAND_KEY, "black");
      // The menu swatch is drawn from the Color constant, while the combo box swatch comes from
      // the repository's attribute set via getColoredSquare.
      putValue(SMALL_ICON, new OKColoredSquare(Color.black));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.black.shortdescription","Black"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRBlueAction extends AbstractAction{
    SRBlueAction(){
      putValue(NAME, resBundle.getString("action.blue.name","Blue"));
      putValue(ACTION_COMMAND_KEY, "blue");
      putValue(SMALL_ICON, new OKColoredSquare(Color.blue));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.blue.shortdescription","Blue"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRCyanAction extends AbstractAction{
    SRCyanAction(){
      putValue(NAME, resBundle.getString("action.cyan.name","Cyan"));
      putValue(ACTION_COMMAND_KEY, "cyan");
      putValue(SMALL_ICON, new OKColoredSquare(Color.cyan));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.cyan.shortdescription","Cyan"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRDarkGrayAction extends AbstractAction{
    SRDarkGrayAction(){
      putValue(NAME, resBundle.getString("action.darkgray.name","Dark Gray"));
      putValue(ACTION_COMMAND_KEY, "darkgray");
      putValue(SMALL_ICON, new OKColoredSquare(Color.darkGray));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.darkgray.shortdescription","Dark Gray"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRGrayAction extends AbstractAction{
    SRGrayAction(){
      putValue(NAME, resBundle.getString("action.gray.name","Gray"));
      putValue(ACTION_COMMAND_KEY, "gray");
      putValue(SMALL_ICON, new OKColoredSquare(Color.gray));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.gray.shortdescription","Gray"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRGreenAction extends AbstractAction{
    SRGreenAction(){
      putValue(NAME, resBundle.getString("action.green.name","Green"));
      putValue(ACTION_COMMAND_KEY, "green");
      putValue(SMALL_ICON, new OKColoredSquare(Color.green));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.green.shortdescription","Green"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRLightGrayAction extends AbstractAction{
    SRLightGrayAction(){
      putValue(NAME, resBundle.getString("action.lightgray.name","Light Gray"));
      putValue(ACTION_COMMAND_KEY, "lightgray");
      putValue(SMALL_ICON, new OKColoredSquare(Color.lightGray));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.lightgray.shortdescription","Light Gray"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRMagentaAction extends AbstractAction{
    SRMagentaAction(){
      putValue(NAME, resBundle.getString("action.magenta.name","Magenta"));
      putValue(ACTION_COMMAND_KEY, "magenta");
      putValue(SMALL_ICON, new OKColoredSquare(Color.magenta));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.magenta.shortdescription","Magenta"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SROrangeAction extends AbstractAction{
    SROrangeAction(){
      putValue(NAME, resBundle.getString("action.orange.name","Orange"));
      putValue(ACTION_COMMAND_KEY, "orange");
      putValue(SMALL_ICON, new OKColoredSquare(Color.orange));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.orange.shortdescription","Orange"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRPinkAction extends AbstractAction{
    SRPinkAction(){
      putValue(NAME, resBundle.getString("action.pink.name","Pink"));
      putValue(ACTION_COMMAND_KEY, "pink");
      putValue(SMALL_ICON, new OKColoredSquare(Color.pink));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.pink.shortdescription","Pink"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRRedAction extends AbstractAction{
    SRRedAction(){
      putValue(NAME, resBundle.getString("action.red.name","Red"));
      putValue(ACTION_COMMAND_KEY, "red");
      putValue(SMALL_ICON, new OKColoredSquare(Color.red));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.red.shortdescription","Red"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRWhiteAction extends AbstractAction{
    SRWhiteAction(){
      putValue(NAME, resBundle.getString("action.white.name","White"));
      putValue(ACTION_COMMAND_KEY, "white");
      putValue(SMALL_ICON, new OKColoredSquare(Color.white));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.white.shortdescription","White"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRYellowAction extends AbstractAction{
    SRYellowAction(){
      putValue(NAME, resBundle.getString("action.yellow.name","Yellow"));
      putValue(ACTION_COMMAND_KEY, "yellow");
      putValue(SMALL_ICON, new OKColoredSquare(Color.yellow));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.yellow.shortdescription","Yellow"));
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  /**
   * Opens a color chooser instead of applying a named set, so its "othercolor" command is never
   * passed to setAttributes.
   */
  class SROtherColorAction extends AbstractAction{
    SROtherColorAction(){
      putValue(NAME,resBundle.getString("action.othercolor.name","Other Color"));
      putValue(ACTION_COMMAND_KEY,"othercolor");
      putValue(SHORT_DESCRIPTION,resBundle.getString("action.othercolor.shortdescription","Other Color"));
    }
    
    public void actionPerformed(ActionEvent e){
      setOtherColor(e);
    }
  }
  
  /**
   * Paragraph alignment actions. The command is an attribute set name for setAttributes, and the
   * shortcut modifier plus L, E, R or J selects left, center, right or justified.
   */
  class SRAlignLeftAction extends AbstractAction{
    SRAlignLeftAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AlignLeft24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.alignleft.name","Left"));
      // Used as an attribute set name. SRTextAlignMenuListener selects the radio item from
      // StyleConstants values, not from this string.
      putValue(ACTION_COMMAND_KEY, "alignleft");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.alignleft.shortdescription","Left"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_L,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRAlignCenterAction extends AbstractAction{
    SRAlignCenterAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AlignCenter24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.aligncenter.name","Left"));
      putValue(ACTION_COMMAND_KEY, "aligncenter");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.aligncenter.shortdescription","Center"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_E,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRAlignRightAction extends AbstractAction{
    SRAlignRightAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AlignRight24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.alignright.name","Right"));
      putValue(ACTION_COMMAND_KEY, "alignright");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.alignright.shortdescription","Right"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_R,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  class SRAlignJustifiedAction extends AbstractAction{
    SRAlignJustifiedAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AlignJustify24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.alignjustified.name","Left"));
      putValue(ACTION_COMMAND_KEY, "alignjustified");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.alignjustified.shortdescription","Justify"));
      int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_J,modifiers);
      putValue(ACCELERATOR_KEY,accelerator);
    }
    
    public void actionPerformed(ActionEvent e){
      setAttributes(e);
    }
  }
  
  /**
   * Links the selected text to a chosen file. updateLinkAction enables it only with a non-empty
   * selection in an editable editor pane.
   */
  class SRLinkAction extends AbstractAction{
    SRLinkAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/Link24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.link.name","Link"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.link.shortdescription","Link"));
    }
    
    public void actionPerformed(ActionEvent e){
      link();
    }
  }
  
  /**
   * Inserts a no-break space at the caret of the focused editable editor pane, through the current
   * document panel.
   */
  class SRInsertNoBreakSpaceAction extends AbstractAction{
    SRInsertNoBreakSpaceAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertNoBreakSpace24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertnobreakspace.name","Insert No-Break Space"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertnobreakspace.shortdescription","Insert No-Break Space"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertNoBreakSpase();
    }
  }
  
  /**
   * The six insert actions differ only in the QNA type constant passed to insertQNA. They are
   * enabled only in edit mode.
   */
  class SRInsertQNADescriptionSingAction extends AbstractAction{
    SRInsertQNADescriptionSingAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(Description-Sing)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnadescription-sing.name","Insert Answer and Explanation (Description-Singular)"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnadescription-sing.shortdescription","Insert Answer and Explanation (Description-Singular)"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_DESCRIPTION_SING);
    }
  }
  
  class SRInsertQNADescriptionPlAction extends AbstractAction{
    SRInsertQNADescriptionPlAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(Description-Pl)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnadescription-pl.name","Insert Answer and Explanation (Description-Plural)"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnadescription-pl.shortdescription","Insert Answer and Explanation (Description-Plural)"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_DESCRIPTION_PL);
    }
  }

  class SRInsertQNAEssayAction extends AbstractAction{
    SRInsertQNAEssayAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(Essay)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnaessay.name","Insert Answer and Explanation (Essay)"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnaessay.shortdescription","Insert Answer and Explanation (Essay)"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_ESSAY);
    }
  }
  
  class SRInsertQNAMultipleChoiceSingAction extends AbstractAction{
    SRInsertQNAMultipleChoiceSingAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(MultipleChoice-Sing)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnamultiplechoice-sing.name","Insert Answer and Explanation ( Multiple Choice - Singular )"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnamultiplechoice-sing.shortdescription","Insert Answer and Explanation ( Multiple Choice - Singular )"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_MULTIPLE_CHOICE_SING);
    }
  }
  
  class SRInsertQNAMultipleChoicePlAction extends AbstractAction{
    SRInsertQNAMultipleChoicePlAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(MultipleChoice-Pl)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnamultiplechoice-pl.name","Insert Answer and Explanation ( Multiple Choice - Plural )"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnamultiplechoice-pl.shortdescription","Insert Answer and Explanation ( Multiple Choice - Plural )"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_MULTIPLE_CHOICE_PL);
    }
  }
  
  class SRInsertQNATrueOrFalseAction extends AbstractAction{
    SRInsertQNATrueOrFalseAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/InsertQNA(TrueOrFalse)24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.insertqnatrueorfalse.name","Insert Answer and Explanation ( True or False )"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.insertqnatrueorfalse.shortdescription","Insert Answer and Explanation ( True or False )"));
    }
    
    public void actionPerformed(ActionEvent e){
      insertQNA(QNA.TYPE_TRUE_OR_FALSE);
    }
  }
  
  /**
   * Duplicates the selected question rows. It is enabled in edit mode while at least one row of
   * the questions table is selected.
   */
  class SRDuplicateQNAAction extends AbstractAction{
    SRDuplicateQNAAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/DuplicateQNA24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.duplicateqna.name","Duplicate Q&A"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.duplicateqna.shortdescription","Duplicate Q&A"));
    }
    
    public void actionPerformed(ActionEvent e){
      duplicateQNA();
    }
  }
  
  /**
   * Deletes the selected question rows. It has the same enable rule as duplicate.
   */
  class SRDeleteQNAAction extends AbstractAction{
    SRDeleteQNAAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/DeleteQNA24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.deleteqna.name","Delete Answer and Explanation"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.deleteqna.shortdescription","Delete Answer and Explanation"));
    }
    
    public void actionPerformed(ActionEvent e){
      deleteQNA(e);
    }
  }
  
  /**
   * Shared by the Mode menu radio item and the toolbar toggle button. setMode switches on the
   * "editmode" command.
   */
  class SREditModeAction extends AbstractAction{
    SREditModeAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/EditMode24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.editmode.name","Edit mode"));
      putValue(ACTION_COMMAND_KEY, "editmode");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.editmode.shortdescription","Edit mode"));
    }
    
    /**
     * Both mode actions route here, so the command string alone decides which mode is set.
     */
    public void actionPerformed(ActionEvent e){
      setMode(e);
    }
  }
  
  class SRStudyModeAction extends AbstractAction{
    SRStudyModeAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/StudyMode24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.studymode.name","Study mode"));
      putValue(ACTION_COMMAND_KEY, "studymode");
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.studymode.shortdescription","Study mode"));
    }
    
    public void actionPerformed(ActionEvent e){
      setMode(e);
    }
  }
  
  /**
   * Starts an untimed answering session in study mode. While a session runs, this action and the
   * timed one are disabled.
   */
  class SRAnswerQuestionsWithoutTimeLimitAction extends AbstractAction{
    SRAnswerQuestionsWithoutTimeLimitAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AnswerQuestionsWithoutTimeLimit24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.answerquestionswithouttimelimit.name","Answer Questions without Time limit"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.answerquestionswithouttimelimit.shortdescription","Answer Questions without Time limit"));
    }
    
    public void actionPerformed(ActionEvent e){
      answerQuestionsWithoutTimeLimit(e);
    }
  }
  
  /**
   * Starts a timed session over all questions.
   */
  class SRAnswerAllQuestionsWithTimeLimitAction extends AbstractAction{
    SRAnswerAllQuestionsWithTimeLimitAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/AnswerAllQuestionsWithTimeLimit24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.answerallquestionswithtimelimit.name","Answer All Questions with Time limit"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.answerallquestionswithtimelimit.shortdescription","Answer All Questions with Time limit"));
    }
    
    public void actionPerformed(ActionEvent e){
      answerAllQuestionsWithTimeLimit(e);
    }
  }
  
  /**
   * Marks the answers. It is enabled only while an answering session is running, the reverse of
   * the two start actions.
   */
  class SRMarkAction extends AbstractAction{
    SRMarkAction(){
      ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/MaruBatu24.gif"));
      putValue(SMALL_ICON, icon);
      putValue(NAME, resBundle.getString("action.mark.name","Mark"));
      putValue(SHORT_DESCRIPTION, resBundle.getString("action.mark.shortdescription","Mark"));
    }
    
    public void actionPerformed(ActionEvent e){
      mark(e);
    }
  }
  //</editor-fold>
  
  public File getEditableSetterDialogCurrentBrowseDirectory(){
    // The directory last remembered for the editable-setter dialog's file browser. This frame only
    // stores it; it is null until the setter is called.
    return editableSetterDialogCurrentBrowseDirectory;
  }
  
  /**
   * Finds the tab whose panel holds the given document file, or -1 if none. openDocument uses it
   * to avoid opening the same file twice.
   */
  private int getIndexInDocumentsTabbedPane(File file){
    int count = documentsTabbedPane.getTabCount();
    int index = -1;
    for(int i=0;  i<count;  i++){
      SRDocumentPanel documentPanel = (SRDocumentPanel)documentsTabbedPane.getComponentAt(i);
      // File.equals compares path names, not the file on disk, so the same file reached through a
      // differently spelled path is not matched.
      if(documentPanel.getDocumentFile().equals(file)){
        index = i;
        break;
      }
    }
    
    return index;
  }
  
  /**
   * Returns the panels in tab order, or an empty array when no tab is open. quit relies on this
   * order when it lists unsaved documents.
   */
  public SRDocumentPanel[] getAllDocumentPanels(){
    int count = documentsTabbedPane.getTabCount();
    SRDocumentPanel[] documentPanels = new SRDocumentPanel[count];
    for(int i=0;  i<count;  i++){
      documentPanels[i] = (SRDocumentPanel)documentsTabbedPane.getComponentAt(i);
    }
    
    return documentPanels;
  }
  
  /**
   * The single shared undo-edit listener. Edits it receives go to the manager of the focused
   * editor.
   */
  public SRUndoableEditListener getUndoableEditListener(){
    return undoableEditListener;
  }
  
  /**
   * The single shared document listener. It marks the current panel's document as changed.
   */
  public SRDocumentListener getDocumentListener(){
    return documentListener;
  }
  
  /**
   * The single shared caret listener. It refreshes only the selection-dependent actions and
   * combos.
   */
  public SRCaretListener getCaretListener(){
    return caretListener;
  }
  
  /**
   * The instance is built when the class is initialized, so the first call to any static member,
   * this one included, triggers construction of the whole window.
   */
  public static MainFrame getInstance(){
    return mainFrame;
  }
  
  /**
   * 見つからなければ null を返す
   */
  private SRDocumentPanel getParentDocumentPanel(Component comp){
    if(comp == null){
      return null;
    }
    
    // The search starts at the parent, so a component that is itself an SRDocumentPanel is not
    // returned.
    Container p = comp.getParent();
    while(p != null){
      if(p instanceof SRDocumentPanel){
        return (SRDocumentPanel)p;
      }
      p = p.getParent();
    }
    
    return null;
  }
  
  /**
   * The target of every editing and formatting command. It returns lastFocusedComponent only when
   * that component lies inside the selected tab's panel, and null when no tab is open or nothing
   * has been focused.
   */
  protected Component getRealLastFocusedComponent(){
    SRDocumentPanel cep = getCurrentDocumentPanel();
    if(cep == null){
      return null;
    }
    
    SRDocumentPanel pep = getParentDocumentPanel(lastFocusedComponent);
    if(pep == null){
      return null;
    }
    
    // For example, if an editor in tab A kept the focus record and tab B is now selected, A's
    // panel differs from B's and null is returned. Tab A's text is then never edited by mistake.
    if(cep != pep){
      return null;
    }
    
    return lastFocusedComponent;
  }
  
  /**
   * Null when no tab is selected; every caller that needs a panel checks for this.
   */
  private SRDocumentPanel getCurrentDocumentPanel(){
    return (SRDocumentPanel)documentsTabbedPane.getSelectedComponent();
  }
  
  /**
   * Returns the undo manager registered for the document of the focused editable text component.
   * It returns null for a read-only editor, a non-text component such as the table, or a document
   * with no map entry.
   */
  public UndoManager getCurrentUndoManager(){
    Component comp = getRealLastFocusedComponent();
    
    if(comp == null){
      return null;
    }
    
    UndoManager undoManager = null;
    // Read-only editors get no manager, which is what keeps Undo and Redo disabled for them in
    // updateUndoAction and updateRedoAction.
    if(comp instanceof JTextComponent){
      if(((JTextComponent)comp).isEditable()){
        Document doc = ((JTextComponent)comp).getDocument();
        undoManager = getUndoManager(doc);
      }
    }
    return undoManager;
  }
  
  //<editor-fold defaultstate="collapsed" desc=" getter ">
  public Icon getColoredSquare(String colorName){
    // Takes the foreground color from the named attribute set and draws it as a square icon for
    // the color combo's list.
    Color c = StyleConstants.getForeground(OKAttributesRepository.getAttributes(colorName));
    Icon icon = new OKColoredSquare(c);
    return icon;
  }
  
  /**
   * False only while updateTextHTMLSizeComboBox is changing the combo in code.
   */
  public boolean getTextHTMLSizeComboBoxActionPerformedIsValid(){
    return textHTMLSizeComboBoxActionPerformedIsValid;
  }
  
  /**
   * False only while updateTextColorComboBox is changing the combo in code.
   */
  public boolean getTextColorComboBoxActionPerformedIsValid(){
    return textColorComboBoxActionPerformedIsValid;
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" setter ">
  public void setEditableSetterDialogCurrentBrowseDirectory(File editableSetterDialogCurrentBrowseDirectory){
    this.editableSetterDialogCurrentBrowseDirectory = editableSetterDialogCurrentBrowseDirectory;
  }
  
  /**
   * All six QNA insert actions are always switched together, by mode.
   */
  private void setInsertQNAActionsEnabled(boolean value){
    insertQNADescriptionSingAction.setEnabled(value);
    insertQNADescriptionPlAction.setEnabled(value);
    insertQNAEssayAction.setEnabled(value);
    insertQNAMultipleChoiceSingAction.setEnabled(value);
    insertQNAMultipleChoicePlAction.setEnabled(value);
    insertQNATrueOrFalseAction.setEnabled(value);
  }
  
  /**
   * Covers the four style actions that also sit on the north toolbar, plus the four alignment
   * actions. They are enabled only for an editable editor pane.
   */
  private void setTextActionsEnabled(boolean value){
    normalAction.setEnabled(value);
    boldAction.setEnabled(value);
    italicAction.setEnabled(value);
    underlineAction.setEnabled(value);
    alignLeftAction.setEnabled(value);
    alignCenterAction.setEnabled(value);
    alignRightAction.setEnabled(value);
    alignJustifiedAction.setEnabled(value);
  }
  
  public void setTextHTMLSizeComboBoxActionPerformedIsValid(boolean textHTMLSizeComboBoxActionPerformedIsValid){
    this.textHTMLSizeComboBoxActionPerformedIsValid = textHTMLSizeComboBoxActionPerformedIsValid;
  }
  
  public void setTextColorComboBoxActionPerformedIsValid(boolean textColorComboBoxActionPerformedIsValid){
    this.textColorComboBoxActionPerformedIsValid = textColorComboBoxActionPerformedIsValid;
  }
  
  /**
   * The focus listener sets this to a text component or OKTable, and a tab change clears it to
   * null. The value may point into another or a closed tab, which getRealLastFocusedComponent
   * filters out.
   */
  public void setLastFocusedComponent(Component lastFocusedComponent){
    this.lastFocusedComponent = lastFocusedComponent;
  }
  //</editor-fold>
  
  public void macOSXInitialization(){
    // On Mac OS X only, hooks this frame into the application menu through an adapter class that
    // is looked up by name at run time. Any failure is printed and the window runs without those
    // hooks.
    if (MAC_OS_X) {
      try {
        // Loading by name through the system class loader keeps the adapter from being linked on
        // other platforms.
        Class osxAdapter = ClassLoader.getSystemClassLoader().loadClass("jp.privira.framework.macframework.eawt.OKOSXAdapter");
        
        // The parameter-type array is reused: first for
        // registerApplicationMenuOwner(OKApplicationMenuOwner), then with its only slot changed to
        // boolean for enablePrefs.
        Class[] defArgs = { OKApplicationMenuOwner.class };
        Method registerMethod = osxAdapter.getDeclaredMethod("registerApplicationMenuOwner", defArgs);
        if(registerMethod != null){
          Object[] args = { this };
          // Registers this frame as the owner, so the adapter can call about, preferences and
          // quit.
          registerMethod.invoke(osxAdapter, args);
        }
        
        // enablePrefs is then called with true, which turns on the Preferences entry that
        // preferences() answers.
        defArgs[0] = boolean.class;
        Method prefsEnableMethod = osxAdapter.getDeclaredMethod("enablePrefs", defArgs);
        if(prefsEnableMethod != null){
          Object args[] = { Boolean.TRUE };
          prefsEnableMethod.invoke(osxAdapter, args);
        }
      } catch (NoClassDefFoundError e) {
        // Missing adapter classes are only logged. On Mac the File menu gets no Quit item either
        // way, since windowsInitialization skips it there.
        System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled (" + e + ")");
      } catch (ClassNotFoundException e) {
        System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled (" + e + ")");
      } catch (Exception e) {
        System.err.println("Exception while loading the MyOSXAdapter:");
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Off Mac, Quit goes at the end of the File menu. On Mac, quitting goes through the application
   * menu owner's quit method instead.
   */
  public void windowsInitialization(){
    if(!MAC_OS_X){
      fileMenu.addSeparator();
      fileMenu.add(new SRQuitAction());
    }
  }
  
  //<editor-fold defaultstate="collapsed" desc=" undoManager manager ">
  public UndoManager getUndoManager(Object key){
    // Returns null when nothing is registered for the key.
    return undoManagerHashMap.get(key);
  }
  
  public void putUndoManager(Object key, UndoManager undoManager){
    // A second put for the same document replaces its earlier manager and history.
    undoManagerHashMap.put(key,undoManager);
  }
  
  public void removeUndoManager(Object key){
    // Removing a key with no entry does nothing.
    undoManagerHashMap.remove(key);
  }
  
  /**
   * Drops the undo managers of a panel's explanation documents before its tab is removed, so the
   * map does not keep them after the panel is closed.
   */
  private void removeAllUndoManagers(SRDocumentPanel dp){
    SRDocumentData ded = dp.getDocumentData();
    // Loops over every QNA of the panel's data, by index up to the list size.
    for(int i=0;  i<ded.getQNAArrayList().size();  i++){
      QNA qNA = ded.getQNA(i);
      // QNAs without an explanation document have nothing to remove.
      if(qNA.getExplanationHTMLDocument() != null){
        removeUndoManager(qNA.getExplanationHTMLDocument());
      }
    }
  }
  
  /**
   * The style check boxes are in no button group, so each must be cleared before
   * SRTextStyleMenuListener ticks the ones that apply.
   */
  private void styleMenuDeselectAll(){
    normalCheckBoxMenuItem.setSelected(false);
    boldCheckBoxMenuItem.setSelected(false);
    italicCheckBoxMenuItem.setSelected(false);
    strikeThroughCheckBoxMenuItem.setSelected(false);
    subscriptCheckBoxMenuItem.setSelected(false);
    superscriptCheckBoxMenuItem.setSelected(false);
    underlineCheckBoxMenuItem.setSelected(false);
  }
  //</editor-fold>
  
  private void newDocument(){
    // The save dialog is used to name a new document folder, not a file. The name chosen must not
    // exist yet.
    JFileChooser fc = new JFileChooser();
    // A null directory, as on the first use, makes the chooser start in the user's default
    // directory.
    fc.setCurrentDirectory(currentNewDirectory);
    String newDocTitle = resBundle.getString("jfilechooser.newdocument.title", "New Document");
    fc.setDialogTitle(newDocTitle);
    // Any result other than approve, such as cancel or an error, leaves everything unchanged.
    int ret = fc.showSaveDialog(MainFrame.this);
    if(ret != JFileChooser.APPROVE_OPTION){
      return;
    }
    
    // The directory is remembered even if the folder turns out to exist, so the next New, Save As
    // or urgeSaveAs starts where the user was browsing.
    File documentFolder = fc.getSelectedFile();
    currentNewDirectory = fc.getCurrentDirectory();
    // An existing folder is refused with a message and no tab is added.
    if(documentFolderExists(documentFolder)){
      return;
    }
    
    // The panel builds the new document inside the folder; what it writes there is up to
    // SRDocumentPanel.
    SRDocumentPanel dp = new SRDocumentPanel();
    dp.newDocument(documentFolder);
    // New documents start in study mode, like opened ones, so the user switches to edit mode
    // before adding questions.
    dp.setMode(SRConstants.STUDY_MODE);
    String tabTitle = documentFolder.getName();
    documentsTabbedPane.add(tabTitle,dp);
    documentsTabbedPane.setSelectedComponent(dp);
    // Fills the panel's components only after the tab is added and selected.
    dp.setDataToComponents();
  }
  
  private void openDocument(){
    // Unlike New, this chooser starts from currentOpenDirectory, which is kept separately.
    JFileChooser fc = new JFileChooser();
    fc.setCurrentDirectory(currentOpenDirectory);
    String openDocTitle = resBundle.getString("jfilechooser.opendocument.title", "Open Document");
    fc.setDialogTitle(openDocTitle);
    int ret = fc.showOpenDialog(MainFrame.this);
    if(ret != JFileChooser.APPROVE_OPTION){
      return;
    }
    
    File file = fc.getSelectedFile();
    if(file == null){
      return;
    }
    
    // An already open file only brings its tab to the front; it is not parsed again.
    int index = getIndexInDocumentsTabbedPane(file);
    if(index != -1){
      // any tabbed pane has the document opened
      documentsTabbedPane.setSelectedIndex(index);
      return;
    }

    // try to read the StudyRoadDocument, and check its version.
    SRDocumentData documentData;
    // Parsing happens before the folder and version checks, so a file that is not a readable
    // document is rejected first.
    try{
      documentData = (SRDocumentData)OKXMLSerializer.open(file);
    }catch(FileNotFoundException ex){
      // A vanished file is only logged to the console; the user sees no message.
      System.out.println(ex);
      return;
    }catch(Exception ex){
      // Any other failure, whether a parse error or the wrong object type in the cast, is reported
      // as a file that is not a StudyRoad document.
      String msg = resBundle.getString("joptionpane.unknowndocument.message", "This is not StudyRoad Document.");
      JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
      return;
    }
    
    // check the file is put into Document Folder
    if(!parentIsDocumentFolder(file)){
      // A document is accepted only when its folder passes parentIsDocumentFolder, which requires
      // exactly one images folder and one sounds folder beside the file.
      String msg = resBundle.getString("joptionpane.putintodocumentfolderandretry.message", "Put the file into Document Folder and retry.");
      JOptionPane.showMessageDialog(MainFrame.this.getContentPane(), msg);
      return;
    }
    
    // Remembers the folder above the document folder. Opening /x/Bio/Bio.xml makes the next Open
    // start in /x. At a root, getParentFile is null and the chooser falls back to its default
    // directory.
    currentOpenDirectory = fc.getCurrentDirectory().getParentFile();
    
    // Older versions may be opened after confirmation. Any other version that is not equal,
    // meaning newer, is refused.
    if(documentData.getDocumentVersion() < StudyRoad.getDocumentVersion()){
      String title = resBundle.getString("joptionpane.olddocumentversion.title", "old format.");
      String msg = resBundle.getString("joptionpane.olddocumentversion.message", "old format.");
      int ans = JOptionPane.showConfirmDialog(MainFrame.this.getContentPane(),msg,title,JOptionPane.YES_NO_OPTION);
      // Only an explicit No stops here. Yes, or closing the dialog, goes on to open the file.
      if(ans == JOptionPane.NO_OPTION){
        return;
      }
    }else if(documentData.getDocumentVersion() != StudyRoad.getDocumentVersion()){
      // A newer or unrecognized version is only reported; no tab is created.
      String title = resBundle.getString("joptionpane.unknowndocumentversion.title", "unknown format.");
      String msg = resBundle.getString("joptionpane.unknowndocumentversion.message", "unknown format.");
      JOptionPane.showMessageDialog(MainFrame.this.getContentPane(), msg, title, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    
    // The already parsed data is handed to the panel, so the file is not read twice.
    SRDocumentPanel dp = new SRDocumentPanel();
    dp.openDocument(file, documentData);
    // Opened documents start in study mode.
    dp.setMode(SRConstants.STUDY_MODE);
    String tabTitle;
    String fileName = file.getName();
    // Strips a trailing ".xml" for the tab title: "quiz.xml" becomes "quiz", and "quiz.txt" stays
    // as it is.
    if(fileName.endsWith(".xml")){
      tabTitle = fileName.substring(0, fileName.length()-4);
    }else{
      tabTitle = fileName;
    }
    
    documentsTabbedPane.add(tabTitle,dp);
    documentsTabbedPane.setSelectedComponent(dp);
    dp.setDataToComponents();
  }
  
  /**
   * Closes a tab. A clean document closes at once. A dirty one asks the user first. Cancel, or a
   * dialog closed without a choice, or a save that fails, leaves the tab open.
   */
  private void closeDocument(SRDocumentPanel dp){
    // Called with the current panel, which is null when no tab is open.
    if(dp == null){
      return;
    }
    
    // A clean document closes without a dialog. Its undo managers are dropped first, while its
    // data can still be reached.
    if(!dp.getDocumentShouldBeSaved()){
      removeAllUndoManagers(dp);
      documentsTabbedPane.remove(dp);
    }else{
      // Asks save, do not save, or cancel for this one file.
      OKOneDocumentSaverDialog odsd = new OKOneDocumentSaverDialog(MainFrame.this,true);
      odsd.setUnsavedFile(dp.getDocumentFile());
      odsd.setLocationRelativeTo(dp);
      odsd.showSaveBeforeClosingDialog();
      // The value is read before the dialog is disposed.
      String value = odsd.getValue();
      odsd.dispose();
      // The constants of the many-documents dialog class are also used to read this
      // single-document dialog's result.
      if(value.equals(OKDocumentsSaverDialog.SAVE_VALUE)){
        // the document file may be gone; then ask for Save As before closing
        if(dp.getDocumentFile().exists()){
          dp.saveDocument();
          // A save that failed has said so, and the tab stays open.
          if(dp.getDocumentShouldBeSaved()){
            return;
          }
        }else{
          // The document file no longer exists, so the user is sent through Save As. The panel
          // stays dirty if that chooser is cancelled or names an existing folder.
          urgeSaveAs(dp);
          if(dp.getDocumentShouldBeSaved()){
            String[] msg = new String[2];
            msg[0] = resBundle.getString("joptionpane.closecanceledbecausesaveascanceled.message", "Close Document is canceled because Save As is canceled.");
            String fileNameTitle = resBundle.getString("string.filenametitle", "File Name: ");
            // The second message line shows the file name in a larger font through a small HTML
            // fragment.
            msg[1] = "<html><font size=5>"+fileNameTitle+dp.getDocumentFile().getName()+"</font>";
            JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
            return;
          }
        }
        // Reached only after a save or Save As that left the document clean.
        removeAllUndoManagers(dp);
        documentsTabbedPane.remove(dp);
      }else if(value.equals(OKDocumentsSaverDialog.CANCEL_VALUE)){
      }else if(value.equals(OKDocumentsSaverDialog.DO_NOT_SAVE_VALUE)){
        // Discards the changes: the tab goes without saving.
        removeAllUndoManagers(dp);
        documentsTabbedPane.remove(dp);
      }else if(value.equals(OKDocumentsSaverDialog.UNINITIALIZED_VALUE)){
      }
    }
  }
  
  /**
   * Save for the selected tab. It is a no-op without a tab or without changes.
   */
  private void saveDocument(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    // A clean document is not written again.
    if(!dp.getDocumentShouldBeSaved()){
      return;
    }
    // A file deleted since opening cannot be saved in place, so urgeSaveAs explains this and
    // offers a new folder.
    if(dp.getDocumentFile().exists()){
      dp.saveDocument();
    }else{
      urgeSaveAs(dp);
    }
  }
  
  /**
   * Writes the selected document into a new folder and retitles its tab. It shares
   * currentNewDirectory with New and urgeSaveAs.
   */
  private void saveDocumentAs(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    // Runs whether or not the document has changes.
    JFileChooser fc = new JFileChooser();
    fc.setCurrentDirectory(currentNewDirectory);
    String fcTitle = resBundle.getString("jfilechooser.saveas.title", "Save As");
    if(fcTitle != null){
      fc.setDialogTitle(fcTitle);
    }
    int ret = fc.showSaveDialog(MainFrame.this);
    if(ret != JFileChooser.APPROVE_OPTION){
      return;
    }
    File documentFolder = fc.getSelectedFile();
    currentNewDirectory = fc.getCurrentDirectory();
    // Save As, like New, never writes into an existing folder.
    if(documentFolderExists(documentFolder)){
      return;
    }
    dp.saveDocumentAs(documentFolder);
    String tabTitle = documentFolder.getName();
    // The tab title becomes the new folder name, as with New.
    documentsTabbedPane.setTitleAt(documentsTabbedPane.indexOfComponent(dp), tabTitle);
  }
  
  /**
   * Undoes the last edit of the focused editable document, then refreshes both undo and redo,
   * whose enabled state and names both change.
   */
  private void undo(){
    // Nothing happens unless an editor in the selected tab has the focus record.
    if(getRealLastFocusedComponent() == null){
      return;
    }
    // getCurrentUndoManager is looked up again on each use; the same focus state gives the same
    // manager.
    if(!getCurrentUndoManager().canUndo()){
      return;
    }
    try {
      getCurrentUndoManager().undo();
    } catch (CannotUndoException ex) {
      System.out.println("Unable to undo: " + ex);
      ex.printStackTrace();
    }
    // After an undo, redo becomes possible and the presentation names shift, so both actions are
    // refreshed.
    updateUndoAction();
    updateRedoAction();
  }
  
  /**
   * Mirrors undo for the redo side.
   */
  private void redo(){
    if(getRealLastFocusedComponent() == null){
      return;
    }
    if(!getCurrentUndoManager().canRedo()){
      return;
    }
    try {
      getCurrentUndoManager().redo();
    } catch (CannotRedoException ex) {
      System.out.println("Unable to redo: " + ex);
      ex.printStackTrace();
    }
    updateUndoAction();
    updateRedoAction();
  }
  
  /**
   * Cut moves the selection to the clipboard, so paste is enabled at once instead of waiting for
   * the next caret event.
   */
  private void cut(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JTextComponent){
      (((JTextComponent)comp)).cut();
      // The clipboard now holds text, so the paste action is switched on.
      pasteAction.setEnabled(true);
    }
  }
  
  /**
   * Copy works in read-only components as well. Paste is then enabled only if this same component
   * can accept it.
   */
  private void copy(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JTextComponent){
      ((JTextComponent)comp).copy();
      // In a read-only component, paste stays disabled even though the clipboard now has text.
      if(((JTextComponent)comp).isEditable()){
        pasteAction.setEnabled(true);
      }else{
        pasteAction.setEnabled(false);
      }
    }
  }
  
  /**
   * Pastes into the focused text component of the current tab.
   */
  private void paste(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JTextComponent){
      (((JTextComponent)comp)).paste();
    }
  }
  
  private void delete(){
    Component comp = getRealLastFocusedComponent();
    // Replacing the selection with an empty string removes it; with no selection nothing is
    // removed.
    if(comp instanceof JTextComponent){
      ((JTextComponent)comp).replaceSelection("");
    }
  }
  
  /**
   * Selects all text in the focused component.
   */
  private void selectAll(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JTextComponent){
      ((JTextComponent)comp).selectAll();
    }
  }
  
  /**
   * Applies the attribute set named by the action command, for example "red", "alignleft" or
   * "htmlsize3", to the focused editor pane.
   */
  public void setAttributes(ActionEvent e){
    // The command comes from the action's ACTION_COMMAND_KEY, so each color, size and alignment
    // action picks its set by that string.
    String attributesName = e.getActionCommand();
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      OKEditorPaneController.setAttributes((JEditorPane)comp, attributesName);
    }
  }
  
  /**
   * Toggles the style named by the action command, for example "bold", on the selection of the
   * focused editor pane.
   */
  public void reverseSelectedTextStyle(ActionEvent e){
    String attributesName = e.getActionCommand();
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      OKEditorPaneController.reverseSelectedTextStyle((JEditorPane)comp,attributesName);
    }
  }
  
  /**
   * Adapter so that SROtherColorAction can reach the no-argument chooser method.
   */
  public void setOtherColor(ActionEvent e){
    setOtherColor();
  }
  
  /**
   * Handles both user choices and programmatic changes of the color combo. Index i of the model's
   * fourteen entries applies the color at that position, and index 13 opens the color chooser.
   */
  public void setTextColor(ActionEvent e){
    JComboBox combo = (JComboBox)e.getSource();
    int index = combo.getSelectedIndex();
    
    // Repeats are ignored except for index 13. Choosing the other-color entry again reopens the
    // chooser, while choosing gray twice does nothing the second time.
    if(index == textColorComboOldIndex && index != 13){
      return;
    }
    
    // Remembered before the guard checks, so programmatic selections also update it.
    textColorComboOldIndex = index;
    // -1 is the cleared state; there is nothing to apply.
    if(index == -1){
      return;
    }
    // False during updateTextColorComboBox. This also stops a caret move onto custom-colored text
    // from selecting index 13 and popping up the chooser.
    if(!getTextColorComboBoxActionPerformedIsValid()){
      return;
    }
    // Only an editor pane in the selected tab can be colored.
    Component comp = getRealLastFocusedComponent();
    if(!(comp instanceof JEditorPane)){
      return;
    }
    // The order must match createTextColorComboBoxModel and updateTextColorComboBox: 0 is black
    // through 12 is yellow.
    switch(index){
      case 0:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "black");
        break;
      case 1:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "blue");
        break;
      case 2:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "cyan");
        break;
      case 3:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "darkgray");
        break;
      case 4:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "gray");
        break;
      case 5:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "green");
        break;
      case 6:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "lightgray");
        break;
      case 7:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "magenta");
        break;
      case 8:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "orange");
        break;
      case 9:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "pink");
        break;
      case 10:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "red");
        break;
      case 11:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "white");
        break;
      case 12:
        OKEditorPaneController.setAttributes((JEditorPane)comp, "yellow");
        break;
      // The last entry picks any color through JColorChooser instead of a named set.
      case 13:
        setOtherColor();
        break;
    }
  }
  
  /**
   * Makes the selected text a link to a file the user picks. It needs an editable editor pane with
   * at least one selected character.
   */
  public void link(){
    Component comp = getRealLastFocusedComponent();
    if(!(comp instanceof JEditorPane)){
      return;
    }
    JEditorPane ep = (JEditorPane)comp;
    // Not null here: a non-null focused component from getRealLastFocusedComponent implies a
    // selected tab.
    SRDocumentPanel dp = getCurrentDocumentPanel();
    
    if(!ep.isEditable()){
      return;
    }
    
    // Selection end minus start; for example 5 to 9 gives 4, while a bare caret gives 0 and
    // aborts.
    int length = ep.getSelectionEnd() - ep.getSelectionStart();
    if(length < 1){
      return;
    }
    
    // Show the fileChooser
    JFileChooser fileChooser = new JFileChooser();
    // The chooser starts in its default directory, because no directory is remembered for links.
    int ret = fileChooser.showOpenDialog(MainFrame.this);
    if(ret != JFileChooser.APPROVE_OPTION){
      return;
    }
    File file = fileChooser.getSelectedFile();
    if(file == null){
      return;
    }
    // Building the link is left to the panel.
    dp.link(ep,file);
  }
  
  /**
   * Inserts a no-break space through the current panel, but only into an editable editor pane of
   * the selected tab.
   */
  public void insertNoBreakSpase(){
    Component comp = getRealLastFocusedComponent();
    if(!(comp instanceof JEditorPane)){
      return;
    }
    JEditorPane ep = (JEditorPane)comp;
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(!ep.isEditable()){
      return;
    }
    dp.insertNoBreakSpace(ep);
  }
  
  /**
   * Marks the current panel's answers, then refreshes, because marking changes the answering state
   * that the mode, study and mark actions depend on.
   */
  public void mark(ActionEvent e){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.mark();
    // A full refresh, since menus as well as actions depend on the answering flags.
    updateActionsAndBars();
  }
  
  /**
   * Starts the untimed session in the current panel. The refresh then disables Mode and the start
   * actions, and enables Mark.
   */
  public void answerQuestionsWithoutTimeLimit(ActionEvent e){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.answerQuestionsWithoutTimeLimit();
    updateActionsAndBars();
  }
  
  /**
   * The timed counterpart, with the same refresh for the same reasons.
   */
  public void answerAllQuestionsWithTimeLimit(ActionEvent e){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.answerAllQuestionsWithTimeLimit();
    updateActionsAndBars();
  }
  
  /**
   * Delegates to the panel, then refreshes, because a new row can change the table selection that
   * duplicate and delete depend on.
   */
  private void insertQNA(String qNAType){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.insertQNA(qNAType);
    updateActionsAndBars();
  }
  
  /**
   * Duplicates the selected rows, then refreshes the enable state.
   */
  private void duplicateQNA(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.duplicateQNA();
    updateActionsAndBars();
  }
  
  /**
   * Sets edit or study mode from the action command ("editmode" or "studymode"). Any other
   * command, or no tab, does nothing.
   */
  private void setMode(ActionEvent e){
    String command = e.getActionCommand();
    
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    
    // The command string alone decides, so menu radio items and toolbar toggles behave the same
    // way.
    if(command.equals("editmode")){
      // Asking for the mode already in force does nothing, so the panel is not switched or
      // refreshed again.
      if(!dp.isEditMode()){
        dp.setMode(SRConstants.EDIT_MODE);
        updateActionsAndBars();
      }
    }else if(command.equals("studymode")){
      if(!dp.isStudyMode()){
        dp.setMode(SRConstants.STUDY_MODE);
        updateActionsAndBars();
      }
    }
  }
  
  /**
   * Deletes the selected rows through the panel, then refreshes.
   */
  public void deleteQNA(ActionEvent e){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      return;
    }
    dp.deleteQNA();
    updateActionsAndBars();
  }
  
  /**
   * Sets the stored editable flag in each given document file. Files with another version and
   * files that cannot be read are collected by name and reported after the loop, so one bad file
   * does not stop the rest.
   */
  private void setEditable2DocumentFiles(File[] documentFiles,boolean editable){
    String illegalVersionDocumentsStr = "";
    String illegalVersionDocumentsMsg = "";
    boolean illegalVersionDocumentsFlag = false;
    String unknownDocumentsStr = "";
    String unknownDocumentsMsg = "";
    boolean unknownDocumentsFlag = false;
    // Each file is processed on its own; a failure in one is recorded and the loop continues.
    for(int i=0;  i<documentFiles.length;  i++){
      try{
        SRDocumentData dd = (SRDocumentData)OKXMLSerializer.open(documentFiles[i]);
        // Only files whose version equals the application's are changed. Older and newer files
        // alike are listed as illegal.
        if(dd.getDocumentVersion() == StudyRoad.getDocumentVersion()){
          dd.setEditable(editable);
          try{
            // A missing file at save time is only printed to stderr and not listed in any message.
            OKXMLSerializer.save(dd,documentFiles[i]);
          }catch(FileNotFoundException ex){
            // file not found
            System.err.println(ex);
          }
        }else{
          // documents' version are illegal
          illegalVersionDocumentsFlag = true;
          // Names accumulate as HTML line breaks: with a.xml and b.xml this builds
          // "<br>a.xml<br>b.xml".
          illegalVersionDocumentsStr += "<br>" + documentFiles[i].getName();
        }
      }catch(FileNotFoundException ex){
        // file not found
        System.err.println(ex);
      }catch(Exception ex){
        // unknown error
        unknownDocumentsFlag = true;
        // Any other failure, such as a parse error or the wrong object type in the cast, lists the
        // file as unknown.
        unknownDocumentsStr += "<br>" + documentFiles[i].getName();
      }
    }
    // At most two dialogs appear, one per kind of problem. None appears when every file succeeded.
    if(illegalVersionDocumentsFlag){
      illegalVersionDocumentsMsg = resBundle.getString("joptionpane.illegalversiondocuments.message", "Illegal Version.") + "<br>" + illegalVersionDocumentsStr;
      JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),illegalVersionDocumentsMsg);
    }
    if(unknownDocumentsFlag){
      unknownDocumentsMsg = resBundle.getString("joptionpane.unknowndocuments.message", "Unknown Document.") + "<br>" + unknownDocumentsStr;
      JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),unknownDocumentsMsg);
    }
  }
  
  /**
   * A document file must sit in a folder that holds exactly one entry accepted by
   * SRImagesFolderFilter and exactly one accepted by SRSoundsFolderFilter.
   */
  public boolean parentIsDocumentFolder(File file){
    File parentFile = file.getParentFile();
    // A file without a parent path, such as a bare name, fails the check.
    if(parentFile == null){
      return false;
    }
    // Zero or several matching entries both fail; only a count of exactly one passes.
    if(parentFile.listFiles(new SRImagesFolderFilter()).length != 1){
      // Document Folder does not have the "images" folder
      return false;
    }
    // The same one-entry rule applies to the sounds filter.
    if(parentFile.listFiles(new SRSoundsFolderFilter()).length != 1){
      // Document Folder does not have the "sounds" folder
      return false;
    }
    
    return true;
  }
  
  /**
   * Keeps at most one image window: the previous one is disposed before a new one is shown.
   */
  public void showImageFrame(File imageFile, String figName){
    // Disposing the old frame first means repeated calls do not stack windows.
    if(imageFrame != null){
      imageFrame.dispose();
    }
    imageFrame = new ImageFrame();
    imageFrame.setContents(imageFile, figName);
    imageFrame.pack();
    // Needs a selected tab, because the window is placed relative to the current panel's questions
    // list.
    JPanel panel = getCurrentDocumentPanel().getQuestionsListPanel();
    imageFrame.setLocationRelativeTo(panel);
    imageFrame.setVisible(true);
  }
  
  // implment OKApplicationMenuOwner Interfaces.
  //<editor-fold defaultstate="collapsed" desc=" implment OKApplicationMenuOwner Interfaces ">
  public void about() {
    // A new about box is built on each call, and any earlier one is disposed.
    if(aboutBox != null){
      aboutBox.dispose();
    }
    ImageIcon studyRoadBackIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/StudyRoadBack.gif"));
    aboutBox = new OKAboutBox(studyRoadBackIcon, StudyRoad.getApplicationName(), StudyRoad.getVersion(), StudyRoad.getCopyright());
    aboutBox.setLocationRelativeTo(MainFrame.this);
    aboutBox.setVisible(true);
  }
  
  /**
   * Answers the Preferences menu entry with a "currently unavailable" message only.
   */
  public void preferences() {
    String msg = resBundle.getString("joptionpane.unavailable.message", "Currently Unavailable");
    JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
  }
  
  /**
   * Exits at once when no document is dirty. Otherwise it asks which dirty documents to save.
   * Checked documents are saved in tab order. A cancelled Save As or a failed save on any of them
   * aborts the quit, but documents saved before it stay saved.
   */
  public void quit() {
    // Collects the dirty panels in tab order; this order is also the index order of the saver
    // dialog's check boxes.
    SRDocumentPanel[] panels = MainFrame.this.getAllDocumentPanels();
    ArrayList<SRDocumentPanel> unsavedDocumentPanelsArrayList = new ArrayList<SRDocumentPanel>();
    for(int i=0;  i<panels.length;  i++){
      if(panels[i].getDocumentShouldBeSaved()){
        unsavedDocumentPanelsArrayList.add(panels[i]);
      }
    }
    // With nothing dirty the process exits at once, without a dialog.
    if(unsavedDocumentPanelsArrayList.size() == 0){
      System.exit(0);
    }
    
    // 保存されていないドキュメント
    SRDocumentPanel[] unsavedDocumentPanels = new SRDocumentPanel[unsavedDocumentPanelsArrayList.size()];
    // The parallel arrays keep panel i and file i together, so getChecked(i) refers to the same
    // document.
    File[] unsavedDocumentFiles = new File[unsavedDocumentPanelsArrayList.size()];
    for(int i=0;  i<unsavedDocumentPanelsArrayList.size();  i++){
      unsavedDocumentPanels[i] = unsavedDocumentPanelsArrayList.get(i);
      unsavedDocumentFiles[i] = unsavedDocumentPanels[i].getDocumentFile();
    }
    
    // One dialog lists all unsaved files and lets the user tick which to save.
    OKDocumentsSaverDialog dsd = new OKDocumentsSaverDialog(MainFrame.this,true);
    dsd.setUnsavedFiles(unsavedDocumentFiles);
    dsd.setLocationRelativeTo(MainFrame.this);
    dsd.showSaveBeforeQuittingDialog();
    String value = dsd.getValue();
    // Save saves the ticked documents in order. Unticked ones are discarded when the process
    // exits.
    if(value.equals(OKDocumentsSaverDialog.SAVE_VALUE)){
      for(int i=0;  i<unsavedDocumentPanels.length;  i++){
        SRDocumentPanel dp = unsavedDocumentPanels[i];
        // An unticked document is skipped and its changes are lost at exit.
        if(dsd.getChecked(i)){
          // An existing file is saved in place. A failure leaves the panel dirty and stops the
          // quit here, while earlier saves stay on disk.
          if(dp.getDocumentFile().exists()){
            dp.saveDocument();
            // A save that failed has said so, and the quit stops.
            if(dp.getDocumentShouldBeSaved()){
              dsd.dispose();
              return;
            }
          }else{
            // A missing file needs Save As. If that is cancelled or refused, the quit stops and a
            // message names the file.
            urgeSaveAs(dp);
            if(dp.getDocumentShouldBeSaved()){
              String[] msg = new String[2];
              msg[0] = resBundle.getString("joptionpane.quitcanceledbecausesaveascanceled.message", "Quit is canceled because Save As is canceled.");
              String fileNameTitle = resBundle.getString("string.filenametitle", "File Name: ");
              msg[1] = "<html><font size=5>"+fileNameTitle+dp.getDocumentFile().getName()+"</font>";
              JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
              dsd.dispose();
              return;
            }
          }
        }
      }
      // Reached only when every ticked document was saved.
      System.exit(0);
    }else if(value.equals(OKDocumentsSaverDialog.CANCEL_VALUE)){
      // Cancel keeps the application running with all documents as they were.
      dsd.dispose();
    }else if(value.equals(OKDocumentsSaverDialog.DO_NOT_SAVE_VALUE)){
      // Do Not Save exits and discards every unsaved change.
      System.exit(0);
    }else if(value.equals(OKDocumentsSaverDialog.UNINITIALIZED_VALUE)){
      // A dialog closed without a choice is treated like cancel.
      dsd.dispose();
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" sub actions ">
  public void setOtherColor(){
    // Opens JColorChooser starting at the selection's color and applies the color the user picks
    // to the focused editor pane.
    String title = resBundle.getString("colorchooser.title", "Select Color");
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      Color selectedColor = OKEditorPaneController.getSelectedTextForecolor((JEditorPane)comp);
      // When the selection has no single color (null), black is the starting color.
      Color initColor = (selectedColor != null)? selectedColor : Color.black;
      Color newColor = JColorChooser.showDialog(comp, title, initColor);
      // A cancelled chooser returns null, and nothing changes.
      if(newColor == null){
        return;
      }
      OKEditorPaneController.setOtherColor((JEditorPane)comp,newColor);
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" actions which are enabled/disabled automatically ">
  /**
   * New and Save As write only into a new folder. A chosen folder that already exists is named in
   * a message, and the caller changes nothing.
   */
  private boolean documentFolderExists(File documentFolder){
    // A folder that does not exist yet is free to use, so no message is shown.
    if(!documentFolder.exists()){
      return false;
    }
    String[] msg = new String[2];
    msg[0] = resBundle.getString("joptionpane.documentfolderexists.message", "The folder already exists.  Choose a new folder name.");
    String fileNameTitle = resBundle.getString("string.filenametitle", "File Name: ");
    // The second line shows the refused name in a larger font through an HTML fragment.
    msg[1] = "<html><font size=5>"+fileNameTitle+documentFolder.getName()+"</font>";
    JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
    return true;
  }
  
  /**
   * Used when a dirty document's file has vanished: it explains this, then runs a Save As chooser.
   * Callers learn the outcome from getDocumentShouldBeSaved, since a cancelled chooser or an
   * existing folder leaves the panel dirty.
   */
  private void urgeSaveAs(SRDocumentPanel dp){
    // The notice is always shown, even if the user then cancels the chooser.
    String[] msg = new String[2];
    msg[0] = resBundle.getString("joptionpane.documentfilenotfound.message", "Document File not found.  You should save as.");
    String fileNameTitle = resBundle.getString("string.filenametitle", "File Name: ");
    msg[1] = "<html><font size=5>"+fileNameTitle+dp.getDocumentFile().getName()+"</font>";
    JOptionPane.showMessageDialog(MainFrame.this.getContentPane(),msg);
    
    JFileChooser fc = new JFileChooser();
    // Starts where New and Save As last browsed.
    fc.setCurrentDirectory(currentNewDirectory);
    String fcTitle = resBundle.getString("jfilechooser.saveas.title", "Save As");
    if(fcTitle != null){
      fc.setDialogTitle(fcTitle);
    }
    int ret = fc.showSaveDialog(MainFrame.this);
    // A cancel returns with the document still unsaved, which closeDocument and quit treat as
    // aborting.
    if(ret != JFileChooser.APPROVE_OPTION){
      return;
    }
    File documentFolder = fc.getSelectedFile();
    currentNewDirectory = fc.getCurrentDirectory();
    // An existing folder is refused with its own message and also leaves the document dirty.
    if(documentFolderExists(documentFolder)){
      return;
    }
    // After this the panel should report no unsaved changes, which lets the waiting close or quit
    // go on.
    dp.saveDocumentAs(documentFolder);
    String tabTitle = documentFolder.getName();
    documentsTabbedPane.setTitleAt(documentsTabbedPane.indexOfComponent(dp), tabTitle);
  }
  
  /**
   * Three cases: with no manager, Undo is disabled and gets its default name; with an undo
   * possible, it is enabled and gets the manager's presentation name; otherwise it is disabled
   * with the default name.
   */
  private void updateUndoAction(){
    // Null when nothing editable is focused in the selected tab.
    UndoManager undoManager = getCurrentUndoManager();
    if(undoManager == null){
      undoAction.setEnabled(false);
      // This bundle lookup has no fallback text, unlike the one in the action's constructor.
      undoAction.putValue(AbstractAction.NAME, resBundle.getString("action.undo.name"));
      undoAction.putValue(AbstractAction.SHORT_DESCRIPTION, resBundle.getString("action.undo.name"));
      return;
    }else if(undoManager.canUndo()){
      undoAction.setEnabled(true);
      // The presentation name describes the pending edit, so the menu label changes as the history
      // changes.
      undoAction.putValue(AbstractAction.NAME, undoManager.getUndoPresentationName());
      undoAction.putValue(AbstractAction.SHORT_DESCRIPTION, undoManager.getUndoPresentationName());
    }else{
      undoAction.setEnabled(false);
      undoAction.putValue(AbstractAction.NAME, resBundle.getString("action.undo.name"));
      undoAction.putValue(AbstractAction.SHORT_DESCRIPTION, resBundle.getString("action.undo.name"));
    }
  }
  
  /**
   * The same three cases as updateUndoAction, for Redo.
   */
  private void updateRedoAction(){
    UndoManager undoManager = getCurrentUndoManager();
    if(undoManager == null){
      redoAction.setEnabled(false);
      redoAction.putValue(AbstractAction.NAME, resBundle.getString("action.redo.name"));
      redoAction.putValue(AbstractAction.SHORT_DESCRIPTION, resBundle.getString("action.redo.name"));
      return;
    }else if(undoManager.canRedo()){
      redoAction.setEnabled(true);
      redoAction.putValue(AbstractAction.NAME, undoManager.getRedoPresentationName());
      redoAction.putValue(AbstractAction.SHORT_DESCRIPTION, undoManager.getRedoPresentationName());
    }else{
      redoAction.setEnabled(false);
      redoAction.putValue(AbstractAction.NAME, resBundle.getString("action.redo.name"));
      redoAction.putValue(AbstractAction.SHORT_DESCRIPTION, resBundle.getString("action.redo.name"));
    }
  }
  
  /**
   * Enables or disables whole menus. Edit needs any text component; Text needs an editable editor
   * pane; Mode, Question and Study depend on the selected panel's mode and answering state.
   */
  public void updateMenuBar(){
    // Null here covers no tab, nothing focused, and focus left in another tab.
    Component comp = getRealLastFocusedComponent();
    if(comp == null){
      editMenu.setEnabled(false);
      textMenu.setEnabled(false);
    }else if(comp instanceof JEditorPane){
      editMenu.setEnabled(true);
      if(((JTextComponent)comp).isEditable()){
        textMenu.setEnabled(true);
      }else{
        textMenu.setEnabled(false);
      }
    }else if(comp instanceof JTextComponent){
      editMenu.setEnabled(true);
      textMenu.setEnabled(false);
    }else{
      editMenu.setEnabled(false);
      textMenu.setEnabled(false);
    }
    
    // These three menus depend only on the selected panel, not on focus.
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      // Mode cannot be changed while either answering session runs.
      if(dp.getAnsweringAllQuestionsWithTimeLimit() || dp.getAnsweringQuestionsWithoutTimeLimit()){
        modeMenu.setEnabled(false);
      }else{
        modeMenu.setEnabled(true);
      }
      
      // Edit mode enables the Question menu and disables Study; any other mode does the reverse.
      if(dp.getMode() == SRConstants.EDIT_MODE){
        qNAMenu.setEnabled(true);
        studyMenu.setEnabled(false);
      }else{
        qNAMenu.setEnabled(false);
        studyMenu.setEnabled(true);
      }
    }else{
      modeMenu.setEnabled(false);
      qNAMenu.setEnabled(false);
      studyMenu.setEnabled(false);
    }
  }
  
  /**
   * Recomputes every document-dependent action. Each step reads the current panel or focused
   * component again, so the order between steps does not matter.
   */
  public void updateActions(){
    updateFileActions();
    updateEditActions();
    updateTextActions();
    updateLinkAction();
    updateInsertNoBreakSpaceAction();
    updateModeActions();
    updateAnswerQuestionsActions();
    updateMarkActions();
    updateInsertQNAActions();
    updateDuplicateQNAAction();
    updateDeleteQNAAction();
  }
  
  /**
   * Syncs the two toolbar combo boxes and the mode toggle buttons with the current selection and
   * panel.
   */
  public void updateToolBars(){
    updateTextHTMLSizeComboBox();
    updateTextColorComboBox();
    updateModeToggleButtons();
  }
  
  /**
   * The main refresh, called after focus changes, tab changes, mode changes and QNA commands. It
   * updates actions, then menus, then toolbars.
   */
  public void updateActionsAndBars(){
    updateActions();
    updateMenuBar();
    updateToolBars();
  }
  
  /**
   * Close and Save As need only a selected tab; Save additionally needs unsaved changes.
   */
  public void updateFileActions(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp == null){
      closeDocumentAction.setEnabled(false);
      saveDocumentAction.setEnabled(false);
      saveDocumentAsAction.setEnabled(false);
    }else{
      closeDocumentAction.setEnabled(true);
      // Save follows the dirty flag, so a clean document shows Save disabled.
      if(dp.getDocumentShouldBeSaved()){
        saveDocumentAction.setEnabled(true);
      }else{
        saveDocumentAction.setEnabled(false);
      }
      saveDocumentAsAction.setEnabled(true);
    }
  }
  
  /**
   * Sets Undo, Redo, Cut, Copy, Paste, Delete and Select All from the focused text component.
   * Editability and the selection length decide each one.
   */
  private void updateEditActions(){
    // Undo and Redo are refreshed first, from the focused document's manager.
    updateUndoAction();
    updateRedoAction();
    // Anything other than a text component, including the table, disables all of these edit
    // actions.
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JTextComponent){
      int start = ((JTextComponent)comp).getSelectionStart();
      int end = ((JTextComponent)comp).getSelectionEnd();
      // For example, a selection from 3 to 7 gives 4, which enables cut, copy and delete in an
      // editable component; a bare caret gives 0.
      int length = end - start;
      // Editable text can be cut, deleted and pasted into. Read-only text only allows copy and
      // select all.
      if(((JTextComponent)comp).isEditable()){
        if(length >= 1){
          cutAction.setEnabled(true);
          copyAction.setEnabled(true);
          deleteAction.setEnabled(true);
        }else{
          cutAction.setEnabled(false);
          copyAction.setEnabled(false);
          deleteAction.setEnabled(false);
        }
        // Paste is enabled only while the system clipboard can deliver plain text.
        Clipboard c = getToolkit().getSystemClipboard();
        Transferable t = c.getContents(MainFrame.this);
        // Other clipboard content, such as only an image, leaves paste disabled.
        if(t.isDataFlavorSupported(DataFlavor.stringFlavor)){
          pasteAction.setEnabled(true);
        }else{
          pasteAction.setEnabled(false);
        }
      }else{
        // Read-only text: cut, delete and paste stay off, and copy depends on the selection.
        cutAction.setEnabled(false);
        if(length >= 1){
          copyAction.setEnabled(true);
        }else{
          copyAction.setEnabled(false);
        }
        deleteAction.setEnabled(false);
        pasteAction.setEnabled(false);
      }
      // Select All works in any text component of the current tab, editable or not.
      selectAllAction.setEnabled(true);
    }else{
      cutAction.setEnabled(false);
      copyAction.setEnabled(false);
      pasteAction.setEnabled(false);
      deleteAction.setEnabled(false);
      selectAllAction.setEnabled(false);
    }
  }
  
  /**
   * Shows the selection's HTML size in the size combo, or a blank combo when there is no single
   * size, no editable editor pane, or no focus.
   */
  private void updateTextHTMLSizeComboBox(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      if(((JTextComponent)comp).isEditable()){
        // -1 means the selection spans several sizes or has none.
        int selectedTextSize = OKEditorPaneController.getSelectedTextSize((JEditorPane)comp);
        int htmlSize;
        if(selectedTextSize == -1){
          htmlSize = -1;
        }else{
          // Converts a point size to the HTML size index 1 to 7 that StyleSheet uses.
          htmlSize = StyleSheet.getIndexOfSize(selectedTextSize);
        }
        // Blocks the combo's action while the selection is set in code, so showing the current
        // size never reapplies it.
        setTextHTMLSizeComboBoxActionPerformedIsValid(false);
        if(htmlSize != -1){
          // The repository's name for that size picks the index: a name of "htmlsize3" selects
          // index 2.
          String attributesName = OKAttributesRepository.getAttributesNameOfHTMLSize(htmlSize);
          if(attributesName.equals("htmlsize1")){
            textHTMLSizeComboBox.setSelectedIndex(0);
          }else if(attributesName.equals("htmlsize2")){
            textHTMLSizeComboBox.setSelectedIndex(1);
          }else if(attributesName.equals("htmlsize3")){
            textHTMLSizeComboBox.setSelectedIndex(2);
          }else if(attributesName.equals("htmlsize4")){
            textHTMLSizeComboBox.setSelectedIndex(3);
          }else if(attributesName.equals("htmlsize5")){
            textHTMLSizeComboBox.setSelectedIndex(4);
          }else if(attributesName.equals("htmlsize6")){
            textHTMLSizeComboBox.setSelectedIndex(5);
          }else if(attributesName.equals("htmlsize7")){
            textHTMLSizeComboBox.setSelectedIndex(6);
          }else{
            // An unrecognized name shows a blank combo.
            textHTMLSizeComboBox.setSelectedIndex(-1);
          }
        }else{
          // Mixed or unknown sizes give a blank combo.
          textHTMLSizeComboBox.setSelectedIndex(-1);
        }
        // The guard is lifted only after all programmatic changes, and the combo is enabled for
        // user choices.
        setTextHTMLSizeComboBoxActionPerformedIsValid(true);
        textHTMLSizeComboBox.setEnabled(true);
      }else{
        // A read-only editor shows no size and disables the combo. Setting -1 needs no guard,
        // because the action ignores -1.
        textHTMLSizeComboBox.setSelectedIndex(-1);
        textHTMLSizeComboBox.setEnabled(false);
      }
    }else{
      textHTMLSizeComboBox.setSelectedIndex(-1);
      textHTMLSizeComboBox.setEnabled(false);
    }
  }
  
  /**
   * Shows the selection's color in the color combo. For a color outside the fixed thirteen, a
   * swatch is put on the other-color entry and that entry is selected.
   */
  private void updateTextColorComboBox(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      if(((JTextComponent)comp).isEditable()){
        // Index 13 is the other-color entry created last in createTextColorComboBoxModel.
        SRTextColorModelElement otherColorModelElement = (SRTextColorModelElement)textColorComboBox.getModel().getElementAt(13);
        // The other-color swatch is cleared on every refresh, so it only shows while the selection
        // really has a custom color.
        otherColorModelElement.icon = null;
        Color c = OKEditorPaneController.getSelectedTextForecolor((JEditorPane)comp);
        // Blocks setTextColor while the combo is set in code; otherwise selecting index 13 here
        // would open the color chooser.
        setTextColorComboBoxActionPerformedIsValid(false);
        if(c != null){
          // Maps the color to a repository name; the thirteen fixed names select indices 0 to 12.
          String attributesName = OKAttributesRepository.getAttributesNameOfColor(c);
          if(attributesName.equals("black")){
            textColorComboBox.setSelectedIndex(0);
          }else if(attributesName.equals("blue")){
            textColorComboBox.setSelectedIndex(1);
          }else if(attributesName.equals("cyan")){
            textColorComboBox.setSelectedIndex(2);
          }else if(attributesName.equals("darkgray")){
            textColorComboBox.setSelectedIndex(3);
          }else if(attributesName.equals("gray")){
            textColorComboBox.setSelectedIndex(4);
          }else if(attributesName.equals("green")){
            textColorComboBox.setSelectedIndex(5);
          }else if(attributesName.equals("lightgray")){
            textColorComboBox.setSelectedIndex(6);
          }else if(attributesName.equals("magenta")){
            textColorComboBox.setSelectedIndex(7);
          }else if(attributesName.equals("orange")){
            textColorComboBox.setSelectedIndex(8);
          }else if(attributesName.equals("pink")){
            textColorComboBox.setSelectedIndex(9);
          }else if(attributesName.equals("red")){
            textColorComboBox.setSelectedIndex(10);
          }else if(attributesName.equals("white")){
            textColorComboBox.setSelectedIndex(11);
          }else if(attributesName.equals("yellow")){
            textColorComboBox.setSelectedIndex(12);
          }else if(attributesName.equals("othercolor")){
            // Puts the selection's own color on the other-color entry, so the closed combo shows
            // that swatch.
            c = OKEditorPaneController.getSelectedTextForecolor((JEditorPane)comp);
            otherColorModelElement.icon = new OKColoredSquare(c);
            textColorComboBox.setSelectedIndex(13);
          }
        }else{
          // No single color in the selection gives a blank combo. A name matching none of the
          // branches leaves the previous selection in place.
          textColorComboBox.setSelectedIndex(-1);
        }
        setTextColorComboBoxActionPerformedIsValid(true);
        textColorComboBox.setEnabled(true);
      }else{
        textColorComboBox.setSelectedIndex(-1);
        textColorComboBox.setEnabled(false);
      }
    }else{
      textColorComboBox.setSelectedIndex(-1);
      textColorComboBox.setEnabled(false);
    }
  }
  
  /**
   * Selects the toggle button of the current mode. With no tab, the hidden extra button is
   * selected instead, because a button group keeps one button selected and this is how both
   * visible ones appear off.
   */
  private void updateModeToggleButtons(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.isEditMode()){
        editModeToggleButton.setSelected(true);
      }else if(dp.isStudyMode()){
        studyModeToggleButton.setSelected(true);
      }
    }else{
      // noModeToggleButton is in the group but never added to the toolbar.
      noModeToggleButton.setSelected(true);
    }
  }
  
  /**
   * Formatting actions follow the focused editor pane: on when it is editable, off otherwise.
   */
  private void updateTextActions(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      if(((JTextComponent)comp).isEditable()){
        setTextActionsEnabled(true);
      }else{
        setTextActionsEnabled(false);
      }
    }else{
      setTextActionsEnabled(false);
    }
  }
  
  /**
   * Link needs an editable editor pane with a non-empty selection.
   */
  private void updateLinkAction(){
    Component comp = getRealLastFocusedComponent();
    if(!(comp instanceof JEditorPane)){
      linkAction.setEnabled(false);
      return;
    }
    
    int start = ((JTextComponent)comp).getSelectionStart();
    int end = ((JTextComponent)comp).getSelectionEnd();
    int length = end - start;
    
    // A read-only editor disables Link whatever is selected.
    if(!((JTextComponent)comp).isEditable()){
      linkAction.setEnabled(false);
      return;
    }
    
    if(length >= 1){
      linkAction.setEnabled(true);
    }else{
      linkAction.setEnabled(false);
    }
  }
  
  /**
   * Inserting a no-break space needs only an editable editor pane; no selection is required.
   */
  private void updateInsertNoBreakSpaceAction(){
    Component comp = getRealLastFocusedComponent();
    if(comp instanceof JEditorPane){
      if(((JTextComponent)comp).isEditable()){
        insertNoBreakSpaceAction.setEnabled(true);
      }else{
        insertNoBreakSpaceAction.setEnabled(false);
      }
    }else{
      insertNoBreakSpaceAction.setEnabled(false);
    }
  }
  
  /**
   * In edit mode both mode actions stay enabled. In study mode both are off during an answering
   * session; otherwise edit mode requires the document data to be editable. A panel in neither
   * mode leaves the actions as they were.
   */
  private void updateModeActions(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      // Editing documents can always go back to study mode.
      if(dp.isEditMode()){
        editModeAction.setEnabled(true);
        studyModeAction.setEnabled(true);
      }else if(dp.isStudyMode()){
        // Switching mode mid-session is blocked, matching the disabled Mode menu.
        if(dp.getAnsweringAllQuestionsWithTimeLimit() || dp.getAnsweringQuestionsWithoutTimeLimit()){
          editModeAction.setEnabled(false);
          studyModeAction.setEnabled(false);
        }else{
          // The stored editable flag, which setEditable2DocumentFiles writes, decides whether a
          // study-mode document may enter edit mode.
          if(dp.getDocumentData().getEditable()){
            editModeAction.setEnabled(true);
          }else{
            editModeAction.setEnabled(false);
          }
          studyModeAction.setEnabled(true);
        }
      }
    }else{
      editModeAction.setEnabled(false);
      studyModeAction.setEnabled(false);
    }
  }
  
  /**
   * Both start actions are enabled only in study mode with no session running, so a second session
   * cannot start on top of the first.
   */
  private void updateAnswerQuestionsActions(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.getMode() == SRConstants.STUDY_MODE){
        if(dp.getAnsweringAllQuestionsWithTimeLimit() || dp.getAnsweringQuestionsWithoutTimeLimit()){
          answerQuestionsWithoutTimeLimitAction.setEnabled(false);
          answerAllQuestionsWithTimeLimitAction.setEnabled(false);
        }else{
          answerQuestionsWithoutTimeLimitAction.setEnabled(true);
          answerAllQuestionsWithTimeLimitAction.setEnabled(true);
        }
      }else{
        answerQuestionsWithoutTimeLimitAction.setEnabled(false);
        answerAllQuestionsWithTimeLimitAction.setEnabled(false);
      }
    }else{
      answerQuestionsWithoutTimeLimitAction.setEnabled(false);
      answerAllQuestionsWithTimeLimitAction.setEnabled(false);
    }
  }
  
  /**
   * Mark is enabled only in study mode while a session runs, the reverse of the start actions.
   */
  private void updateMarkActions(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.getMode() == SRConstants.STUDY_MODE){
        // With neither session running there is nothing to mark.
        if(!dp.getAnsweringAllQuestionsWithTimeLimit() && !dp.getAnsweringQuestionsWithoutTimeLimit()){
          markAction.setEnabled(false);
        }else{
          markAction.setEnabled(true);
        }
      }else{
        markAction.setEnabled(false);
      }
    }else{
      markAction.setEnabled(false);
    }
  }
  
  /**
   * Inserting questions is an edit-mode operation for the selected panel.
   */
  private void updateInsertQNAActions(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.getMode() == SRConstants.EDIT_MODE){
        setInsertQNAActionsEnabled(true);
      }else{
        setInsertQNAActionsEnabled(false);
      }
    }else{
      setInsertQNAActionsEnabled(false);
    }
  }
  
  /**
   * Duplicate needs edit mode and at least one selected row in the panel's questions table.
   */
  private void updateDuplicateQNAAction(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.getMode() == SRConstants.EDIT_MODE){
        // The selected row count of the questions table; 0 disables the action.
        int rowCount = dp.getQNAsTable().getSelectedRowCount();
        if(rowCount > 0){
          duplicateQNAAction.setEnabled(true);
        }else{
          duplicateQNAAction.setEnabled(false);
        }
      }else{
        duplicateQNAAction.setEnabled(false);
      }
    }else{
      duplicateQNAAction.setEnabled(false);
    }
  }
  
  /**
   * Delete has the same rule as duplicate.
   */
  private void updateDeleteQNAAction(){
    SRDocumentPanel dp = getCurrentDocumentPanel();
    if(dp != null){
      if(dp.getMode() == SRConstants.EDIT_MODE){
        int rowCount = dp.getQNAsTable().getSelectedRowCount();
        if(rowCount > 0){
          deleteQNAAction.setEnabled(true);
        }else{
          deleteQNAAction.setEnabled(false);
        }
      }else{
        deleteQNAAction.setEnabled(false);
      }
    }else{
      deleteQNAAction.setEnabled(false);
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" Listeners ">
  class SRUndoableEditListener implements UndoableEditListener {
    /**
     * Records each undoable edit in the undo manager of the focused editable document, looked up
     * through focus rather than from the event. Then it refreshes Undo and Redo so their names
     * show the new edit.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
      UndoManager undoManager = getCurrentUndoManager();
      if (undoManager != null) {
        undoManager.addEdit(e.getEdit());
        updateUndoAction();
        updateRedoAction();
      } else {
        // With no focused editable document the edit is dropped, and only a console note is
        // printed.
        System.out.println("CurrentUndoManager = null");
      }
    }
  }
  
  /**
   * Each time the Text Size menu opens, it selects the radio item of the selection's HTML size, or
   * the hidden none item.
   */
  class SRTextSizeMenuListener implements MenuListener{
    /**
     * Runs when the menu is opened, so the marks reflect the selection at that moment.
     */
    public void menuSelected(MenuEvent e){
      Component comp = getRealLastFocusedComponent();
      if(!(comp instanceof JEditorPane)){
        return;
      }
      // The point size is widened to float for StyleSheet; -1 means there is no single size.
      float size = OKEditorPaneController.getSelectedTextSize((JEditorPane)comp);
      int htmlSize;
      if(size != -1){
        // HTML size index 1 to 7; size 3 selects htmlSizeRadioButtonMenuItem[2].
        htmlSize = StyleSheet.getIndexOfSize(size);
      }else{
        htmlSize = -1;
      }
      if(htmlSize != -1){
        // The item array is 0-based, hence the minus one.
        htmlSizeRadioButtonMenuItem[htmlSize - 1].setSelected(true);
      }else{
        noHTMLSizeRadioButtonMenuItem.setSelected(true);
      }
    }
    
    public void menuDeselected(MenuEvent e){
    }
    
    public void menuCanceled(MenuEvent e){
    }
  }
  
  /**
   * Ticks a check box for each style present in the selection when the Text Style menu opens.
   */
  class SRTextStyleMenuListener implements MenuListener{
    public void menuSelected(MenuEvent e){
      Component comp = getRealLastFocusedComponent();
      if(!(comp instanceof JEditorPane)){
        return;
      }
      List list = OKEditorPaneController.getSelectedTextStyles((JEditorPane)comp);
      String styleStr;
      // All boxes are cleared first because they are independent; a style no longer present would
      // otherwise stay ticked.
      styleMenuDeselectAll();
      for(int i=0;  i<list.size();  i++){
        styleStr = (String)list.get(i);
        if(styleStr.equals("normal")){
          normalCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("bold")){
          boldCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("italic")){
          italicCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("strikethrough")){
          strikeThroughCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("subscript")){
          subscriptCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("superscript")){
          superscriptCheckBoxMenuItem.setSelected(true);
        }else if(styleStr.equals("underline")){
          underlineCheckBoxMenuItem.setSelected(true);
        }
      }
    }
    
    public void menuDeselected(MenuEvent e){
    }
    
    public void menuCanceled(MenuEvent e){
    }
  }
  
  /**
   * Selects the color radio item that matches the selection's color when the Text Color menu
   * opens. Colors outside the thirteen constants select Other and show a swatch on it.
   */
  class SRTextColorMenuListener implements MenuListener{
    public void menuSelected(MenuEvent e){
      Component comp = getRealLastFocusedComponent();
      if(!(comp instanceof JEditorPane)){
        return;
      }
      Color c = OKEditorPaneController.getSelectedTextForecolor((JEditorPane)comp);
      // The Other icon is cleared first, so a swatch from an earlier opening does not stay when
      // the selection has a fixed color.
      otherColorRadioButtonMenuItem.setIcon(null);
      if(c != null){
        // Compares against the AWT Color constants directly, not against repository names as the
        // combo does.
        if(c.equals(Color.black)){
          blackRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.blue)){
          blueRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.cyan)){
          cyanRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.darkGray)){
          darkGrayRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.gray)){
          grayRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.green)){
          greenRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.lightGray)){
          lightGrayRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.magenta)){
          magentaRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.orange)){
          orangeRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.pink)){
          pinkRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.red)){
          redRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.white)){
          whiteRadioButtonMenuItem.setSelected(true);
        }else if(c.equals(Color.yellow)){
          yellowRadioButtonMenuItem.setSelected(true);
        }else{
          // For example, a custom RGB color selects Other and shows that exact color as its icon.
          otherColorRadioButtonMenuItem.setSelected(true);
          otherColorRadioButtonMenuItem.setIcon(new OKColoredSquare(c));
        }
      }else{
        // No single color selects the hidden item, so no visible color appears chosen.
        noColorRadioButtonMenuItem.setSelected(true);
      }
    }
    
    public void menuDeselected(MenuEvent e){
    }
    
    public void menuCanceled(MenuEvent e){
    }
  }
  
  /**
   * Selects the alignment radio item matching the selection when the Text Align menu opens. -1 or
   * any unknown value selects the hidden none item.
   */
  class SRTextAlignMenuListener implements MenuListener{
    public void menuSelected(MenuEvent e){
      Component comp = getRealLastFocusedComponent();
      if(!(comp instanceof JEditorPane)){
        return;
      }
      // Returns a StyleConstants alignment value, or -1 when there is no single alignment.
      int align = OKEditorPaneController.getSelectedTextAlignment((JEditorPane)comp);
      if(align != -1){
        switch(align){
          case StyleConstants.ALIGN_LEFT:
            alignLeftRadioButtonMenuItem.setSelected(true);
            break;
          case StyleConstants.ALIGN_CENTER:
            alignCenterRadioButtonMenuItem.setSelected(true);
            break;
          case StyleConstants.ALIGN_RIGHT:
            alignRightRadioButtonMenuItem.setSelected(true);
            break;
          case StyleConstants.ALIGN_JUSTIFIED:
            alignJustifiedRadioButtonMenuItem.setSelected(true);
            break;
          default:
            // Any other alignment value selects the hidden item, as -1 does.
            alignNoneRadioButtonMenuItem.setSelected(true);
            break;
        }
      }else{
        alignNoneRadioButtonMenuItem.setSelected(true);
      }
    }
    
    public void menuDeselected(MenuEvent e){
    }
    
    public void menuCanceled(MenuEvent e){
    }
  }
  
  /**
   * Selects the radio item of the current panel's mode when the Mode menu opens. With no tab, the
   * marks are left as they were.
   */
  class SRModeMenuListener implements MenuListener{
    public void menuSelected(MenuEvent e){
      SRDocumentPanel dp = getCurrentDocumentPanel();
      if(dp == null){
        return;
      }
      if(dp.getMode() == SRConstants.EDIT_MODE){
        editModeRadioButtonMenuItem.setSelected(true);
      }else{
        studyModeRadioButtonMenuItem.setSelected(true);
      }
    }
    
    public void menuDeselected(MenuEvent e){
    }
    
    public void menuCanceled(MenuEvent e){
    }
  }
  
  /**
   * On each caret move, refreshes only what depends on the selection: edit actions, the size and
   * color combos, and Link. Menus and mode controls are left alone.
   */
  class SRCaretListener implements CaretListener {
    public void caretUpdate(CaretEvent e) {
      updateEditActions();
      updateTextHTMLSizeComboBox();
      updateTextColorComboBox();
      updateLinkAction();
    }
  }
  /**
   * Forwards text changes in any editor to the current panel, which is given the changed document.
   */
  class SRDocumentListener implements DocumentListener {
    /**
     * Insertions and removals always reach the panel, in either mode.
     */
    public void insertUpdate(DocumentEvent e) {
      SRDocumentPanel dp = MainFrame.this.getCurrentDocumentPanel();
      if(dp != null){
        dp.documentChanged(e.getDocument());
      }
    }
    public void removeUpdate(DocumentEvent e) {
      SRDocumentPanel dp = MainFrame.this.getCurrentDocumentPanel();
      if(dp != null){
        dp.documentChanged(e.getDocument());
      }
    }
    /**
     * Attribute-only changes. The toolbar is refreshed first because formatting may have changed
     * the selection's size or color.
     */
    public void changedUpdate(DocumentEvent e) {
      // The combos show the new attributes before the mode check below can return.
      updateToolBars();
      SRDocumentPanel dp = getCurrentDocumentPanel();
      if(dp == null){
        return;
      }
      // In study mode attribute changes are not passed on to the panel.
      if(dp.isStudyMode()){
        return;
      }
      dp.documentChanged(e.getDocument());
    }
  }
  
  /**
   * The window's close box calls quit. This works because the default close operation is
   * DO_NOTHING_ON_CLOSE, so quit can ask to save or cancel.
   */
  class SRMainWindowListener extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      quit();
    }
  }
  
  /**
   * Tracks the last focused text component or questions table, and refreshes all actions, menus
   * and toolbars on every focus-owner change.
   */
  class SRFocusManagerPropertyChangeListener implements PropertyChangeListener{
    public void propertyChange(PropertyChangeEvent evt){
      if(evt.getPropertyName().equals("focusOwner")){
        Object newValue = evt.getNewValue();
        // Only text components and OKTable are recorded. Focus moving elsewhere, or to null when
        // the window loses focus, keeps the previous target, so commands still apply to the last
        // editor.
        if(newValue instanceof JTextComponent){
          MainFrame.this.setLastFocusedComponent((Component)newValue);
        }else if(newValue instanceof OKTable){
          // The table is recorded as well, so edit actions can turn off while it has focus.
          MainFrame.this.setLastFocusedComponent((Component)newValue);
        }
        // Refreshes even when the record did not change, since any focus move can alter
        // editability and menus.
        updateActionsAndBars();
      }
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" Create Components ">
  private ComboBoxModel createTextColorComboBoxModel(){
    // Fourteen entries whose order must match setTextColor and updateTextColorComboBox: thirteen
    // named colors with swatches, then Other.
    DefaultComboBoxModel model = new DefaultComboBoxModel<SRTextColorModelElement>();
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.black.name"),getColoredSquare("black")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.blue.name"),getColoredSquare("blue")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.cyan.name"),getColoredSquare("cyan")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.darkgray.name"),getColoredSquare("darkgray")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.gray.name"),getColoredSquare("gray")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.green.name"),getColoredSquare("green")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.lightgray.name"),getColoredSquare("lightgray")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.magenta.name"),getColoredSquare("magenta")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.orange.name"),getColoredSquare("orange")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.pink.name"),getColoredSquare("pink")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.red.name"),getColoredSquare("red")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.white.name"),getColoredSquare("white")));
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.yellow.name"),getColoredSquare("yellow")));
    // The Other entry starts without an icon; updateTextColorComboBox gives it a swatch when the
    // selection has a custom color.
    model.addElement(new SRTextColorModelElement(resBundle.getString("action.othercolor.name"),null));
    return model;
  }
  
  //<editor-fold defaultstate="collapsed" desc=" Menus ">
  private JMenu createFileMenu(){
    // File menu with New, Open, Close, Save and Save As. windowsInitialization may append Quit
    // later.
    JMenu menu = new JMenu(resBundle.getString("jmenu.file.text","File"));
    menu.add(newDocumentAction);
    menu.add(openDocumentAction);
    menu.addSeparator();
    menu.add(closeDocumentAction);
    menu.add(saveDocumentAction);
    menu.add(saveDocumentAsAction);
    return menu;
  }
  
  private JMenu createEditMenu(){
    // Edit menu built from the shared actions; updateMenuBar enables or disables it as a whole.
    JMenu menu = new JMenu(resBundle.getString("jmenu.edit.text","Edit"));
    menu.add(undoAction);
    menu.add(redoAction);
    menu.addSeparator();
    menu.add(cutAction);
    menu.add(copyAction);
    menu.add(pasteAction);
    menu.add(deleteAction);
    menu.add(selectAllAction);
    return menu;
  }
  
  private JMenu createTextHTMLSizeMenu(){
    // Seven radio items for sizes 1 to 7, one per size action, plus a hidden none item in the same
    // group that the size menu listener selects for mixed sizes.
    JMenu menu = new JMenu(resBundle.getString("jmenu.texthtmlsize.text","Text Size"));
    ButtonGroup group = new ButtonGroup();
    htmlSizeRadioButtonMenuItem = new JRadioButtonMenuItem[7];
    for(int i=0;  i<7;  i++){
      htmlSizeRadioButtonMenuItem[i] = new JRadioButtonMenuItem(htmlSizeActions[i]);
      group.add(htmlSizeRadioButtonMenuItem[i]);
      menu.add(htmlSizeRadioButtonMenuItem[i]);
    }
    // This item is in the group but not in the menu. Selecting it makes all visible items appear
    // unselected.
    noHTMLSizeRadioButtonMenuItem = new JRadioButtonMenuItem();
    group.add(noHTMLSizeRadioButtonMenuItem);
    menu.addMenuListener(new SRTextSizeMenuListener());
    return menu;
  }
  
  private JMenu createTextStyleMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.textstyle.text","Text Style"));
    // Check boxes without a group, because several styles can apply at once.
    normalCheckBoxMenuItem = new JCheckBoxMenuItem(normalAction);
    menu.add(normalCheckBoxMenuItem);
    boldCheckBoxMenuItem = new JCheckBoxMenuItem(boldAction);
    menu.add(boldCheckBoxMenuItem);
    italicCheckBoxMenuItem = new JCheckBoxMenuItem(italicAction);
    menu.add(italicCheckBoxMenuItem);
    strikeThroughCheckBoxMenuItem = new JCheckBoxMenuItem(strikeThroughAction);
    menu.add(strikeThroughCheckBoxMenuItem);
    subscriptCheckBoxMenuItem = new JCheckBoxMenuItem(subscriptAction);
    menu.add(subscriptCheckBoxMenuItem);
    superscriptCheckBoxMenuItem = new JCheckBoxMenuItem(superscriptAction);
    menu.add(superscriptCheckBoxMenuItem);
    underlineCheckBoxMenuItem = new JCheckBoxMenuItem(underlineAction);
    menu.add(underlineCheckBoxMenuItem);
    menu.addMenuListener(new SRTextStyleMenuListener());
    return menu;
  }
  
  private JMenu createTextColorMenu(){
    // Thirteen fixed colors plus Other in one radio group, and a hidden no-color item for a
    // selection without a single color.
    JMenu menu = new JMenu(resBundle.getString("jmenu.textcolor.text","Text Color"));
    ButtonGroup group = new ButtonGroup();
    blackRadioButtonMenuItem = new JRadioButtonMenuItem(blackAction);
    group.add(blackRadioButtonMenuItem);
    menu.add(blackRadioButtonMenuItem);
    blueRadioButtonMenuItem = new JRadioButtonMenuItem(blueAction);
    group.add(blueRadioButtonMenuItem);
    menu.add(blueRadioButtonMenuItem);
    cyanRadioButtonMenuItem = new JRadioButtonMenuItem(cyanAction);
    group.add(cyanRadioButtonMenuItem);
    menu.add(cyanRadioButtonMenuItem);
    darkGrayRadioButtonMenuItem = new JRadioButtonMenuItem(darkGrayAction);
    group.add(darkGrayRadioButtonMenuItem);
    menu.add(darkGrayRadioButtonMenuItem);
    grayRadioButtonMenuItem = new JRadioButtonMenuItem(grayAction);
    group.add(grayRadioButtonMenuItem);
    menu.add(grayRadioButtonMenuItem);
    greenRadioButtonMenuItem = new JRadioButtonMenuItem(greenAction);
    group.add(greenRadioButtonMenuItem);
    menu.add(greenRadioButtonMenuItem);
    lightGrayRadioButtonMenuItem = new JRadioButtonMenuItem(lightGrayAction);
    group.add(lightGrayRadioButtonMenuItem);
    menu.add(lightGrayRadioButtonMenuItem);
    magentaRadioButtonMenuItem = new JRadioButtonMenuItem(magentaAction);
    group.add(magentaRadioButtonMenuItem);
    menu.add(magentaRadioButtonMenuItem);
    orangeRadioButtonMenuItem = new JRadioButtonMenuItem(orangeAction);
    group.add(orangeRadioButtonMenuItem);
    menu.add(orangeRadioButtonMenuItem);
    pinkRadioButtonMenuItem = new JRadioButtonMenuItem(pinkAction);
    group.add(pinkRadioButtonMenuItem);
    menu.add(pinkRadioButtonMenuItem);
    redRadioButtonMenuItem = new JRadioButtonMenuItem(redAction);
    group.add(redRadioButtonMenuItem);
    menu.add(redRadioButtonMenuItem);
    whiteRadioButtonMenuItem = new JRadioButtonMenuItem(whiteAction);
    group.add(whiteRadioButtonMenuItem);
    menu.add(whiteRadioButtonMenuItem);
    yellowRadioButtonMenuItem = new JRadioButtonMenuItem(yellowAction);
    group.add(yellowRadioButtonMenuItem);
    menu.add(yellowRadioButtonMenuItem);
    otherColorRadioButtonMenuItem = new JRadioButtonMenuItem(otherColorAction);
    group.add(otherColorRadioButtonMenuItem);
    menu.add(otherColorRadioButtonMenuItem);
    // Grouped but never added to the menu.
    noColorRadioButtonMenuItem = new JRadioButtonMenuItem();
    group.add(noColorRadioButtonMenuItem);
    menu.addMenuListener(new SRTextColorMenuListener());
    return menu;
  }
  
  /**
   * Four alignment items plus a hidden none item, all in one group.
   */
  private JMenu createTextAlignMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.textalign.text","Text Align"));
    ButtonGroup group = new ButtonGroup();
    alignLeftRadioButtonMenuItem = new JRadioButtonMenuItem(alignLeftAction);
    group.add(alignLeftRadioButtonMenuItem);
    menu.add(alignLeftRadioButtonMenuItem);
    alignCenterRadioButtonMenuItem = new JRadioButtonMenuItem(alignCenterAction);
    group.add(alignCenterRadioButtonMenuItem);
    menu.add(alignCenterRadioButtonMenuItem);
    alignRightRadioButtonMenuItem = new JRadioButtonMenuItem(alignRightAction);
    group.add(alignRightRadioButtonMenuItem);
    menu.add(alignRightRadioButtonMenuItem);
    alignJustifiedRadioButtonMenuItem = new JRadioButtonMenuItem(alignJustifiedAction);
    group.add(alignJustifiedRadioButtonMenuItem);
    menu.add(alignJustifiedRadioButtonMenuItem);
    // Selected by the align menu listener when alignment is mixed or unknown.
    alignNoneRadioButtonMenuItem = new JRadioButtonMenuItem();
    group.add(alignNoneRadioButtonMenuItem);
    menu.addMenuListener(new SRTextAlignMenuListener());
    return menu;
  }
  
  /**
   * Builds the four submenus, keeping their references in fields, then adds Link and Insert
   * No-Break Space after a separator.
   */
  private JMenu createTextMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.text.text","Text"));
    textHTMLSizeMenu = createTextHTMLSizeMenu();
    menu.add(textHTMLSizeMenu);
    textStyleMenu = createTextStyleMenu();
    menu.add(textStyleMenu);
    textColorMenu = createTextColorMenu();
    menu.add(textColorMenu);
    textAlignMenu = createTextAlignMenu();
    menu.add(textAlignMenu);
    menu.addSeparator();
    menu.add(linkAction);
    menu.add(insertNoBreakSpaceAction);
    return menu;
  }
  
  private JMenu createInsertQNAMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.insertqna.text","Insert Q and A"));
    menu.add(insertQNADescriptionSingAction);
    menu.add(insertQNADescriptionPlAction);
    menu.add(insertQNAEssayAction);
    menu.add(insertQNAMultipleChoiceSingAction);
    menu.add(insertQNAMultipleChoicePlAction);
    menu.add(insertQNATrueOrFalseAction);
    return menu;
  }
  
  /**
   * Question menu: the insert submenu, then Duplicate and Delete. updateMenuBar enables it only in
   * edit mode.
   */
  private JMenu createQNAMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.qna.text","Question"));
    insertQNAMenu = createInsertQNAMenu();
    menu.add(insertQNAMenu);
    menu.addSeparator();
    menu.add(duplicateQNAAction);
    menu.add(deleteQNAAction);
    return menu;
  }
  
  private JMenu createModeMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.mode.text","Mode"));
    // One group holds both mode items, so exactly one shows as selected after SRModeMenuListener
    // runs.
    ButtonGroup group = new ButtonGroup();
    editModeRadioButtonMenuItem = new JRadioButtonMenuItem(editModeAction);
    group.add(editModeRadioButtonMenuItem);
    menu.add(editModeRadioButtonMenuItem);
    studyModeRadioButtonMenuItem = new JRadioButtonMenuItem(studyModeAction);
    group.add(studyModeRadioButtonMenuItem);
    menu.add(studyModeRadioButtonMenuItem);
    menu.addMenuListener(new SRModeMenuListener());
    return menu;
  }
  
  /**
   * Study menu with the two start actions and Mark. It is enabled outside edit mode.
   */
  private JMenu createStudyMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.study.text","Study"));
    menu.add(answerQuestionsWithoutTimeLimitAction);
    menu.add(answerAllQuestionsWithTimeLimitAction);
    menu.addSeparator();
    menu.add(markAction);
    return menu;
  }
  
  private JMenu createWindowMenu(){
    JMenu menu = new JMenu(resBundle.getString("jmenu.window.text","Window"));
    return menu;
  }
  
  /**
   * Look-and-feel menu built by the framework class, labeled from the bundle.
   */
  private OKLookAndFeelMenu createLookAndFeelMenu(){
    String text = resBundle.getString("lafmenu.text","Look & Feel");
    OKLookAndFeelMenu menu = new OKLookAndFeelMenu(text);
    return menu;
  }
  
  private JMenuBar createMenuBar(){
    // The menus are stored in fields because updateMenuBar and windowsInitialization use them
    // later.
    JMenuBar mb = new JMenuBar();
    fileMenu = createFileMenu();
    mb.add(fileMenu);
    editMenu = createEditMenu();
    mb.add(editMenu);
    textMenu = createTextMenu();
    mb.add(textMenu);
    modeMenu = createModeMenu();
    mb.add(modeMenu);
    qNAMenu = createQNAMenu();
    mb.add(qNAMenu);
    studyMenu = createStudyMenu();
    mb.add(studyMenu);
    mb.add(createLookAndFeelMenu());
    return mb;
  }
  //</editor-fold>
  
  private JComboBox createTextHTMLSizeComboBox(){
    // Items come from a resource string list. Their order must correspond to HTML sizes 1 to 7,
    // since index i applies "htmlsize" plus i+1.
    List comboList = resBundle.getStringList("jcombobox.texthtmlsize.list");
    JComboBox combo = new JComboBox(comboList.toArray());
    // Not focusable, so clicking the combo leaves keyboard focus, and thus the command target, in
    // the editor.
    combo.setFocusable(false);
    combo.setSelectedIndex(-1);
    // Shows up to nine rows before scrolling.
    combo.setMaximumRowCount(9);
    // The action is installed after the initial -1 selection, so that selection does not reach it.
    combo.setAction(new SRTextHTMLSizeComboBoxAction());
    return combo;
  }
  
  /**
   * Color combo built on the fourteen-entry model, with a renderer that draws each entry's swatch
   * and name.
   */
  private JComboBox createTextColorComboBox(){
    JComboBox combo = new JComboBox();
    combo.setModel(createTextColorComboBoxModel());
    // Needed because the model holds SRTextColorModelElement objects, not strings.
    combo.setRenderer(new SRTextColorComboBoxCellRenderer());
    combo.setFocusable(false);
    combo.setSelectedIndex(-1);
    // Fourteen rows, one per entry, so the whole list shows without scrolling.
    combo.setMaximumRowCount(14);
    combo.setAction(new SRTextColorComboBoxAction());
    return combo;
  }
  
  /**
   * Main horizontal toolbar: file, edit, size and style, color, link, mode toggles, answering and
   * mark. A filler at the end takes the spare width.
   */
  private JToolBar createNorthToolBar(){
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    JButton button;
    // A one-pixel margin keeps the icon buttons compact.
    Insets insets = new Insets(1,1,1,1);
    button = toolBar.add(newDocumentAction);
    // Toolbar buttons are not focusable, so a click does not take focus from the editor that the
    // command acts on.
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(openDocumentAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    button = toolBar.add(closeDocumentAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(saveDocumentAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(saveDocumentAsAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    button = toolBar.add(undoAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(redoAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(cutAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(copyAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(pasteAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(selectAllAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    // The size combo field is assigned here, and the constructor's first refresh relies on it.
    textHTMLSizeComboBox = createTextHTMLSizeComboBox();
    textHTMLSizeComboBox.setFocusable(false);
    toolBar.add(textHTMLSizeComboBox);
    button = toolBar.add(normalAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(boldAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(italicAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(underlineAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    textColorComboBox = createTextColorComboBox();
    textColorComboBox.setFocusable(false);
    toolBar.add(textColorComboBox);
    toolBar.addSeparator();
    button = toolBar.add(linkAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertNoBreakSpaceAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    // Toggle buttons share the mode actions with the Mode menu. updateModeToggleButtons keeps
    // their selection in line with the current panel.
    editModeToggleButton = new JToggleButton(editModeAction);
    // Clears the label that the action's name gives the button, so only its icon shows.
    editModeToggleButton.setText("");
    toolBar.add(editModeToggleButton);
    editModeToggleButton.setFocusable(false);
    editModeToggleButton.setMargin(insets);
    studyModeToggleButton = new JToggleButton(studyModeAction);
    studyModeToggleButton.setText("");
    toolBar.add(studyModeToggleButton);
    studyModeToggleButton.setFocusable(false);
    studyModeToggleButton.setMargin(insets);
    // A hidden third button in the same group, selected when no tab is open so that neither mode
    // appears pressed.
    noModeToggleButton = new JToggleButton();
    modeToggleButtonGroup = new ButtonGroup();
    modeToggleButtonGroup.add(editModeToggleButton);
    modeToggleButtonGroup.add(studyModeToggleButton);
    modeToggleButtonGroup.add(noModeToggleButton);
    toolBar.addSeparator();
    button = toolBar.add(answerQuestionsWithoutTimeLimitAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(answerAllQuestionsWithTimeLimitAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    button = toolBar.add(markAction);
    button.setFocusable(false);
    button.setMargin(insets);
    // A filler at least 80 and at most 1000 pixels wide, and 24 high, taking the remaining width
    // after the last button.
    toolBar.add(new Box.Filler(new Dimension(80, 24),
    new Dimension(1000, 24),
    new Dimension(1000, 24)));
    return toolBar;
  }
  
  /**
   * Vertical toolbar on the east side with the six insert actions, then Duplicate and Delete.
   */
  private JToolBar createEastToolBar(){
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    // Vertical orientation stacks the buttons down the window's right edge.
    toolBar.setOrientation(JToolBar.VERTICAL);
    JButton button;
    Insets insets = new Insets(1,1,1,1);
    button = toolBar.add(insertQNADescriptionSingAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertQNADescriptionPlAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertQNAEssayAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertQNAMultipleChoiceSingAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertQNAMultipleChoicePlAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(insertQNATrueOrFalseAction);
    button.setFocusable(false);
    button.setMargin(insets);
    toolBar.addSeparator();
    button = toolBar.add(duplicateQNAAction);
    button.setFocusable(false);
    button.setMargin(insets);
    button = toolBar.add(deleteQNAAction);
    button.setFocusable(false);
    button.setMargin(insets);
    return toolBar;
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" file filters ">
  class SRImageFileFilter extends FileFilter {
    //Accept all directories and all gif, jpg, or jpeg files.
    String[] extensions = new String[]{"gif", "jpg", "jpeg"};
    /**
     * The description shown in a file chooser's filter list.
     */
    String description = "image file";
    
    /**
     * Scratch field holding the lowercased name of the last file checked.
     */
    String name;
    
    public boolean accept(File f) {
      // Directories are accepted so the user can still browse into folders.
      if (f.isDirectory()) {
        return true;
      }
      
      // Lowercasing first makes the suffix check case-insensitive: "PHOTO.JPG" passes.
      name = f.getName().toLowerCase();
      for (int i = 0; i < extensions.length; i++) {
        if (name.endsWith(extensions[i])) {
          return true;
        }
      }
      return false;
    }
    
    public String getDescription() {
      return description;
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" internal classes ">
  class SRTextColorModelElement{
    /**
     * A color combo entry: the label shown and an optional swatch.
     */
    String text;
    /**
     * Not final: updateTextColorComboBox replaces the Other entry's icon in place, and the
     * renderer reads it on each paint.
     */
    Icon icon;
    SRTextColorModelElement(String text, Icon icon){
      this.text = text;
      this.icon = icon;
    }
  }
  
  /**
   * Draws a color combo entry as its swatch and label, using the list's selection colors for the
   * highlighted row.
   */
  class SRTextColorComboBoxCellRenderer extends DefaultListCellRenderer{
    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
      SRTextColorModelElement item = (SRTextColorModelElement)value;
      // Opaque only when selected, so unselected rows show the list background behind them.
      if(isSelected){
        setOpaque(true);
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }else{
        setOpaque(false);
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      // A null value, as with no selection, draws an empty cell.
      if(item == null){
        setText(null);
        setIcon(null);
      }else{
        setText(item.text);
        setIcon(item.icon);
      }
      return this;
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc=" Variables ">
  private static MainFrame mainFrame = new MainFrame();
  
  /**
   * Created only in test mode, and then added to the north toolbar.
   */
  private JTextField testField;
  
  /**
   * The last about box shown, kept so the next about call can dispose it.
   */
  private OKAboutBox aboutBox;
  
  // this Frame
  private Container contentPane;
  private JMenuBar menuBar;
  private javax.swing.JToolBar northToolBar;
  private javax.swing.JToolBar eastToolBar;
  private javax.swing.JTabbedPane documentsTabbedPane;
  
  private SRDocumentPanel currentDocumentPanel;
  /**
   * The raw focus record. Commands should read it through getRealLastFocusedComponent, which
   * checks that it belongs to the selected tab.
   */
  private Component lastFocusedComponent;
  /**
   * The focus manager installed by the constructor as the application's current one.
   */
  private DefaultKeyboardFocusManager focusManager;
  /**
   * The single image window; showImageFrame disposes the old one before replacing it.
   */
  private ImageFrame imageFrame;
  
  // JMenu
  private JMenu fileMenu;
  private JMenu editMenu;
  private JMenu textMenu;
  private JMenu textHTMLSizeMenu;
  /**
   * Seven items, where slot i is HTML size i+1.
   */
  private JRadioButtonMenuItem[] htmlSizeRadioButtonMenuItem;
  /**
   * Hidden member of the size group, selected for mixed sizes.
   */
  private JRadioButtonMenuItem noHTMLSizeRadioButtonMenuItem;
  private JMenu textStyleMenu;
  private JCheckBoxMenuItem normalCheckBoxMenuItem;
  private JCheckBoxMenuItem boldCheckBoxMenuItem;
  private JCheckBoxMenuItem italicCheckBoxMenuItem;
  private JCheckBoxMenuItem strikeThroughCheckBoxMenuItem;
  private JCheckBoxMenuItem subscriptCheckBoxMenuItem;
  private JCheckBoxMenuItem superscriptCheckBoxMenuItem;
  private JCheckBoxMenuItem underlineCheckBoxMenuItem;
  private JMenu textColorMenu;
  private JRadioButtonMenuItem blackRadioButtonMenuItem;
  private JRadioButtonMenuItem blueRadioButtonMenuItem;
  private JRadioButtonMenuItem cyanRadioButtonMenuItem;
  private JRadioButtonMenuItem darkGrayRadioButtonMenuItem;
  private JRadioButtonMenuItem grayRadioButtonMenuItem;
  private JRadioButtonMenuItem greenRadioButtonMenuItem;
  private JRadioButtonMenuItem lightGrayRadioButtonMenuItem;
  private JRadioButtonMenuItem magentaRadioButtonMenuItem;
  private JRadioButtonMenuItem orangeRadioButtonMenuItem;
  private JRadioButtonMenuItem pinkRadioButtonMenuItem;
  private JRadioButtonMenuItem redRadioButtonMenuItem;
  private JRadioButtonMenuItem whiteRadioButtonMenuItem;
  private JRadioButtonMenuItem yellowRadioButtonMenuItem;
  private JRadioButtonMenuItem otherColorRadioButtonMenuItem;
  /**
   * Hidden member of the color group, selected when the selection has no single color.
   */
  private JRadioButtonMenuItem noColorRadioButtonMenuItem;
  private JMenu textAlignMenu;
  private JRadioButtonMenuItem alignLeftRadioButtonMenuItem;
  private JRadioButtonMenuItem alignCenterRadioButtonMenuItem;
  private JRadioButtonMenuItem alignRightRadioButtonMenuItem;
  private JRadioButtonMenuItem alignJustifiedRadioButtonMenuItem;
  /**
   * Hidden member of the align group, selected for mixed or unknown alignment.
   */
  private JRadioButtonMenuItem alignNoneRadioButtonMenuItem;
  private JMenu qNAMenu;
  private JMenu insertQNAMenu;
  private JMenu modeMenu;
  private JRadioButtonMenuItem editModeRadioButtonMenuItem;
  private JRadioButtonMenuItem studyModeRadioButtonMenuItem;
  private JMenu studyMenu;
  private JMenu windowMenu;
  
  // JToolBar
  private JComboBox textHTMLSizeComboBox;
  private JComboBox textColorComboBox;
  private JToggleButton editModeToggleButton;
  private JToggleButton studyModeToggleButton;
  /**
   * Hidden member of the mode toggle group, selected when no tab is open.
   */
  private JToggleButton noModeToggleButton;
  private ButtonGroup modeToggleButtonGroup;
  
  // Actions
  private SRNewDocumentAction newDocumentAction;
  private SROpenDocumentAction openDocumentAction;
  private SRCloseDocumentAction closeDocumentAction;
  private SRSaveDocumentAction saveDocumentAction;
  private SRSaveDocumentAsAction saveDocumentAsAction;
  private SRUndoAction undoAction;
  private SRRedoAction redoAction;
  private SRCutAction cutAction;
  private SRCopyAction copyAction;
  private SRPasteAction pasteAction;
  private SRDeleteAction deleteAction;
  private SRSelectAllAction selectAllAction;
  /**
   * Seven size actions, sharing their indices with htmlSizeRadioButtonMenuItem.
   */
  private SRHTMLSizeAction[] htmlSizeActions;
  private SRNormalAction normalAction;
  private SRBoldAction boldAction;
  private SRItalicAction italicAction;
  private SRStrikeThroughAction strikeThroughAction;
  private SRSubscriptAction subscriptAction;
  private SRSuperscriptAction superscriptAction;
  private SRUnderlineAction underlineAction;
  private SRBlackAction blackAction;
  private SRBlueAction blueAction;
  private SRCyanAction cyanAction;
  private SRDarkGrayAction darkGrayAction;
  private SRGrayAction grayAction;
  private SRGreenAction greenAction;
  private SRLightGrayAction lightGrayAction;
  private SRMagentaAction magentaAction;
  private SROrangeAction orangeAction;
  private SRPinkAction pinkAction;
  private SRRedAction redAction;
  private SRWhiteAction whiteAction;
  private SRYellowAction yellowAction;
  private SROtherColorAction otherColorAction;
  private SRAlignLeftAction alignLeftAction;
  private SRAlignCenterAction alignCenterAction;
  private SRAlignRightAction alignRightAction;
  private SRAlignJustifiedAction alignJustifiedAction;
  private SRLinkAction linkAction;
  private SRInsertNoBreakSpaceAction insertNoBreakSpaceAction;
  private SRInsertQNADescriptionSingAction insertQNADescriptionSingAction;
  private SRInsertQNADescriptionPlAction insertQNADescriptionPlAction;
  private SRInsertQNAEssayAction insertQNAEssayAction;
  private SRInsertQNAMultipleChoiceSingAction insertQNAMultipleChoiceSingAction;
  private SRInsertQNAMultipleChoicePlAction insertQNAMultipleChoicePlAction;
  private SRInsertQNATrueOrFalseAction insertQNATrueOrFalseAction;
  private SRDuplicateQNAAction duplicateQNAAction;
  private SRDeleteQNAAction deleteQNAAction;
  private SREditModeAction editModeAction;
  private SRStudyModeAction studyModeAction;
  private SRAnswerQuestionsWithoutTimeLimitAction answerQuestionsWithoutTimeLimitAction;
  private SRAnswerAllQuestionsWithTimeLimitAction answerAllQuestionsWithTimeLimitAction;
  private SRMarkAction markAction;
  
  // Listeners
  private SRUndoableEditListener undoableEditListener;
  private SRDocumentListener documentListener;
  private SRCaretListener caretListener;
  
  // files
  private File currentNewDirectory;
  /**
   * Where Open starts browsing: the folder above the last opened document folder.
   */
  private File currentOpenDirectory;
  /**
   * Only stored and returned here, for the editable-setter dialog.
   */
  private File editableSetterDialogCurrentBrowseDirectory;
  
  // Resource Bundle
  private OKGUIResourceBundle resBundle;
  
  // Flags
  private boolean textHTMLSizeComboBoxActionPerformedIsValid = true;
  /**
   * Both combo guard flags start true; the update methods set them false only while they change
   * the combos in code.
   */
  private boolean textColorComboBoxActionPerformedIsValid = true;
  
  // HashMap
  private HashMap<Object,UndoManager> undoManagerHashMap;
  /**
   * Last index seen by the size combo's action, used to ignore a repeated choice.
   */
  private int textHTMLSizeComboOldIndex;
  /**
   * Last index seen by setTextColor; index 13 is exempt from the repeat check.
   */
  private int textColorComboOldIndex;
  
  // file filter
  private SRImageFileFilter imageFileFilter;

  // Is this Mac OS X ?
  public static boolean MAC_OS_X;
  //</editor-fold>
  
  class TestAction extends AbstractAction{
    /**
     * Test-mode button that prints the current panel's question HTML to the console.
     */
    TestAction(){
      putValue(NAME, "test");
    }
    public void actionPerformed(ActionEvent e){
      // Only acts when a tab is selected; the panel turns its current question's document into
      // HTML text for printing.
      if(getCurrentDocumentPanel() != null){
        SRDocumentPanel panel = getCurrentDocumentPanel();
        System.out.println("text= " + panel.createQuestionHTMLText(panel.getCurrentQNA().getQuestionHTMLDocument()));
      }
    }
  }
}
