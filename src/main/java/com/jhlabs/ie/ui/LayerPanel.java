/*
 * Shows the current document's layers as a list with the topmost layer first, and lets the user
 * select, hide, reorder, blend and fade them. The application's current-document property drives
 * setDocument, which wraps the composition's layers model in a ReversedListModel and listens for
 * active-layer changes. Selecting a row updates the opacity slider and the blend-mode items and
 * makes that layer the document's active layer. The selecting flag keeps these updates from
 * feeding back into each other. Opacity, blend-mode, visibility and drag-and-drop edits all change
 * the layer and then recomposite through startUpdate, updateAll and endUpdate.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.Application;
import com.jhlabs.awt.DoubleClickAdapter;
import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionController;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CompositionEvent;
import com.jhlabs.ie.CompositionListener;
import com.jhlabs.ie.LayerTransferable;
import com.jhlabs.ie.Palette;
import com.jhlabs.ie.layer.Layer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A palette panel listing the layers of the current composition.
 */
public class LayerPanel extends JPanel implements Palette, PropertyChangeListener, ChangeListener, ActionListener, ListSelectionListener, CompositionListener {
	/**
	 * Row background gradients, which run from y 0 to 32 to span exactly one 32-pixel row set by
	 * the cell renderer.
	 */
	static Paint selectedPaint = new GradientPaint(0, 0, new Color(40, 142, 255), 0, 32, new Color(122, 234, 255));
    static Paint unselectedPaint = new GradientPaint(0, 0, new Color(210, 210, 210), 0, 32, new Color(240, 240, 240));

    protected CompositionApplication application;
	protected Composition composition;
	protected CompositionDocument document;
    /**
     * True while itemSelected pushes the list's selection into the slider and the document, so
     * that the resulting slider and active-layer notifications are ignored instead of being sent
     * back.
     */
    private boolean selecting = false;

	// commands
    private JRadioButtonMenuItem[] modeItems;
    private JSlider opacity;
	protected JList list;
	private JScrollPane scrollPane;
	private ListSelectionModel selectionModel;

