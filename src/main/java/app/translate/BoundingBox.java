/*
 * Receives the four corner points of an OCR region, line or word, set by the parser in clockwise
 * order starting at the top left.
 */
package app.translate;

import android.graphics.Point;

/**
 * OCR 识别区域外接矩形信息
 */

public class BoundingBox {
    public void setBottomLeft(Point bottomLeft) {
    }

    public void setTopLeft(Point topLeft) {
    }

    public void setBottomRight(Point bottomRight) {

    }

    public void setTopRight(Point topRight) {

    }
}
