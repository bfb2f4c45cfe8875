/*
 * A reusable always-on-top window that shows one image with a caption centred beneath it. Each
 * setContents call swaps in a new image file, caption and window title, and closing the window
 * only hides it.
 */
package jp.privira.studyroad;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImageFrame extends JFrame {
    private JLabel imageLabel;

    public ImageFrame() {
        // Hiding rather than disposing keeps the frame and its label alive for later setContents
        // calls.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        imageLabel = new JLabel();
        //テキストは画像の下に中央揃えで表示する
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        imageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        getContentPane().add(imageLabel, BorderLayout.CENTER);

        setAlwaysOnTop(true);
    }

    public void setContents(File imageFile, String figName) {
        try {
            // If reading fails, or no reader knows the format, the stack trace is printed and only
            // the caption and title below are shown.
            BufferedImage image = ImageIO.read(imageFile);
            if (image == null) {
                throw new IOException("No image reader for " + imageFile);
            }
            ImageIcon icon = new ImageIcon(image);
            imageLabel.setIcon(icon);
        } catch (IOException ex) {
            imageLabel.setIcon(null);
            ex.printStackTrace();
        }
        imageLabel.setText(figName);
        // The title uses only the file's base name; for example, a path ending in fig1.png gives
        // the title fig1.png.
        this.setTitle(imageFile.getName());
    }
}
