package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class DataCodecCompressor$1PrivelegedAction {
	      void establish() {
	        // Links the native methods under doPrivileged, using this code's permissions. The
	        // Class object is cached in dataCodecCompressorClass the first time.
	        DataCodecCompressor.setLinkage(AccessController.doPrivileged
	            (new PrivilegedAction() {
	              public Object run() {
	                if (DataCodecCompressor.dataCodecCompressorClass == null)
	                    return QTNative.linkNativeMethods(DataCodecCompressor.dataCodecCompressorClass = DataCodecCompressor.classForName("quicktime.std.qtcomponents.DataCodecCompressor"));
	                else 
	                    return QTNative.linkNativeMethods(DataCodecCompressor.dataCodecCompressorClass);
	          }
	        }));
	             
	    }
}
