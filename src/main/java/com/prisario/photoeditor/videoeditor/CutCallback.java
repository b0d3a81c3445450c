/*
 * Declares an empty interface with no methods to implement.
 */
package com.prisario.photoeditor.videoeditor;

public interface CutCallback {
}
