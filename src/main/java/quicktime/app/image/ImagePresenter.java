/*
 * Holds one encoded image and its ImageDescription and draws it into a QDGraphics port by
 * decompressing it through a DSequence. The static factories all funnel into setImageData: file
 * and importer sources are first rendered into an offscreen QDGraphics whose pixel map becomes the
 * data, while GWorld regions, Picts and encoded images are wrapped directly. A DSequence exists
 * only while data, a description and a non-scratch port are all present; setGWorld builds it and
 * hands it the stored matrix, clip and graphics mode. Display bounds and matrix are kept in step:
 * setDisplayBounds derives a scaling matrix from the original size, and setMatrix derives bounds
 * from a matrix.
 */
package quicktime.app.image;

import java.awt.Dimension;
import java.io.IOException;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.io.QTFile;
import quicktime.qd.Pict;
import quicktime.qd.PixMap;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.qd.SetGWorld;
import quicktime.std.StdQTException;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.DSequence;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ICMPixelFormatInfo;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.image.QTImage;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

public class ImagePresenter implements QTDrawable,Compositable,ImageSettable {

    static {
        // Class loading fails with QTRuntimeException on Mac OS X when QTSession reports a Java
        // version of at least 65540, so no instance can be made there.
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&  QTSession.getJavaVersion() >= 65540) {
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");   
        }
    }
    private Region clip;
    /**
     * mData is the current image; the three typed fields below cache it under its runtime type,
     * and at most one of them is non-null.
     */
    private EncodedImage mData;
    private ByteEncodedImage mDataB;
    private IntEncodedImage mDataI;
    private RawEncodedImage mDataR;
    private static final boolean doDrawProfile = false;
    private ImageDescription mImageDescription = null;
    private DSequence mImageSeq = null;
    private QDRect mDisplayBounds = null;
    /**
     * The scratch port means no target has been given, and no DSequence is built for it.
     */
    private QDGraphics port = QDGraphics.scratch;
    /**
     * Matrix, clip and graphics mode are kept here so they can be applied to a DSequence created
     * later.
     */
    private Matrix mat = new Matrix();
    private GraphicsMode gMode = new GraphicsMode();
    private boolean optimiseRedraw = true;
    /**
     * The image size before any scaling; every scale factor in setDisplayBounds and setMatrix is
     * measured against it.
     */
    private int origWidth;
    private int origHeight;

    public static ImagePresenter fromFile(QTFile f) throws IOException, QTException {
        return ImagePresenter.fromGraphicsImporterDrawer(new GraphicsImporterDrawer(f));
    }

    public static ImagePresenter fromGraphicsImporter(GraphicsImporter gi) throws IOException, QTException {
        return ImagePresenter.fromGraphicsImporterDrawer(new GraphicsImporterDrawer(gi));
    }

    public static ImagePresenter fromGraphicsImporterDrawer(GraphicsImporterDrawer gi) throws IOException, QTException {

        // The rectangle sits at the origin with the importer's width and height, so the importer
        // draws the whole image into the new offscreen world before its pixels are wrapped.
        QDRect rect =
            new QDRect(gi.getDisplayBounds().getWidth(), gi.getDisplayBounds().getHeight());
        QDGraphics gWorld = new QDGraphics(rect);

        gi.setDisplayBounds(rect);
        gi.setGWorld(gWorld);
        gi.redraw(null);
        return ImagePresenter.fromGWorld(gWorld);
    }

    public static ImagePresenter fromImageSpec(ImageSpec image) throws QTException {

        return ImagePresenter.fromQTImage(image.getImage(), image.getDescription());
    }

    public static ImagePresenter fromImageSequence(ImageDataSequence imageSeq, int frame) throws QTException {

        return ImagePresenter.fromQTImage(imageSeq.getImage(frame), imageSeq.getDescription());
    }

    public static ImagePresenter fromGWorld(QDGraphics gWorld) throws QTException {

        PixMap pix = gWorld.getPixMap();
        return new ImagePresenter(pix.getPixelData(), new ImageDescription(pix));
    }

    public static ImagePresenter fromGWorld(QDGraphics gWorld, QDRect where, int colorDepth, int quality, int cType, CodecComponent codec)
        throws QTException {

        // A buffer of the maximum possible compressed size is allocated first and then shrunk to
        // the size the compressor actually reports.
        int size = QTImage.getMaxCompressionSize(gWorld,
                                                 where,
                                                 colorDepth,
                                                 quality,
                                                 cType,
                                                 codec);

        RawEncodedImage dat = new RawEncodedImage(size, true);
        ImageDescription imgDesc = QTImage.compress(gWorld,
                                                    where,
                                                    quality,
                                                    cType,
                                                    dat);
        dat.setSize(imgDesc.getDataSize());
        // Constructing from the rectangle fixes the original size before any data arrives; turning
        // optimisation off keeps the compressed data, which is then decompressed on every redraw.
        ImagePresenter imagePresenter = new ImagePresenter(where);
        imagePresenter.setRedrawOptimised(false);
        imagePresenter.setImageData(dat, imgDesc);

        return imagePresenter;
    }

    public static ImagePresenter fromPict(Pict p) throws QTException {

        // Describes the Pict as QuickDraw codec data with the Pict frame's size, 72 dpi and 24-bit
        // depth; the QuickDraw type is excluded from pre-decompression in setImageData.
        ImageDescription des = new ImageDescription(StdQTConstants.kQuickDrawCodecType);

        QDRect r = p.getPictFrame();

        des.setVersion(-2);
        des.setVendor(StdQTConstants.kVendorApple);
        des.setSpatialQuality(1024);
        des.setWidth(r.getWidth());
        des.setHeight(r.getHeight());
        des.setHRes(72.0f);

        des.setVRes(72.0f);
        des.setDataSize(p.getSize());
        des.setFrameCount(1);
        des.setDepth(24);
        des.setClutID(-1);

        return new ImagePresenter(p.toEncodedImage(), des);
    }

    public static ImagePresenter fromQTImage(EncodedImage image, ImageDescription des) throws QTException {
        return new ImagePresenter(image, des);
    }

    public ImagePresenter(QDRect bounds) {
        mDisplayBounds = bounds;
        origWidth = bounds.getWidth();
        origHeight = bounds.getHeight();
    }

    /**
     * Display bounds start out null here, so setImageData derives them from the description's
     * width and height.
     */
    private ImagePresenter(EncodedImage image, ImageDescription des)
        throws QTException {

        setImageData(image, des);
    }

    public void setImageData(EncodedImage ei, ImageDescription des)
        throws QTException {

        ImageDescription mDes = des;
        int cType = des.getCType();

        // When optimisation is on and the codec is not one of the listed types or a pixel format,
        // the image is decompressed once into an offscreen pixel map, and that pixel data and its
        // description replace the originals. If decompression throws, the original data and
        // description are kept.
        if (ei != null && optimiseRedraw &&
            !(cType == StdQTConstants.kAnimationCodecType ||
             cType == StdQTConstants.kRawCodecType ||
             cType == StdQTConstants.kQuickDrawCodecType ||
             cType == StdQTConstants.kVectorCodecType ||
             ICMPixelFormatInfo.isValidPixelFormat(cType))) {
            SetGWorld localGW = null;

            try {
                // decompress into an offscreen pixel map so redraws can use the raw pixels
                QDGraphics tmpGW = new QDGraphics(new QDRect(des.getWidth(), des.getHeight()));
                DSequence ds = new DSequence(des,
                                             tmpGW,
                                             null, null, null, 0, 768, CodecComponent.anyCodec);
                ds.decompressFrameS(ei,0);
                PixMap pm = tmpGW.getPixMap();
                mDes = new ImageDescription(pm);
                ei = pm.getPixelData();
            } catch (QTException qte) {
            } finally {
                if (localGW != null)
                    localGW.reset();
            }
        }
        mDes.setFrameCount(1);

        // The original size comes from the passed description; a new bounds rectangle is made only
        // when none exists, and setDisplayBounds then recomputes the matrix, e.g. bounds 200x100
        // over a 100x50 image give scale 2 by 2.
        origWidth = des.getWidth();
        origHeight = des.getHeight();
        if (mDisplayBounds == null) {
            mDisplayBounds = new QDRect(des.getWidth(), des.getHeight());
        }
        setDisplayBounds(mDisplayBounds);
        // The description must be set before the data, because the next call writes the data size
        // into it and setGWorld builds the sequence from it.
        mImageDescription = mDes;
        setImageData(ei);
    }

    public void setImageData(EncodedImage newDat) throws QTException {

        mData = newDat;
        if (mData instanceof ByteEncodedImage) {
            mDataB = (ByteEncodedImage)mData;
            mDataI = null;
            mDataR = null;
        } else if (mData instanceof IntEncodedImage) {
            mDataB = null;
            mDataI = (IntEncodedImage)mData;
            mDataR = null;
        } else if (mData instanceof RawEncodedImage) {
            mDataB = null;
            mDataI = null;
            mDataR = (RawEncodedImage)mData;
        } else {
            mDataB = null;
            mDataI = null;
            mDataR = null;
        }
        // A DSequence is built only if none exists yet, so replacing data while a sequence is live
        // reuses that sequence.
        if (mData != null) {
            mImageDescription.setDataSize(mData.getSize());
            if (mImageSeq == null)
                setGWorld(port);
        }
    }

    public void setRedrawOptimised(boolean trueFalse) {
        optimiseRedraw = trueFalse;
    }

    public boolean isRedrawOptimised() {
        return optimiseRedraw;
    }

    public void removeImageData() throws QTException {

        // This must run while mData is still set: setGWorld only drops the sequence when data and
        // description are present.
        setGWorld(QDGraphics.scratch);
        mData = null;
        mDataB = null;
        mDataI = null;
        mDataR = null;
        mImageDescription = null;
    }

    public ImageDescription getDescription() {

        return mImageDescription;
    }

    public DSequence getDSequence() {
        return mImageSeq;
    }

    public Region getClip() throws QTException {

        return clip;
    }

    public synchronized void setClip(Region r) throws StdQTException {

        // A clip applied to a live sequence takes effect at once; a stored clip is passed to each
        // sequence setGWorld creates.
        if (mImageSeq != null)
            mImageSeq.setMask(r);

        clip = r;
    }
    // From QTDrawable

    public void addedTo(Object o) {}

    public void removedFrom(Object o) {}

    public Matrix getMatrix() throws StdQTException {
        if (mImageSeq != null)
            return mImageSeq.getMatrix();
        else
            return mat;
    }

    public void setMatrix(Matrix m) throws QTException {
        if (mImageSeq != null) mImageSeq.setMatrix(m);
        // Bounds follow the matrix's translation and scale, with 0.5 added to each value, e.g.
        // width 100 with scale 1.5 gives 150.5. This edits the existing bounds object in place and
        // needs bounds to be set already.
        mDisplayBounds.setX(m.getTx() + 0.5f);
        mDisplayBounds.setY(m.getTy() + 0.5f);
        mDisplayBounds.setWidth(origWidth * m.getSx() + 0.5f);
        mDisplayBounds.setHeight(origHeight * m.getSy() + 0.5f);
        mat = m;
    }

    public Dimension getInitialSize() throws QTException {
        Dimension d = new Dimension(origWidth, origHeight);
        return d;
    }

    public QDDimension getOriginalSize() throws QTException {
        return new QDDimension(origWidth, origHeight);
    }

    public EncodedImage getImage() {

        return mData;
    }

    public QDGraphics getGWorld() {
        return port;
    }

    public void setGWorld(QDGraphics gw) throws QTException {

        if (mData != null && mImageDescription != null) {
            // If data or description are missing, only the port is recorded; setImageData later
            // calls setGWorld with it to build the sequence.
            if (QDGraphics.scratch.equals(gw)) {
                mImageSeq = null;
            } else {
                mImageSeq = new DSequence(mImageDescription, gw, null, getMatrix(), getClip(), 0, 768, CodecComponent.bestFidelityCodec);
                // The new sequence starts with the default graphics mode, so the stored mode is
                // applied again.
                setGraphicsMode(gMode);
            }
        }
        port = gw;
    }

    public void setDisplayBounds(QDRect r) throws StdQTException {

        Matrix m = new Matrix();
        m.setTx(r.getX());
        m.setTy(r.getY());
        // Scale is the bounds size over the original size, e.g. bounds at 10,20 sized 300x150 over
        // a 100x50 image give tx 10, ty 20, sx 3, sy 3.
        m.setSx((float)r.getWidth() / origWidth);
        m.setSy((float)r.getHeight() / origHeight);
        if (mImageSeq != null)	mImageSeq.setMatrix(m);
        mat = m;
        mDisplayBounds = r;
    }

    public void setLocation(int x, int y) throws QTException {
        // The current bounds object is moved in place and passed back so the matrix translation is
        // recomputed.
        QDRect r = getDisplayBounds();
        r.setX(x);
        r.setY(y);
        setDisplayBounds(r);
    }

    public QDRect getDisplayBounds() {

        return mDisplayBounds;
    }

    public synchronized void redraw(Region r) throws QTException {

        if (mImageSeq == null)
            return;
        // Without a clip, the region becomes the mask only for this draw and is cleared
        // afterwards; with a clip, the clip stays as mask and the region is only invalidated.
        if (r != null) {
            if (clip == null)
                mImageSeq.setMask(r);
            else {
                mImageSeq.invalidate(r);
            }
            doDraw();
            if (clip == null)
                mImageSeq.setMask(null);
        } else {
            // no mask to set
            doDraw();
        }
    }

    protected final void doDraw() throws QTException {

        // Raw data is tried first, then int, then byte; data of any other EncodedImage type draws
        // nothing.
        if (mDataR != null) {
            mImageSeq.decompressFrameS(mDataR, 0);
        } else if (mDataI != null) {
            mImageSeq.decompressFrameS(mDataI, 0);
        } else if (mDataB != null) {
            mImageSeq.decompressFrameS(mDataB, 0);
        }
    }

    // From Compositable
    public void setGraphicsMode(GraphicsMode gm) throws QTException {

        if (mImageSeq != null)
            mImageSeq.setGraphicsMode(gm);

        gMode = gm;
    }

    public GraphicsMode getGraphicsMode() {

        return gMode;
    }

    public String toString() {
        return getClass().getName() + "[" + mData + "," + mImageDescription + "]";
    }
}
