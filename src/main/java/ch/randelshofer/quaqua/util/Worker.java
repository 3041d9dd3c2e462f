package ch.randelshofer.quaqua.util;

import javax.swing.SwingUtilities;

/**
 * Computes a value on a background thread, then hands it to finished on the event dispatch thread.
 */
public abstract class Worker implements Runnable {
    private Object value;

    /** Computes the value; runs on the worker thread. */
    public abstract Object construct();

    /** Receives the value on the event dispatch thread. */
    public void finished(Object value) {
    }

    public Object getValue() {
        return value;
    }

    public void run() {
        value = construct();
        SwingUtilities.invokeLater(new Finisher(this));
    }

    public void start() {
        new Thread(this).start();
    }

    /**
     * Passes the value of the worker to its finished method.
     */
    static class Finisher
    implements Runnable {
        /**
         * The worker whose value is handed to its own finished method when this runs.
         */
        private final Worker worker;
        Finisher(Worker worker) { this.worker = worker; }
        public void run() {
            // The value is read when this runs, not when the object is built, so finished
            // receives whatever the worker holds at that moment.
            worker.finished(worker.getValue());
        }
    }
}
