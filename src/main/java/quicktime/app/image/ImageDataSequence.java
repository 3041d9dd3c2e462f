package quicktime.app.image;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Collection;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;

/**
   This encapsulates a simple sequence of EncodedImages, all described by
   the same ImageDescription, which are random access like an array. 
*/
public class ImageDataSequence
       implements ImageSpec, Collection
{
   /**
      Creates an ImageDataSequence with no data and no ImageDescription.
      The description can be supplied later with setDescription.
   */
   public ImageDataSequence()
   {
      this(null);
   }
   
   /**
      Creates an ImageDataSequence with no data for the indicated
      ImageDescription.
   */
   public ImageDataSequence(ImageDescription desc)
   {
      this(desc, new Vector());
   }
   
   /**
    * The given Vector becomes the backing store itself, so later changes through either side are
    * seen by both.
    */
   ImageDataSequence(ImageDescription desc, Vector frames)
   {
      setDescription(desc);
      imageDataVector = frames;
   }
   
   public ImageDescription getDescription()
   {
      return imageDescription;
   }
   
   /**
      Sets the ImageDescription shared by all images in this sequence.
   */
   public void setDescription(ImageDescription desc)
   {
      imageDescription = desc;
   }
   
   /**
      Return the first image in this sequence.
   */
   public EncodedImage getImage()
   {
      return getNth(1);
   }
   
   /**
      Return the indicated image in this sequence.
   */
   public EncodedImage getImage(int i)
   {
      return getNth(i);
   }
   
   
   /**
      Returns an enumeration of the images in this sequence.
   */
   public Enumeration members()
   {
      return imageDataVector.elements();
   }
   
   /**
      Returns an ImageSequencer over this sequence.
   */
   public ImageSequencer sequence()
   {
      return new ImageSequencer(this);
   }
  
   /**
     Add one image to the collection (right in the back). Returns false if
     the object is not an EncodedImage.
   */
   public boolean addMember(Object i)
   {
	  // Anything that is not an EncodedImage is refused and leaves the sequence unchanged.
	  if (!isAppropriate(i))
		   return false;
	  append((EncodedImage)i);
	  return true;
   }
   
   /**
      Removes the indicated image from the collection.
   */
   public void removeMember(Object img)
   {
	  // Removes the first element equal to img, and does nothing if it is absent.
	  imageDataVector.removeElement(img);
   }
   
    /**
   * Determines whether a member is appropriate for this collection
   * to contain.
   */
  public boolean isAppropriate(Object o)
  { 
     return o instanceof EncodedImage;
  }
  
  /**
    Determines whether the indicated image is in this collection.
  */
  public boolean hasMember(Object o)
  { 
     return imageDataVector.contains(o);
  }
   
   /**
      Insert the indicated image at any index from the first to size()+1
      (insert or append).
      Image descriptions are *not* validated.
   */
   public void insert(EncodedImage dat, int i)
   {
      // Indexes are 1-based. An i outside 1..size()+1 makes Vector throw
      // ArrayIndexOutOfBoundsException.
      imageDataVector.insertElementAt(dat, i-1);
   }
   
   /**
      Insert the indicated image at the first position.
   */
   public void prepend(EncodedImage dat)
   {
      insert(dat, 1);
   }

   /**
      Insert the indicated image at the last position. The image description
      is *not* compared to the existing one.
   */
   public void append(EncodedImage dat)
   {
      // size()+1 is the one-past-end position, so this appends.
      insert(dat, size()+1);
   }
   
   /**
      Remove the indicated index.
   */
   public void remove(int index)
   {
      // index is 1-based. On an empty sequence, removeFirst and removeLast throw
      // ArrayIndexOutOfBoundsException.
      imageDataVector.removeElementAt(index-1);
   }
   
   /**
      Remove the image at the first position.
   */
   public void removeFirst()
   {
      remove(1);
   }
   
   /**
      Remove the image at the last position. 
   */
   public void removeLast()
   {
      remove(size());
   }

   /**
      Discard all elements from this collection.
   */
   public void removeAll()
   {
      imageDataVector.removeAllElements();
   }
   
   /**
      Return the number of elements in this collection.
   */
   public int size()
   {
      return imageDataVector.size();
   }
   
   /**
      Obtain the indexed image.
   */
   public EncodedImage getNth(int index)
   {
      // index runs from 1 to size(). getImage() on an empty sequence throws
      // ArrayIndexOutOfBoundsException.
      return (EncodedImage) (imageDataVector.elementAt(index-1));
   }
    
   /**
      Check the size in a convenient manner.
   */
    public boolean isEmpty()
    {
       return imageDataVector.isEmpty();
    }
   
   /**
     Adds a video track to the movie holding all images of this sequence,
     each lasting for one frame at the given frame rate.
   */
   public void addToMovie(Movie movie, float outputFrameRate)
      throws QTException
   {
      int timeScale = 600;   
      // Sample duration in units of 1/600 s, truncated: 15 fps gives 40, 7 fps gives 85 (from
      // 85.7), and any rate above 600 gives 0.
      int LEN = (int) (timeScale / outputFrameRate);
      Track tr = movie.addTrack(imageDescription.getWidth(),
                                imageDescription.getHeight(), 
                                0); 
      VideoMedia m = new VideoMedia(tr, timeScale);
      m.beginEdits();
      for (int i=0; i < size(); i++)
      {
   	    EncodedImage data = getNth(i+1);
   	    QTHandle h;
   	    // Each image is copied into a handle for addSample. An image that is neither raw nor
   	    // int-backed must be a ByteEncodedImage, or the cast throws ClassCastException.
   	    if (data instanceof RawEncodedImage)
   	  	h =  new QTHandle((RawEncodedImage)data, 0, data.getSize());
   	    else if (data instanceof IntEncodedImage)
   	    {  
           h = new QTHandle(data.getSize(), false);
           int [] ints = ((IntEncodedImage)data).getInts();
   	       h.copyFromArray(0, ints, 0, ints.length);
   	    }
   	    else
   	    {
   		    h = new QTHandle(data.getSize(), false);
            byte [] bytes = ((ByteEncodedImage)data).getBytes();
   	        h.copyFromArray(0, bytes, 0, bytes.length);
   	    }
        // Adds one sample per image, each LEN units long, all sharing this sequence's description.
        m.addSample(h, 0, h.getSize(), LEN, imageDescription, 1, 0);   
        // Runs on images 0, 5, 10, and so on, reclaiming memory during long imports.
        if (i % 5 == 0)
           QTUtils.reclaimMemory();
      }

      m.endEdits();

      // The whole media goes into the track at time 0 only after endEdits has closed the sample
      // additions.
      tr.insertMedia(0, 0, m.getDuration(), 1); 
      QTUtils.reclaimMemory();
   }
   
   public String toString()
   {
      return getClass().getName()+"[size="+size()+",description="+
                         getDescription()+"]";
   }
   
   // this vector is a sequence of encoded images all with the same 
   // ImageDescription.
   Vector imageDataVector;
   
   // the image description shared by every image in this sequence.
   private ImageDescription imageDescription;
   
   static 
   {
     // Throwing from a static initializer makes the class fail to load, so every use of it fails.
     if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
   }
}
