/*
 * Shows the VIP dialog layout; showVipDialog is the same call with a null callback.
 */
package f.p.a.a.imaging;

import android.content.Context;

import com.wz7.txr1.bqw.R;

import n.a.a.g_2;

public class VipDialog {

	public static void showVipDialog(Context context) {
		showVipDialogWithCallback(context, null);
	}

	public static void showVipDialogWithCallback(Context context, ClickCallback callback) {
		g_2 builder = g_2.u(context);
		builder.h(R.layout.dialog_vip_pro);
		builder.f(false);
		builder.e(false);
		builder.c(R.color.bg_90000);
		// The lambda tied to tvUseNow runs the callback when one was given, then calls dialog.j().
		builder.n(R.id.tvUseNow, (dialog, view) -> {
			if (callback != null) {
				callback.onClick();
			}
			dialog.j();
		});
		builder.t();
	}

	public interface ClickCallback {
		void onClick();
	}
}
