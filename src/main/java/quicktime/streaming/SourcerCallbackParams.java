/*
 * Builds the 16-byte native block that tells a sourcer which notification procedure to call:
 * version at offset 0, flags at 4 and the StreamDispatcher's ID at 8. Sourcer.setCallbackParams
 * sends it with kQTSInfo_SourcerCallbackProc. The instance keeps its dispatcher in notifyUPP and
 * cleans it up before replacing or clearing it.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointer;

public final class SourcerCallbackParams extends QTPointer {
	/**
	 * The proc ID is written as an int at offset 8, so this class never writes bytes 12 to 15.
	 */
	public final static int kNativeSize= 4+4+8;
	private StreamDispatcher notifyUPP;
	SourcerCallbackParams() throws QTException {
		super(kNativeSize, true);	
	}
	SourcerCallbackParams(byte[] data)throws QTException{
		super(data);
		
	}
	public SourcerCallbackParams(int flags, StreamNotifyProc notifyProc)throws QTException{
		// The version defaults to kQTSSourcerCallbackProcParamsVersion1, which is 1.
		this(QTSConstants.kQTSSourcerCallbackProcParamsVersion1,flags,notifyProc);
	}
	public SourcerCallbackParams(int version,int flags, StreamNotifyProc notifyProc)throws QTException{
		super(kNativeSize,true);
		setVersion(version);
		setFlags(flags);
		setProc(notifyProc);
	}
	public void setVersion(int version){
		setIntAt(0,version);
	}
	public int getVersion(){
		return getIntAt(0);
	}
	public void setFlags(int flags){
		setIntAt(4,flags);
	}
	public int getFlags(){
		return getIntAt(4);
	}
	/**
	 * Any previous dispatcher is cleaned up first. Null writes 0 at offset 8 and drops the
	 * dispatcher, while a non-null proc gets a new StreamDispatcher whose ID is stored.
	 */
	public void setProc(StreamNotifyProc notifyProc){
		if(notifyProc == null){
			setIntAt(8,0);
			if(notifyUPP != null){
					notifyUPP.cleanup();
					notifyUPP = null;
			}
		}
		else{
			if(notifyUPP != null)
					notifyUPP.cleanup();
			notifyUPP = new StreamDispatcher(notifyProc);
			setIntAt(8,notifyUPP.ID());
		}
	}
	public String toString(){
		return getClass().getName()+"[version="+getVersion()+",flags="+getFlags()+",proc"+notifyUPP+"]";
	}
}
