/*
 * Shows text in a read-only monospaced area inside a scroll pane; setHTMLText replaces the text
 * and returns the view to the top.
 */
package jp.privira.studyroad;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the HTML source written from a question or explanation document.
 */
public class HTMLFrame extends JFrame {
    private JTextArea htmlTextArea;

    public HTMLFrame() {
        // Closing disposes of only this window and leaves the program running.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        htmlTextArea = new JTextArea();
        htmlTextArea.setEditable(false);
        htmlTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(htmlTextArea), BorderLayout.CENTER);
        setSize(640, 480);
    }

    public void setHTMLText(String htmlText) {
        htmlTextArea.setText(htmlText);
        // Moving the caret to 0 scrolls the view back to the first line.
        htmlTextArea.setCaretPosition(0);
    }
}
