package quicktime.std.clocks;

import com.apple.mrj.jdirect.CompletionRoutineNotifier;

/**
 * The interrupt-time entry point of a CBRunner, used where the callback must be notified from an
 * interrupt (QTSession.isCurrentOS(1)).
 */
final class InterruptClosure extends CompletionRoutineNotifier
{
	InterruptClosure(int ppcstub, CBRunner runner)
	{
		super(ppcstub, runner);
	}

	/**
	 * Returns the native address of the closure.
	 */
	int fetchPointer()
	{
		return getPointer();
	}
}
