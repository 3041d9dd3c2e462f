package quicktime.app.time;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * A <code>TaskThread</code> runs a collection of <code>Taskable</code>
 * objects. Its thread priority can be read and set, and the thread can be
 * suspended, resumed, and stopped.
 * <p>
 * Taskable objects can also be started and stopped individually with the
 * methods <code>startTasking()</code> and <code>stopTasking()</code>.
 * <p>
 * Each TaskThread is named. This may help you in tracking down Cross-VM
 * threading problems.
 * 
 * @see Taskable#startTasking
 * @see Taskable#stopTasking
 */
public class TaskThread implements Runnable {
    private static final int PRIORITY_NOT_SET = -1;

    private static Vector threads = new Vector();

    private Vector taskVector = new Vector(12, 0);

    private Thread theThread = null;

    private int threadPriority = Thread.NORM_PRIORITY;

    private boolean threadIsRunning = false;

    private int sleepTime;

    private String tName;

    /**
     * Terminates all TaskThread objects. Use only as last resort during a
     * shutdown condition.
     */
    public static final void killAllThreads() {
        // Stops every running TaskThread and detaches its members. Then waits until each run
        // loop's finally block has removed its entry from threads.
        for (Enumeration ee = ((Vector) threads.clone()).elements(); ee.hasMoreElements();) {
            TaskThread tt = (TaskThread) ee.nextElement();
            tt.stop();
            tt.removeAll();
        }
        while (!threads.isEmpty())
            Thread.yield();
    }

    /**
     * Creates a thread.
     * 
     * @param name
     *            name of the thread
     */
    public TaskThread(String name) {
        // Defaults to resting 100 ms after each round of tasks.
        this(name, 100);
    }

