package quicktime.app.time;

import quicktime.QTException;

/**
 * <code>Taskable</code> objects are objects that require an idle call.
 */
interface Taskable {
    /**
     * The thread that is put in charge of tasking this <code>Taskable</code>
     * implementor only when {@link #startTasking()}is called. Every implementor
     * of <code>Taskable</code> has access to this <code>TaskThread</code>.
     */
    public static final TaskThread tasker = new TaskThread("Taskable.tasker");

    /**
     * Invoked when a <code>Taskable</code> object is to be idled.
     * 
     * @throws QTException
     */
    public void task() throws QTException;

    /**
     * Called when the <code>Taskable</code> object is added to a TaskThread.
     * 
     * @param tt
     *            the TaskThread
     */
    public void addedToTasker(TaskThread tt);

    /**
     * Invoked when it's time to remove the <code>Taskable</code> object from
     * the <code>TaskThread</code>.
     */
    public void removedFromTasker();

    /**
     * @return the TaskThread in charge of <code>Taskable</code>.
     */
    public TaskThread getTasker();

    /**
     * Put the <code>Taskable</code> implementor on the queue for tasking and
     * start tasking.
     */
    public void startTasking();

    /**
     * Stop the object from being tasked.
     */
    public void stopTasking();
}
