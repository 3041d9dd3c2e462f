package quicktime.streaming;

import quicktime.jdirect.MethodClosure;

/**
 * Adapts a StreamNotifyProc to a native notification procedure by way of a method closure.
 */
final class StreamDispatcher {
	/**
	 * The name and signature must match notificationProc below: four ints returning an int.
	 */
	private String methodName = "notificationProc";
	private String methodSig = "(IIII)I";
	private int procInfo = 16368;

	private StreamNotifyProc proc;
	private StreamMethodClosure mMethodClosure;

	StreamDispatcher(StreamNotifyProc proc) {
		this.proc = proc;
	}

	/**
	 * Called from native code through the closure; the reference constant is not passed on.
	 */
	private int notificationProc(int err, int notificationType, int notificationParams, int refCon) {
		return proc.execute(err, notificationType, notificationParams);
	}

	/**
	 * The closure is built on the first call and reused until cleanup.
	 */
	int ID() {
		if (mMethodClosure == null) {
			mMethodClosure = new StreamMethodClosure(this, methodName, methodSig, procInfo);
		}
		return mMethodClosure.getClosure();
	}

	void cleanup() {
		mMethodClosure = null;
	}

	static class StreamMethodClosure extends MethodClosure {
		StreamMethodClosure(Object client, String mName, String mSig, int procInfo) {
			super(client, mName, mSig, procInfo);
		}

		int getClosure() {
			return closure;
		}
	}
}
