package quicktime.jdirect;

import quicktime.Errors;

/**
 * Marks a class whose native methods call into the streaming library. The error codes of the
 * framework come with it.
 */
public interface QTStreamingLib extends Errors {
}
