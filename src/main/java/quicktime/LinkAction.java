/*
 * Privileged action that links native methods for QTObjectManagement, caching that class in its
 * static field, and returns the linking result.
 */
package quicktime;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class LinkAction implements PrivilegedAction {
  private final LinkEstablisher establisher;
   
  LinkAction(LinkEstablisher establisher) {
       this.establisher = establisher;
  }

   public Object run() {
           Class theClass = QTObjectManagement.objectManagementClass;
           // The name lookup runs only while the cache is empty.
           if (theClass == null) {
            theClass = QTObjectManagement.classForName("quicktime.QTObjectManagement");
              QTObjectManagement.objectManagementClass = theClass;
           }
           return QTNative.linkNativeMethods(theClass);
   }
}
