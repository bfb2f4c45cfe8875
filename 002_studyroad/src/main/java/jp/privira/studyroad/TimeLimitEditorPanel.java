/*
 * Swing panel that places a localized time-limit title label to the left of an OKTimeEditorPanel,
 * so users can edit a time limit next to its caption. The constructor builds both children and
 * lays them out once; afterwards callers reach the editor only through getTimeEditorPanel.
 */
package jp.privira.studyroad;

import jp.privira.framework.swing.OKTimeEditorPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * これはTimeEditorPanelとLabelを組み合わせたPanelです
 * @see OKTimeEditorPanel
 */
public class TimeLimitEditorPanel extends javax.swing.JPanel {
    /** Creates new form TimeLimitEditorPanel */
    public TimeLimitEditorPanel() {
      initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        timeEditorPanel = new OKTimeEditorPanel();

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        // The caption comes from the TimeLimitPanelResources bundle, which TimeLimitPanel also
        // reads for the same key. If the bundle or key is missing, getBundle or getString throws
        // MissingResourceException and construction fails.
        jLabel1.setText(java.util.ResourceBundle.getBundle("jp/privira/studyroad/resources/TimeLimitPanelResources").getString("jlabel.timelimittitle.text"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label is fixed at 75 pixels and the editor keeps its preferred width. The trailing
        // container gap may grow to Short.MAX_VALUE, so extra panel width becomes empty space on
        // the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(timeEditorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Both children are top-aligned. The label starts at 27 pixels high and may stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel1, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
            .add(timeEditorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    public OKTimeEditorPanel getTimeEditorPanel() {
        return timeEditorPanel;
    }

    public void setTimeEditorPanel(OKTimeEditorPanel timeEditorPanel) {
        // Only the field is replaced. The editor added to the layout in initComponents stays on
        // screen.
        this.timeEditorPanel = timeEditorPanel;
    }

    private javax.swing.JLabel jLabel1;
    private OKTimeEditorPanel timeEditorPanel;

}
