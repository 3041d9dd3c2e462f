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
        SwingUtilities.invokeLater(new Worker$1(this));
    }

    public void start() {
        new Thread(this).start();
    }
}
