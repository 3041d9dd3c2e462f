/*
 * Links the native methods of AtomicInstrument from that class's static initializer, inside a
 * privileged block, and stores the value from QTNative.linkNativeMethods in
 * AtomicInstrument.linkage.
 */
package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class AtomicInstrumentLinker {
  void establish()
  {
    AtomicInstrument.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() 
      {
        Class c;
        // The class is cached in a static field, so a repeat call reuses it instead of looking it
        // up by name again.
        if (AtomicInstrument.atomicInstrumentClass == null)
        {
          c = AtomicInstrument.classForName("quicktime.std.music.AtomicInstrument");
          AtomicInstrument.atomicInstrumentClass = c;
        }
        else
        {
          c = AtomicInstrument.atomicInstrumentClass;
        }
        return QTNative.linkNativeMethods (c);
      }
    });
  }
}
