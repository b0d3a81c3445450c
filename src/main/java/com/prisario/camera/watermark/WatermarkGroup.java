package com.prisario.camera.watermark;

import java.util.ArrayList;
import java.util.List;

/** One page of the watermark catalogue (Travel, Food, Daily, Date, Work...). */
public class WatermarkGroup {
    private String name;
    private String type;
    private final List<Watermark> watermarks = new ArrayList<>();

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addWatermark(Watermark watermark) {
        watermarks.add(watermark);
    }

    public List<Watermark> getWatermarks() {
        return watermarks;
    }
}
