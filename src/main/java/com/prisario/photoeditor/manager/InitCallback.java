package com.prisario.photoeditor.manager;

/** Told when {@link PhotoEditor#init} has finished. */
public interface InitCallback {
    void onInitialized();
}
