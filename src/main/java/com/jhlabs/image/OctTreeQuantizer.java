package com.jhlabs.image;

import java.util.Arrays;
import java.util.Vector;

/**
 * Chooses a table of at most a given number of colours for a set of pixels with an octree: each
 * colour goes down the tree by the bits of its red, green and blue, and while there are too many
 * leaves, the deepest node is merged into one leaf holding the average of its colours. Below
 * eight colours the root's children, leaves by then, are merged in pairs.
 */
public class OctTreeQuantizer {

	private final static int MAX_LEVEL = 5;

	class OctTreeNode {
		int children;
		int level;
		OctTreeNode parent;
		OctTreeNode[] leaf = new OctTreeNode[8];
		boolean isLeaf;
		int count;
		int pixelCount;
		long totalRed, totalGreen, totalBlue;
		int index;
	}

	private OctTreeNode root;
	private int reduceColors;
	private int maximumColors;
	private int colors;
	private Vector[] colorList;

	public OctTreeQuantizer() {
		setup( 256 );
	}

	/**
	 * Starts again, for a table of at most numColors colours.
	 */
	public void setup( int numColors ) {
		maximumColors = numColors;
		reduceColors = Math.max( 512, numColors * 2 );
		root = new OctTreeNode();
		colors = 0;
		colorList = new Vector[MAX_LEVEL+1];
		for ( int i = 0; i <= MAX_LEVEL; i++ )
			colorList[i] = new Vector();
	}

	public void addPixels( int[] pixels, int offset, int count ) {
		for ( int i = 0; i < count; i++ ) {
			insertColor( pixels[i+offset] );
			if ( colors > reduceColors )
				reduceTree( reduceColors );
		}
	}

	private int childIndex( int rgb, int level ) {
		int bit = 0x80 >> level;
		int red = (rgb >> 16) & 0xff;
		int green = (rgb >> 8) & 0xff;
		int blue = rgb & 0xff;
		int index = 0;
		if ( (red & bit) != 0 )
			index += 4;
		if ( (green & bit) != 0 )
			index += 2;
		if ( (blue & bit) != 0 )
			index += 1;
		return index;
	}

	private void insertColor( int rgb ) {
		OctTreeNode node = root;
		for ( int level = 0; level <= MAX_LEVEL; level++ ) {
			node.pixelCount++;
			if ( node.isLeaf ) {
				node.count++;
				node.totalRed += (rgb >> 16) & 0xff;
				node.totalGreen += (rgb >> 8) & 0xff;
				node.totalBlue += rgb & 0xff;
				return;
			}
			int index = childIndex( rgb, level );
			OctTreeNode child = node.leaf[index];
			if ( child == null ) {
				node.children++;
				child = new OctTreeNode();
				child.parent = node;
				child.level = level+1;
				node.leaf[index] = child;
				if ( child.level == MAX_LEVEL ) {
					child.isLeaf = true;
					colors++;
				} else
					colorList[child.level].addElement( child );
			}
			node = child;
		}
	}

	/**
	 * Merges the deepest nodes into leaves, those with the fewest pixels first, until there are
	 * at most numColors leaves. If the root's children are all leaves and still too many, the two
	 * with the fewest pixels are merged, their slots then sharing the one leaf, until there are few
	 * enough.
	 */
	private void reduceTree( int numColors ) {
		for ( int level = MAX_LEVEL-1; level >= 0 && colors > numColors; level-- ) {
			Vector v = colorList[level];
			while ( v.size() > 0 && colors > numColors ) {
				int smallest = 0;
				for ( int i = 1; i < v.size(); i++ )
					if ( ((OctTreeNode)v.elementAt( i )).pixelCount < ((OctTreeNode)v.elementAt( smallest )).pixelCount )
						smallest = i;
				OctTreeNode node = (OctTreeNode)v.elementAt( smallest );
				v.removeElementAt( smallest );
				for ( int i = 0; i < 8; i++ ) {
					OctTreeNode child = node.leaf[i];
					if ( child != null ) {
						node.count += child.count;
						node.totalRed += child.totalRed;
						node.totalGreen += child.totalGreen;
						node.totalBlue += child.totalBlue;
						node.leaf[i] = null;
						colors--;
					}
				}
				node.children = 0;
				node.isLeaf = true;
				colors++;
			}
		}
		while ( colors > numColors ) {
			OctTreeNode a = null, b = null;
			for ( int i = 0; i < 8; i++ ) {
				OctTreeNode node = root.leaf[i];
				if ( node == null || node == a || node == b )
					continue;
				if ( a == null || node.pixelCount < a.pixelCount ) {
					b = a;
					a = node;
				} else if ( b == null || node.pixelCount < b.pixelCount )
					b = node;
			}
			a.pixelCount += b.pixelCount;
			a.count += b.count;
			a.totalRed += b.totalRed;
			a.totalGreen += b.totalGreen;
			a.totalBlue += b.totalBlue;
			for ( int i = 0; i < 8; i++ )
				if ( root.leaf[i] == b )
					root.leaf[i] = a;
			colors--;
		}
	}

	/**
	 * Returns the colours chosen, at most the number asked for in setup; fewer if the pixels had
	 * fewer colours.
	 */
	public int[] buildColorTable() {
		reduceTree( maximumColors );
		int[] table = new int[colors];
		buildColorTable( root, table, 0 );
		return table;
	}

	private int buildColorTable( OctTreeNode node, int[] table, int index ) {
		if ( node.isLeaf ) {
			int count = Math.max( node.count, 1 );
			table[index] = 0xff000000 | ((int)(node.totalRed/count) << 16) | ((int)(node.totalGreen/count) << 8) | (int)(node.totalBlue/count);
			node.index = index;
			return index+1;
		}
		// A leaf that several slots share is entered at the first of them.
		for ( int i = 0; i < 8; i++ )
			if ( node.leaf[i] != null && Arrays.asList( node.leaf ).indexOf( node.leaf[i] ) == i )
				index = buildColorTable( node.leaf[i], table, index );
		return index;
	}

	/**
	 * Returns the index in the table of the leaf that a colour falls into, or -1 if the colour
	 * falls into no leaf (it wasn't among the pixels added).
	 */
	public int getIndexForColor( int rgb ) {
		OctTreeNode node = root;
		for ( int level = 0; level <= MAX_LEVEL; level++ ) {
			if ( node.isLeaf )
				return node.index;
			node = node.leaf[childIndex( rgb, level )];
			if ( node == null )
				return -1;
		}
		return -1;
	}

}
