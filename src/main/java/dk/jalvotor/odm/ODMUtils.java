/*
 * Formats a byte count for display by dividing by 1024 until it is below 1024 or the unit reaches
 * TB.
 */
package dk.jalvotor.odm;

import java.text.DecimalFormat;

public class ODMUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Human-readable size, e.g. "512 B", "1.5 MB"; a negative size (length unknown) gives "?".
     */
    public static String getSizeString(long bytes) {
        if (bytes < 0) {
            return "?";
        }
        double size = bytes;
        int unit = 0;
        // E.g. 1536 bytes needs one division, giving "1.5 KB". 2048 gives "2 KB", because "#.#"
        // drops a zero decimal.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#").format(size) + " " + UNITS[unit];
    }
}
