/*
 * Binds Java static native methods to Carbon event-loop timer calls. The static initializer links
 * them through QTNative.linkNativeMethods inside a privileged action, caching this class's Class
 * object, then queues a load of the Carbon framework on the Swing event thread.
 */
package com.apple.mrj.macos.carbon;

import javax.swing.SwingUtilities;

import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.QTNative;

class HIToolBoxFunctions implements InterfaceLib
{
	static native void _UseMainRunLoopForCurrentThread();

	/**
	 * Installs a timer on the given loop and writes the new timer reference into outTimer[0], so
	 * callers pass a one-element array.
	 */
	static native int InstallEventLoopTimer(int inEventLoop,		// EventLoopRef
											double inFireDelay,		// EventTimerInterval
											double inInterval,		// EventTimerInterval
											int inTimerProc,		// EventLoopTimerUPP
											int inUserData,			// void *
											int[] outTimer);		// EventLoopTimerRef *
	
	static native int SetEventLoopTimerNextFireTime(int inTimer,	// EventLoopTimerRef
													double inNextFire); // EventTimerInterval
	
	static native int RemoveEventLoopTimer(int inTimer);			// EventLoopTimerRef
	
	static native int GetMainEventLoop();							// EventLoopRef

	static Class		cachedClass;

	static Class classForName( String className )
	{
		Class	result = null;
		
		try {
			result = Class.forName( className );
		}
		catch( ClassNotFoundException e ) {
			// A missing class becomes an unchecked error, so this method never returns null.
			throw new NoClassDefFoundError( e.getMessage() );
		}
		
		return result;
	}


	private static Object linkage;
	
	static {
		class PrivelegedAction {
			void establish() {
				linkage = java.security.AccessController.doPrivileged(
					new java.security.PrivilegedAction() {
						public Object run() {
							Class	clazz;
							
							if( cachedClass == null ) {
								clazz = classForName( "com.apple.mrj.macos.carbon.HIToolBoxFunctions" );
								cachedClass = clazz;
							}
							else {
								clazz = cachedClass;
							}
	
							return QTNative.linkNativeMethods( clazz );
						}
					}
				);
			}
		}
		
		new PrivelegedAction().establish();
		
		// The framework load runs later on the Swing event thread, so this initializer does not
		// wait for it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				System.load("/System/Library/Frameworks/Carbon.framework/Versions/A/Carbon");
			}
		});
	}
}
