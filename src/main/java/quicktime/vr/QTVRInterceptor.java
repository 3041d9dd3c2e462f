package quicktime.vr;

/**
 * Called by a QTVRInstance when a QTVR call is intercepted; true means the call has been handled.
 */
public interface QTVRInterceptor
{
	public boolean execute(QTVRInstance vr, QTVRInterceptRecord qtvrMsg);
}
