/*
 * Memberless type that appears as a parameter of the LoadAlbumsTask constructor, where callers
 * pass null.
 */
package com.prisario.photoeditor.puzzle.select;

class EmptyTag {
}
