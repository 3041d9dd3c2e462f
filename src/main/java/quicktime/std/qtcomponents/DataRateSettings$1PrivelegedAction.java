package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class DataRateSettings$1PrivelegedAction {
	      void establish() {
	        // doPrivileged makes native linking use this code's permissions. The Class object is
	        // cached in dataRateSettingsClass on first use.
	        DataRateSettings.setLinkage(AccessController.doPrivileged
	            (new PrivilegedAction() {
	              public Object run() {
	                if (DataRateSettings.dataRateSettingsClass == null)
	                    return QTNative.linkNativeMethods(DataRateSettings.dataRateSettingsClass = DataRateSettings.classForName("quicktime.std.qtcomponents.DataRateSettings"));
	                else 
	                    return QTNative.linkNativeMethods(DataRateSettings.dataRateSettingsClass);
	          }
	        }));
	             
	    }
}
