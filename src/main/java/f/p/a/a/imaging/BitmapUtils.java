/*
 * Decodes image files at reduced size with their EXIF rotation applied, and runs pixel filters on
 * bitmaps using Android graphics and OpenCV. decodeScaledBitmap passes screen-based bounds to
 * decodeFileScaled, which picks a sample factor with calculateSampleSize and then rotates through
 * readExifRotation and rotateBitmap. sharpenBitmap brightens through adjustColorScale before it
 * convolves. The class holds no state.
 */
package f.p.a.a.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.IOException;
import com.blankj.utilcode.util.ScreenUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class BitmapUtils {

	/**
	 * 计算压缩的大小
	 *
	 * @param options
	 * @param reqWidth  需要的宽
	 * @param reqHeight 需要的高
	 * @return
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// options must come from a bounds-only decode, since only outWidth and outHeight are read.
		// The power-of-two factor doubles while half of each side, divided by it, still reaches
		// the request. Example: 4000x3000 against 540x960 gives halves of 2000x1500; factor 1
		// passes, then 1500 / 2 = 750 < 960, so 2 is returned. An image already inside the bounds
		// gives 1.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeScaledBitmap(String imagePath) {
		// Asks for at least half the screen in each direction, e.g. 540x960 on a 1080x1920 screen.
		int sizeRatio = 2;
		return decodeFileScaled(imagePath, ScreenUtils.getScreenWidth() / sizeRatio, ScreenUtils.getScreenHeight() / sizeRatio);
	}


	/**
	 * The 3x3 kernel (centre 5, four neighbours -1) has weights summing to 1, so flat areas keep
	 * their value while edges gain contrast. Both the brightened copy and the result are RGB_565,
	 * so alpha is lost.
	 */
	public static Bitmap sharpenBitmap(Bitmap roiBitmap, float contrastScale) {
		// 对高对比图像做锐化处理
		Bitmap bmpContrast = adjustColorScale(roiBitmap, contrastScale);
		Mat imageContrastMat = new Mat(bmpContrast.getHeight(), bmpContrast.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(bmpContrast, imageContrastMat);

		Mat kernel = new Mat(3, 3, CvType.CV_32FC1);
		kernel.put(0, 0,
				0.0, -1.0, 0.0,
				-1.0, 5.0, -1.0,
				0.0, -1.0, 0.0);
		Imgproc.filter2D(imageContrastMat, imageContrastMat, imageContrastMat.depth(), kernel);
		Bitmap resultBitmap = Bitmap.createBitmap(imageContrastMat.cols(), imageContrastMat.rows(), Bitmap.Config.RGB_565);
		Utils.matToBitmap(imageContrastMat, resultBitmap);
		return resultBitmap;
	}

	// 二值化处理图片
	public static Bitmap binarizeBitmap(Bitmap mSrcBitmap) {
		// 定义Mat对像
		Mat srcMat = new Mat();   // 原始bitmap的Mat对象
		Bitmap resultBitmap = Bitmap.createBitmap(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Utils.bitmapToMat(mSrcBitmap, srcMat);
		// RGB转灰度
		Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGB2GRAY);
		// Inverting and then thresholding with THRESH_BINARY_INV at 100 keeps the original
		// polarity. A gray value g becomes 255-g, which turns 0 when above 100, so 120 → 135 →
		// black and 200 → 55 → white. The split falls between 154 and 155.
		Core.bitwise_not(srcMat, srcMat);
		int thresh = 100;
		// 反向二值化
		Imgproc.threshold(srcMat, srcMat, thresh, 255, Imgproc.THRESH_BINARY_INV);
		Utils.matToBitmap(srcMat, resultBitmap);
		return resultBitmap;
	}

	// 按比例调整RGB通道(亮度)
	public static Bitmap adjustColorScale(Bitmap bm, float scale) {

		// Draws the source through a matrix that multiplies R, G and B by scale and keeps alpha;
		// the matrix clamps, so with scale 1.5 a channel of 100 becomes 150 and 200 becomes 255.
		Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置缩放矩阵
		ColorMatrix saturationMatrix = new ColorMatrix();

		//(rScale, gScale, bScale, aScale)
		//1.0即保持原来效果，0为全黑。
		saturationMatrix.setScale(scale, scale, scale, 1);

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.postConcat(saturationMatrix);

		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

		canvas.drawBitmap(bm, 0, 0, paint);
		return bitmap;
	}

	public static Bitmap grayscaleBitmap(Bitmap bitmap) {
		Mat src = new Mat();
		Mat dst = new Mat();
		// The gray result is written back into the bitmap passed in, and that same object is
		// returned, so the caller's pixels are replaced.
		Utils.bitmapToMat(bitmap, src);
		// BGR转灰度
		Imgproc.cvtColor(src, dst, Imgproc.COLOR_BGR2GRAY);
		Utils.matToBitmap(dst, bitmap);
		return bitmap;
	}

	/**
	 * 获取缩放后的bitmap
	 *
	 * @param path 图片的路径
	 * @return Bitmap 返回结果
	 */
	public static Bitmap decodeFileScaled(String path, int dstWidth, int dstHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without pixels. The second decode
		// uses the chosen factor.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, options);
		// Adjust options
		options.inSampleSize = calculateSampleSize(options, dstWidth, dstHeight);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int degree = readExifRotation(path);
		if (degree > 0) {
			bitmap = rotateBitmap(degree, bitmap);
		}
		return bitmap;
	}

	/**
	 * 读取照片的旋转角度
	 */
	public static int readExifRotation(String filepath) {
		// Only the three rotation orientations give degrees; mirrored orientations, a missing tag
		// or an IOException all give 0.
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("degree = " + degree);
		return degree;
	}

	public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);

		// Rotate the bitmap
		Bitmap preRotateBitmap = null;
		try {
			preRotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// If createBitmap runs out of memory, the input comes back unrotated. If it returns a new
		// bitmap, the input is recycled, so callers keep only the returned one.
		Bitmap retBitmap = preRotateBitmap != null ? preRotateBitmap : bitmap;
		if (bitmap != retBitmap) {
			bitmap.recycle();
		}
		return retBitmap;
	}

	/**
	 * 旋转图片
	 *
	 * @param source  图片源
	 * @param degrees 旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegrees(Bitmap source, float degrees) {

		// The float remainder keeps the sign: 450 gives 90, -450 gives -90. Unlike rotateBitmap,
		// this method never recycles the source.
		degrees = degrees % 360;
		if (source == null) return null;
		int w = source.getWidth();//获取图片width,height
		int h = source.getHeight();

		int retX = 0;
		int retY = 0;

		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);  //旋转 degrees

		Bitmap bmphasEdge = Bitmap.createBitmap(source, retX, retY, w, h, matrix, false);

		if (bmphasEdge.equals(source)) {
		}
		return bmphasEdge;
	}
}
