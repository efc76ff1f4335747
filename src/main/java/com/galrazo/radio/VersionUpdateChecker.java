/*
 * Compares a server-supplied version code with the installed one and, when the server's code is
 * higher, shows an update dialog whose buttons are handled by the Update listeners in this
 * package. checkAndPromptUpdate and checkAndPromptUpdateWithAbout differ only in which listeners
 * their dialogs use: the first ones open RadioStation or no activity, the second ones
 * AboutVersion. A forceFlag of "0" or empty gives a dialog with confirm and cancel, and any other
 * value a confirm-only dialog. The listeners reach back through the package-private context, app
 * and dialogType fields and the startUpdateService and sendUpdateBroadcast helpers.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

public class VersionUpdateChecker {
	private String url;

	private String message;

	/**
	 * Compared as a string: "0" or "" picks the two-button dialog and anything else the
	 * confirm-only one; a null value throws NullPointerException in both check methods.
	 */
	private String forceFlag;

	private int versionCode;

	/**
	 * Package-private so the button listeners can start services and activities with it; since it
	 * also builds the AlertDialogs, it has to be a context that can show dialogs.
	 */
	Context context;

	/**
	 * Attached to every dialog built here, so key presses such as back go to the caller's handler.
	 */
	private DialogInterface.OnKeyListener keyListener;

	/**
	 * May be null; the listeners then skip setDataReady.
	 */
	MyApp app;

	public VersionUpdateChecker(MyApp app, String url, int versionCode,
			String forceFlag, String message, Context context,
			DialogInterface.OnKeyListener keyListener) {
		this.app = app;
		this.url = url;
		this.versionCode = versionCode;
		this.forceFlag = forceFlag;
		this.message = message;
		this.context = context;
		this.keyListener = keyListener;
	}

	/**
	 * Read only by the two cancel listeners; the constructor without a type leaves it at 0, which
	 * makes them open their next activity.
	 */
	int dialogType;
	public VersionUpdateChecker(MyApp app, String url, int versionCode,
			String forceFlag, String message, Context context,
			DialogInterface.OnKeyListener keyListener, int type) {
		this.app = app;
		this.url = url;
		this.versionCode = versionCode;
		this.forceFlag = forceFlag;
		this.message = message;
		this.context = context;
		this.keyListener = keyListener;
		this.dialogType = type;
	}

	/**
	 * Returns true when a dialog was shown and false when the installed version is the same or
	 * newer; the user's choice arrives later through the dialog's listeners.
	 */
	public boolean checkAndPromptUpdate() {
		if (isNewerVersion(versionCode)) {
			if (forceFlag.equals("0") || forceFlag.equals(""))
				showMandatoryUpdateDialog();
			else
				showForcedUpdateDialog();
			return true;
		} else {

			return false;

		}
	}
	public boolean checkAndPromptUpdateWithAbout() {
		if (isNewerVersion(versionCode)) {
			if (forceFlag.equals("0") || forceFlag.equals(""))
				showOptionalUpdateDialog();
			else
				showForcedUpdateAboutDialog();
			return true;
		} else {

			return false;

		}
	}
	/**
	 * Strictly greater, so equal codes count as up to date; when the installed lookup fails it
	 * returns -1, so any server code of 0 or more prompts an update.
	 */
	private boolean isNewerVersion(int versionCode) {
		if (versionCode > getInstalledVersionCode(context))
			return true;
		else
			return false;
	}

	private int getInstalledVersionCode(Context context) {
		int versionCode = -1;
		// The package is named by MyApp.appPrefix; if no installed package has that name the
		// lookup throws, the error is printed, and -1 is returned.
		String packageName = MyApp.appPrefix;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void showMandatoryUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setOnKeyListener(keyListener);
		builder.setTitle(R.string.updateTitle);
		// A null or empty server message falls back to the updateMessage string resource.
		if(message!=null&&!message.equals(""))
			builder.setMessage(message);
		else
			builder.setMessage(R.string.updateMessage);
		builder.setPositiveButton(R.string.updateConfirm, new UpdateConfirmListener(this));
		builder.setNegativeButton(R.string.updateCancel, new UpdateCancelListener(this));
		Dialog dialog = builder.create();	
		// Tapping outside does not close the dialog, leaving the buttons, the back key and
		// keyListener to end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private void showOptionalUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setOnKeyListener(keyListener);
		builder.setTitle(R.string.updateTitle);
		if(message!=null&&!message.equals(""))
			builder.setMessage(message);
		else
			builder.setMessage(R.string.updateMessage);
		builder.setPositiveButton(R.string.updateConfirm, new UpdateConfirmAboutListener(this));
		builder.setNegativeButton(R.string.updateCancel, new UpdateCancelAboutListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showForcedUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setOnKeyListener(keyListener);
		builder.setTitle(R.string.updateTitle);
		// The fallback here is a fixed Chinese sentence asking the user to update, not the string
		// resource the two-button dialogs use.
		if(message!=null&&!message.equals(""))
			builder.setMessage(message);
		else
			builder.setMessage("检测到新版本，请进行更新");
		// No negative button: the only button starts the download, and any other way out depends
		// on the back key and keyListener.
		builder.setPositiveButton(R.string.updateConfirm, new UpdateLaterListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	private void showForcedUpdateAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setOnKeyListener(keyListener);
		builder.setTitle(R.string.updateTitle);
		if(message!=null&&!message.equals(""))
			builder.setMessage(message);
		else
			builder.setMessage("检测到新版本，请进行更新");
		builder.setPositiveButton(R.string.updateConfirm, new UpdateAboutListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Broadcasts MyApp.actionFinish from the stored context; each confirm listener sends it, and
	 * the cancel listeners only when dialogType is 0.
	 */
	final void sendUpdateBroadcast() {
		Intent updateIntent = new Intent();
		updateIntent.setAction(MyApp.actionFinish);
		context.sendBroadcast(updateIntent);
	}

	/**
	 * Passes the server URL to UpdateService under the key url; the confirm listeners call this
	 * first, and the cancel listeners never do.
	 */
	final void startUpdateService() {
		Intent updateService = new Intent(context, UpdateService.class);
		updateService.putExtra("url", url);
		context.startService(updateService);
	}


}
