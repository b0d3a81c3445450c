package exif;

/**
 * One EXIF attribute: its name (an ExifInterface TAG_ name) and its value as text.
 */
public class ExifTag {
    private final String name;
    private final String value;

    public ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
