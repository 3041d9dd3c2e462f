package quicktime.app.image;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.DrawingNotifier;
import quicktime.app.display.QTDrawable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.ImageSequenceDataSource;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.AtomData;
import quicktime.util.EncodedImage;
import quicktime.util.EndianOrder;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

/**
	A QTFilter subclasses QTEffect by associating a separate image with it. When the filter is updated,
	notification from the source image causes the filter to redraw via QuickTime.<br>
	This class does the same as setting the image using srcA, in the effect sequence description.
	<br>
	<br>QTFilter is unsupported on Mac OS X & Java 1.4 and above;
	<br>loading the class there throws a QTRuntimeException.

**/

public class QTFilter extends QTEffect{
/**
 * The source image's data source is registered under srcA in setUpSequence, and setEffect writes
 * srcA into the sample's source atom, so both names always match.
 */
int srcA = QTUtils.toOSType("srcA");
private static int nThreads;
ImageContainer drawSourceListener;
boolean inEffect = false;

	static{
		if (QTSession.isCurrentOS(QTSession.kMacOSX)
		    && QTSession.getJavaVersion() >= 65540){
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}
	}

	public QTFilter() throws QTException{
		this(1, new QDDimension(0, 0));
	}

	public QTFilter(Dimension initialSize) throws QTException{
		this(1, initialSize);
	}

	public QTFilter(QDDimension initialSize) throws QTException{
		this(1, initialSize);
	}

	public QTFilter(int cType) throws QTException{
		this(cType, new QDDimension(0, 0));
	}

	public QTFilter(int cType, Dimension initialSize) throws QTException{
		this(cType, new QDDimension(initialSize.width, initialSize.height));
	}

	public QTFilter(int cType, QDDimension initialSize) throws QTException{
		super(cType, initialSize);
	}


	/**
		Sets the current effect to be used by the receiving filter. effectSample
		contains a sample which describes the type of effect, and any parameters required
		for processing.<br>
		The cType of the filter is updated to match the effect type in this sample.<br>
		After this call effectSample is owned by this QTEffect, which should called unlock() rather than dispose()
		on the effectSample.
		<br><br><b>QTJava Specific Note:</b> when called with a null argument calls unlock() on the previous effect.
	 @param effectSample a sample containing the atoms needed to describe the effect. Set to null to remove the current effect.
	**/
	public void setEffect(AtomContainer effectSample) throws QTException{
		// A null argument unlocks the held sample instead of disposing it, because the sample
		// remains the caller's object.
		if (effectSample == null){
			effectSamplePtr = null;
			if (this.effectSample != null) this.effectSample.unlock();
			this.effectSample = null;
			return;
		}
		if (this.effectSample != null) this.effectSample.unlock();
		this.effectSample = effectSample;
		Atom parent = Atom.kParentIsContainer;
		// replace all 'src ' atoms with one naming srcA
		int nChildren = this.effectSample.countChildrenOfType(parent, StdQTConstants.kEffectSourceName);
		// Index 1 is fetched on every pass because each removal renumbers the atoms that remain;
		// nChildren passes remove all of them.
		for (int i=0; i<nChildren; i++){
			Atom trackMod = this.effectSample.findChildByIndex_Atom(parent, StdQTConstants.kEffectSourceName, 1);
			this.effectSample.removeAtom(trackMod);
		}
		// One atom with ID 1 replaces those removed. Its value is stored big-endian, as atom data
		// is.
		this.effectSample.insertChild(parent, StdQTConstants.kEffectSourceName, 1, 0, EndianOrder.flipNativeToBigEndian32(srcA));
		// the 'what' atom holds the effect type
		Atom descAtom = this.effectSample.findChildByID_Atom(parent, StdQTConstants.kEffectWhatAtom, 1);
		// The lock is held until setEffect(null) unlocks it.
		this.effectSample.lock(); // bump it up
		AtomData atomData = this.effectSample.getAtomData(descAtom);
		// Atom data is big-endian, so the int is flipped to native order before it becomes the
		// cType.
		effectDesc.setCType(EndianOrder.flipBigEndianToNative32(atomData.getInt(0)));
		// The pointer is taken after the edits above, so the sequence sees the modified sample.
		effectSamplePtr = RawEncodedImage.fromQTPointer(this.effectSample.toQTPointer());
		setUpSequence();
	}


