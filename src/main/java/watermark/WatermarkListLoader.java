/*
 * Supplies the watermark list XML to the shared remote loading code and parses it into groups of
 * watermarks. parse walks the pull-parser events once and reads only start tags: root sets the
 * server base, each group tag opens a new WatermarkGroup that is added to the list at once, and
 * each watermark tag joins the latest group. Thumbnail and zip addresses are built from the base
 * and the watermark id.
 */
package watermark;

import android.util.Xml;

import com.prisario.camera.watermark.WatermarkGroup;
import com.prisario.camera.watermark.Watermark;
import com.lb.library.LogUtil;
import com.lb.library.StorageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import remote.RemoteLoader;

/**
 * 水印列表信息加载器
 *
 */
public class WatermarkListLoader extends RemoteLoader<List<WatermarkGroup>> {
    @Override
    protected String getUrl() {
        return "https://cdn.example/watermark/camerasumsung_watermark_version_v1.xml";
    }

    @Override
    protected String getLocalPath() {
        // The local copy uses the same relative path under the storage root.
        return StorageUtil.getRootPath() + getRelativePath();
    }

    @Override
    protected List<WatermarkGroup> parse(InputStream inputStream) throws IOException, XmlPullParserException {
        // Stays empty when the document has no group tags.
        List<WatermarkGroup> list = new ArrayList<>();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "utf-8");
        int eventType = xmlPullParser.getEventType();
        String name;
        int count;

        String thumbUrl = null;
        String zipUrl = null;
        // Default base, used when the root tag has no server attribute.
        String server = getBaseUrl();
        WatermarkGroup group = null;
        // Only START_TAG events matter; end tags, text and other events just advance the parser,
        // so nesting is not checked and a watermark after a closed group still joins that group.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if ("root".equals(name)) {
                        count = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            // A server attribute replaces the base; like the default it needs a
                            // trailing slash, because the path suffixes below are appended
                            // directly.
                            if ("server".equals(attrName) && attrValue != null) {
                                server = attrValue;
                            }
                        }
                        // With base B, id 12 later gives thumbnail B + "image_r11/thumb12" and
                        // download B + "zip/mark12.zip", since the id is appended with no
                        // separator.
                        thumbUrl = server + "image_r11/thumb";
                        zipUrl = server + "zip/mark";
                    } else if ("group".equals(name)) {
                        // Added to the list before its children are read; the following watermark
                        // tags fill it through this shared reference.
                        group = new WatermarkGroup();
                        count = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            if ("name".equals(attrName)) {
                                group.setName(attrValue);
                            } else if ("type".equals(attrName)) {
                                group.setType(attrValue);
                            }
                        }
                        list.add(group);
                    } else if ("watermark".equals(name) && group != null) {
                        Watermark watermark = new Watermark();
                        count = xmlPullParser.getAttributeCount();
                        String id = null;
                        for (int i = 0; i < count; i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            // setId and the URL setters run only when an id attribute exists;
                            // without one the watermark is still added to the group.
                            if ("id".equals(attrName)) {
                                id = attrValue;
                                watermark.setThumbUrl(thumbUrl + id);
                                watermark.setDownloadUrl(zipUrl + id + ".zip");
                                watermark.setId(id);
                            } else if ("format".equals(attrName)) {
                                // Any format attribute turns the flag on, whatever its value, even
                                // "false".
                                watermark.setFormat(true);
                            }
                        }
                        group.addWatermark(watermark);
                    }
                    break;
                default:
                    break;
            }
            // Malformed XML makes next throw XmlPullParserException, which leaves parse without a
            // result.
            eventType = xmlPullParser.next();
        }
        return list;
    }

    /**
     * Used as the base unless the root tag supplies a server attribute.
     */
    private String getBaseUrl() {
        return "https://cdn.example/watermark/";
    }

    @Override
    protected String getRelativePath() {
        // Test builds keep their files apart, as the config loader does.
        return (LogUtil.TEST ? "watermark_test/" : "watermark/") + "camerasumsung_watermark_version_v1.xml";
    }
}
