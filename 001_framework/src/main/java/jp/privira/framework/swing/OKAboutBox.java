package jp.privira.framework.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.privira.framework.util.resource.OKGUIResourceBundle;

public class OKAboutBox extends JFrame {
	private JLabel applicationNameLabel;
	private JLabel backIconLabel;
	private JLabel copyrightLabel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton okButton;
	private JLabel versionLabel;
	private OKGUIResourceBundle resBundle;

	/**
	 * Only builds the layout, so the labels keep their placeholder text, resBundle stays null and
	 * the OK button has no listener.
	 */
	public OKAboutBox() {
		initComponents();
	}

	public OKAboutBox(Icon backIcon, String applicationName, String version, String copyright) {
		resBundle = new OKGUIResourceBundle(
			"jp.privira.framework.swing.resources.OKAboutBoxResources");

		initComponents();
		backIconLabel.setText("");
		backIconLabel.setIcon(backIcon);
		// A given icon sizes the strip to the icon, so a 300 by 120 icon gives a 300 by 120 strip;
		// without one the strip shrinks to 10 by 10 instead of the 45 by 100 set in
		// initComponents.
		if(backIcon != null) {
			backIconLabel.setPreferredSize(new Dimension(backIcon.getIconWidth(), backIcon.getIconHeight()));
		} else {
			backIconLabel.setPreferredSize(new Dimension(10, 10));
		}
		applicationNameLabel.setText(applicationName);
		// The line is the bundle string looked up with key "string.versiontitle" and the text
		// "version", then a space and the given version, e.g. "version 1.2".
		versionLabel.setText(resBundle.getString("string.versiontitle", "version") + " " + version);
		copyrightLabel.setText(copyright);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the window without disposing it, so the same instance can be shown again.
				setVisible(false);
			}
		});

		// Packs a second time because the texts and the icon size changed after initComponents
		// last packed.
		pack();
	}

	private void initComponents() {
		backIconLabel = new JLabel();
		jPanel1 = new JPanel();
		applicationNameLabel = new JLabel();
		versionLabel = new JLabel();
		copyrightLabel = new JLabel();
		jPanel2 = new JPanel();
		okButton = new JButton();

		setResizable(false);
		backIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		backIconLabel.setText("jLabel1");
		backIconLabel.setPreferredSize(new Dimension(45, 100));
		getContentPane().add(backIconLabel, BorderLayout.NORTH);

		applicationNameLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		applicationNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		applicationNameLabel.setText("jLabel1");

		versionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		versionLabel.setText("jLabel1");

		copyrightLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		copyrightLabel.setText("jLabel1");

		// Each label has a preferred width of 283 pixels and can stretch up to Short.MAX_VALUE
		// between the container gaps; vertically the labels stack below a fixed 16 pixel top gap,
		// and a flexible gap below them can shrink to zero.
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(copyrightLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
			.add(versionLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
			.add(applicationNameLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
			.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
			.add(16, 16, 16)
			.add(applicationNameLabel)
			.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
			.add(versionLabel)
			.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
			.add(copyrightLabel)
			.add(0, 1, Short.MAX_VALUE))
		);
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		// Uses the standard ResourceBundle lookup, so a missing bundle or key throws
		// MissingResourceException here.
		okButton.setText(ResourceBundle.getBundle(
			"jp/privira/framework/swing/resources/OKAboutBoxResources").getString("jbutton.ok.text"));
		jPanel2.add(okButton);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		pack();
	}
}
