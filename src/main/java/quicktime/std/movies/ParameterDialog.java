package quicktime.std.movies;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.Pict;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTUtils;

/**
 * The <code>ParameterDialog</code> class is the interface for 
 * the QuickTime standard parameter dialog.
 */
public final class ParameterDialog implements QuickTimeLib {

	/**
	 * Native dialog ID, copied from the out-parameter of QTCreateStandardParameterDialog. It is
	 * only assigned once creation has returned 0.
	 */
	private int dialog; // ParamDialogID
	private static final boolean accumulateUpdates = true;
	/**
	 * These one-element arrays are the out-parameters for GetGWorld. Being static, one saved port
	 * and device are shared by every dialog and every call.
	 */
	private static final int savedPort[] = { 0 };
	private static final int savedDevice[] = { 0 };
	/**
	 * Static result code, written both inside the event-client callbacks and by the calling
	 * thread.
	 */
	private static int res;

	static Class parameterDialogClass;
	/**
	 * Binds the native methods when the class loads, inside doPrivileged, so every native is
	 * linked before first use.
	 */
	static private Object linkage = AccessController.doPrivileged(
		new PrivilegedAction() {
		public Object run() {
			if (parameterDialogClass == null) parameterDialogClass = classForName("quicktime.std.movies.ParameterDialog");
			return QTNative.linkNativeMethods(parameterDialogClass);
		}
	});

	/**
	 * Rethrown unchecked, because a checked exception cannot escape the static initializer above.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	

	/**
	 * Instances are only made by showParameterDialog.
	 */
	private ParameterDialog() {}

	/**
	 * Create a Standard Parameter Dialog for an effects chain.
	 * @param fx An effects chain.
	 * @param from An <code>AtomicContainer</code> object, interested in the
	 * same parameters as the effects chain.
	 * @param options The options for the dialog.
	 * @exception quicktime.QTException
	 */
	private ParameterDialog(final EffectsList fx, final AtomContainer from, final int options) throws QTException {
		// allocate a location for the result
		final int[] paramDialogResult = {0};
		// On OS 4 creation runs through the Carbon event client. The port is saved on the calling
		// thread and restored inside the callback.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			GetGWorld( savedPort, savedDevice );
			res = ((Integer)CarbonAccess.invokeCarbonEventClient(new CarbonEventClient () { public Object invoke() {
				synchronized (QTNative.globalsLock) {
					res = QTCreateStandardParameterDialog (QTObject.ID(fx), QTObject.ID(from), options, paramDialogResult);
					// restore the saved port
					
					SetGWorld(savedPort[0],savedDevice[0]);
				}
				return new Integer(res);
				
			}})).intValue();
// Checked after the callback returns, so the exception is raised on the calling thread.
StdQTException.checkError(res);
		} else {
			synchronized(QTNative.globalsLock) {
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
					GetGWorld( savedPort, savedDevice );
				}
				res = QTCreateStandardParameterDialog (QTObject.ID(fx), QTObject.ID(from), options, paramDialogResult);
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
					// restore the saved port
					SetGWorld(savedPort[0],savedDevice[0]);
				}
				
