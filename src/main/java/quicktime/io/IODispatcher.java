/*
 * Adapts a MovieProgress to a native callback: ID lazily builds a method closure bound by name and
 * signature to movieProgress and returns its closure value. When native code calls back, the movie
 * pointer is wrapped once and reused while unchanged, then the call goes to the MovieProgress.
 */
package quicktime.io;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.MethodClosure;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.MovieProgress;
import quicktime.util.QTUtils;

final class IODispatcher {   

      private MovieProgress mp;
      private IOMethodClosure mMethodClosure;
      /**
       * A zero pointer leaves this as is, so execute gets the last wrapped movie, or null before
       * any nonzero pointer arrives.
       */
      private Movie theCurrentMov;

      private String methodName = "movieProgress";
      /**
       * Must match movieProgress exactly: int, short, short, int, int returning short.
       */
      private String methodSig = "(ISSII)S";
      // proc info for a stack-based callback: short result, (int, short, short, int, int) params
      private int procInfo = 64224;   


		IODispatcher(MovieProgress mp) {
			this.mp = mp;
		}
		

		
		private final short movieProgress(int moviePtr, 
										   short message, 
										   short whatOperation, 
										   int fixpercent,
										   int theRefCon) {
		    if (moviePtr != 0) {
		       	if (theCurrentMov == null)
					theCurrentMov = IOMovie.make(moviePtr, this);
					else
					if (QTObject.ID(theCurrentMov) != moviePtr)
						theCurrentMov = IOMovie.make(moviePtr, this);
		    }
	
			 // Fix2X converts the fixed-point percentage; execute's result is truncated to short.
			 return (short)mp.execute(theCurrentMov, 
            				message,
            				whatOperation,
           	 				QTUtils.Fix2X(fixpercent));				
		}

      int ID() {
      	if (mMethodClosure == null) {
			mMethodClosure = new IOMethodClosure(this, methodName, methodSig, procInfo);
		}
		
		return mMethodClosure.getClosure();
      }
		
	  void cleanupMethodClosure() {
     	mMethodClosure = null;   
      }

	
	static class IOMethodClosure extends MethodClosure {

		IOMethodClosure(Object client, String mName, String mSig, int procInfo) {
			super(client, mName, mSig, procInfo);	
		}

		int getClosure() {
			return closure;
		}
	};
	
	static class IOMovie extends MovieController {
	
		private IOMovie() throws QTException {
			super(null);
		}
		
		static Movie make(int m, Object owner) {
			return mm(m, owner);
		}
	};
}
