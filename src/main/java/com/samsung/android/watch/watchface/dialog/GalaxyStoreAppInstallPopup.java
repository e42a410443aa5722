/*
 * Shows a confirmation dialog, hosted by its own activity, that offers to open a store product
 * page for a given package. startInstallPopup packs an app-name string resource id and a package
 * name into the launching intent. onCreate reads them back, rejects missing values, and builds the
 * dialog. Confirming launches a view intent for the store's product-detail URI, and any way the
 * dialog is dismissed finishes the activity, so it does not stay behind the dialog.
 */
package com.samsung.android.watch.watchface.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.ui.drawable.R;
import app.util.Logger;

/**
 * Asks the user to install an app from the Galaxy Store.
 */
public class GalaxyStoreAppInstallPopup extends Activity {

    public static void startInstallPopup(Context context, int appNameResourceId,
            String packageName) {
        Intent intent = new Intent(context, GalaxyStoreAppInstallPopup.class);
        // FLAG_ACTIVITY_NEW_TASK lets this call work when the given context is not an Activity,
        // which Android requires for startActivity from such contexts.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("extra_app_name_resource_id", appNameResourceId);
        intent.putExtra("extra_package_name", packageName);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 marks a missing id; together with a null or empty package name it sends the activity
        // straight to finish() without showing any dialog.
        int appNameResourceId = intent.getIntExtra("extra_app_name_resource_id", -1);
        final String packageName = intent.getStringExtra("extra_package_name");
        if (appNameResourceId == -1 || packageName == null || packageName.isEmpty()) {
            Logger.w("GalaxyStoreAppInstallPopup",
                    "wrong appNameResId[" + appNameResourceId + "] or packageName["
                            + packageName + "]");
            finish();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
        // The popup_meesage_install_app string is used as a format string, with the resolved app
        // name as its single argument.
        builder.setMessage(
                String.format(getString(R.string.popup_meesage_install_app),
                        getString(appNameResourceId)));
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.d("GalaxyStoreAppInstallPopup", "ok");
                // packageName is final so this listener can capture it; it is appended to the
                // product-detail path, so package a.b gives a URI ending in ProductDetail/a.b.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("samsungapps://ProductDetail/" + packageName));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.d("GalaxyStoreAppInstallPopup", "cancel");
            }
        });
        // Both buttons are given icons here, after their listeners were set above.
        builder.setPositiveButtonIcon(getResources().getDrawable(R.drawable.basic_bottom_button_ic_done_40x40));
        builder.setNegativeButtonIcon(getResources().getDrawable(R.drawable.basic_bottom_button_ic_cancel_40x40));
        // Either button or a back-dismiss closes an AlertDialog, so every path ends here and
        // finish() closes this activity, which has no content of its own.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d("GalaxyStoreAppInstallPopup", "dismissed");
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
