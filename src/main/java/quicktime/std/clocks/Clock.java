/*
 * Wraps a clock component so Java code can read its current time. The static initializer links the
 * native methods once, inside a privileged action, before any instance is used. getTime has the
 * native call fill a new TimeRecord and checks the returned error code. fromSndChannel asks the
 * sound layer for the channel's clock id and wraps that id with the channel as owner.
 */
package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.SoundLib;
import quicktime.sound.SndChannel;
import quicktime.sound.SoundException;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;
import quicktime.sound.SoundConstants;
import quicktime.std.StdQTConstants;

/**
 * Create a clock
 */
public final class Clock extends Component implements
    QuickTimeLib, SoundLib 
{

    static Class clockClass;
    private static Object linkage;
    static 
    {
	    // Runs when the class loads, so ClockGetTime and SndGetInfo are linked before any
	    // constructor or method can call them.
	    new PrivelegedAction().establish();
    }

    static Object setLinkage(Object linkage)
    {
	    Clock.linkage = linkage;
	    return linkage;
    }

	static Class loadClass(String s) 
	{
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) 
		{
			// A missing class becomes an Error rather than a checked exception, which makes the
			// static initializer and so the class load fail.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  

    /**
     * Create a clock with the passed subtype
     *
     * @param subType is the type of clock to create
     */
    public Clock(int subType) throws QTException {
	super(StdQTConstants.clockComponentType, subType);
    }  	

    Clock(int id, Object owner)  
    {
	super(id, owner);
    }


    /**
     * Get the current time
     *
     * @return TimeRecord TimeRecord of the current clock
     */
    public TimeRecord getTime()  
	throws QTException{

        TimeRecord tr = new TimeRecord();
    	int err = 
    	    ClockGetTime(  _ID(), QTObject.ID(tr));
    	StdQTException.checkError(err);
    
    	return tr;
    }

    /**
	 * Create a clock for an SndChannel
*/
    public static Clock fromSndChannel(final SndChannel ch)
	throws SoundException{
	// A one-element array acts as an out parameter: the native call writes the clock id into
	// id[0].
	int [] id = new int [] {0};
	int err = SndGetInfo(QTObject.ID(ch), SoundConstants.siSoundClock, id);
	SoundException.checkError(err);
	return new Clock(id[0], ch);
    }

    private static native int ClockGetTime(int id, int out);

    private static native short SndGetInfo(int id, int type, int[] out);

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction action;

        NativeLinker(PrivelegedAction action) 
        {
            this.action = action;
        }

        public Object run() {
        	Class clazz;
    	    // The Class is cached in clockClass, so a later linking run reuses it instead of
    	    // calling Class.forName again.
    	    if (Clock.clockClass == null) {
    		    clazz =  Clock.loadClass("quicktime.std.clocks.Clock");
    			Clock.clockClass = clazz;
        		} else {
        			clazz = Clock.clockClass;
        		}
            return QTNative.linkNativeMethods(clazz);
        }
    }

    static class PrivelegedAction {
        void establish() 
        {
    	    Clock.setLinkage(
    	        AccessController.doPrivileged(new NativeLinker(this)));
        }
    }
}
