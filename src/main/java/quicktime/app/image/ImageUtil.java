package quicktime.app.image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.PixMap;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.ImageSequenceDataSource;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.Media;
import quicktime.std.movies.media.MediaSample;
import quicktime.util.EncodedImage;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

/**
 * This class contains utility methods for ImageDataSequence for
 * converting them to new ImageSenquences.
 *
 */
public final class ImageUtil {
  
  static {
    // The check runs in a static initializer, so when it matches, the class fails to initialize
    // and every use of ImageUtil throws.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)&&(QTSession.getJavaVersion()>= 65540)) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }
  

  private static final boolean debug = false;

  /**
   * convenience constant for hit testing region in
   * CompressByFrame, for transparent image
   */
  public final static int kHitTestRgnSrc = 1768776048;
  
  /**
   * Static methods only; the class cannot be instantiated.
   */
  private ImageUtil() { }
  
  /**
   * Make transparent all pixels of a color specified.
   * @param imgSeq a data sequence of images
   * @param theColor a color
   */
  public static ImageDataSequence makeTransparent(ImageSpec imgSeq,QDColor theColor) throws QTException {
    // The destination GWorld is sized from the sequence description's bounds, so the output frames
    // keep the source size.
    QDGraphics dstGWorld = new QDGraphics(16, imgSeq.getDescription().getBounds());
    return makeTransparent(imgSeq, theColor, dstGWorld,(Region)null,(Region[])null);
  }
  
  
  /**
   * Make transparent all pixels of a color specified.
   * @param imgSeq a data sequence of images
   * @param theColor a color
   */
  public static ImageDataSequence makeTransparent(ImageSpec imgSeq,QDColor theColor,QDGraphics dstGWorld) throws QTException {
    return makeTransparent(imgSeq, theColor, dstGWorld,(Region)null,(Region[])null);
  }
  
  
  /**
   * Make transparent all pixels of a color specified according to the 
   * supplied filter region. 
   * @param imgSeq a data sequence of images
   * @param mask a transparency region.  This is not the alpha channel
   * @param theColor a color
   */
  public static ImageDataSequence makeTransparent(ImageSpec imgSeq,QDColor theColor,QDGraphics dstGWorld,Region mask) throws QTException {
    
    
    return makeTransparent(imgSeq, theColor, dstGWorld,mask,(Region[])null);
    
  }
  
  /**
   * Make transparent all pixels of a color specified according to the 
   * supplied filter regions. 
   * @param imgSeq a data sequence of images
   * @param masks an array of transparency masks for each frame.  There should be
   * sufficient organization of regions for the number of frames
   * @param theColor a color
   */
  public static ImageDataSequence makeTransparent(ImageDataSequence imgSeq,QDColor theColor,QDGraphics dstGWorld,Region[] masks) throws QTException {
    
    return makeTransparent(imgSeq, theColor, dstGWorld, null, masks);
    
  }
  
  /**
   * Shared implementation: redraws each frame onto the background color and
   * recompresses it, using a hit-test mask when a region is supplied.
   */
  private static ImageDataSequence makeTransparent(ImageSpec imgSeq,QDColor theColor,QDGraphics dstGWorld,Region mask,Region[] masks) throws QTException {
    // Output bounds and pixel size come from dstGWorld, not from imgSeq, so a caller-supplied
    // GWorld decides the size and depth of the result.
    QDRect bounds = dstGWorld.getPortRect();
    int pixelSize = dstGWorld.getPixMap().getPixelSize();
    
    // singleFrame only records that no mask region was given. It does not depend on how many
    // frames imgSeq holds.
    boolean singleFrame = true;
    
    if ((mask != null) || (masks != null)) {
      singleFrame = false;
    }
    
    DSequenceFromMemory dseq = new DSequenceFromMemory(imgSeq);
    dseq.setGWorld(dstGWorld);
    
    ImageDataSequence destSeq = new ImageDataSequence();
    CSequenceToMemory cseq = new CSequenceToMemory(2);
    
    QDGraphics maskGWorld = null;
    QDGraphics maskPixGWorld = null;
    ImageDescription maskDesc = null;
    PixMap  maskPix = null;
    
    // The mask GWorlds and the locked description are created once and reused for every frame.
    if (!singleFrame) {
      maskGWorld = new QDGraphics(bounds);
      maskPixGWorld = new QDGraphics(8,bounds);
      maskPix = maskPixGWorld.getPixMap();
      maskDesc = new ImageDescription(maskPix);
      maskDesc.lock();
    }
    
    if (imgSeq instanceof ImageDataSequence) {
      ImageDataSequence srcSeq = (ImageDataSequence)imgSeq;
      // Frames are 1-based here. When masks is used, it must hold at least srcSeq.size() regions,
      // because frame i takes masks[i - 1].
      for (int i = 1;i <= srcSeq.size();i++) {
        
        if (!singleFrame) {
          // begin is called again for every frame, so each frame is compressed in a sequence of
          // its own.
          cseq.begin(maskGWorld, bounds, pixelSize, StdQTConstants.kAnimationCodecType, CodecComponent.anyCodec, 1024, 1024, 2, imgSeq.getDescription().getCTable(), 0);
          // The mask pixmap is attached to the compression sequence as a hit-test region source
          // with the kHitTestRgnSrc tag.
          ImageSequenceDataSource maskSrc = new ImageSequenceDataSource(cseq.getSequence(),kHitTestRgnSrc,1,maskDesc);
          maskSrc.setSourceData(RawEncodedImage.fromPixMap(maskPix));
          maskGWorld.setBackColor(theColor);
          maskGWorld.eraseRect((QDRect)null);
          
          
          // clear the mask to white, then paint the region black
          maskPixGWorld.setBackColor(QDColor.white);
          maskPixGWorld.eraseRect((QDRect)null);
          
          maskPixGWorld.setForeColor(QDColor.black);
          if (mask != null)
            maskPixGWorld.paintRgn(mask);
          else
            maskPixGWorld.paintRgn(masks[i - 1]);
          
          // The mask frame is compressed before the image frame. The destination is then erased to
          // the key color so uncovered pixels carry that color.
          cseq.compressFrame(maskGWorld, bounds, 0);
          cseq.getSequence().setPrev(maskGWorld,null);
          
          dstGWorld.setBackColor(theColor);
          dstGWorld.eraseRect((QDRect)null);
          
          
        } else {
          cseq.begin(dstGWorld, bounds, pixelSize, StdQTConstants.kAnimationCodecType, CodecComponent.anyCodec, 1024, 1024, 2,imgSeq.getDescription().getCTable() , 0);
          dstGWorld.setBackColor(theColor);
          dstGWorld.eraseRect((QDRect)null);
          // This background-only frame is compressed first, so the redrawn frame that follows is
          // compressed after it.
          cseq.compressFrame(dstGWorld, bounds, 4);
          
        }
        
        // Decompresses the current source frame over the erased background.
        dseq.redraw(null);
        
        
        cseq.compressFrame(dstGWorld,bounds,singleFrame ? 4 : 0);
        
        /* after the first frame, we can set up the description and sequenceID for
         * the destination.
         */
        if (i == 1) {
          destSeq.setDescription(cseq.getDescription());
          destSeq.getDescription().setFrameCount(srcSeq.size());
        }
        // Element 1 is appended, which is the frame compressed after the background or mask frame.
        destSeq.append((EncodedImage)cseq.getFrames().elementAt(1));
        dseq.setFrameNext();
        // Memory is reclaimed every third frame, for example after frames 3, 6 and 9.
        if ((i % 3) == 0) 
          QTUtils.reclaimMemory();
      }
    } else {
      
      // Any ImageSpec that is not an ImageDataSequence is treated as one image. It uses masks[0]
      // and gets a frame count of 1.
      if (!singleFrame) {
        cseq.begin(maskGWorld, bounds, pixelSize, StdQTConstants.kAnimationCodecType, CodecComponent.anyCodec, 1024, 1024, 2, imgSeq.getDescription().getCTable(),0);
        ImageSequenceDataSource maskSrc = new ImageSequenceDataSource(cseq.getSequence(),kHitTestRgnSrc,1,maskDesc);
        maskSrc.setSourceData(RawEncodedImage.fromPixMap(maskPix));
        maskGWorld.setBackColor(theColor);
        maskGWorld.eraseRect((QDRect)null);
        
        // clear the mask to white, then paint the region black
        maskPixGWorld.setBackColor(QDColor.white);
        maskPixGWorld.eraseRect((QDRect)null);
        
        maskPixGWorld.setForeColor(QDColor.black);
        if (mask != null)
          maskPixGWorld.paintRgn(mask);
        else
          maskPixGWorld.paintRgn(masks[0]);
        
        cseq.compressFrame(maskGWorld, bounds, 0);
        cseq.getSequence().setPrev(maskGWorld,null);
        
        dstGWorld.setBackColor(theColor);
        dstGWorld.eraseRect((QDRect)null);
        
        
      } else {
        cseq.begin(dstGWorld, bounds, pixelSize, StdQTConstants.kAnimationCodecType, CodecComponent.anyCodec, 1024, 1024, 2, imgSeq.getDescription().getCTable(),0);
        dstGWorld.setBackColor(theColor);
        dstGWorld.eraseRect((QDRect)null);
        cseq.compressFrame(dstGWorld, bounds, 4);
        
      }
      
      dseq.redraw(null);
      
      cseq.compressFrame(dstGWorld,bounds,singleFrame ? 4 : 0);
      
      
      
      destSeq.setDescription(cseq.getDescription());
      destSeq.getDescription().setFrameCount(1);
      destSeq.append((EncodedImage)cseq.getFrames().elementAt(1));
    }
    
    
    return destSeq;
    
  }
  
  /**
   * A '/' is appended when missing. The path must name a directory, or an IOException carrying the
   * path is thrown.
   */
  private static File checkDir(String dirPath) throws IOException {
    if (dirPath.charAt(dirPath.length() - 1) != '/')
      dirPath += "/";
    
    File dir = new File(dirPath);
    if (!dir.isDirectory())
      throw new IOException(dirPath);
    return dir;
  }
  
  
  /** Create a sequence of images.
   * Create a sequence of images from frames stored in a QTTrack
   */
  public static ImageDataSequence createSequence(Track track) throws QTException
  {
    Media media = Media.getTrackMedia(track);
    int frmCount = media.getSampleCount();
    ImageDataSequence imageSeq =
    new ImageDataSequence((ImageDescription) media.getSampleDescription(1));
    MediaSample sample;
    int offset = 0;
    for (int i = 1; i <= frmCount; i++) {
      // offset is a running media time, advanced by each sample's duration.
      sample = media.getSample(0, offset, 1);
      // Reading stops at the first sample with another description, so the sequence can hold fewer
      // than frmCount images.
      if (sample.descriptionIndex != 1)
        break;
      imageSeq.addMember(RawEncodedImage.fromQTPointer(
      ((QTHandleRef)sample.data.clone()).toQTPointer()));
      offset += sample.duration;
      // Memory is reclaimed every 5 samples and once more after the loop.
      if ((i % 5) == 0)           // reclaim memory every 5 images
        QTUtils.reclaimMemory();
    } // for
    QTUtils.reclaimMemory();
    return imageSeq;
  }
  
  /** Create sequence of images. */
  public static ImageDataSequence createSequence(File file)
  throws IOException,QTException
  { return createSequence(file,new FileFilter()); }
  
  /** Create a sequence of images from images stored in files in a directory.
   * Only the imported images will become members of the created sequence.
   */
  public static ImageDataSequence
  createSequence(File imageFile,FileFilter fileFilter)
  throws IOException,QTException {
    
    // The given file must exist. It serves both to locate the directory and as the name pattern.
    if (!imageFile.exists())
      throw new FileNotFoundException(imageFile.getAbsolutePath());
    
    String dirName = imageFile.getParent();
    if (dirName == null)
      dirName = ".";
    if (dirName.charAt(dirName.length()-1) != File.separatorChar) {
      dirName += File.separatorChar;
    }
    
    String fileName = imageFile.getName();
    // The filter takes its prefix and suffix from this file's name and uses them to select the
    // sibling files.
    fileFilter.extractPrefixAndSuffix(fileName);
    
    File dirFile = new File(dirName);
    if (!dirFile.isDirectory())
      throw new IOException(dirName);
    
    String[] files = dirFile.list(fileFilter);
    if (fileFilter != null)
      files = fileFilter.postProcess(files);
    ImageDataSequence imageSeq = new ImageDataSequence();
    int n = 0;
    for (int i = 0;i < files.length; i++) {
      QTFile qf = new QTFile(dirName+files[i]);
      GraphicsImporterDrawer importer = new GraphicsImporterDrawer(qf);
      // The description comes from the first imported file and is applied to the whole sequence.
      if ((i == 0) || (imageSeq.isEmpty())) {
        imageSeq.setDescription(importer.getDescription());
      }
      
      imageSeq.append(importer.getImage());
      n++;
    } // for
    
    if (imageSeq == null)
      throw new FileNotFoundException(imageFile.getAbsolutePath());
    // n equals the number of files appended, so with no matching files the frame count is 0.
    imageSeq.getDescription().setFrameCount(n); // important!
    
    return imageSeq;
  } // createSequence
  
} // ImageUtil
