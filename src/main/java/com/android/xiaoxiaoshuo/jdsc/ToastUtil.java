/*
 * Static helpers for short user messages and a loading dialog. The current Toast and Dialog are
 * kept in static fields, so a new toast can cancel the previous one and the dialog can be closed
 * from elsewhere, such as WEB's page callbacks.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xiaoxiaoshuo.R;

public class ToastUtil {
	private static TextView name_dialog;
	private static Toast toast;
	private static Dialog cancel_dialog;
	public static void showToast(Context c, String info) {
		// Cancelling the previous toast stops messages from queueing. Both toast methods share
		// this field, so either one replaces the other's toast.
		if (toast != null) {
			toast.cancel();
		}
		View layout = LayoutInflater.from(c).inflate(R.layout.my_toast, null);
		ImageView icon = (ImageView) layout.findViewById(R.id.toast_icon1);
		icon.setImageResource(R.drawable.logo_03);
		TextView text = (TextView) layout.findViewById(R.id.toast_tv);
		text.setText(info);
		toast = new Toast(c);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	public static void showLodingDialog(Context context, String text) {
		// Each call replaces the reference in cancel_dialog, so dissMissDialog acts only on the
		// dialog stored last.
		cancel_dialog = new Dialog(context, R.style.progressBar_LodingDialog);
		cancel_dialog.setContentView(R.layout.my_loding_dialog);
		name_dialog = (TextView) cancel_dialog.findViewById(R.id.textView_loding_dialog);
		name_dialog.setText(text);
		cancel_dialog.setCanceledOnTouchOutside(false);
		cancel_dialog.show();
	}
	public static void dissMissDialog() {
		try {
			// Does nothing when no dialog is open, so callers can invoke it freely. Clearing the
			// field makes a second call a no-op.
			if (cancel_dialog != null && cancel_dialog.isShowing()) {
				cancel_dialog.cancel();
				cancel_dialog = null;
			}
		} catch (Exception e) {
		}
	}
	public static void showSystemToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
