package quicktime.app.time;

/**
 * Provides an implementation of Taskable.
 */
public abstract class Tasking implements Taskable {
    private TaskThread tt;

    /**
     * Shared Taskable.tasker until setDefaultTasker picks another.
     */
    private TaskThread defTasker = tasker; // default thread that'll be used.

    public void removedFromTasker() {
        tt = null;
    }

    public void addedToTasker(TaskThread tt) {
        this.tt = tt;
    }

    public TaskThread getTasker() {
        return tt;
    }

    public void startTasking() {
        // If the object is currently on another tasker, addMember moves it to the default one.
        defTasker.addAndStart(this);
    }

    public void stopTasking() {
        if (getTasker() != null)
            getTasker().removeMember(this);
    }

    /**
     * <code>TaskThread</code> to startTasking this object. Note, there is a
     * default object the <code>Tasking</code> objects and set in the class
     * <code>Taskable</code>.
     * 
     * @see Taskable#tasker
     */
    public void setDefaultTasker(TaskThread defTasker) {
        // Null restores the shared tasker. An object being tasked elsewhere moves to the new
        // default; an idle object only changes its default.
        if (defTasker == null)
            this.defTasker = tasker;
        else
            this.defTasker = defTasker;
        if (tt != null && tt != this.defTasker) {
            tt.removeMember(this);
            this.defTasker.addAndStart(this);
        }
    }

    public TaskThread getDefaultTasker() {
        return defTasker;
    }
}
