/*
 * Read-only counterpart of TimeLimitEditorPanel that shows the time limit as one line. The line
 * holds the localized title label, a label for the limit value with its unit, and a progress bar.
 * All three are built in the constructor. Callers update the value label and the progress bar
 * through their getters; the panel itself never changes them after setup.
 */
package jp.privira.studyroad;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TimeLimitPanel extends javax.swing.JPanel {
    /** Creates new form TimeLimitPanel */
    public TimeLimitPanel() {
      initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        timeLimitAndTimeLimitUnitLabel = new javax.swing.JLabel();
        timeLimitProgressBar = new javax.swing.JProgressBar();

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setText(java.util.ResourceBundle.getBundle("jp/privira/studyroad/resources/TimeLimitPanelResources").getString("jlabel.timelimittitle.text"));

        timeLimitAndTimeLimitUnitLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        // This text stays until code sets the label through getTimeLimitAndTimeLimitUnitLabel.
        timeLimitAndTimeLimitUnitLabel.setText("jLabel2");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 75 pixels and the value label takes its preferred width. The
        // progress bar fills the rest: it is preferred at 444 pixels and stretches to
        // Short.MAX_VALUE. As the panel widens, only the bar grows.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(timeLimitAndTimeLimitUnitLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(timeLimitProgressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE))
        );
        // The progress bar and a baseline group of the two labels share the same vertical space.
        // The labels' text baselines therefore line up, and each element starts at 28 pixels high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(timeLimitProgressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                .add(timeLimitAndTimeLimitUnitLabel, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
        );
    }

    public JLabel getTimeLimitAndTimeLimitUnitLabel() {
        return timeLimitAndTimeLimitUnitLabel;
    }

    public void setTimeLimitAndTimeLimitUnitLabel(JLabel timeLimitAndTimeLimitUnitLabel) {
        // Like setTimeLimitProgressBar, this swaps only the field. The component placed in the
        // layout by initComponents is still the one displayed.
        this.timeLimitAndTimeLimitUnitLabel = timeLimitAndTimeLimitUnitLabel;
    }

    public JProgressBar getTimeLimitProgressBar() {
        return timeLimitProgressBar;
    }

    public void setTimeLimitProgressBar(JProgressBar timeLimitProgressBar) {
        this.timeLimitProgressBar = timeLimitProgressBar;
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel timeLimitAndTimeLimitUnitLabel;
    private javax.swing.JProgressBar timeLimitProgressBar;

}
