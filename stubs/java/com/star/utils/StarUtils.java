/*
 * Stand-in for the com.star library's StarUtils (the library is not available).
 * Debug printing, an info dialog factory, an e-mail check and a copy of bundled assets.
 */
package com.star.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Patterns;

/**
 * Small helpers; no state, so an instance can be made on any thread.
 */
public class StarUtils {

	public static void println(String text) {
		System.out.println(text);
	}

	/**
	 * Shows nothing when called: the returned Runnable shows an info dialog with one OK button,
	 * and must be run on the UI thread.
	 */
	public Runnable showMessage(final String title, final String msg, final Context ctx) {
		return new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
						.setPositiveButton("OK", null).show();
			}
		};
	}

	public boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Copies the asset folder's contents into the app's files directory. Any failure is only
	 * printed.
	 */
	public void copyFolder(Context ctx, String assetFolder) {
		try {
			copy(ctx.getAssets(), assetFolder, ctx.getFilesDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void copy(AssetManager assets, String path, File dir) throws IOException {
		for (String name : assets.list(path)) {
			String child = path + "/" + name;
			File target = new File(dir, name);
			if (assets.list(child).length > 0) {
				target.mkdirs();
				copy(assets, child, target);
			} else {
				InputStream in = assets.open(child);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		}
	}
}
