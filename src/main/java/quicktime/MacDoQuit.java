/*
 * Registers itself as the MRJ quit handler when built; a quit closes the QuickTime session, then
 * exits.
 */
package quicktime;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;


final /*package*/ class MacDoQuit implements MRJQuitHandler {
  
  MacDoQuit() {
    MRJApplicationUtils.registerQuitHandler(this);
  }
  
  
  public void handleQuit() {
    quicktime.QTSession.close();
    System.exit(0);
  }
  
}
