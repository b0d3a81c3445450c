package com.prisario.camera.watermark;

import java.util.ArrayList;
import java.util.List;

/** One tab of the watermark panel: a named group of the served list with its watermarks. */
public class WatermarkGroup {
    private String name;
    private String type;
    private final List<Watermark> watermarks = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /** Sets the type, which the group's watermarks take too. */
    public void setType(String type) {
        this.type = type;
        for (Watermark w : watermarks) {
            w.setType(type);
        }
    }

    public void addWatermark(Watermark watermark) {
        watermark.setType(type);
        watermarks.add(watermark);
    }

    public List<Watermark> getWatermarks() {
        return watermarks;
    }
}
