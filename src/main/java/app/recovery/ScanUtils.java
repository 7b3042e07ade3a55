package app.recovery;

/**
 * The scan's hidden strings: file-name terms (0 to 6), a mount-listing command (8) and two mount
 * filters (9, 10). They stay hidden: these are opaque placeholders that match no file name, mount
 * line or command, and decode hands them back as they are.
 */
public class ScanUtils {

    public static final String[] encoded = {
            "\u00000", "\u00001", "\u00002", "\u00003", "\u00004", "\u00005",
            "\u00006", "\u00007", "\u00008", "\u00009", "\u000010",
    };

    public static String decode(String value) {
        return value;
    }
}
