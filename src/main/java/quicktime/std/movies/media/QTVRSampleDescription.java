/*
 * A QTVR sample description made of a 16-byte base header followed by the bytes of an atom
 * container that holds the VR world. The constructors and setVRWorld size the description to 16
 * plus the container size and copy the container in. getVRWorld copies the tail back out into a
 * new AtomContainer.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.movies.AtomContainer;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTHandle;
import quicktime.vr.QTVRConstants;

public final class QTVRSampleDescription extends SampleDescription {

	private static int allocate(AtomContainer atomContainer) {
		// Computed in a static helper because it must feed the super call; a 100-byte container
		// gives a 116-byte description.
		return atomContainer.getSize() + kNativeSize;
	}

	public QTVRSampleDescription(AtomContainer atomContainer) throws QTException {
		// When creating a QTVRSampleDesc from an atom container
    	super(allocate(atomContainer), true, QTVRConstants.kQTVRQTVRType); // 'qtvr'
		// The container bytes go in just after the 16-byte header.
		this.copyFromArray(kNativeSize, atomContainer.getBytes(), 0, atomContainer.getSize());
	}

	public QTVRSampleDescription() throws QTException {
		super(kNativeSize, true, QTVRConstants.kQTVRQTVRType); // 'qtvr'
	}

    /**
     * Size of the fixed header; the atom container data starts at this offset.
     */
    private static final int kNativeSize = 16;	

    private static EndianDescriptor ed; // Returned by getEndianDescriptor()
    
    protected
    static EndianDescriptor makeED() {
	    EndianDescriptor ed = SampleDescription.makeED();
		// Adds a flip spec at offset 16, where the atom data begins, to the base description's
		// specs.
		ed.addFlipSpec(new EndianFlipSpec(16, 4, 1) );
		return ed;
	}

    public
    static EndianDescriptor getEndianDescriptor() {
		// Built on first use and then shared by all callers.
		if (ed == null)
			ed = makeED();
		return ed;
	}

	// ___________________________________________________________________
	//

	public void setVRWorld(AtomContainer atomContainer) throws QTException {
		int len = atomContainer.getSize() + kNativeSize;
		// Resize first so that the copy below has room; any earlier VR world is overwritten.
		setSize(len);
		this.copyFromArray(kNativeSize, atomContainer.getBytes(), 0, atomContainer.getSize());
		// Stores the new total length in the first int of the description, for example 116 for a
		// 100-byte container.
		setIntAt(0, len);
	}

	public AtomContainer getVRWorld() throws QTException {
		// Everything past the 16-byte header is taken as the container; a bare description yields
		// an empty handle.
		int len = getSize() - kNativeSize;
		QTHandle dataH = new QTHandle(len, false);
		dataH.copyFromArray(0, getBytes(), kNativeSize, len);
		return AtomContainer.fromQTHandle(dataH);
	}
}
