package com.jhlabs.app;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * This represents a document in the multi-document interface for this application.
 *
 * A sub-class of this class includes all the information associated with a document.
 */
public abstract class Document {
	public static final String CHANGED_PROPERTY = "changed";
	public static final String FILE_PROPERTY = "file";
	public static final String VIEWS_PROPERTY = "views";

	/**
	 * Shared by all documents. The pre-increment in the constructor numbers the first document 1.
	 */
	private static int documentIndex = 0;

	private transient DocumentController controller;
	protected transient File file;
	protected String title;
	public transient boolean changed = false;
	public transient boolean reusable = false;
	protected transient Vector views = new Vector();
	protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	protected transient UndoableEditSupport undoSupport = new UndoableEditSupport(this);
	public transient boolean taskDone = false;
	private transient int documentNumber = 0;
	private Application application;
	public transient UndoManager undoManager;

	public Document(Application application) {
		this.application = application;
		undoManager = new UndoManager();

		// At the moment limit to one level undo/redo
		undoManager.setLimit(1);
		documentNumber = ++documentIndex;
	}

	/**
	 * Creating a new document requires initialisation.
	 * It is to be overridden to initialise a new document.
	 */
	public void newDocument() {
	}

	/**
	 * Return the app that owns the document.
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Sets the controller of this document.
	 */
	public void setController(DocumentController controller) {
		this.controller = controller;
		controller.addDocument(this);
	}

	/**
	 * Gets the controller of this document.
	 */
	public DocumentController getController() {
		return controller;
	}

	/**
	 * Sets the document number.
	 * This is only for reporting, and has no operative function.
	 */
	public void setDocumentNumber(int id) {
		this.documentNumber = id;
	}

	/**
	 * Gets the document number.
	 * Again, this is only for reporting.
	 */
	public int getDocumentNumber() {
		return documentNumber;
	}

	/**
	 * Sets the document title.
	 * This is where you can specify a title for a new document
	 * without writing it to disk.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the document title.
	 */
	public String getTitle() {
		// An explicit title wins. Otherwise the file name is used, or "Untitled" plus the document
		// number, such as "Untitled3".
		return (title != null) ? title : ((file == null) ? "Untitled"+documentNumber : file.getName());
	}

	/**
	 * Get the file associated with this document.
	 */
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		if (Application.debugLevel > 0)
			System.out.println("Document.setFile("+file+")");

		// Only change the filename if it is different
		if (this.file != file) {
			File oldFile = this.file;
			this.file = file;

			// We no longer have a reusable document.
			reusable = false;

			// Send out a notification
			changeSupport.firePropertyChange(FILE_PROPERTY, oldFile, file);
		}
	}

