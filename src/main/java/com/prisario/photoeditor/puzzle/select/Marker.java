package com.prisario.photoeditor.puzzle.select;

/**
 * Carries no state. LoadBodyImagesTask's constructor accepts one and ignores it.
 */
class Marker {
}
