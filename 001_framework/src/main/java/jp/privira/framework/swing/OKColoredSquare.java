/*
 * Paints a square of SIZE pixels filled with the given color and outlined in gray.
 */
package jp.privira.framework.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * OKColoredSquare とは、色で塗りつぶした小さな正方形のアイコンです。
 */
public class OKColoredSquare implements Icon {
	private static final int SIZE = 12;
	private Color color;

	public OKColoredSquare(Color color) {
		this.color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, SIZE, SIZE);
		g.setColor(Color.GRAY);
		// drawRect spans width + 1 pixels, so SIZE - 1 keeps the outline on the 12 filled pixels,
		// x to x + 11.
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
