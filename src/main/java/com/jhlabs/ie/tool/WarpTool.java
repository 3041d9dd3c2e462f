/*
 * Warps the selection by dragging points of two matching grids, a source and a destination, laid
 * over the selected bounds or else the whole composition. setView builds both grids and their
 * empty selections. doStartDrag hit-tests the visible grids, and the first grab floats the
 * selection, makes a WarpTask pending and installs the WarpFilter as preview. doDrag moves every
 * selected point by the mouse step, and doEndDrag hands both grids to the filter and refreshes,
 * or, if no point was grabbed, adds the points inside the rubber band to the selection. A popup
 * menu adds or removes rows and columns in both grids together, and deactivation drops the
 * floating layer and runs the pending task.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.ImageMath;
import com.jhlabs.image.WarpFilter;
import com.jhlabs.image.WarpGrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tool to apply a WarpFilter.
 */
public class WarpTool
		extends ImageTool
		implements ActionListener {

	/**
	 * Slot indexes into grids, selection and showGrid: slot 0 is given to the filter as its source
	 * grid, slot 1 as its destination grid.
	 */
	private final static int SOURCE = 0;
	private final static int DEST = 1;

	/**
	 * Image-space origin of the warped area; grid coordinates are relative to it, so every hit
	 * test, rubber-band test and paint adds bounds.x and bounds.y.
	 */
	private Rectangle bounds;

	private WarpGrid[] grids = new WarpGrid[2];
	/**
	 * One bit per grid point, indexed row*cols + col, marking the points that move together when
	 * any of them is dragged.
	 */
	private BitSet[] selection = new BitSet[2];

	/**
	 * Set by checkHit to the grid whose point was grabbed; null means the drag draws a rubber band
	 * instead of moving points.
	 */
	private WarpGrid dragGrid;
	private int dragRow = -1, dragCol = -1;
	private int dragX = -1, dragY = -1;
	/**
	 * Meta held at press: the grabbed index is also selected in the other grid, so matching points
	 * in both grids move together.
	 */
	private boolean dragBoth;

	private boolean[] showGrid = new boolean[2];

	private WarpFilter filter = new WarpFilter();

	private JPopupMenu menu = new JPopupMenu( "Grid" );
	private JMenuItem addRowItem = new JMenuItem( "Add Row" ), addColItem, removeRowItem, removeColItem;

	public WarpTool() {
		menu.add( addRowItem );
		addColItem = new JMenuItem( "Add Column" );
		menu.add( addColItem );
		removeRowItem = new JMenuItem( "Remove Row" );
		menu.add( removeRowItem );
		removeColItem = new JMenuItem( "Remove Column" );
		menu.add( removeColItem );

		addRowItem.addActionListener( this );
		addColItem.addActionListener( this );
		removeRowItem.addActionListener( this );
		removeColItem.addActionListener( this );

		// Only the destination grid is visible until the customizer changes it.
		showGrid[SOURCE] = false;
		showGrid[DEST] = true;
	}

	public boolean usesFloatingSelection() {
		return true;
	}

	public boolean doStartDrag() {
		boolean consumed = true;

		int x = view.XTox( currX );
		int y = view.YToy( currY );
		dragBoth = event.isMetaDown();
		// Destination is tested first, so where handles of both visible grids lie under the cursor
		// the destination point is grabbed.
		if ( showGrid[DEST] && checkHit( DEST, x, y ) ) {
			if ( event.isPopupTrigger() )
				consumed = showPopup();
		}
		else if ( showGrid[SOURCE] && checkHit( SOURCE, x, y ) ) {
			if ( event.isPopupTrigger() )
				consumed = showPopup();
		}
		else if ( event.isPopupTrigger() ) {
			consumed = showPopup();
		}
		else {
			// Pressing empty space without Shift clears both selections before the rubber band
			// starts; with Shift the band adds to them.
			if ( !event.isShiftDown() ) {
				selection[SOURCE].clear();
				selection[DEST].clear();
			}
			view.repaint();
		}
		// False only when a popup was shown.
		return consumed;
	}

	/**
	 * Scans interior points only, skipping border rows and columns, and compares each with the
	 * press in image coordinates; index starts each row at cols*row + 1, e.g. 15 for row 2 of a
	 * 7-column grid.
	 */
	private boolean checkHit( int which, int x, int y ) {
		int xoffset = bounds.x, yoffset = bounds.y;
		
		WarpGrid warpGrid = grids[which];
		Composition composition = getComposition();
		dragGrid = null;
		for ( int row = 1; row < warpGrid.rows-1; row++ ) {
			int index = warpGrid.cols*row + 1;
			for ( int col = 1; col < warpGrid.cols-1; col++ ) {
				int wx = xoffset + (int)warpGrid.xGrid[index];
				int wy = yoffset + (int)warpGrid.yGrid[index];
				if ( GrabHandle.inHandle( x, y, wx, wy ) ) {
					dragGrid = warpGrid;
					dragX = x;
					dragY = y;
					dragRow = row;
					dragCol = col;

					// Pressing an unselected point without Shift makes it the only selection;
					// pressing a selected one keeps the group so it drags together.
					if ( !selection[which].get(index) && !event.isShiftDown() ) {
						selection[SOURCE].clear();
						selection[DEST].clear();
					}
					selection[which].set( index );
					if ( dragBoth )
						selection[1-which].set( index );

					// Only the first grab floats the selection and makes a WarpTask pending; later
					// grabs reuse that floating layer until the tool is deactivated.
					if ( composition.getFloatingLayer() == null ) {
						CompositionDocument document = view.getDocument();
						WarpTask task = new WarpTask( composition );
						document.setPendingTask( task );
						// The active layer's area is saved before floatSelection changes it.
						task.saveArea( composition.getActiveLayer().getBounds() );
						composition.floatSelection( event.isControlDown() );
						composition.setPreviewFilter( composition.getFloatingLayer(), filter, 0, 0 );
					}

					return true;
				}
				index++;
			}
		}
		return false;
	}

	public void doDrag( boolean erase ) {
		Composition composition = getComposition();
		Layer layer = composition.getActiveLayer();

		// Points move only on the non-erase pass; when no point is grabbed, the rubber band below
		// is drawn on both passes.
		if ( !erase && dragGrid != null ) {
			int x = view.XTox( currX );
			int y = view.YToy( currY );
			BufferedImage image = layer.getImage();
			// Both ends of the step are clamped to the image size, so dragging past an edge stops
			// moving points.
			x = ImageMath.clamp( x, 0, image.getWidth() );
			y = ImageMath.clamp( y, 0, image.getHeight() );
			int lx = ImageMath.clamp( view.XTox( lastX ), 0, image.getWidth() );
			int ly = ImageMath.clamp( view.YToy( lastY ), 0, image.getHeight() );
			// Every selected point in both grids moves by the step since the last event, e.g. lx
			// 100 to x 103 adds 3 to its xGrid value. Points in the first and last columns keep
			// their x and those in the first and last rows keep their y, so border points only
			// slide along their edge.
			for ( int j = SOURCE; j <= DEST; j++ ) {
				int index = 0;
				WarpGrid grid = grids[j];

				for ( int row = 0; row < grid.rows; row++ ) {
					for ( int col = 0; col < grid.cols; col++ ) {
						if ( selection[j].get( index ) ) {
							if ( col != 0 && col != grid.cols-1 )
								grid.xGrid[index] += (float)(x-lx);
							if ( row != 0 && row != grid.rows-1 )
								grid.yGrid[index] += (float)(y-ly);
						}
						index++;
					}
				}
			}

			view.repaint();
		}

		if ( dragGrid == null ) {
			// Rectangle runs from the press to the cursor in view coordinates, whatever the drag
			// direction.
			int x = Math.min( startX, currX );
			int y = Math.min( startY, currY );
			int w = Math.abs( startX - currX );
			int h = Math.abs( startY - currY );

			graphics.drawRect( x, y, w, h );
		}
	}

	public void doEndDrag() {
		if ( event.isPopupTrigger() )
			showPopup();

		// After points move, the filter gets both grids, the preview is reapplied to the floating
		// layer, and the whole composition is refreshed inside an update bracket.
		if ( dragGrid != null ) {
			Composition composition = getComposition();
			filter.setSourceGrid( grids[SOURCE] );
			filter.setDestGrid( grids[DEST] );
			composition.setPreviewFilter( composition.getFloatingLayer(), filter, 0, 0 );
			composition.startUpdate();
			composition.updateAll();
			composition.endUpdate();

			view.repaint();
		}
		else {
			// With no point grabbed, points of each visible grid whose offset position lies inside
			// getRectangle() are added to the selection; nothing is deselected here.
			Rectangle r = getRectangle();
			for ( int j = SOURCE; j <= DEST; j++ ) {
				boolean show = showGrid[j];
				int index = 0;
				for ( int row = 0; row < grids[j].rows; row++ ) {
					for ( int col = 0; col < grids[j].cols; col++ ) {
						float gx = grids[j].xGrid[index];
						float gy = grids[j].yGrid[index];
						if (show && r.contains( (int)gx + bounds.x, (int)gy + bounds.y ) )
							selection[j].set( index );
						index++;
					}
				}
			}
			view.repaint();
		}
	}

	private boolean showPopup() {
		// Items need a grabbed point; Remove Row is also disabled on the first and last rows and
		// Remove Column on the first and last columns.
		boolean pointGrabbed = dragGrid != null;
		view.add( menu );
		addRowItem.setEnabled( pointGrabbed && dragRow != 0 );
		addColItem.setEnabled( pointGrabbed && dragRow != 0 );
		removeRowItem.setEnabled( pointGrabbed && dragRow != 0 && dragRow != dragGrid.rows-1);
		removeColItem.setEnabled( pointGrabbed && dragCol != 0 && dragCol != dragGrid.cols-1);
		menu.show( view, event.getX(), event.getY() );
		view.remove( menu );

		return false;
	}

	/**
	 * Sets the tool's active view.
	 */
	public void setView( CompositionView view ) {
		super.setView( view );

		Composition composition = getComposition();
		// Grids are rebuilt only when nothing is floating, so changing views during a warp keeps
		// the current grids. The selected bounds are preferred over the composition bounds; if
		// both are null the grids stay as they were.
		if ( view != null && composition.getFloatingLayer() == null ) {
			bounds = composition.getSelectedBounds();
			if ( bounds == null )
				bounds = composition.getBounds();

			if ( bounds != null ) {
				// Both grids start identical, 7 by 7 points spanning the bounds.
				grids[SOURCE] = new WarpGrid( 7, 7, bounds.width, bounds.height );
				grids[DEST] = new WarpGrid( 7, 7, bounds.width, bounds.height );

				resetSelection();
			}
		}
	}

	/**
	 * Sets whether the tool is active.
	 * On deactivation the floating selection is dropped and the pending task performed.
	 */
	public void setActive( boolean active ) {
		super.setActive( active );
		// Activation needs no work here; on deactivation the preview filter is also cleared, after
		// the drop and before the pending WarpTask is performed.
		if ( view == null || active )
			return;

		CompositionDocument document = view.getDocument();
		Composition composition = getComposition();
		if ( composition != null )
			composition.dropFloatingSelection();
		if ( composition != null )
			composition.setPreviewFilter( null, null, 0, 0 );
		if ( document != null )
			document.performPendingTask();
	}

	public void paint( Graphics2D g ) {
		// Source draws in red and destination in green; destination is painted last, so it lies on
		// top.
		if ( showGrid[SOURCE] ) {
			g.setColor( Color.red );
			paintGrid( g, grids[SOURCE], selection[SOURCE] );
		}
		if ( showGrid[DEST] ) {
			g.setColor( Color.green );
			paintGrid( g, grids[DEST], selection[DEST] );
		}
	}

	private void paintGrid( Graphics2D g, WarpGrid warpGrid, BitSet selection ) {
		getComposition();
		int xoffset = bounds.x, yoffset = bounds.y;
		int index = 0;

		for ( int row = 0; row < warpGrid.rows; row++ ) {
			for ( int col = 0; col < warpGrid.cols; col++ ) {
				// Each point is mapped from image to view coordinates and joined to the point
				// above (index - cols) and to its left (index - 1), so every grid edge is drawn
				// once.
				int x = view.xToX( (int)warpGrid.xGrid[index]+xoffset );
				int y = view.yToY( (int)warpGrid.yGrid[index]+yoffset );
				if ( row > 0 )
					g.drawLine( x, y,
							view.xToX( (int)warpGrid.xGrid[index-warpGrid.cols]+xoffset ),
							view.yToY( (int)warpGrid.yGrid[index-warpGrid.cols]+yoffset ) );
				if ( col > 0 )
					g.drawLine( x, y,
							view.xToX( (int)warpGrid.xGrid[index-1]+xoffset ),
							view.yToY( (int)warpGrid.yGrid[index-1]+yoffset ) );
				// Only interior points get handles
				if ( row != 0 && col != 0 && row != warpGrid.rows-1 && col != warpGrid.cols-1 ) {
					// Selected handles are 8-pixel squares and others 4-pixel squares, both
					// centered on the point.
					if ( selection.get( warpGrid.cols*row + col ) )
						g.fillRect( x-4, y-4, 8, 8 );
					else
						g.fillRect( x-2, y-2, 4, 4 );
				}
				index++;
			}
		}
	}

	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();

		if ( source == addRowItem )
			addRow();
		else if ( source == addColItem )
			addCol();
		else if ( source == removeRowItem )
			removeRow();
		else if ( source == removeColItem )
			removeCol();

		view.repaint();
	}

	private void addRow() {
		// Row and column edits go to both grids at the grabbed index so they stay the same size
		// and an index names matching points in both; selections reset because indexes shift.
		grids[SOURCE].addRow( dragRow );
		grids[DEST].addRow( dragRow );
		resetSelection();
	}

	private void addCol() {
		grids[SOURCE].addCol( dragCol );
		grids[DEST].addCol( dragCol );
		resetSelection();
	}

	private void removeRow() {
		// Only the source size is checked because both grids share it; removal is refused once a
		// grid has two rows.
		if ( grids[SOURCE].rows > 2 ) {
			grids[SOURCE].removeRow( dragRow );
			grids[DEST].removeRow( dragRow );
			resetSelection();
		}
	}

	private void removeCol() {
		if ( grids[SOURCE].cols > 2 ) {
			grids[SOURCE].removeCol( dragCol );
			grids[DEST].removeCol( dragCol );
			resetSelection();
		}
	}

	private void resetSelection() {
		// Fresh empty sets; the point count only sets their initial capacity.
		selection[SOURCE] = new BitSet( grids[SOURCE].rows*grids[SOURCE].cols );
		selection[DEST] = new BitSet( grids[DEST].rows*grids[DEST].cols );
	}

	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		// A new customizer is built on each call.
		return new WarpToolCustomizer();
	}

	public String getToolTipText() {
		return "Warp Tool";
	}

	public String getHelpText() {
		return "Warp Tool";
	}

	/**
	 * Panel whose checkboxes toggle which grids the enclosing tool paints and hit-tests.
	 */
	class WarpToolCustomizer
			extends FilterCustomizer
			implements ChangeListener {

		private JSlider timeSlider;
		private WarpTool tool;
		private JCheckBox showSourceCheck, showDestCheck;

		public WarpToolCustomizer() {
			setLayout( new SuperGridLayout( 1, 0 ) );
			showSourceCheck = new JCheckBox( "Show Source" );
			add( showSourceCheck );
			showSourceCheck.addChangeListener( this );
			showDestCheck = new JCheckBox( "Show Destination" );
			add( showDestCheck );
			showDestCheck.addChangeListener( this );
		}

		/**
		 * Points the object being customized.
		 */
		public void setObject( Object o ) {
			tool = (WarpTool)o;
			showSourceCheck.setSelected( tool.showGrid[SOURCE] );
			showDestCheck.setSelected( tool.showGrid[DEST] );
		}

		/**
		 * Each checkbox change is copied into tool.showGrid and the view is repainted, so a grid
		 * appears or vanishes at once.
		 */
		public void stateChanged( ChangeEvent e ) {
			if ( tool != null ) {
				Object source = e.getSource();
				if ( source == showSourceCheck )
					tool.showGrid[SOURCE] = showSourceCheck.isSelected();
				else if ( source == showDestCheck )
					tool.showGrid[DEST] = showDestCheck.isSelected();
				else if ( source == timeSlider ) {
					WarpTool.this.filter.setTime( (float)timeSlider.getValue()/100.0f );
					Composition composition = WarpTool.this.getComposition();
					composition.startUpdate();
					composition.updateAll();
					composition.endUpdate();
				}

				WarpTool.this.view.repaint();
			}
		}
	}

	class WarpTask
			extends ImageTask {

		public WarpTask( Composition composition ) {
			super( composition );
		}

		/**
		 * Performed by setActive(false) through performPendingTask; after the base task runs, the
		 * active layer is simplified and the floating selection dropped inside an update bracket.
		 */
		public void doTask() {
			Composition composition = getComposition();
			super.doTask();

			composition.simplifyActiveLayer();

			composition.startUpdate();
			composition.dropFloatingSelection();
			composition.endUpdate();
		}

		public String getPresentationName() {
			return "Warp";
		}
	}
}
