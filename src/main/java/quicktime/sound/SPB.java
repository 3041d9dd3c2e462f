package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.QTByteObject;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;

/**
 * This class represents an SPB record from the QuickTime API.
 *
 */ 

public final class SPB extends QTByteObject implements QuickTimeLib, PrimitivesLib{
	private static Class linkedClass; 
	public final static  int kNativeSize = 38;
	
	private static Object linkage = null; 
	static Class loadClass(String name){ try{ return Class.forName(name); }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); } }
	static{ 
		// Native methods are linked inside doPrivileged, so the linking runs with this class's
		// permissions rather than the caller's. The loaded class is cached in linkedClass.
		linkage = AccessController.doPrivileged((PrivilegedAction) new PrivilegedAction() {
		      public Object run() {
		      	Class linkTo;
		      	if(linkedClass == null) {
	      			linkTo = loadClass("quicktime.sound.SPB");
	      			linkedClass = linkTo;
		      	} else
		      		linkTo = linkedClass;
		      	return QTNative.linkNativeMethods(linkTo);
		      }
		}); 
	}
	private QTPointerRef buffer;
	private SoundRunner runner;
	/**
	 * One-element arrays act as out-parameters for SPBGetRecordingStatus. Each accessor below
	 * refreshes all six, so values taken by separate calls may come from different moments.
	 */
	private short recordingStatus[] = {0};
	private short meterLevelValue[] = {0};
	private int totalSamplesToRecordVal[] = {0};
	private int numberOfSamplesRecordedVal[] = {0};
	private int totalMsecsToRecordVal[] = {0};
	private int numberOfMsecsRecordedVal[] = {0};

	private QTPointer realObject;
	private SPBDevice device;

	/**
	 * makes a new SPB for recording.
	 */
	public SPB (SPBDevice device, int count, int milliseconds, QTPointerRef buffer)
    {
        // The record is kept twice: the inherited 38-byte Java copy and the native block
        // realObject. Every setter writes the same offset in both, but getters and native calls
        // read only realObject, so a write that skips setIntInPointer is invisible to them.
        super(kNativeSize);
		try{
			realObject = new QTPointer(kNativeSize, true);
		}catch(QTException e){ throw new QTRuntimeException(e); }
    	// Offsets used in this record: 0 device ID, 4 count, 8 milliseconds, 12 buffer length, 16
    	// buffer ID, 20 completion closure, and 32 the error code as a short.
    	this.setIntAt (0, QTObject.ID(device));
    	setIntInPointer(QTObject.ID(realObject), 0, QTObject.ID(device));
    	setIntAt (12, buffer.getSize());
    	setIntInPointer(QTObject.ID(realObject), 12, buffer.getSize());
    	this.device = device;
    	setCount (count);
    	setMilliseconds (milliseconds);
    	setBuffer (buffer);
    }

	private static native int getIntFromPointer(int ptr, int offset);
	private static native void setIntInPointer(int ptr, int offset, int value);
	private static native short getShortFromPointer(int ptr, int offset);
	private static native void setShortInPointer(int ptr, int offset, short value);

	/**
	 * installs a completion procedure; null removes the current one.
	 */ 
    public void setCompletionProc(SICompletion proc){
        // The previous runner is cleaned up before the closure slot at offset 20 is overwritten or
        // cleared.
        if (runner != null) runner.cleanup();
        if (proc == null){ 
        	// Zero in the closure slot means no completion procedure.
        	setIntAt(20, 0); 
        	setIntInPointer(QTObject.ID(realObject), 20, 0); 
        	runner = null; 
        }
        else{
            runner = new SoundRunner (this, proc);
         	int closure = runner.getClosure();
          	setIntAt(20, closure); 
           	setIntInPointer(QTObject.ID(realObject), 20, closure); 
        }
    }
       /**
	 * removes the current completion procedure.
	 */ 
	public void removeCompletionProc() {
		setCompletionProc(null);
	}

	/**
	 * the  number of buffers you want the recording to contain; zero means record until you stop it. 
	 */
	public int getCount(){ return getIntFromPointer(QTObject.ID(realObject), 4); }
	public void setCount(int count){ setIntAt(4, count); setIntInPointer(QTObject.ID(realObject), 4, count); }

	/**
	 * the size in bytes of a single buffer
	 */
	public int getBufferLength(){ return getIntFromPointer(QTObject.ID(realObject), 12); }

	/**
	 * the number of milliseconds to record if this value is not zero, it's used to calculate field count. 
	 */
	public int getMilliseconds(){ return getIntFromPointer(QTObject.ID(realObject), 8); }
	public void setMilliseconds(int milliseconds){  setIntAt(8, milliseconds); setIntInPointer(QTObject.ID(realObject), 8, milliseconds); }

	/**
	 * the device being used for recording. 
	 */
	public SPBDevice getDevice(){ return device; }
	
	/**
	 * the buffer to use for recording. 
	 */
	public void setBuffer(QTPointerRef buffer){ 
		// The buffer ID and its size are written together, so the length at offset 12 matches the
		// buffer at offset 16.
		setIntAt(16, QTObject.ID(buffer)); 
    	setIntInPointer(QTObject.ID(realObject), 16, QTObject.ID(buffer));
		setIntAt(12, buffer.getSize()); 
    	setIntInPointer(QTObject.ID(realObject), 12, buffer.getSize());
    	this.buffer = buffer; 
	}
	public QTPointerRef getBuffer(){ return buffer; }
	
	/**
	 * iff an error occured, this error. 
	 */
	public short getError(){ return getShortFromPointer(QTObject.ID(realObject), 32); }

	/**
	 * initiate recording to a buffer. 
	 */
	public void record(boolean doAsync) throws SoundException{
		short result = 0;
		// The native call takes the flag as a byte: 1 when doAsync is true, otherwise 0.
		byte b = (byte)(doAsync ? 1 : 0);
		// The error field is cleared in both copies before every recording, so getError afterwards
		// reports only this call.
		setShortAt(32, (short)0); 
    	setShortInPointer(QTObject.ID(realObject), 32, (short)0);
		// serialized with other native calls through the global lock
		synchronized(QTNative.globalsLock){
			result = SPBRecord(QTObject.ID(realObject), b); 
		}
		SoundException.checkError(result);
	}
	
	/**
	 * pause recording and save the current position.
	  */
	public void pauseRecording() throws SoundException{
		// Pause, resume and stop address the device by the ID stored at offset 0 of the native
		// block, not by this record.
		SoundException.checkError(SPBPauseRecording(getIntFromPointer(QTObject.ID(realObject), 0))); 
	}

	/**
	 *  resume recording at the last saved position.
	 */
	public void resumeRecording() throws SoundException{ 
		SoundException.checkError(SPBResumeRecording(getIntFromPointer(QTObject.ID(realObject), 0))); 
	}

	/**
	 * stop recording immediately.
	 */
	public void stopRecording() throws SoundException{ 
		SoundException.checkError(SPBStopRecording(getIntFromPointer(QTObject.ID(realObject), 0))); 
	}
	
	/**
	 * whether the sound is currently being recorded.
	 */
	public boolean isRecording() throws SoundException{ 
		boolean result = false;
		getRecordingStatus();
		// A status above zero means recording and zero means idle. A negative status is raised as
		// a SoundException carrying that code.
		if(recordingStatus[0] > 0) result = true;
		else if(recordingStatus[0] != 0) throw new SoundException(recordingStatus[0]);
		return result;
	}
	
	/**
	 * the current level generated by the device. 
	 */
	public short meterLevel() throws SoundException{ getRecordingStatus(); return meterLevelValue[0]; }
	
	/**
	 * the number of samples that will be recorded. 
	 */
	public int totalSamplesToRecord() throws SoundException{ getRecordingStatus(); return totalSamplesToRecordVal[0]; }

	/**
	 * the number of samples that have already been recorded. 
	 */
	public int numberOfSamplesRecorded() throws SoundException{ getRecordingStatus(); return numberOfSamplesRecordedVal[0]; }
	
	/**
	 * the amount of time that will be recorded. 
	 */
	public int totalMsecsToRecord() throws SoundException{ getRecordingStatus(); return totalMsecsToRecordVal[0];  }
	
	/**
	 * the amount of time that has already been recorded. 
	 */
	public int numberOfMsecsRecorded() throws SoundException{ getRecordingStatus(); return numberOfMsecsRecordedVal[0];  }


	private native static short SPBGetRecordingStatus(int device, short recordingStatus[],
							short meterLevel[], int totalSamplesToRecord[],
							int numberOfSamplesRecorded[], int totalMsecsToRecord[],
							int numberOfMsecsRecorded[]);
							
	private native static short SPBPauseRecording(int refNum);
	private native static short SPBResumeRecording(int refNum);
	private native static short SPBStopRecording(int refNum);
	private native static short SPBRecord(int id, byte returnImmediately);
	
    private final void getRecordingStatus() throws SoundException{ 
    	// Each call overwrites all six status arrays from the device whose ID sits at offset 0.
    	SoundException.checkError( 
			SPBGetRecordingStatus(
				getIntFromPointer(QTObject.ID(realObject), 0),
				recordingStatus,
				meterLevelValue,
				totalSamplesToRecordVal,
				numberOfSamplesRecordedVal,
				totalMsecsToRecordVal,
				numberOfMsecsRecordedVal
			)
		);
    }
}
