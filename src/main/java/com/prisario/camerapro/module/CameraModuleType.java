/*
 * Constants naming each camera mode the app can switch between.
 */
package com.prisario.camerapro.module;

public enum CameraModuleType {
    TIME_LAPSE,
    PANORAMA,
    NIGHT,
    PRO,
    VIDEO,
    PHOTO,
    BEAUTY,
    SHORT_VIDEO

}
