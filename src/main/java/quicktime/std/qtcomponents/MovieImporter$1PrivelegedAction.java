package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
   Links the native methods of MovieImporter.
*/

class MovieImporter$1PrivelegedAction {
    void establish(){
 // Linking runs inside doPrivileged, so it uses this code's permissions, not those of whichever
 // caller triggered class loading.
 MovieImporter.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
            public Object run(){
                if(MovieImporter.movieImporterClass == null) {
                    MovieImporter.movieImporterClass = MovieImporter.loadClass("quicktime.std.qtcomponents.MovieImporter");
                }
                
                return QTNative.linkNativeMethods(MovieImporter.movieImporterClass);
            }
        }));
}


}
