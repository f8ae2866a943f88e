// Stand-in for the OCR engine behind the Youdao and Baidu OCR servers: Debian's tesseract, run as a process.
package ocrstub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs {@code tesseract <image> stdout -l <languages> tsv} and groups its words into lines and the
 * lines into blocks. The binary is "tesseract" on the PATH unless the system property
 * "ocr.tesseract" names another.
 */
public final class TesseractOcr {

    /** A block, a line or a word, with its box in image pixels. */
    public static final class Item {
        public final int left, top, width, height;
        /** The word's text; blocks and lines have none of their own (see {@link #text()}). */
        public final String word;
        public final List<Item> items = new ArrayList<>();

        Item(int left, int top, int width, int height, String word) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.word = word;
        }

        /** The four corners clockwise from the top left: "x1,y1,x2,y2,x3,y3,x4,y4". */
        public String corners() {
            int right = left + width, bottom = top + height;
            return left + "," + top + "," + right + "," + top + "," + right + "," + bottom + "," + left + "," + bottom;
        }

        /** A word's text, or a line's words joined by spaces (none between two Chinese characters). */
        public String text() {
            if (word != null) {
                return word;
            }
            StringBuilder text = new StringBuilder();
            for (Item w : items) {
                boolean hanPair = text.length() > 0 && isHan(text.codePointBefore(text.length()))
                        && isHan(w.word.codePointAt(0));
                if (text.length() > 0 && !hanPair) {
                    text.append(' ');
                }
                text.append(w.text());
            }
            return text.toString();
        }
    }

    /** The tesseract languages for a language code of either SDK ("en", "zh-CHS", "CHN_ENG", "auto" …). */
    public static String languagesFor(String code) {
        if ("en".equals(code)) {
            return "eng";
        }
        if ("zh-CHS".equals(code) || "CHN_ENG".equals(code)) {
            return "chi_sim+eng";
        }
        return "eng+chi_sim";
    }

    /** Whether the bytes start like a PNG, JPEG, GIF, BMP, TIFF or WebP file. */
    public static boolean isImage(byte[] d) {
        return startsWith(d, 0x89, 'P', 'N', 'G') || startsWith(d, 0xFF, 0xD8, 0xFF)
                || startsWith(d, 'G', 'I', 'F', '8')
                || startsWith(d, 'B', 'M') || startsWith(d, 'I', 'I', 42, 0) || startsWith(d, 'M', 'M', 0, 42)
                || (startsWith(d, 'R', 'I', 'F', 'F') && d.length > 12
                    && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P');
    }

    /**
     * Recognises the text of an image (check {@link #isImage} first): blocks in reading order,
     * each with its lines, each with its words. Empty lines and blocks are left out.
     */
    public static List<Item> recognize(byte[] image, String languages) throws IOException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("ocr.tesseract", "tesseract"),
                    file.getPath(), "stdout", "-l", languages, "tsv");
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = pb.start();
            String tsv;
            try (InputStream in = process.getInputStream()) {
                tsv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + process.exitValue());
            }
            return parse(tsv);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** Columns: level page block par line word left top width height conf text. */
    private static List<Item> parse(String tsv) {
        Map<String, Item> blocks = new LinkedHashMap<>();
        Map<String, Item> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].matches("\\d")) {
                continue;
            }
            int level = Integer.parseInt(c[0]);
            Item item = new Item(Integer.parseInt(c[6]), Integer.parseInt(c[7]), Integer.parseInt(c[8]),
                    Integer.parseInt(c[9]), level == 5 ? c[11].trim() : null);
            String block = c[1] + "/" + c[2];
            String line = block + "/" + c[3] + "/" + c[4];
            if (level == 2) {
                blocks.put(block, item);
            } else if (level == 4) {
                lines.put(line, item);
                blocks.get(block).items.add(item);
            } else if (level == 5 && !item.word.isEmpty()) {
                lines.get(line).items.add(item);
            }
        }
        List<Item> result = new ArrayList<>();
        for (Item block : blocks.values()) {
            block.items.removeIf(l -> l.items.isEmpty());
            if (!block.items.isEmpty()) {
                result.add(block);
            }
        }
        return result;
    }

    private static boolean startsWith(byte[] data, int... prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((data[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
                || Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
