/*
 * Wraps a MovieProgress callback as a native callable closure for the importer. ID() builds the
 * closure lazily around whichever method methodName names, and the importer sets theCurrentMov
 * before each import so movieProgress can pass it to execute.
 */
package quicktime.std.qtcomponents;

import quicktime.jdirect.MethodClosure;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieProgress;
import quicktime.util.QTUtils;

final class QTCompDispatcher {

    private String methodName = "mpDefaultProc";
    /**
     * JVM descriptor matching both proc methods: int, short, short, int, int returning short.
     */
    private String methodSig = "(ISSII)S";
    private int procInfo = 64224;
    private MovieProgress mp;
    /**
     * Stays null until an import runs with a progress proc installed.
     */
    Movie theCurrentMov;


    // invoked by name through the method closure
    final private short mpDefaultProc(int refcon, short message, short what, int someFlags, int somePointer) {
        return 0;
    }
    
    // invoked by name through the method closure
    final private short movieProgress(int refcon, short message, short what, int someFlags, int somePointer) {
        // someFlags arrives as fixed-point and is converted to float by Fix2X.
        return (short)mp.execute(theCurrentMov, message, what, QTUtils.Fix2X(someFlags));
    }
    
    QTCompDispatcher(MovieImporter mi) {
    }

    QTCompDispatcher(MovieExporter me) {
    }

    QTCompDispatcher(MovieProgress mp) {
        this.mp = mp;
        // Must be set before the first ID() call, because the closure is cached.
        methodName = "movieProgress";
    }
    
    private QTCompMethodClosure mMethodClosure;
    
    int ID() {
        // Built once, then reused until cleanupMethodClosure clears it.
        if(mMethodClosure == null){
            mMethodClosure = new QTCompMethodClosure(this, methodName, methodSig, procInfo);
        }
        return mMethodClosure.getClosure();
    }
    
    void cleanupMethodClosure() {
        mMethodClosure = null;
    }
    
    static class QTCompMethodClosure extends MethodClosure {
        QTCompMethodClosure(Object m, String name, String signature, int procInfo){
            super(m, name, signature, procInfo);
        }
        
        int getClosure() {
            return closure;
        }
    }

}