    /**
     * Creates a thread.
     * 
     * @param name
     *            name of the thread
     * @param sleepTime
     *            the number of milliseconds the thread should rest after a
     *            complete set of tasks have been run. Setting this number to
     *            zero will cause the Thread to yield instead of sleep.
     */
    public TaskThread(String name, int sleepTime) {
        this.sleepTime = sleepTime;
        tName = name;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public boolean addMember(Object taskable) {
        boolean ret;

        // Non-Taskable objects are rejected. An object that is already a member counts as success
        // and is not notified again.
        if (!isAppropriate(taskable)) {
            ret = false;
        } else if (taskVector.contains(taskable)) {
            ret = true;
        } else {
            Taskable t = (Taskable) taskable;

            // Detaches the object from its previous tasker first, so it is tasked by at most one
            // TaskThread.
            if (t.getTasker() != null) {
                t.getTasker().removeMember(taskable);
            }
            taskVector.addElement(taskable);
            t.addedToTasker(this);
            ret = true;
        }
        return ret;
    }

    public boolean isAppropriate(Object o) {
        return (o instanceof Taskable);
    }

    public Enumeration members() {
        return taskVector.elements();
    }

    public void addAndStart(Taskable taskable) {
        // start does nothing if a thread already exists, so this only adds the member in that
        // case.
        addMember(taskable);
        start();
    }

    public void removeMember(Object taskable) {
        if (taskable != null) {
            // removedFromTasker is called even if the object was not a member. The run loop may be
            // walking the vector at this moment; it tolerates the shrink.
            taskVector.removeElement(taskable);
            ((Taskable) taskable).removedFromTasker();
        }
    }

    public void removeAll() {
        // Stops the thread first, so the run loop is not tasking members while they are being
        // detached.
        stop();
        synchronized (this) {
            for (Enumeration ee = taskVector.elements(); ee.hasMoreElements();) {
                ((Taskable) ee.nextElement()).removedFromTasker();
            }
            taskVector.removeAllElements();
        }
    }

    public int size() {
        return taskVector.size();
    }

    public boolean hasMember(Object taskable) {
        return taskVector.contains(taskable);
    }

    public boolean isEmpty() {
        return taskVector.isEmpty();
    }

    public void start() {
        if (theThread == null) {
            // 65537 is the Java version for which no privileged block is used
            if (QTSession.getJavaVersion() == 65537)
                theThread = new Thread(this, tName);
            else
                theThread = (Thread) new PrivilegedThreadStarter(this)
                        .doPrivelegedAction();

            // Applies the stored priority to the newly created thread before it starts.
            if (threadPriority != PRIORITY_NOT_SET) {
                this.setPriority(threadPriority);
            }
            // Must be true before start(), or run() would exit at once.
            threadIsRunning = true;
            // The entry is removed again in run's finally block, which killAllThreads waits for.
            threads.addElement(this);
            theThread.start();
        }
    }

    /**
     * Destroy the immediate thread.
     * <p>
     * Do <b>not</b> use the <code>Thread.stop</code> method.
     */
    public void stop() {
        if (theThread != null) {
            // run holds this lock for a whole round, so stopping waits until the current round
            // finishes. resume wakes a suspended thread so the interrupt can reach it. The
            // interrupt cuts a sleep short.
            synchronized (theThread) {
                threadIsRunning = false;
                theThread.resume();
                theThread.interrupt();
            }
            // Cleared so a later start() creates a fresh thread.
            theThread = null;
        }
    }

    public void suspend() {
        if (theThread != null)
            theThread.suspend();
    }

    public void resume() {
        if (theThread != null)
            theThread.resume();
    }

    public boolean isAlive() {
        return theThread != null && theThread.isAlive();
    }

    /**
     * @return integer corresponding to the thread priority
     */
    public int getPriority() {
        // Before the thread exists, this returns the stored priority that start() will apply.
        return theThread != null ? theThread.getPriority() : threadPriority;
    }

    /**
     * @param newPriority
     *            integer corresponding to the thread priority
     */
    public void setPriority(int newPriority) {
        if (theThread != null) {
            theThread.setPriority(newPriority);
        }
        // Stored so the priority also applies to a thread created later.
        this.threadPriority = newPriority;
    }

    public void run() {
        try {
            // the thread ends once it is stopped or has no members left
            while (threadIsRunning && taskVector.size() > 0) {
                // Holds the thread lock for the whole round and re-checks the flag, since stop()
                // may have run while this thread was sleeping.
                synchronized (theThread) {
                    if (!threadIsRunning)
                        break;

                    int i = 0;
                    try {
                        // Size is re-read on each pass, so members added or removed during a round
                        // are seen.
                        while (i < taskVector.size()) {
                            Taskable taskable = (Taskable) taskVector
                                    .elementAt(i);
                            try {
                                if (threadIsRunning)
                                    taskable.task();
                                else
                                    break;
                            } catch (QTException qte) {
                                // If handleOrThrow returns, the loop goes on with the next member.
                                QTRuntimeException.handleOrThrow(
                                        new QTRuntimeException(qte), taskable,
                                        "task");
                            }
                            ++i;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // the vector can shrink while it is being walked;
                        // nothing to do here.
                    }
                }

                // Sleeps outside the lock, so stop() can take it in the meantime.
                if (threadIsRunning) {
                    try {
                        if (sleepTime < 1)
                            Thread.yield();
                        else
                            Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        // An interrupt from stop() ends the loop. Any other interrupt just starts
                        // the next round.
                        if (threadIsRunning)
                            continue;
                        else
                            break;
                    }
                }
            }
        } finally {
            // Runs also when the loop ends because no members are left. A later addAndStart then
            // creates a new thread.
            threads.removeElement(this);
            if (theThread == Thread.currentThread())
                theThread = null;
        }
    }

    /**
     * Stops the thread upon garbage collection.
     */
    protected void finalize() throws Throwable {
        removeAll();
        super.finalize();
    }

    /**
     * Returns a string representation of this object; useful for debugging.
     * 
     * @return String representation of the thread:
     *         [name=name,size=size,priority=p,sleepTime=sleepTime].
     */
    public String toString() {
        return new StringBuffer().append(this.getClass().getName()).append(
                "[name=").append(tName).append(",size=").append(size()).append(
                ",priority=").append(getPriority()).append(",sleepTime=").append(
                sleepTime).append("]").toString();
    }

    /**
     * Creates the thread inside a privileged block.
     */
    private static class PrivilegedThreadStarter {

        private final TaskThread thread;

        PrivilegedThreadStarter(TaskThread taskThread) {
            this.thread = taskThread;
        }

        Object doPrivelegedAction() {
            // Creates the thread with this code's own permissions rather than those of its
            // callers.
            return AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return new Thread(thread, thread.tName);
                }
            });
        }
    }

}
