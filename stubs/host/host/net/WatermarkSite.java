/* Stands in for the maker's watermark server: makes the list XML, config JSON, thumbnails and zip packs the app downloads, and puts them on a LoopbackServer. */
package host.net;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The watermark files as the app reads them, under "watermark/": the list XML (its server base
 * names the maker's host, which the remote-server setting points here), the config JSON,
 * "image_r11/thumb&lt;id&gt;" PNG thumbnails and "zip/mark&lt;id&gt;.zip" packs holding
 * "mark&lt;id&gt;/" with one plain PNG.
 */
public final class WatermarkSite {
    public static final String LIST = "watermark/camerasumsung_watermark_version_v1.xml";
    public static final String CONFIG = "watermark/camerasumsung_watermark_version_v1.json";

    private WatermarkSite() {
    }

    /** A group of the list: its name, type and watermark ids. */
    public static final class Group {
        final String name;
        final String type;
        final String[] ids;

        public Group(String name, String type, String... ids) {
            this.name = name;
            this.type = type;
            this.ids = ids;
        }
    }

    /** Serves the list of these groups, a config, and a thumbnail and pack for every id. */
    public static void serve(LoopbackServer server, String code, int minAppVersion, Group... groups) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root server=\"https://cdn.example/watermark/\">\n");
        int n = 0;
        for (Group g : groups) {
            xml.append("  <group name=\"").append(g.name).append("\" type=\"").append(g.type).append("\">\n");
            for (String id : g.ids) {
                xml.append("    <watermark id=\"").append(id).append("\"").append(n % 2 == 0 ? " format=\"time\"" : "").append("/>\n");
                int color = 0xFF000000 | (0x3050D0 + n * 0x203010) & 0xFFFFFF;
                server.put("watermark/image_r11/thumb" + id, png(32, 32, color));
                server.put("watermark/zip/mark" + id + ".zip", pack(id, color));
                n++;
            }
            xml.append("  </group>\n");
        }
        xml.append("</root>\n");
        server.put(LIST, xml.toString().getBytes(StandardCharsets.UTF_8));
        server.put(CONFIG, config(code, 24, minAppVersion));
    }

    public static byte[] config(String code, int interval, int minAppVersion) {
        return ("{\"code\":\"" + code + "\",\"interval\":\"" + interval + "\",\"minAppVersion\":\"" + minAppVersion + "\"}")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A solid PNG (ARGB colour). */
    public static byte[] png(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A pack: the folder "mark&lt;id&gt;/" with "mark.png", a solid 64x32 picture of this colour.
     * As in many archives, the folder has no entry of its own.
     */
    public static byte[] pack(String id, int argb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mark" + id + "/mark.png"));
            zip.write(png(64, 32, argb));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
