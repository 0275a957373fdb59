/*
 * Stand-in for the card-scanner app's open API (the API is not served by any registry here).
 * The scanner is another app: this asks PackageManager whether it is installed and starts it
 * with an Intent for a result whose extra EXTRA_KEY_VCF holds the recognized card as a vCard.
 */
package com.intsig.openapilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class OpenApi {
	public static final String SCANNER_PACKAGE = "com.intsig.camcard";
	public static final String ACTION_RECOGNIZE = "com.intsig.openapilib.RECOGNIZE";
	public static final String EXTRA_IMAGE_PATH = "image_path";
	public static final String EXTRA_KEY_VCF = "vcf";

	public boolean isCamCardInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(SCANNER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isExistAppSupportOpenApi(Context context) {
		return !context.getPackageManager().queryIntentActivities(recognizeIntent(), 0).isEmpty();
	}

	public String getDownloadLink() {
		return "http://www.camcard.com";
	}

	public void recognizeCardByCapture(Activity activity, int requestCode, OpenApiParams params) {
		activity.startActivityForResult(recognizeIntent(), requestCode);
	}

	public void recognizeCardByImage(Activity activity, String imagePath, int requestCode, OpenApiParams params) {
		activity.startActivityForResult(recognizeIntent().putExtra(EXTRA_IMAGE_PATH, imagePath), requestCode);
	}

	private Intent recognizeIntent() {
		return new Intent(ACTION_RECOGNIZE).setPackage(SCANNER_PACKAGE);
	}
}
