/*
 * Builds the options strip for a brush tool: a button that pops up a wrapping list of the
 * application's brushes, radius and opacity sliders, and an Advanced dialog holding a property
 * sheet for the current brush. setObject must be called with a BrushTool before any control has
 * effect, since every listener returns early while the tool is null. Brush choices, slider
 * releases and property-sheet edits all flow into the tool's brush, and sheet edits are copied
 * back into the sliders so both agree. The nested listener classes reach the popup and dialog
 * through static accessors.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.app.Application;
import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.beans.PropertySheet;
import com.jhlabs.ie.Brush;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.swing.SliderFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handle various options from the BrushTool
 */

public class BrushToolCustomizer extends FilterCustomizer implements ChangeListener, ItemListener, ListSelectionListener {
    /**
     * Tiny 7-point font used by BrushIcon to print the pixel size of brushes too large to show at
     * full scale.
     */
    private final static Font FONT = new Font("dialog", Font.PLAIN, 7);
    private BrushTool tool;
    private Brush brush;
    private PropertySheet propertySheet;
    private JList brushChoice;
    private JButton brushButton;
    private JPopupMenu brushMenu;
    private JButton advancedButton;
    private JDialog advancedMenu;
    private JSlider radiusSlider, opacitySlider;
    private BrushPreview preview;
    private JComboBox operationChoice;
    private Brush[] brushes;

    // Accessors for the button listener classes
    static JPopupMenu getBrushMenu(BrushToolCustomizer customizer) {
        return customizer.brushMenu;
    }

    static JButton getBrushButton(BrushToolCustomizer customizer) {
        return customizer.brushButton;
    }

    static JDialog getAdvancedMenu(BrushToolCustomizer customizer) {
        return customizer.advancedMenu;
    }

    /**
     * Controls go in a fixed order into a single-row SuperGridLayout; the brush list is built only
     * when the application supplies at least one brush, so otherwise brushChoice stays null and
     * the button gets no icon.
     */
    public BrushToolCustomizer() {
        SuperGridLayout sgl = new SuperGridLayout(1, 0);
        sgl.setAlignment(0);
        sgl.setFill(GridBagConstraints.NONE);
        setLayout(sgl);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        add(leftPanel, BorderLayout.CENTER);

        brushButton = new JButton(""); // icon set later
        brushButton.putClientProperty("Quaqua.Button.style", "square");
        add(brushButton);
        brushButton.addActionListener(new BrushButtonListener(this));

        brushMenu = new JPopupMenu("Brushes");
        add(brushMenu);

        add(new JLabel("Radius:", SwingConstants.RIGHT));
        // Radius runs from 1 to 300 pixels and starts at 1; stateChanged writes it into the brush
        // as a whole number of pixels.
        radiusSlider = new JSlider(1, 300, 1);
        radiusSlider.addChangeListener(this);
        add(radiusSlider);

        add(new JLabel("Opacity:", SwingConstants.RIGHT));
        // stateChanged divides the percentage value by 100, so 75 becomes an opacity of 0.75.
        opacitySlider = SliderFactory.createPercentageSlider(false);
        opacitySlider.addChangeListener(this);
        add(opacitySlider);

        advancedButton = new JButton("Advanced");
        advancedButton.putClientProperty("Quaqua.Button.style", "square");
        add(advancedButton);
        advancedButton.addActionListener(new AdvancedButtonListener(this));
        // The dialog is owned by the application frame; its contents are added further down, and
        // afterwards it is only shown or hidden.
        advancedMenu = new JDialog(Application.getInstance().getFrame(), "Advanced");

        CompositionApplication ca = (CompositionApplication) Application.getInstance();
        Vector<Brush> brushes = ca.getBrushes();

        if (brushes != null && brushes.size() != 0) {
            brushChoice = new JList(brushes);
            JScrollPane scrollPane = new JScrollPane(brushChoice);
            scrollPane.setPreferredSize(new Dimension(200, 200));
            brushMenu.add(scrollPane);
            // HORIZONTAL_WRAP with a visible row count of -1 fits as many 48-pixel cells per row
            // as the 200-pixel-wide scroll pane allows, wrapping them into a grid.
            brushChoice.setLayoutOrientation(JList.HORIZONTAL_WRAP);
            brushChoice.setVisibleRowCount(-1);
            brushChoice.setCellRenderer(new BrushCellRenderer());
            brushChoice.getSelectionModel().addListSelectionListener(this);
            // The button shows a 24-pixel icon of the first brush in the list until a choice is
            // made.
            brushButton.setIcon(new BrushIcon(brushes.firstElement(), 24));
        }

        propertySheet = new PropertySheet();
        propertySheet.addChangeListener(this);
        JScrollPane scrollPane = new JScrollPane(propertySheet);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(null);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        advancedMenu.getContentPane().add(scrollPane);
        // Brush.xml is looked up as a resource next to the Brush class; if it is not found,
        // loading into the sheet is skipped.
        InputStream is = Brush.class.getResourceAsStream("Brush.xml");
        if (is != null) {
            propertySheet.loadXML(is);
        }
        advancedMenu.pack();
        Dimension size = advancedMenu.getSize();
        Dimension screenSize = advancedMenu.getToolkit().getScreenSize();
        // Centres the packed dialog horizontally and places it a third of the way down; e.g. a
        // 400x300 dialog on a 1920x1080 screen lands at (760, 260).
        advancedMenu.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 3);

