/*
 * Builds the tool palette, with one toggle button for each plugin tool the application lists, in
 * list order, over a panel holding the colour patches. Each button's listener passes its tool to
 * the application's setTool, and the shared ButtonGroup keeps only the last pressed button
 * selected. The arrow and dropper tools are picked out of the same list, or created when the list
 * has none. Clicking the first button at the end makes the first tool current.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.ie.tool.ArrowTool;
import com.jhlabs.ie.tool.DropperTool;
import com.jhlabs.ie.ui.ColorPatches;
import com.jhlabs.image.PaintingContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A button for each registered tool, above the foreground and background colour patches. The
 * first tool is chosen at the start. The arrow and dropper tools are kept for the views, which
 * switch to them for a press on a floating selection or with Alt.
 */
public class Toolbox extends JPanel implements Palette {
	public PropertyChangeListener colorPatches;
	public Tool arrowTool, dropperTool;

	public Toolbox() {
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(0, 2));
		add(buttons, BorderLayout.NORTH);
		ButtonGroup group = new ButtonGroup();
		// Declared final because each button's anonymous listener below uses it.
		final CompositionApplication application = (CompositionApplication)Application.getInstance();
		for (Iterator it = application.getPluginTools().iterator(); it.hasNext();) {
			final Tool tool = (Tool)it.next();
			if (tool instanceof ArrowTool)
				arrowTool = tool;
			else if (tool instanceof DropperTool)
				dropperTool = tool;
			// The label is the simple class name without a trailing "Tool", so "a.b.BrushTool"
			// gives "Brush". With no dot, lastIndexOf returns -1 and substring(0) keeps the whole
			// name.
			String name = tool.getClass().getName();
			name = name.substring(name.lastIndexOf('.')+1);
			if (name.endsWith("Tool"))
				name = name.substring(0, name.length()-4);
			JToggleButton b = new JToggleButton(name);
			b.setFont(Application.getSmallSystemFont());
			b.setMargin(new Insets(1, 1, 1, 1));
			b.setToolTipText(tool.getToolTipText());
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					application.setTool(tool);
				}
			});
			group.add(b);
			buttons.add(b);
		}
		// After these fallbacks, arrowTool and dropperTool are never null, even when no such tool
		// was registered.
		if (arrowTool == null)
			arrowTool = new ArrowTool();
		if (dropperTool == null)
			dropperTool = new DropperTool();

		ColorPatches patches = new ColorPatches(PaintingContext.getInstance());
		colorPatches = patches;
		JPanel patchesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		patchesPanel.add(patches);
		add(patchesPanel, BorderLayout.CENTER);

		// doClick runs the button's listener as a user press would, so the application really
		// switches to the first tool. The guard covers an empty tool list.
		if (buttons.getComponentCount() > 0)
			((AbstractButton)buttons.getComponent(0)).doClick();
	}

	public String getName() {
		return "showTools";
	}

	public void startup(Application application) {
	}

	public void shutdown() {
	}
}
