package quicktime.app.spaces;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * The Sequencer abstract class provides framework for
 * situations, such as Movies, in which a set of objects
 * must be arranged in a sequence, to be displayed one
 * at a time.
 */
public abstract class Sequencer {
  static 
  {
   if (QTSession.isCurrentOS(QTSession.kMacOSX) && (QTSession.getJavaVersion() >= 65540))
     throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

 /**
  * Indicates that looping should not be executed. The Sequence will
  * remain on the end frame when finished.
  */
 
  public final static int kNoLooping       = 0x0000;
 /**
  * Indicates that the Sequencer should loop from the first frame to the last, then
  * jump back to the first and start again.
  */
  public final static int kLoopForwards    = 0x0001;
 /**
  * Indicates that the Sequencer should traverse the frames in sequence, changing
  * direction every time the endpoint is reached, resulting in a back-and-forth,
  * palindromic behavior.
  */
  public final static int kLoopPalindrome  = 0x0002;
 /**
  * Indicates the first frame in a Sequencer.
  */
  public final static int kFirstFrame             = 1;
 /**
  * Indicates the last frame in a Sequencer.
  */
  public final static int kLastFrame             = -1;

  /**
   * Any int is stored; only kLoopForwards and kLoopPalindrome change behaviour, and other values
   * act like kNoLooping.
   */
  private int looping            = kNoLooping; 
  /**
   * Frames are numbered from 1 to size().
   */
  private int mCurrentFrame      = kFirstFrame;
 
  private boolean forwards       = true;

 /**
  * Indicates the number of frames in the Sequencer.
  * @return the number of frames
  */
  public abstract int size();

/**
 * Sets the looping behavior of this Sequencer.
 * @param flags the desired behavior.
 */
  public void setLooping(int flags) {
    looping = flags;
  
    // Forward looping always resets the direction; palindrome keeps whatever direction was last
    // used.
    if (looping == kLoopForwards)
      forwards = true;
  }

 /**
  * Indicates the looping behavior of this Sequencer.
  * @return the current looping behavior.
  */
  public int getLooping() {
    return looping;
  }

/**
 * Indicates which frame is currently set.
 * @return the current frame
 */

  public int getCurrentFrame() {
    // Clamps when size() has shrunk below the current frame, e.g. frame 12 with size 10 becomes
    // 10.
    if (mCurrentFrame >= size()) 
      setCurrentFrame(mCurrentFrame);
 
    return mCurrentFrame;
  }

  /**
   * Sets the current frame to the given number. kLastFrame selects the last
   * frame. If set past the end of the Sequencer's size while on the last frame,
   * the frame will either go to the first frame (if looping is set to
   * kLoopForwards) or stay at the last frame. If looping is set to
   * kLoopPalindrome, the frame will start to move in reverse.
   * If set to frame 0 while on the first frame, the behavior is the same as when
   * it goes past the end (looping to the end or changing direction).
   * @param frame a frame index.
   */

  public void setCurrentFrame(int frame) {
    int numOfFrames = size();

    // mCurrentFrame is moved too, so the request lands in the plain assignment branch without
    // wrapping.
    if (frame == kLastFrame)
      frame = mCurrentFrame = numOfFrames;

    // Going past the end wraps only from the last frame. With size 10, a request for 15 from frame
    // 8 gives 10; asking for 11 from 10 then gives 1 under forward looping, 9 under palindrome,
    // and stays 10 otherwise.
    if (frame > numOfFrames) {
            
      if (mCurrentFrame == numOfFrames) {
	switch(looping){
	case kLoopForwards:
	  mCurrentFrame = 1;
	  break;
	case kLoopPalindrome:
	  mCurrentFrame--;
	  forwards = false;
	  break;
	}
      }
      else 
	mCurrentFrame = numOfFrames;
    }
    else {
      // Frame 0 mirrors the end case: from frame 1 it wraps to the last frame or bounces to 2;
      // from any other frame it goes to 1.
      if (frame == 0) {
	if (mCurrentFrame == 1) {
	  switch(looping){
	  case kLoopForwards:
	    mCurrentFrame = numOfFrames;
	    break;
	  case kLoopPalindrome:
	    mCurrentFrame++;
	    forwards = true;
	    break;
	  }
	}
	else 
	  mCurrentFrame = 1;
      }
      else 
	mCurrentFrame = frame;
    }
  
  }

/**
 * Advances the frame in the direction the Sequencer is currently traversing.
 */

    public void setFrameNext() {
  
      // Outside palindrome mode this always steps forward, whatever the direction flag says.
      setCurrentFrame(looping == kLoopPalindrome ? (forwards ? mCurrentFrame+1 : mCurrentFrame-1) : mCurrentFrame+1);
    }

/**
 * Advances the frame in the opposite direction the Sequencer is currently traversing.
 */

    public void setFramePrevious() {
      if (looping == kLoopPalindrome) {
	// setCurrentFrame may flip the direction at an endpoint, so the flag is saved and restored
	// afterwards. Stepping back from frame 1 while moving forwards lands on frame 2 and leaves the
	// direction backwards.
	boolean forw = forwards;
	int mCurrentNum = forwards ? mCurrentFrame-1 : mCurrentFrame+1;
	
	if (forwards) {
	  if (mCurrentNum < 1)
	    forw = false;
	}
	else
	  if (mCurrentNum > size())
	    forw = true;

	setCurrentFrame(mCurrentNum);
	forwards = forw;
      }
      else 
	setCurrentFrame(mCurrentFrame-1);
    }
    
  
/**
 * Provides a textual representation of the Sequencer.
 * @return the textual representation.
 */

 public String toString() {
    StringBuffer s = new StringBuffer();
    s.append(getClass().getName());
    s.append("[size="+size()+"]");
    return s.toString();
  }
}
