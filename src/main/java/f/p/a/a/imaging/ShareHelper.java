/*
 * Static helpers that capture, encode, blur and save bitmaps, copy files, launch share and
 * settings intents, and ask the media scanner to index a file. Membership and OCR quota state
 * lives in SPUtils under isVip, saveMonth, vip_ocr_count and free_ocr, with limits and switches
 * read from BFYConfig and BFYMethod. isVip, getOcrCountThisMonth and needsVipForOcr build on each
 * other, so the ad switch also decides who counts as VIP. checkParams fetches remote parameters
 * and falls back to local time when the server time call fails.
 */
package f.p.a.a.imaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.wz7.txr1.bqw.R;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import n.a.a.g_2;

public class ShareHelper {

	/**
	 * 获取当前window窗口界面的图片bitmap
	 */
	public static Bitmap captureScreen(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and cut off. With a top
		// of 72 on a 1080x1920 display, the result is 1080x1848. The drawing cache is released
		// once the copy is made.
		int statusBarHeight = frame.top;

		WindowManager windowManager =activity.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;

		Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
		decorView.destroyDrawingCache();
		decorView.setDrawingCacheEnabled(false);

		return bitmap;
	}

	/**
	 * 将Bitmap转成PNG格式的二进制字节数据
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * 使用RenderScript对图片做高斯模糊
	 */
	public static Bitmap blurBitmap(Context context, Bitmap blurBitmap){
		// 用需要创建高斯模糊bitmap创建一个空的bitmap
		Bitmap outBitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 初始化Rendering Script
		RenderScript renderScript = RenderScript.create(context);
		// 创建一个模糊效果的RenderScript的工具对象
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		// 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
		Allocation tmpIn = Allocation.createFromBitmap(renderScript, blurBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(renderScript, outBitmap);
		// 设置渲染的模糊程度, 25f是最大模糊度
		blurScript.setRadius(23f); // 0-25
		// 设置blurScript对象的输入内存
		blurScript.setInput(tmpIn);
		// 将输出数据保存到输出内存中
		blurScript.forEach(tmpOut);
		// 将Allocation中的数据拷贝到outBitmap
		tmpOut.copyTo(outBitmap);
		// 释放内存
		blurBitmap.recycle();
		// The input recycle and this destroy both come after copyTo, so outBitmap already holds
		// the blur. Callers must not use the input bitmap afterwards.
		renderScript.destroy();
		return outBitmap;
	}

	/**
	 * 保存字节数据到文件
	 */
	public static File saveBytesToFile(byte[] data, String filePath) {
		BufferedOutputStream bos = null;
		// file is assigned before the stream opens, so a File is returned even when the write
		// fails. Only a null path, which makes new File throw, leaves it null.
		File file = null;
		try {
			file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	public static void copyFile(File oldLocation, File newLocation, boolean overwriteExisting) {
		// Copies nothing and returns silently when the source is missing, not a regular file, or
		// unreadable, or when the target exists and overwriteExisting is false. Missing target
		// folders are created first.
		if (!oldLocation.exists()) {
			return;
		}
		if (!oldLocation.isFile()) {
			return;
		}
		if (!oldLocation.canRead()) { //检查源文件是否可读
			return;
		}
		// 如果目标文件的目录不存在，则创建目录
		if (!newLocation.getParentFile().exists()) {
			newLocation.getParentFile().mkdirs();
		}

		if (newLocation.exists()) { // 删除已经存在的文件
			if (!overwriteExisting) {
				return;
			}
			newLocation.delete();
		}

		try (FileInputStream fileInputStream = new FileInputStream(oldLocation);
			 FileOutputStream fileOutputStream = new FileOutputStream(newLocation)) {
			byte[] buffer = new byte[2048];
			int bytesRead;
			// Copies in 2048-byte chunks until read returns -1 at end of stream.
			while ((bytesRead = fileInputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isVip() {
		// With ads switched off, every user counts as VIP. Otherwise the stored flag decides, and
		// it defaults to false.
		if (!isAdEnabled()) return true;
		return SPUtils.getInstance().getBoolean("isVip", false);
	}

	public static boolean isAdEnabled() {
		// Ads show only outside review state and when the ad switch is on.
		return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
	}

	public static void setVip(boolean isVip) {
		SPUtils.getInstance().put("isVip", isVip);
	}

	public static int getOcrCountThisMonth() {
		String monthStr = TimeUtils.millis2String(System.currentTimeMillis(), "MM");
		// The month is compared as two digits only, and the reset runs only for VIP users. The
		// first VIP call in a month whose number differs from saveMonth stores the new month and
		// zeroes the count.
		if (!SPUtils.getInstance().getString("saveMonth", "").equals(monthStr) && isVip()) {
			SPUtils.getInstance().put("saveMonth", monthStr);
			setOcrCountThisMonth(0);
		}
		return SPUtils.getInstance().getInt("vip_ocr_count", 0);
	}

	public static void setOcrCountThisMonth(int count) {
		SPUtils.getInstance().put("vip_ocr_count", count);
	}

	public static void checkParams(ResultCallback callback) {
		String updateVersion = BFYConfig.getOtherParamsForKey("update_version", "");
		// Captured before the request, so isAudit is cleared only if update_version was still
		// empty when checkParams was called.
		boolean isFirstInit = updateVersion.equals("");
		BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
			@Override
			public void onResult(boolean success, String timeStamp) {
				if (success) {
					BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
						@Override
						public void onResult(boolean success) {
							Log.e("asfafa0", "asd= "+BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
							// The caller gets the result before isAudit is written.
							callback.onResult(success);
							if (isFirstInit) {
								PreferenceUtil.put("isAudit", false);
							}
						}
					});
				} else {
					// 获取服务器时间失败时使用本地时间(秒)
					String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
					BFYRequest.getParams(currentTime, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
						@Override
						public void onResult(boolean success) {
							callback.onResult(success);
							if (isFirstInit) {
								PreferenceUtil.put("isAudit", false);
							}
						}
					});
				}
			}
		});
	}

	public interface ResultCallback {
		void onResult(boolean result);
	}

	public static boolean needsVipForOcr() {
		String countStr = BFYConfig.getOtherParamsForKey("vip_free_ocr_count", "1");
		// && binds tighter than ||. A non-VIP needs VIP once free_ocr is 0 or below. A VIP is
		// blocked once the monthly count reaches vip_free_ocr_count: with the default 1, a count
		// of 0 passes and 1 blocks.
		return !isVip() && SPUtils.getInstance().getInt("free_ocr", 0) <= 0 ||
				isVip() && getOcrCountThisMonth() > Integer.parseInt(countStr) - 1;
	}

	public static String getAdIds() {
		return "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"tt_id\":\"YOUR_TT_APP_ID\"}";
	}

	public static void shareImage(Context context, Uri uri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.share_content), AppUtils.getAppName()));
		shareIntent.setType("*/*");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(shareIntent, ""));
	}

	public static void shareImages(Context context, List<String> filePaths) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		ArrayList<Uri> imageList = new ArrayList<>();
		for (String path : filePaths) {
			File file = new File(path);
			if (!file.exists()) continue;
			// Below API level N, raw file URIs are shared. From N on, each file is inserted into
			// the MediaStore image collection and its content URI is used instead. Files that do
			// not exist or fail to insert are left out.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				Uri uri = Uri.fromFile(file);
				imageList.add(uri);
			} else {
				Uri uri = null;
				try {
					String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
					if (inserted != null) uri = Uri.parse(inserted);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (uri != null) imageList.add(uri);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //7.0以上要加上临时读权限
		}
		intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.share_content), AppUtils.getAppName()));
		intent.putExtra(Intent.EXTRA_STREAM, imageList);
		intent.setType("image/*");
		context.startActivity(Intent.createChooser(intent, ""));
	}

	public static void showOpenPermissionDialog(Context context) {
		g_2 builder = g_2.u(context);
		builder.h(R.layout.dialog_open_permission);
		builder.f(false);
		builder.e(false);
		builder.a(ContextCompat.getColor(context, R.color.bg_90000));
		// The lambda tied to tvOpenNow opens this app's details page in system settings, where its
		// permissions can be changed.
		builder.p(R.id.tvOpenNow, (dialog, view) -> {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
			context.startActivity(intent);
		});
		builder.t();
	}

	public static void scanMediaFile(Context context, File file) {
		// Broadcasting the file URI asks the media scanner to index the file so that galleries can
		// list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		intent.setData(contentUri);
		context.sendBroadcast(intent);
	}
}
