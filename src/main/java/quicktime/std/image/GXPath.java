package quicktime.std.image;

import quicktime.qd.QDPoint;
import quicktime.util.QTByteObject;

/*- From the QuickDrawOther.h header file:

     GXPaths is a flattened array of GXPath records. 

typedef struct GXPath {
  long                  vectors;               position and control vectors
  Boolean                controlBits [1];               control bit (1 per vector)
  Fixed                   vectorArray[1][2];     position vectors (x,y)
} GXPath;

typedef struct GXPaths {
  long                  contours;              number of paths
  GXPath              paths [1];          
} GXPaths;
*/

/**
 * <pre>
 *   GXPath (vectors and flags) is the building block of GXPaths.
 *   GXPath ::
 *      long vectors;               // position and control vectors
 *      Boolean controlBits [1];               // control bit (1 per vector)
 *      Fixed vectorArray [1][2];          // position vectors (x,y)
 *   GXPaths is a flattened array of GXPath records.
 *   GXPaths ::
 *      long contours;                // number of paths
 *      GXPath paths [1];                // one or more path structures
 * </pre>
 * @see GXPaths
 */
public final class GXPath extends QTByteObject {
    
    // ---------------------------------------
    // # INIT
    // ---------------------------------------

    /**
     * Creates a GXPath for a given number of vectors. 
     * VectorPoints and VectorFlags are accessible 
     * via setVector and setControlBit.
     */
    public GXPath(int numberOfVectors) {
        // Layout is a 4-byte vector count, then 4 bytes per control bit, then 8 bytes (x,y) per
        // vector; 3 vectors give 4+12+24 = 40 bytes.
        super( (4 + (4*numberOfVectors) + (8*numberOfVectors)) );
        setIntAt(0, numberOfVectors);
        }
        
    // ---------------------------------------
    // # ACCESS
    // ---------------------------------------

    /**
     * Returns the number of vectors.
     */
    public int  getVectors() { return getIntAt(0); }
   
   /**
    * Returns value of the control bit for a specified vector.
    */
   public boolean getControlBit(int which) {
       // Control bit i sits at offset 4+4*i, so vector 2 is at 12; any nonzero stored value reads
       // as true.
       return getIntAt(4 + (4*which)) == 0? false : true;
    }
   
    /**
     * Sets the control bit for a specified vector.
     */
    public void setControlBit(int which, boolean bit) {
       setIntAt( (4 + (4*which)), (bit? 1 : 0));
    }
    
    /**
     * Returns a position vector.
     */
    public QDPoint getVector(int which) {
        int start = (4 + (4 * getVectors()) + (8 * which));
        return QDPoint.fromArray(getBytes(), QDPoint.kIsGXPoint, start);
        }
   
    /**
     * Sets a position vector.
     */
    public void setVector(int which, QDPoint vectorPoint) {
        // Position vectors start after all control bits, so the offset depends on the stored
        // count: with 3 vectors, vector 1 is at 4+12+8 = 24. An index past the buffer makes
        // arraycopy throw IndexOutOfBoundsException.
        int start = (4 + (4 * getVectors()) + (8 * which));
        System.arraycopy(vectorPoint.getGXPoint(), 0, getBytes(), start, 8);
        }
    }
