/* Stand-in for the Mac Java runtime's generated binding of the Apple Event coercion callback (not
 * on this machine). */
package com.apple.mrj.macos.generated;

public interface AECoercePtrInterface {
	short AECoercePtr(int fromType, int dataPtr, int size, int toType, int refcon, int resultPtr);
}