	public QDDimension getOriginalSize() throws QTException{
		return super.getOriginalSize();
	}

	public void setSourceImage(ImageSpec source) throws QTException{
		if (source != null){
			// Disposing the old container first removes its drawing listener and returns its
			// QTDrawable to the scratch GWorld.
			if (drawSourceListener != null) drawSourceListener.dispose();
			drawSourceListener = new ImageContainer(source);
			// The filter's size follows the source; a 320x240 source gives a 320x240 initSize.
			initSize = new QDDimension(drawSourceListener.imgDesc.getWidth(), drawSourceListener.imgDesc.getHeight());
		}else{
			if (drawSourceListener != null) drawSourceListener.dispose();
			drawSourceListener = null;
		}
		// This runs in both branches; with no source, setUpSequence returns false and nothing is
		// prepared.
		setUpSequence();
	}

	public ImageSpec getSourceImage(){
		return (drawSourceListener != null) ? drawSourceListener.image : null;
	}

	synchronized protected boolean setUpSequence() throws QTException{
		boolean doneSetup = false;
		// The source is prepared only after the base sequence exists, because its
		// ImageSequenceDataSource is built on effectSequence.
		if (drawSourceListener != null && super.setUpSequence()){
			drawSourceListener.prepareSequence(srcA);
			doneSetup = true;
		}
		return doneSetup;
	}

	class ImageContainer extends Thread implements DrawingListener{
		QTFilter filter = QTFilter.this;
		ImageSequenceDataSource imgDataSeq;
		EncodedImage encImage;
		ImageSpec image;
		ImageDescription imgDesc;
		volatile boolean disposed = false;

		ImageContainer(ImageSpec imageSpec) throws QTException{
			// Threads are numbered from one static counter shared by all filters.
			super("Draw Thread:"+(nThreads++));
			image = imageSpec;
			imgDesc = image.getDescription();
			encImage = image.getImage();
			// Only sources that notify on drawing get a listener and a drawing thread; other
			// sources are read once through encImage.
			if (image instanceof DrawingNotifier){
				((DrawingNotifier)image).addDrawingListener(this);
				if (image instanceof QTDrawable) ((QTDrawable)image).setGWorld(QDGraphics.validScratch);
				start();
			}
		}

		void prepareSequence(int cType) throws QTException{
			if (imgDataSeq != null) imgDataSeq.dispose();
			// setUpSequence can run many times, so any earlier data source is disposed before it
			// is replaced.
			imgDataSeq = new ImageSequenceDataSource(effectSequence, cType, 1, imgDesc);
			imgDataSeq.setSourceData(encImage);
		}

		void dispose() throws QTException{
			if (imgDataSeq != null) imgDataSeq.dispose();
			if (image instanceof DrawingNotifier){
				((DrawingNotifier)image).removeDrawingListener(this);
				if (image instanceof QTDrawable) ((QTDrawable)image).setGWorld(QDGraphics.scratch);
				disposed = true;
				resume(); // lets the drawing thread end
			}
		}


		/**
		Updates the source data of the sequence and wakes the drawing thread,
		so the filter redraw is done on a separate thread and this returns without delay.
		If the filter is in the process of doing it's thing <b>inEffect</b> is true,
		and the drawing thread is not resumed.
		**/
		public void drawingComplete(QTDrawable drawer){
			if (imgDataSeq != null){
				try{
					imgDataSeq.setSourceData(encImage);
					imgDataSeq.changedSourceData();
				}catch(QTException e){
					e.printStackTrace();
				}
				// Only the filter's current container resumes the thread, and only while inEffect
				// is false; notifications reaching a replaced container change its data but start
				// no redraw.
				if (filter.inEffect == false && this == filter.drawSourceListener) resume(); // starts the drawing thread.
			}
		}

		public void run(){
			// The thread parks at once; each resume gives exactly one filter redraw before it
			// parks again, until the container is disposed.
			suspend();
			while(!disposed){
				try{
					filter.redraw(null);
				}catch( QTException e ){
					e.printStackTrace();
				}
				suspend();
			}
		}
	}
}
