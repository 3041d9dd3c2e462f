/* Stand-in for the Mac Java runtime's generated Apple Event data-model constants (not on this
 * machine); the caller names its codes itself. */
package com.apple.mrj.macos.generated;

public interface AEDataModelConstants {
}
