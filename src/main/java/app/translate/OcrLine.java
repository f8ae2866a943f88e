/*
 * Holds one recognized line of text and the words in it, filled by the JSON parser in the order
 * the words appear in the response.
 */
package app.translate;

import java.util.ArrayList;
import java.util.List;

/**
 *  OCR 识别行
 */

public class OcrLine {
    public String text;
    /**
     * Starts empty, and the parser appends to it through getWords, so that getter returns the live
     * list rather than a copy.
     */
    public List<OcrWord> words = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<OcrWord> getWords() {
        return words;
    }

    public void setBoundingBox(BoundingBox boundingBox) {

    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLanguage(String lang) {

    }
}
