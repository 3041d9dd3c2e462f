package quicktime.std.image;

import quicktime.io.QTFile;

/**
 * What the user chose in the export image file dialog; see <code>GraphicsImporter.doExportImageFileDialog</code>.
 */
public final class GraphicsImporterInfo {

	/**
	 * The chosen export file type.
	 */
	public final int exportType;

	/**
	 * The chosen output file.
	 */
	public final QTFile file;

	/**
	 * The usage flags.
	 */
	public final short usageFlags;

	public GraphicsImporterInfo(int exportType, QTFile file, short usageFlags) {
		this.exportType = exportType;
		this.file = file;
		this.usageFlags = usageFlags;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[exportType=" + exportType + ",file=" + file + ",usageFlags=" + usageFlags + "]";
	}
}
