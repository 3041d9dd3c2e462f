package ch.randelshofer.quaqua;

import javax.swing.UIManager;

/**
 * Stand-in for the Quaqua look and feel's manager, which the editor asks for its look and feel
 * on Mac OS only. This one answers the platform's system look and feel.
 */
public class QuaquaManager {
	public static String getLookAndFeelClassName() {
		return UIManager.getSystemLookAndFeelClassName();
	}
}