				// checkError throws for any non-zero code, so a failed creation never reaches the
				// assignment of dialog.
				if ( res != 0 ) {
					if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
						// restore the saved port
						SetGWorld(savedPort[0],savedDevice[0]);
					}
					StdQTException.checkError(res);
				}
			}
	  }
		dialog = paramDialogResult[0];
	}

   /**
   	* Create a Standard Parameter Dialog for the given effects, display it
   	* and return the chosen parameters.
 	* @param from An <code>AtomicContainer</code> object describing the effects.
 	* @param options The options for the dialog.
 	* @return QuickTime allocates the returned AtomicContainer, the
 	* user should call disposeQTObject() on the AtomicContainer or keep
 	* it around and save it in the file if it is not null.
 	* @exception quicktime.QTException.
 	*/
	public static AtomContainer showParameterDialog(final AtomContainer from, final int options) throws QTException {
	  final int[] paramDialogResult = {0};
      // The dialog writes its chosen parameters into this container. The caller owns the returned
      // object.
      AtomContainer ac = new AtomContainer();
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
				GetGWorld( savedPort, savedDevice );
			}
			final AtomContainer ac2 = ac;
			// The callback returns the creation result. The event result is left in res.
			int temp = ((Integer)CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() { public Object invoke() {
				short internalRes;
				synchronized (QTNative.globalsLock) {
					System.err.println("QTCreateStandardParameterDialog "+res);
					internalRes = QTCreateStandardParameterDialog(QTObject.ID(from),QTObject.ID(ac2),
						options,paramDialogResult);
					if (internalRes == 0) {
						// The dialog is dismissed straight after this query, whatever the query
						// returned.
						res = QTIsStandardParameterDialogEvent((byte[])null, paramDialogResult[0]);
						QTDismissStandardParameterDialog(paramDialogResult[0]);
					}
				}
				return new Integer(internalRes);
			}})).intValue();
			StdQTException.checkError(temp);
			
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
				// restore the saved port
				SetGWorld(savedPort[0],savedDevice[0]);
			}
			
			StdQTException.checkError(res);
		} else {
			synchronized (QTNative.globalsLock) {
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
					GetGWorld( savedPort, savedDevice );
				}
				
				// When creation fails, res keeps its previous value and only temp reports the
				// failure.
				short temp = QTCreateStandardParameterDialog(QTObject.ID(from),QTObject.ID(ac),options,paramDialogResult);
				if (temp == 0) {
					res = QTIsStandardParameterDialogEvent(null, paramDialogResult[0]);
					QTDismissStandardParameterDialog(paramDialogResult[0]);
				}
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
					// restore the saved port
					SetGWorld(savedPort[0],savedDevice[0]);
				}
				
				if (temp != 0) StdQTException.checkError(temp);
		  }
		}
		// -8986 is the OK result, so it is mapped to 0 and does not throw. Any other non-zero
		// result goes to checkError.
		res = (res == codecParameterDialogConfirm) ? 0 : res;
		StdQTException.checkError(res);
		return ac;
	}

   /**
   	* Create a Standard Parameter Dialog for an effects chain with settings
   	* from a previous effects chain.  For the values to make sense, the default 
   	* flags for the effect container and from effect container must be the same.
	* @param fx An effects chain.
	* @param options The options for the dialog.
	* @param from An <code>AtomicContainer</code> object, interested in the
	* same parameters as the effects chain.
	* @param title An optional <code>String</code> used as the dialog title.
	* @param picts An optional array of <code>Pict</code> objects used to 
	* display the preview images.
    * @return A copy of the chosen parameters if the user pressed OK, otherwise null.
    * @exception quicktime.QTException
	*/
	public static AtomContainer showParameterDialog(final EffectsList fx,
																				 final int options,
																				 final AtomContainer from,
																				 final String title,
																				 final Pict[] picts) throws QTException {
	  AtomContainer ac;
	  // The dialog edits ac, never from. A null from starts with an empty container.
	  if (from == null) {
		ac = new AtomContainer();
	  } else {
		ac = from.copyAtom(Atom.kParentIsContainer); // copy the effect atoms
	  }
		
	  synchronized (QTNative.globalsLock) {
	  }
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			// Created outside the callback, because the constructor itself routes creation through
			// the Carbon client on OS 4.
			final ParameterDialog dialog = new ParameterDialog(fx,ac,options);
			res = ((Integer)CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() { public Object invoke() {
				synchronized (QTNative.globalsLock) {
				
					// A QTException here is swallowed, and the callback returns whatever res last
					// held.
					try {
						dialog.setDialogTitle(title);
						dialog.setPreviewPictures(picts);
						res = dialog.runParameterDialog();
					}
					catch(QTException e) {
						// ignored, the last result is returned
					}
				}
				return new Integer(res);
			}})).intValue();
			// On OK a fresh copy is returned, independent of ac. Other results go to checkError,
			// and null is returned only if that does not throw.
			if ( res == codecParameterDialogConfirm /* OK BUTTON */) {
				return ac.copyAtom(Atom.kParentIsContainer);
			}
	  } else {
		  synchronized (QTNative.globalsLock) {
			  ParameterDialog dialog = new ParameterDialog(fx,ac,options);
			  dialog.setDialogTitle(title);
			  dialog.setPreviewPictures(picts);
			  res = dialog.runParameterDialog();
			  if ( res == codecParameterDialogConfirm /* OK BUTTON */) {
				  return ac.copyAtom(Atom.kParentIsContainer);
			  }
		  }
	  }
	  StdQTException.checkError(res);
	  return null;
	}


	/**
	 * Retrieve the speed of an effects chain.
	 * @param ac An <code>AtomicContainer</code> object, interested in the
	 * same parameters as the effects chain.
	 * @exception quicktime.QTException
	 * @return The speed of the effect.
	 */
	public static int getEffectsSpeed(AtomContainer ac) throws QTException {
		// Out-parameter for the native call. It is read only after checkError has passed.
		final int speed[] = { 0 };
		StdQTException.checkError (QTGetEffectSpeed (QTObject.ID(ac), speed));
		return speed[0];
	}

	/**
	 * Set the title of an effect.
	 * @param title A <code>String</code> to set the title of the
	 * parameter dialog.
	 */
	private void setDialogTitle(String title) {
		// A null title leaves the dialog's own title. The String2PString call caps the title at
		// 255 characters, the limit of a Pascal length byte.
		if (title != null)
			QTStandardParameterDialogDoAction(dialog, 8, QTUtils.String2PString(title, 255));
	}

	/**
     * Set the Preview images for the parameter dialog.
	 * @param previews Array of pictures to be displayed in the dialog
	 * as the preview images.
	 */
	private void setPreviewPictures(final Pict[] previews) {
		if (previews != null) {
			// Each entry holds the 1-based array position and the Pict ID. Null entries are
			// skipped but still use up a position, so {a, null, b} sends positions 1 and 3.
			int previewIndex[] = new int[2];
			for (int i=0; i<previews.length; i++)
				if (previews[i] != null) {
					previewIndex[0] = i+1;
					previewIndex[1] = QTObject.ID(previews[i]);
					QTStandardParameterDialogDoAction(dialog, 6, previewIndex);
				}
		}
	}

	/**
	 * Process events for the paramter dialog.  It will allow the user to interact with
	 * the parameters and return either when the user presses the standard OK or CANCEL button.
	 */
	private int runParameterDialog() throws QTException {
		// loop until the movie dialog has processed an event that the
		// user has taken definitive action with. (pressed dismiss)
		byte[] ev = new byte [ 16 ];
		int evt, aWindow = 0;
		boolean gotEvent = true;
		Vector updateWindows = null;
		do {
		    // A mask of -1 has every bit set, so every event kind is fetched into the 16-byte
		    // record.
		    GetNextEvent((short)-1, ev);
			evt = QTIsStandardParameterDialogEvent((ev.length > 0) ? ev : null, dialog);

			switch (evt) {
			case 0:
				break;

			// OK or cancel ends the loop, and evt keeps that code as the return value.
			case codecParameterDialogConfirm: // ok
			case userCanceledErr: // cancel
				gotEvent = false; // quit
				break;
			
			case -2053: //paramDialogItemIsAction
				// The bytes are combined high-first, then flipped. This gives the stored value on
				// either host byte order.
				short typ = (short) (((ev[0] & 0xff) << 8) | (ev[1] & 0xff));
				typ = EndianOrder.flipNativeToBigEndian16(typ);

				if (typ == 6) { // update event
					// For an update event, bytes 2-5 hold the window, decoded the same way.
					int eventWindow = ((ev[2] & 0xff) << 24) | ((ev[3] & 0xff) << 16) | ((ev[4] & 0xff) << 8)  | (ev[5] & 0xff);
					eventWindow = EndianOrder.flipNativeToBigEndian32(eventWindow);

					if (eventWindow != 0) {
						// The first updated window is left to the dialog. Other windows get an
						// empty BeginUpdate/EndUpdate pair, which clears the pending update so
						// GetNextEvent does not keep returning it.
						if (aWindow == 0) aWindow = eventWindow;
						else if (aWindow != eventWindow) { // look for disjunct updates
							BeginUpdate(eventWindow);
							EndUpdate(eventWindow);
							// The list of cleared windows is kept only on OS 1 or 2. Elsewhere,
							// cleared updates are not redrawn later.
							if ((QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kWin32)) && updateWindows == null) updateWindows = new Vector();
							Integer uw = new Integer(eventWindow);
							// The contains check keeps each window only once.
							if (updateWindows != null && updateWindows.contains(uw) == false) updateWindows.addElement(uw);
						}
					}
				}
				break;

			default:
				break;
			}
		} while (gotEvent);
		// After the dialog closes, each window whose update was cleared is invalidated so that it
		// redraws.
		if (updateWindows != null) {
			Enumeration enum2 = updateWindows.elements();
			while (enum2.hasMoreElements()) {
				invalWindow(((Integer)enum2.nextElement()).intValue());
			}
			updateWindows.removeAllElements();
		}

			System.out.println("QTDismissStandardParameterDialog "+evt);
		QTDismissStandardParameterDialog(dialog);
		// The port is restored from the static values last saved by GetGWorld.
		if ((QTSession.isCurrentOS(QTSession.kMacOS)) || (QTSession.isCurrentOS(QTSession.kMacOSX))) {
			// restore the saved port
			SetGWorld(savedPort[0],savedDevice[0]);
		}
					
		return evt;
	}
	
	private static void invalWindow(int windoid) {
		// Rect order is top, left, bottom, right, so this covers 0,0 to 4095,4095.
		short[] halp = {0,(short)0, (short)0xFFF, (short)0xFFF };
		// Windows are invalidated only on OS 1 and 2, and the two use different port setters.
		if (QTSession.isCurrentOS(QTSession.kMacOS)) {
			SetPort(windoid);
			InvalRect(halp);
		} else if (QTSession.isCurrentOS(QTSession.kWin32))  {
			MacSetPort(windoid);
			InvalRect(halp);
		}
	}

	private static native void BeginUpdate(int window);
	private static native void EndUpdate(int window);
	private static native void GetGWorld(int[] port, int[] device);
	private static native boolean GetNextEvent(short eventMask, byte[] event);
	private static native void InvalRect(short[] rect);
	private static native void MacSetPort(int port);
	private static native void SetGWorld(int port, int device);
	private static native void SetPort(int port);

	private static native short QTCreateStandardParameterDialog(int paramEffects, int paramSource, int options, int[] paramDialogID);
	private static native short QTIsStandardParameterDialogEvent( byte[] evr, int paramDialogID);
	private static native short QTDismissStandardParameterDialog(int paramDialogID);

	private static native short QTStandardParameterDialogDoAction(int paramDialogID, int action, int[] params);
	private static native short QTStandardParameterDialogDoAction(int paramDialogID, int action, byte[] params);
	private static native short QTGetEffectSpeed( int fx, int[] speed);
	
} /* class ParameterDialog */
