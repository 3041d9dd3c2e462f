/*
 * Shows a window sized to the image and centred on the screen. run makes it visible, so it can be
 * handed to a thread or an invokeLater call, and setMessage repaints it with new text drawn over
 * the image.
 */
package com.jhlabs.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * The start-up picture, centred on the screen, with a line of progress text along its bottom.
 */
public class SplashWindow extends Window implements Runnable {
	private BufferedImage image;
	private String message = "";

	public SplashWindow(Application application, JFrame frame, BufferedImage image) {
		super(frame);
		this.image = image;
		setSize(image.getWidth(), image.getHeight());
		Dimension screen = getToolkit().getScreenSize();
		// For example, a 1024-wide screen and a 400-wide image give x = 312.
		setLocation((screen.width - image.getWidth())/2, (screen.height - image.getHeight())/2);
	}

	public void run() {
		setVisible(true);
		toFront();
	}

	public void setMessage(String message) {
		this.message = message;
		repaint();
	}

	/**
	 * Painting directly skips the background clear, so the image doesn't flicker each time
	 * setMessage repaints.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
		g.setColor(Color.black);
		// The text baseline sits 10 pixels in from the left and bottom edges.
		g.drawString(message, 10, image.getHeight() - 10);
	}
}
