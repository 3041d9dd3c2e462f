/* Compile-time stand-in for the Mac JDK's drawing surface, which gives the native port of a peer.
 * It is never loaded on this JDK: only the Mac display path uses it. */
package sun.awt;

public interface MacDrawingSurface extends DrawingSurface {
	int getPort();
}
