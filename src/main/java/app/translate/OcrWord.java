/*
 * Holds one recognized word. The parser passes it the word's text and its bounding box.
 */
package app.translate;

/**
 * OCR 识别词信息
 * 识别的词语
 */

public class OcrWord {
    public void setBoundingBox(BoundingBox boundingBox) {
    }

    public void setText(String word) {
    }
}
