/*
 * Groups the recognized lines of one text region of the image, in the order the parser reads them
 * from the response.
 */
package app.translate;

import java.util.ArrayList;
import java.util.List;

/**
 * OCR 识别区域信息
 */
public class OcrRegion {
    public List<OcrLine> lines = new ArrayList<>();

    public List<OcrLine> getLines() {
        return lines;
    }

    public void setBoundingBox(BoundingBox boundings) {

    }
}