// base the name on the original filename if there is one

	public String getSaveFilename() {
		return (file != null) ? file.getName() : getTitle();
	}

	/**
	 * Add a view to this document.
	 */
	public void addView(Object v) {
		if (Application.debugLevel > 0)
			System.out.println("Document.addView("+v+")");
		views.addElement(v);
		// The old value is null, so the event fires even though the same Vector object is passed
		// each time.
		changeSupport.firePropertyChange(VIEWS_PROPERTY, null, views);
	}

	/**
	 * Remove a view from this document.
	 * If there are no more views for this document, close the document.
	 */
	public void removeView(Object v) {
		if (Application.debugLevel > 0)
			System.out.println("Document.removeView("+v+")");
		views.removeElement(v);
		changeSupport.firePropertyChange(VIEWS_PROPERTY, null, views);
		// Removing the last view closes and disposes the document, so its fields are cleared after
		// this.
		if (views.size() == 0) {
			closeDocument();
		}
	}

	/**
	 * Return the number of views to this document.
	 */
	public int numViews() {
		return views.size();
	}

	/**
	 * Gets all the views associated with this document.
	 */
	public Enumeration getViews() {
		return views.elements();
	}

	/*
	 * Get the next available view number.
	 */
	public int getViewNumber() {
		// Builds a mask of the view numbers in use and returns the lowest free one. When called
		// from the DocumentWindow constructor, the new window is already in views with viewNumber
		// 0. Bit 0 is therefore set, and with existing views 1 and 3 the result is 2.
		long viewNos = 0;

        // generate a 64 bit mask
        Enumeration e = getViews();
        while (e.hasMoreElements()) {
        	DocumentWindow w = (DocumentWindow)e.nextElement();
        	viewNos |= 1L << w.getViewNumber();
        }

        // shift 1 up the list to get the next up.
        for (int i=0; i<64; i++)
        	if (((1L << i) & viewNos) == 0)
        		return i;
        // Reached only when every bit tested is set.
        return numViews()+1;
	}

	/**
	 * Close this document, including all views.
	 * It is assumed that all views have already been removed
	 * from this document.
	 */
	public void closeDocument() {
		if (Application.debugLevel > 0)
			System.out.println("Document.closeDocument()");

		// Requires a controller. It must run before dispose(), which clears the controller.
		controller.removeDocument(this);
		dispose();
	}

	/**
	 * Dispose of this document.
	 * Do all the things to clean up this document.
	 */
	public void dispose() {
		if (Application.debugLevel > 0)
			System.out.println("Document.dispose()");
		// After this the document can no longer fire changes or record edits.
		file = null;
		views = null;
		changeSupport = null;
		undoSupport = null;
		undoManager = null;
		controller = null;
	}

	/**
	 * Mark this document as changed.
	 */
	public void setChanged(boolean changed) {
		if (changed != this.changed) {
			this.changed = changed;
			// Any change of the flag, including a change back to false, clears reusable.
			setReusable(false);
			// Old and new values are both null, so PropertyChangeSupport still delivers the event.
			changeSupport.firePropertyChange(CHANGED_PROPERTY, null, null);
		}
	}

	/**
	 * Determine whether this document has changed.
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Mark this document as re-useable.
	 * At the moment we are assuming that all documents are re-useable
	 * as long as they are not changed.
	 */
	public void setReusable(boolean reusable) {
		this.reusable = reusable;
	}

	/**
	 * Determine whether this document is reusable or not.
	 */
	public boolean isReusable() {
		return reusable;
	}

	/**
	 * Register an interest in changes to this document.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (Application.debugLevel > 0)
			System.out.println("Document.addPropertyChangeListener("+l+")");
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Stop an interest in changes to this document.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (Application.debugLevel > 0)
			System.out.println("Document.removePropertyChangeListener("+l+")");
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Register a listener for undoable edits taking place.
	 */
	public void addUndoableEditListener( UndoableEditListener l) {
		undoSupport.addUndoableEditListener( l);
	}

	/**
	 * Remove the registeration of a listener for undoable edits taking place.
	 */
	public void removeUndoableEditListener( UndoableEditListener l) {
		undoSupport.removeUndoableEditListener( l);
	}

	/**
	 * Return the UndoManager.
	 */
	public UndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Do a task and record it for undo purposes (if possible).
	 */
	public void doTask(com.jhlabs.app.Task task) {
		try {
			task.doTask();
			// The task is recorded only if doTask() returns normally. A failing task is reported
			// to the user and leaves the changed flag and the undo history untouched.
			completeTask(task);
		} catch (Exception e) {
			if (Application.debugLevel > 0)
				e.printStackTrace();
			ResourceBundle commonResources = ResourceBundle.getBundle("com.jhlabs.app.CommonResourceBundle");
			Object arguments[] = {(e.getMessage() != null) ? e.getMessage() : e.toString()};
			String message = MessageFormat.format(commonResources.getString("cantPerformTask"), arguments);
			Application.reportException(message, "Error", e);
		}
	}

	/**
	 * Complete a Task by adding it to the undo manager, firing the undo event
	 * and notifying the world the document has just been changed.
	 */
	public void completeTask(Task task) {
		// Record the task
		undoManager.addEdit(task);

		// Tells doUndo that the next request with limit 1 is an undo rather than a redo.
		taskDone = true;

		// The document has changed and therefore needs saving.
		setChanged(true);

		// Notify all listeners of any undo/redo event on this document.
		undoSupport.postEdit(task);
	}

	/**
	 * A default implementation of the Undo function of a document.
	 * If an undo is available, run it.
	 *
	 * Note that at the moment the Undo/Redo asymetrically use the
	 * undoManager.  If a proper history is required (as in a paint
	 * package), then this can be done by altering the size of the
	 * undoManager.
	 */
	public void doUndo() {
		if (undoManager.canUndoOrRedo()) {
			// With a limit of 1 the single edit toggles: undo, then redo, then undo again.
			// taskDone tracks which of these comes next.
			if (undoManager.getLimit() == 1) {
				if (taskDone)
					undoManager.undo();
				else
					undoManager.redo();
				taskDone = !taskDone;
			} else {
				// With a larger limit this only undoes; redo goes through doRedo.
				if (undoManager.canUndo())
					undoManager.undo();
			}
		}
	}

	/**
	 * A default implementation of the Redo function of a document.
	 * If a redo is available, run it.
	 */
	public void doRedo() {
		if (undoManager.canRedo()) {
			undoManager.redo();
			taskDone = true;
		}
	}

	public String toString() {
		return getTitle();
	}

	public void finalize() {
		if (Application.debugLevel > 0)
			System.out.println("Document.finalize()");
	}

	public abstract void readFile(File file) throws IOException;
	public abstract void writeFile(File file) throws IOException;
}
