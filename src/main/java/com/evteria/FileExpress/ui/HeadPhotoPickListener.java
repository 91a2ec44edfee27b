/*
 * Handles the choice made in the head-photo dialog built by HeadPhotoTouchListener. Item 0 opens
 * an image picker that crops a square, item 1 opens the camera, and any other index does nothing.
 * The dialog is dismissed in every case. Results return to the login page with request code 1024
 * for the picker and 1026 for the camera.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HeadPhotoPickListener implements DialogInterface.OnClickListener {
    final HeadPhotoTouchListener touchListener;

    HeadPhotoPickListener(final HeadPhotoTouchListener headPhotoTouchListener) {
        this.touchListener = headPhotoTouchListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0:
                // pick and crop a square image as head photo
                final FileTransLoginPage loginPage = touchListener.page;
                final float density = FileTransLoginPage.density;
                // The picker is launched only when the page is an Activity; otherwise the choice
                // just closes the dialog.
                if (loginPage instanceof Activity) {
                    final Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
                    pickIntent.setType("image/*");
                    pickIntent.putExtra("crop", "true");
                    pickIntent.putExtra("aspectX", 1);
                    pickIntent.putExtra("aspectY", 1);
                    // The output side is 72 density-scaled units, so density 2.0 gives a 144 by
                    // 144 pixel image.
                    pickIntent.putExtra("outputX", (int) (72.0F * density));
                    pickIntent.putExtra("outputY", (int) (density * 72.0F));
                    // Asks for the cropped image to come back inside the result data.
                    pickIntent.putExtra("return-data", true);
                    final Intent chooser = Intent.createChooser(pickIntent, null);
                    ((Activity) loginPage).startActivityForResult(chooser, 1024);
                }
                break;
            case 1:
                final Intent pickCameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                touchListener.page.startActivityForResult(pickCameraIntent,
                        1026);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

}
