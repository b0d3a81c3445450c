/*
 * A plain pair of int fields, index and position, with no behavior of its own.
 */
package com.android.camera.activity;

final class ItemPositionHolder {
    int index;
    int position;

    ItemPositionHolder(SelectFolderActivity$1 selectFolderActivity$1) {
    }

    private ItemPositionHolder() {
    }
}
