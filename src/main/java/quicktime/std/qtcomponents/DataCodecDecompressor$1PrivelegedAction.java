package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class DataCodecDecompressor$1PrivelegedAction {
	      void establish() {
	        // Native linking runs under doPrivileged with this code's permissions.
	        // dataCodecDecompressorClass caches the Class object after the first lookup.
	        DataCodecDecompressor.setLinkage(AccessController.doPrivileged
	            (new PrivilegedAction() {
	              public Object run() {
	                if (DataCodecDecompressor.dataCodecDecompressorClass == null)
	                    return QTNative.linkNativeMethods(DataCodecDecompressor.dataCodecDecompressorClass = DataCodecDecompressor.classForName("quicktime.std.qtcomponents.DataCodecDecompressor"));
	                else 
	                    return QTNative.linkNativeMethods(DataCodecDecompressor.dataCodecDecompressorClass);
	          }
	        }));
	             
	    }
}
