/*
 * Pushes one Task through a Document's undo manager and logs each call, checking that the task is
 * done once and that each later doUndo reaches the task's undo. The document's file methods are
 * empty because no file is used.
 */
package com.jhlabs.app;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class TaskTest {

	@Test
	public void oneTaskTogglesBetweenUndoAndRedo() {
		Document document = new Document(null) {
			public void readFile(File file) {}
			public void writeFile(File file) {}
		};
		final StringBuffer log = new StringBuffer();
		Task task = new Task() {
			public void doTask() { log.append("do "); }
			public void undo() { log.append("undo "); }
		};
		document.doTask(task);
		document.doUndo();
		document.doUndo();
		document.doUndo();
		// doTask runs once, then each of the three doUndo calls logs undo, and the manager can
		// still undo or redo afterwards.
		assertEquals("do undo undo undo ", log.toString());
		assertTrue(document.getUndoManager().canUndoOrRedo());
		// Doing a task marks the document changed, and undoing does not clear that mark.
		assertTrue(document.isChanged());
	}
}
