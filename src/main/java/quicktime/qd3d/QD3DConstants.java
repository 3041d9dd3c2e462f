/*
 * Numeric constants for the 3D viewer: a gestalt selector with its two result values, viewer
 * attribute flags, viewer state values, camera view choices and axis indices. The attribute and
 * state flags are distinct powers of two, so they can be combined with bitwise OR and tested with
 * AND. The camera view choices and axis indices are plain consecutive numbers and are compared for
 * equality, not combined.
 */
package quicktime.qd3d;

public interface QD3DConstants {
	static final int gestaltQD3DViewer                  = 0x71337663;
	static final int gestaltQD3DViewerAvailable          = 0x00000001;
	static final int gestaltQD3DViewerNotPresent         = 0x00000000;

		// attributes
	static final int kQ3ViewerDefault               = 0x80000000;
	/**
	 * Attribute bits from here on each hold one power of two, so several can be ORed into one
	 * attribute word without clashing.
	 */
	static final int kQ3ViewerShowBadge             = 1;
	static final int kQ3ViewerActive                = 2;

	static final int kQ3ViewerDrawFrame            = 8;

	static final int kQ3ViewerDraggingOff          = 16;
	static final int kQ3ViewerButtonCamera             = 32;
	static final int kQ3ViewerButtonTruck              = 64;
	static final int kQ3ViewerButtonOrbit         = 128;
	static final int kQ3ViewerButtonZoom          = 256;
	static final int kQ3ViewerButtonDolly         = 512;
	static final int kQ3ViewerButtonReset        = 1024;
	static final int kQ3ViewerDragMode            = 4096;
	/**
	 * Its value, 2048, sits between kQ3ViewerButtonReset and kQ3ViewerDragMode even though it is
	 * declared after the drag mode flag.
	 */
	static final int kQ3ViewerOutputTextMode      = 2048;

	static final int kQ3ViewerDrawGrowBox         = 8192;
	static final int kQ3ViewerDrawDragBorder     = 16384;
	static final int kQ3ViewerDraggingInOff       = 32768;
	static final int kQ3ViewerDraggingOutOff     = 65536;
		// Viewer States 
	static final int kQ3ViewerEmpty                = 0;
	/**
	 * State values are bits: a viewer with a model and an undo step reports 1 | 2 = 3.
	 */
	static final int kQ3ViewerHasModel             = 1;

	static final int kQ3ViewerHasUndo             = 2;

	/**
	 * Camera view choices run 0 to 7 and select a single view, so they are not ORed together.
	 */
	static final int kQ3ViewerCameraRestore       = 0;
	static final int kQ3ViewerCameraFit           = 1;
	static final int kQ3ViewerCameraFront         = 2;
	static final int kQ3ViewerCameraBack          = 3;
	static final int kQ3ViewerCameraLeft          = 4;
	static final int kQ3ViewerCameraRight         = 5;
	static final int kQ3ViewerCameraTop           = 6;
	static final int kQ3ViewerCameraBottom        = 7;
	/**
	 * Has the same value, 4, as kQ3ViewerCameraLeft, so the group a value belongs to has to be
	 * known from where it is used.
	 */
	static final int kQ3ViewerControllerVisible   = 4;

	/**
	 * Axis indices 0, 1 and 2 name X, Y and Z in that order.
	 */
	static final int kQ3AxisX = 0;

	static final int kQ3AxisY = 1;

	static final int kQ3AxisZ = 2;

}
