package ch.randelshofer.quaqua.util;

/**
 * Passes the value of the worker to its finished method.
 */
     class Worker$1
     implements Runnable {
         /**
          * The worker whose value is handed to its own finished method when this runs.
          */
         private final Worker worker;
         Worker$1(Worker worker) { this.worker = worker; }
         public void run() {
             // The value is read when this runs, not when the object is built, so finished
             // receives whatever the worker holds at that moment.
             worker.finished(worker.getValue());
         }
    };
