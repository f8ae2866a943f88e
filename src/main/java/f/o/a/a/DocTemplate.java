/*
 * Fills a Word template by plain text substitution and saves the result to a file path.
 */
package f.o.a.a;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Word (.doc) template filler of the app's ':poilibrary' module, on POI HWPF.
 */
public class DocTemplate {

    /**
     * Reads the .doc template, replaces every occurrence of each key in the document range with
     * its value and writes the document to outPath. The template stream is closed afterwards.
     */
    public static void fill(InputStream template, String outPath, Map<String, String> replacements) throws IOException {
        HWPFDocument document;
        // The stream is read and closed here, before any replacement; the caller's stream is
        // closed even when parsing fails.
        try (InputStream in = template) {
            document = new HWPFDocument(in);
        }
        Range range = document.getRange();
        // Replacements run in the map's iteration order, so a value that contains a later key is
        // replaced again.
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            range.replaceText(entry.getKey(), entry.getValue());
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            document.write(out);
        }
    }
}