    public LayerPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JMenuBar menuBar = new JMenuBar();
		JMenu layersMenu = new JMenu("Layers");
        layersMenu.setIcon(new ImageIcon(getClass().getResource("menu.png")));
		menuBar.add(layersMenu);
		// The layer commands come from the application's shared controller, so this menu and any
		// other menu holding the same actions stay in step.
		CompositionController controller = ((CompositionApplication)CompositionApplication.getInstance()).getCompositionController();
		layersMenu.add(controller.newLayerAction);
		layersMenu.add(controller.deleteLayerAction);
		layersMenu.add(controller.duplicateLayerAction);
		layersMenu.add(controller.renameLayerAction);
		layersMenu.add(controller.moveLayerUpAction);
		layersMenu.add(controller.moveLayerDownAction);
		layersMenu.add(controller.mergeLayerDownAction);
        JMenu modeMenu = new JMenu("Blend Mode");
		ButtonGroup group = new ButtonGroup();
		layersMenu.add(modeMenu);
		// Item i stands for blend rule i of MiscComposite.RULE_NAMES, and actionPerformed depends
		// on that match. The items start disabled because no layer is selected yet, and the
		// ButtonGroup keeps at most one of them checked.
		modeItems = new JRadioButtonMenuItem[MiscComposite.RULE_NAMES.length];
		for ( int i = 0; i < MiscComposite.RULE_NAMES.length; i++ ) {
			modeItems[i] = new JRadioButtonMenuItem(MiscComposite.RULE_NAMES[i]);
			modeMenu.add(modeItems[i]);
			modeItems[i].addActionListener(this);
			modeItems[i].setEnabled(false);
			group.add(modeItems[i]);
		}
		add(menuBar, BorderLayout.NORTH);
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(new JLabel("Opacity: ", JLabel.RIGHT), BorderLayout.WEST);
		// The slider's 0–255 range is passed straight to Layer.setOpacity.
		opacity = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
		p.add(opacity, BorderLayout.CENTER);
		opacity.setPaintTicks(true);
		opacity.setMajorTickSpacing(255);
		opacity.setMinorTickSpacing(64);
		opacity.addChangeListener(this);
		add(p, BorderLayout.SOUTH);
		list = new LayerList();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setFont(new Font("sansserif", Font.PLAIN, 11));
		scrollPane = new JScrollPane(list);
		add(scrollPane, BorderLayout.CENTER);
        list.setCellRenderer(new LayerCellRenderer());
		list.addMouseListener(new ClickAdapter());
		new DoubleClickAdapter(this, list);
		selectionModel = list.getSelectionModel();
		selectionModel.addListSelectionListener(this);
		setPreferredSize(new Dimension(150, 300));
	}

	/**
	 * Only property changes are needed; propertyChange then filters for the current-document
	 * property.
	 */
	public void startup(Application application) {
		application.addPropertyChangeListener(this);
	}

	public void shutdown() {
	}

	public String getName() {
		return "showLayers";
	}

	public void setDocument(CompositionDocument document) {
		// Setting the same document again does nothing. Otherwise the listener is moved from the
		// old composition to the new one, so events from a document that is no longer shown never
		// reach this panel.
		if ( document != this.document ) {
			if ( composition != null ) {
				composition.removeCompositionListener(this);
			}
			this.document = document;
			composition = document != null ? document.getComposition() : null;
			if ( composition == null ) {
				list.setModel(new DefaultListModel());
			} else {
				// The list shows the layers model in reverse order, so the last layer in the model
				// appears at the top. The swap clears the selection, which must not clear the new
				// document's active layer.
				this.document = null;
				list.setModel(new ReversedListModel(composition.getLayersModel()));
				this.document = document;
				list.setSelectedValue(composition.getActiveLayer(), true);
				composition.addCompositionListener(this);
			}
		}
	}

	/**
	 * Receive notification of a property of the application changing.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if ( Application.CURRENT_DOCUMENT_PROPERTY.equals(name) ) {
			setDocument((CompositionDocument)event.getNewValue());
		}
	}

	/**
	 * Receive notification of the image being changed.
	 */
	public void imageChanged(CompositionEvent e) {
		// Only ACTIVE_LAYER_CHANGED events resync the list; all others are ignored. While
		// selecting is set, the list itself caused the change, so it is not reselected.
		if ( e.getID() == CompositionEvent.ACTIVE_LAYER_CHANGED ) {
            if ( !selecting ) {
                list.setSelectedValue(composition.getActiveLayer(), true);
            }
		}
	}

	private Layer selectedLayer() {
		return (Layer)list.getSelectedValue();
	}

	/**
	 * Syncs the controls to the list's selection. With no layer selected, the mode items and
	 * slider are disabled and the document's active layer is set to null. Because selecting is set
	 * here, the opacity.setValue call does not write back to the layer through stateChanged.
	 */
	private void itemSelected() {
        selecting = true;
		Layer layer = selectedLayer();
        for ( int i = 0; i < modeItems.length; i++ ) {
            modeItems[i].setEnabled(layer != null);
        }
		if ( layer != null ) {
			list.getLeadSelectionIndex();
			opacity.setValue(layer.getOpacity());
			opacity.setEnabled(true);
			// getOperation is used as an index into modeItems, so it must lie within the range of
			// RULE_NAMES.
			modeItems[layer.getOperation()].setSelected(true);
		} else {
			opacity.setEnabled(false);
		}
		// document is null during the model swap in setDocument, which keeps the selection cleared
		// by that swap from reaching any document.
		if ( document != null ) {
			document.setActiveLayer(layer);
		}
        selecting = false;
	}

	/**
	 * Mode items are enabled only while a layer is selected, so selectedLayer is expected to
	 * return non-null here.
	 */
	private void doPaintMode(int mode) {
		Layer layer = selectedLayer();
		layer.setOperation(mode);
	}

    public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The clicked item's position in modeItems is the blend rule number passed on. The
		// composition is redrawn even if the source was not one of the mode items.
		for ( int i = 0; i < modeItems.length; i++ ) {
			if ( source == modeItems[i] ) {
				doPaintMode(i);
				break;
			}
		}
		composition.startUpdate();
		composition.updateAll();
		composition.endUpdate();
    }

    /**
     * Receive notification of a layer being selected in the list.
     */
	public void valueChanged(ListSelectionEvent e) {
		itemSelected();
	}

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		Layer layer = selectedLayer();
		// The layer is updated only once a slider drag has finished, not on each intermediate
		// value, which avoids recompositing the whole image on every tick.
		if ( layer == null || source instanceof JSlider && ((JSlider)source).getValueIsAdjusting() )
			return;
		if ( source == opacity && !selecting ) {
			layer.setOpacity(opacity.getValue());
			composition.startUpdate();
			composition.updateAll();
			composition.endUpdate();
		}
	}

	/**
	 * A single component paints every row. getListCellRendererComponent only records the row's
	 * layer and selection state and returns itself, and paintComponent then draws from those
	 * fields.
	 */
	class LayerCellRenderer extends JComponent implements ListCellRenderer {
        private Layer layer;
        private boolean selected;
        private Icon icon;

        public LayerCellRenderer() {
            super();
            icon = new ImageIcon(getClass().getResource("layer.gif"));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            layer = (Layer)value;
            Dimension size = getSize();
            setPreferredSize(new Dimension(size.width, 32));
            selected = isSelected;
            return this;
        }

        /**
         * Draws, from left to right, the gradient background, the layer icon (or the default icon)
         * at x 2, a 32×24 thumbnail centred vertically at x 20, the name with its baseline at y 20
         * from x 54, and a visibility tick in the rightmost 18 pixels.
         */
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setPaint(selected ? selectedPaint : unselectedPaint);
            Dimension size = getSize();
            g2d.fillRect(0, 0, size.width, size.height);
            g2d.setColor(Color.black);
			Icon ic = layer.getIcon();
			if ( ic == null )
				ic = icon;
            ic.paintIcon(this, g2d, 2, 8);
			BufferedImage image = layer.getImage();
			if ( image != null )
                g.drawImage(image, 20, size.height/2-12, 32, 24, this);
			if ( layer.getName() != null )
				g.drawString(layer.getName(), 54, 20);
			paintTick(g, size.width-18, size.height/2-8, layer.isVisible(), true);
        }

		/**
		 * Draws a check mark as two 2-pixel, round-capped, antialiased strokes inside a 16×16 box
		 * at (x, y), and draws nothing when ticked is false.
		 */
		private void paintTick(Graphics g, int x, int y, boolean ticked, boolean enabled) {
			if ( ticked ) {
				Graphics2D g2 = (Graphics2D)g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(enabled ? Color.black : Color.gray);
				BasicStroke bs = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, null, 0);
				g2.setStroke(bs);
				g.drawLine(x+5, y+9, x+7, y+11);
				g.drawLine(x+7, y+11, x+13, y+5);
			}
		}
    };

	private class ClickAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			// locationToIndex returns the nearest row even when the click falls below the last
			// row, so the cellBounds.contains test below rejects clicks outside any cell.
			int index = list.locationToIndex(new Point(e.getX(), e.getY()));
			if ( composition == null || index == -1 ) {
				return;
			}
			Rectangle cellBounds = list.getCellBounds(index, index);
			ListModel model = list.getModel();
			if ( index < 0 || index >= model.getSize() || !cellBounds.contains(e.getPoint()) ) {
				return;
			}
			Layer layer = (Layer)list.getModel().getElementAt(index);
			if ( layer == null ) {
				return;
			}
			// Counts 16-pixel bands from the cell's right edge. In a cell 150 pixels wide, a click
			// at x 140 gives (150-140)/16 = 0 and toggles visibility, while a click at x 120 gives
			// 30/16 = 1.
			int x = (cellBounds.x+cellBounds.width-e.getX())/16;
			switch ( x ) {
				case 0:
					layer.setVisible(!layer.isVisible());
					composition.startUpdate();
					composition.updateAll();
					composition.endUpdate();
					list.repaint();
					break;
				default:
					// Outside the tick band, a press with the meta or alt modifier turns the
					// layer's alpha into a selection and consumes the event. Plain presses fall
					// through to normal list selection.
					if ( !e.isMetaDown() && !e.isAltDown() ) {
						break;
					}
					composition.selectionFromAlpha(layer);
					e.consume();
					break;
			}
		}
	}

	/**
	 * Maps index 0 to the delegate's last element. With 5 layers, list index 0 reads element 4.
	 * Listeners are registered on the delegate through a wrapper, so the event indices they
	 * receive are in this reversed order.
	 */
	static class ReversedListModel implements ListModel {
		private ListModel delegate;
		/**
		 * Maps each caller's listener to the wrapper registered on the delegate, so
		 * removeListDataListener can find the wrapper to remove.
		 */
		private Map listeners = new HashMap();

		public ReversedListModel(ListModel delegate) {
			this.delegate = delegate;
		}

		public int getSize() {
			return delegate.getSize();
		}

		public Object getElementAt(int index) {
			return delegate.getElementAt(delegate.getSize()-1-index);
		}

		public void addListDataListener(final ListDataListener l) {
			ListDataListener r = new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
					l.intervalAdded(reverse(e, getSize()));
				}
				public void intervalRemoved(ListDataEvent e) {
					// The delegate has already shrunk by the time it reports a removal, so the
					// size before removal is rebuilt. For example, if 1 of 5 items is removed at
					// index 1, then getSize is 4, size is 4+0+1 = 5, and the reversed index is
					// 5-1-1 = 3.
					l.intervalRemoved(reverse(e, getSize()+Math.abs(e.getIndex1()-e.getIndex0())+1));
				}
				public void contentsChanged(ListDataEvent e) {
					l.contentsChanged(reverse(e, getSize()));
				}
			};
			listeners.put(l, r);
			delegate.addListDataListener(r);
		}

		public void removeListDataListener(ListDataListener l) {
			ListDataListener r = (ListDataListener)listeners.remove(l);
			if ( r != null ) {
				delegate.removeListDataListener(r);
			}
		}

		/**
		 * Mirrors the interval and swaps its ends so that index0 stays the lower one. Negative
		 * indices, which mean no specific interval, are passed on unchanged.
		 */
		private ListDataEvent reverse(ListDataEvent e, int size) {
			if ( e.getIndex0() < 0 || e.getIndex1() < 0 )
				return new ListDataEvent(this, e.getType(), e.getIndex0(), e.getIndex1());
			return new ListDataEvent(this, e.getType(), size-1-e.getIndex1(), size-1-e.getIndex0());
		}
	}

	class LayerList extends JList implements DragGestureListener, DragSourceListener, DropTargetListener {
		private DragSource dragSource = null;
		private DragSourceContext dragSourceContext = null;
		/**
		 * List position where a dragged layer would be inserted, shown as a line. -1 means no drag
		 * is over the list.
		 */
		private int dragInsert = -1;

		public LayerList() {
			super();
			dragSource = DragSource.getDefaultDragSource();
			DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
			// Removes bit 4 from the recognizer's allowed source actions while keeping the other
			// actions it reports.
			dgr.setSourceActions(dgr.getSourceActions() & ~4);
			new DropTarget(this, this);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if ( dragInsert != -1 ) {
				int y;
				// indexToLocation returns null for the slot just after the last row, so the line
				// is drawn 31 pixels below the top of the previous row, at the foot of that
				// 32-pixel row.
				Point p = indexToLocation(dragInsert);
				if ( p == null ) {
					y = indexToLocation(dragInsert-1).y+31;
				} else {
					y = p.y;
				}
				g.setColor(Color.black);
				g.drawLine(0, y, getWidth(), y);
				g.drawLine(0, y+1, getWidth(), y+1);
			}
		}

		public void dragGestureRecognized(DragGestureEvent e) {
			// A drag always carries the selected layer, wrapped in a LayerTransferable, and no
			// drag starts without a selection.
			Layer layer = (Layer)getSelectedValue();
			if ( layer == null )
				return;
			Transferable transferable = new LayerTransferable(layer);
			Cursor cursor = DragSource.DefaultCopyNoDrop;
			if ( e.getDragAction() == DnDConstants.ACTION_MOVE )
				cursor = DragSource.DefaultMoveNoDrop;
			dragSource.startDrag(e, null, transferable, this);
		}

		public void dragDropEnd(DragSourceDropEvent dsde) {
		}

		public void dragEnter(DragSourceDragEvent dsde) {
		}

		public void dragOver(DragSourceDragEvent dsde) {
		}

		public void dropActionChanged(DragSourceDragEvent dsde) {
		}

		public void dragExit(DragSourceEvent dsde) {
		}

		public void drop(DropTargetDropEvent e) {
			try {
				Transferable tr = e.getTransferable();
				if ( tr.isDataFlavorSupported(LayerTransferable.LAYER_FLAVOR) ) {
					e.acceptDrop(DnDConstants.ACTION_COPY);
					e.getDropTargetContext().dropComplete(true);
					Layer layer = (Layer)tr.getTransferData(LayerTransferable.LAYER_FLAVOR);
					if ( dragInsert != -1 ) {
						// List positions run top-down, the reverse of the model, so the position
						// is mirrored. With 5 layers, inserting at list position 0 (the top)
						// passes 5, and inserting at position 5 (the bottom) passes 0.
						document.doReorderLayer(layer, getModel().getSize()-dragInsert, false);
						setSelectedValue(composition.getActiveLayer(), true);
						composition.startUpdate();
						composition.updateAll();
						composition.endUpdate();
						dragInsert = -1;
					}
				}
			} catch ( Exception e2 ) {
				e.rejectDrop();
			}
		}

		public void dragEnter(DropTargetDragEvent e) {
			if ( e.isDataFlavorSupported(LayerTransferable.LAYER_FLAVOR) ) {
				dragInsert = getDragInsert(e.getLocation());
				repaint();
			}
		}

		public void dragExit(DropTargetEvent e) {
			if ( dragInsert != -1 ) {
				dragInsert = -1;
				repaint();
			}
		}

		/**
		 * Repaints only when the insertion row changes, not on every mouse movement.
		 */
		public void dragOver(DropTargetDragEvent e) {
			if ( e.isDataFlavorSupported(LayerTransferable.LAYER_FLAVOR) ) {
				int row = getDragInsert(e.getLocation());
				if ( row != dragInsert ) {
					dragInsert = row;
					repaint();
				}
			}
		}

		public void dropActionChanged(DropTargetDragEvent e) {
		}

		/**
		 * Shifts the point up half a 32-pixel row so that the drop goes between the rows nearest
		 * the pointer. For example, y 40 becomes 24, which is row 0, so the insert position is 1.
		 * On an empty list locationToIndex gives -1, so the result is 0.
		 */
		private int getDragInsert(Point p) {
			int i;
            if ( p.y < 16 ) {
                i = 0;
            } else {
				p.y -= 16;	// allow for the top edge of the cell bouncing on the bottom edge of the previous
                i = locationToIndex(p)+1;
            }
			return i;
		}
	}
}
