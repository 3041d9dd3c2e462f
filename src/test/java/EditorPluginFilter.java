/**
 * A filter that the editor test places in a plugins folder.
 */
public class EditorPluginFilter extends com.jhlabs.image.PointFilter {
	public int filterRGB(int x, int y, int rgb) {
		return rgb;
	}

	public String toString() {
		return "Plugins/Test";
	}
}
