package quicktime.jdirect;

import quicktime.Errors;

/**
 * Marks a class whose native methods call into this native library. The error codes of the
 * framework come with it.
 */
public interface QuickDraw3DLib extends Errors {
  /** The loaded library; only read on Windows, where a missing library leaves it null. */
  Object libraryInstance = new Object();
}