        preview = new BrushPreview();
    }

    /**
     * Binds the customizer to a tool; the cast fails for any object that is not a BrushTool. The
     * sheet then edits the tool's current brush object.
     */
    public void setObject(Object o) {
        tool = (BrushTool) o;
        brush = tool.getBrush();
        propertySheet.setObject(brush);
    }

    /**
     * Runs when the list selection changes: the chosen brush becomes the tool's brush, the sheet
     * and preview switch to it, the popup closes and the button icon is replaced.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (tool != null) {
            tool.setBrush(brush = (Brush) brushChoice.getSelectedValue());
            propertySheet.setObject(brush);
            preview.repaint();
            brushMenu.setVisible(false);
            brushButton.setIcon(new BrushIcon(brush, 24));
        }
    }

    /**
     * Makes the same brush switch as valueChanged, but only for item events whose source is
     * brushChoice, and leaves the popup and button as they are.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (tool != null) {
            if (source == brushChoice) {
                tool.setBrush(brush = (Brush) brushChoice.getSelectedValue());
                propertySheet.setObject(brush);
                preview.repaint();
            }
        }
    }

    /**
     * Slider events are ignored while the knob is still moving, so the brush changes once on
     * release; the property sheet is not a slider and always passes. The brush is re-read from the
     * tool each time, so edits go to whatever brush it currently holds.
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();

        if (tool != null) {
            if (!(source instanceof JSlider) || !((JSlider) source).getValueIsAdjusting()) {
                brush = tool.getBrush();
                if (source == opacitySlider) {
                    brush.setOpacity(opacitySlider.getValue() / 100.0f);
                    propertySheet.setObject(brush);
                } else if (source == radiusSlider) {
                    brush.setRadius(radiusSlider.getValue());
                    propertySheet.setObject(brush);
                } else if (source == propertySheet) {
                    // Listeners come off before the sliders are set, because setValue fires a
                    // change event that would write the truncated slider value back: an opacity of
                    // 0.456 shows as 45 and would otherwise overwrite the brush with 0.45.
                    opacitySlider.removeChangeListener(this);
                    radiusSlider.removeChangeListener(this);
                    opacitySlider.setValue((int) (brush.getOpacity() * 100.0f));
                    radiusSlider.setValue((int) brush.getRadius());
                    opacitySlider.addChangeListener(this);
                    radiusSlider.addChangeListener(this);
                    preview.repaint();
                }
            }
        }
    }

    /**
     * Renders each list entry as a 48x48 brush thumbnail; passing null to the superclass keeps any
     * text out of the cell while still applying the selection colours.
     */
    class BrushCellRenderer extends DefaultListCellRenderer {
        public BrushCellRenderer() {
            super();
            setOpaque(true);
            setPreferredSize(new Dimension(48, 48));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

            Brush brush = (Brush) value;
            setIcon(new BrushIcon(brush, 48));
            setText("");

            return this;
        }
    }

    /**
     * Draws a brush's first image centred in a square of the given size, scaling it down to fit
     * while keeping its aspect ratio; smaller images are drawn at their own size.
     */
    public class BrushIcon implements Icon {
        private Brush brush;
        private int size;

        public BrushIcon(Brush brush, int size) {
            this.brush = brush;
            this.size = size;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2d = (Graphics2D) g;
            BufferedImage image = brush.getImage(0);
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                int s = Math.max(w, h);
                // Scaling uses the larger side: a 96x48 image in a 24-pixel icon becomes 24x12,
                // drawn 6 pixels below y, and the label "96" shows the true size.
                if (s > size) {
                    w = w * size / s;
                    h = h * size / s;
                }
                g2d.drawImage(image, x + (size - w) / 2, y + (size - h) / 2, w, h, c);
                if (s > size) {
                    g.setColor(Color.black);
                    g.setFont(FONT);
                    g.drawString(Integer.toString(s), x + 2, y + 4);
                }
            } else {
                // A brush with no image shows as a red diagonal across the icon square.
                g.setColor(Color.red);
                g.drawLine(x, y, size + x, size + y);
            }
        }

        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }
    }

    /**
     * Draws the current brush image centred on a white field inside a black border; it reads the
     * customizer's brush field, which setObject or a list choice fills.
     */
    class BrushPreview extends JComponent {
        public BrushPreview() {
            super();
            setBorder(BorderFactory.createLineBorder(Color.black));
        }

        public void paint(Graphics g) {
            Dimension size = getSize();
            Insets insets = getInsets();
            BufferedImage image = brush.getImage();

            g.setColor(Color.white);
            g.fillRect(insets.left, insets.top, size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
            if (image != null)
                g.drawImage(image, (size.width - image.getWidth()) / 2, (size.height - image.getHeight()) / 2, this);
        }

        public Dimension getPreferredSize() {
            return new Dimension(200, 200);
        }
    }

    /**
     * Toggles the brush popup, opening it directly below the button, aligned with its left edge.
     */
    static class BrushButtonListener implements ActionListener {
        private final BrushToolCustomizer customizer;

        BrushButtonListener(BrushToolCustomizer customizer) {
            this.customizer = customizer;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (BrushToolCustomizer.getBrushMenu(this.customizer).isVisible()) {
                BrushToolCustomizer.getBrushMenu(this.customizer).setVisible(false);
            } else {
                BrushToolCustomizer.getBrushMenu(this.customizer).show(BrushToolCustomizer.getBrushButton(this.customizer), 0, BrushToolCustomizer.getBrushButton(this.customizer).getHeight());
            }
        }
    }

    /**
     * Toggles the Advanced dialog's visibility on each click.
     */
    static class AdvancedButtonListener implements ActionListener {
        private final BrushToolCustomizer customizer;

        AdvancedButtonListener(BrushToolCustomizer customizer) {
            this.customizer = customizer;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (BrushToolCustomizer.getAdvancedMenu(this.customizer).isVisible()) {
                BrushToolCustomizer.getAdvancedMenu(this.customizer).setVisible(false);
            } else {
                BrushToolCustomizer.getAdvancedMenu(this.customizer).setVisible(true);
            }
        }
    }
}
