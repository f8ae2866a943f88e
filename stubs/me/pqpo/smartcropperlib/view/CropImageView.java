// Stand-in for SmartCropper's me.pqpo.smartcropperlib.view.CropImageView (its native edge detector is not
// served): an image view showing the picture with four draggable crop points. Smart crop finds the page
// border with the real OpenCV (Canny, contours, largest quadrilateral); crop() cuts the picture to the
// points with an OpenCV perspective warp.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

public class CropImageView extends ImageView {
    /** Longest side of the copy that the border search runs on. */
    private static final int SCAN_SIZE = 600;
    /** A quadrilateral must cover this share of the picture to count as the page. */
    private static final double MIN_PAGE_AREA = 0.1;
    private static final float TOUCH_RADIUS_DP = 24;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /** Crop points in picture pixels: top-left, top-right, bottom-right, bottom-left. */
    private Point[] cropPoints;
    private int dragIndex = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#00FFFF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows the picture and places the crop points on the page border found in it (smart crop). */
    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        cropPoints = bitmap == null ? null : findPageBorder(bitmap);
        invalidate();
    }

    /** setFullImgCrop: puts the crop points on the picture's corners. */
    public void E() {
        if (bitmap == null) {
            return;
        }
        cropPoints = fullPoints(bitmap);
        invalidate();
    }

    /** crop: the picture inside the crop points, warped to an upright rectangle; null without a picture. */
    public Bitmap f() {
        if (bitmap == null || cropPoints == null) {
            return null;
        }
        OpenCVLoader.initDebug();
        Point tl = cropPoints[0], tr = cropPoints[1], br = cropPoints[2], bl = cropPoints[3];
        int width = (int) Math.max(1, Math.round(Math.max(distance(tl, tr), distance(bl, br))));
        int height = (int) Math.max(1, Math.round(Math.max(distance(tl, bl), distance(tr, br))));
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        MatOfPoint2f from = new MatOfPoint2f(tl, tr, br, bl);
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(width, 0),
                new Point(width, height), new Point(0, height));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Mat dst = new Mat();
        Imgproc.warpPerspective(src, dst, transform, new Size(width, height));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, result);
        src.release();
        transform.release();
        dst.release();
        return result;
    }

    private static Point[] fullPoints(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /** The largest convex quadrilateral among the picture's edge contours, or the corners when there is none. */
    private static Point[] findPageBorder(Bitmap bitmap) {
        if (!OpenCVLoader.initDebug()) {
            return fullPoints(bitmap);
        }
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        double scale = Math.min(1.0, (double) SCAN_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.resize(gray, gray, new Size(), scale, scale, Imgproc.INTER_AREA);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        double minArea = MIN_PAGE_AREA * gray.rows() * gray.cols();
        double bestArea = 0;
        Point[] best = null;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            Point[] corners = approx.toArray();
            if (corners.length == 4 && Imgproc.isContourConvex(new MatOfPoint(corners))) {
                double area = Math.abs(Imgproc.contourArea(approx));
                if (area >= minArea && area > bestArea) {
                    bestArea = area;
                    best = corners;
                }
            }
        }
        for (Mat mat : new Mat[]{rgba, gray, edges, hierarchy}) {
            mat.release();
        }
        if (best == null) {
            return fullPoints(bitmap);
        }
        for (Point p : best) {
            p.x = Math.min(bitmap.getWidth(), Math.max(0, p.x / scale));
            p.y = Math.min(bitmap.getHeight(), Math.max(0, p.y / scale));
        }
        return order(best);
    }

    /** Orders four corners as top-left, top-right, bottom-right, bottom-left. */
    private static Point[] order(Point[] p) {
        Point[] ordered = new Point[4];
        for (Point q : p) {
            if (ordered[0] == null || q.x + q.y < ordered[0].x + ordered[0].y) ordered[0] = q;
            if (ordered[2] == null || q.x + q.y > ordered[2].x + ordered[2].y) ordered[2] = q;
            if (ordered[1] == null || q.x - q.y > ordered[1].x - ordered[1].y) ordered[1] = q;
            if (ordered[3] == null || q.x - q.y < ordered[3].x - ordered[3].y) ordered[3] = q;
        }
        return ordered;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The crop points in view coordinates (x0, y0, x1, y1, ...). */
    private float[] viewPoints() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = (float) cropPoints[i].x;
            pts[i * 2 + 1] = (float) cropPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            pts[i * 2] += getPaddingLeft();
            pts[i * 2 + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the outline and the four corner dots are drawn; SmartCropper's view can also shade
        // the area outside the selection and draw guide lines.
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        float[] pts = viewPoints();
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[i * 2], pts[i * 2 + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, pointPaint);
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, linePaint);
        }
    }

    /** Drags the crop point nearest to the touch, kept inside the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        // Only the four corners can be dragged, and no magnifier appears; SmartCropper's view also
        // has edge-midpoint handles and shows a magnifier while a point is dragged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] pts = viewPoints();
                float reach = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(pts[i * 2] - event.getX(), pts[i * 2 + 1] - event.getY());
                    if (d <= reach) {
                        dragIndex = i;
                        reach = d;
                    }
                }
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex < 0) {
                    return false;
                }
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                inverse.mapPoints(p);
                cropPoints[dragIndex] = new Point(Math.min(bitmap.getWidth(), Math.max(0, p[0])),
                        Math.min(bitmap.getHeight(), Math.max(0, p[1])));
                invalidate();
                return true;
            default:
                dragIndex = -1;
                return super.onTouchEvent(event);
        }
    }
}
