import java.awt.Canvas;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.Transfer;
import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;
import com.apple.mrj.macos.carbon.Timer;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.QDDimension;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.QTHandle;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;

/**
 * The media library's example, on the stand-in native host (see README): it plays the host's VM,
 * opens a session and runs the library's main jobs, one method per group, printing what comes back.
 */
public class MediaLibraryExample {
	public static void main(String[] args) throws Exception {
		// The library runs only on Apple's VM; play it before QTSession loads.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
		QTSession.open();
		session();
		memory();
		geometry();
		errors();
		macRuntime();
		QTSession.close();
		System.out.println("session open after close: " + QTSession.isInitialized());
		System.exit(0);
	}

	static void session() throws QTException {
		System.out.println("session open: " + QTSession.isInitialized() + ", framework major version "
			+ QTSession.getMajorVersion());
		QTSession.open();
		QTSession.close();
		System.out.println("after a nested open and close, still open: " + QTSession.isInitialized());
		try {
			QTSession.open(99, 0, 0);
		} catch (QTException e) {
			System.out.println("asking for version 99: " + e.getMessage());
		}
	}

	static void memory() throws QTException {
		QTPointer p = new QTPointer(new byte[] { 1, 2, 3, 4 });
		p.setSize(8);
		p.copyFromArray(4, new int[] { 0x0a0b0c0d }, 0, 1);
		byte[] b = p.getBytes();
		System.out.println("pointer of " + p.getSize() + " bytes: " + hex(b));
		QTHandle h = new QTHandle(new byte[] { 5, 6, 7, 8 });
		h.setSize(12);
		h.copyFromArray(8, new int[] { 0x01020304 }, 0, 1);
		int[] ints = new int[3];
		h.copyToArray(0, ints, 0, 3);
		System.out.println("handle of " + h.getSize() + " bytes as ints: " + Integer.toHexString(ints[0]) + " "
			+ Integer.toHexString(ints[1]) + " " + Integer.toHexString(ints[2]));
	}

	static void geometry() {
		QDRect r = new QDRect(10, 20, 300, 200);
		QDPoint pt = new QDPoint(7, -3);
		QDDimension d = new QDDimension(640, 480);
		System.out.println("rect " + r.getX() + "," + r.getY() + " " + r.getWidth() + "x" + r.getHeight()
			+ ", point " + pt.getX() + "," + pt.getY() + ", dimension " + d.getWidth() + "x" + d.getHeight());
		System.out.println("OSType 'moov' = " + QTUtils.toOSType("moov") + " = '" + QTUtils.fromOSType(QTUtils.toOSType("moov"))
			+ "', Fixed 1.5 = 0x" + Integer.toHexString(QTUtils.X2Fix(1.5f)) + " = " + QTUtils.Fix2X(QTUtils.X2Fix(1.5f)));
	}

	static void errors() {
		System.out.println("error -2010 is " + QTException.errorCodeToString(-2010));
		try {
			StdQTException.checkError(0);
			StdQTException.checkError(-50);
		} catch (StdQTException e) {
			System.out.println("checkError(-50) threw " + e.errorCode() + " = " + e.errorCodeToString());
		}
	}

	static void macRuntime() throws Exception {
		OSTypeFlavor f = new OSTypeFlavor(new MRJOSType(QTUtils.toOSType("abcd")));
		System.out.println("flavor of 'abcd': " + f.getMimeType() + " -> '"
			+ OSTypeFlavor.getOSTypeForMimeType(f.getMimeType()) + "'; 'moov' <- "
			+ OSTypeFlavor.getOSTypeForMimeType("video/quicktime"));
		Transfer t = new Transfer();
		t.addFlavor(OSTypeFlavor.kTypeTEXT, "hello".getBytes());
		InputStream in = (InputStream) t.getTransferData(OSTypeFlavor.kTypeTEXT);
		System.out.println("transfer of TEXT gives " + in.available() + " bytes, flags "
			+ t.getDataFlavorFlags(OSTypeFlavor.kTypeTEXT));
		DragEvent e = new DragEvent(new Canvas(), MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5);
		System.out.println("drag adapter accepts the drop: " + new DragAdapter().dragDropped(e));
		Object r = CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
			public Object invoke() {
				return "ran";
			}
		});
		System.out.println("carbon event client off the Mac: " + r);
		Timer timer = new Timer(1.0, null);
		timer.start(0.5);
		timer.dispose();
		System.out.println("carbon timer started and disposed");
		byte[] spec = new QTFile(new File("example.mov")).getFSSpec(false, QTFile.kReadPermission);
		System.out.println("file spec of example.mov names " + QTUtils.PString2String(spec, 6));
	}

	static String hex(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			s.append(Integer.toHexString(b[i] & 0xff)).append(' ');
		return s.toString().trim();
	}
}
