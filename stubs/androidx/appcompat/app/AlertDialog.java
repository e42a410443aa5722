/*
 * Stand-in for androidx.appcompat's AlertDialog: the appcompat library (an .aar with resources
 * that need a newer framework than Debian's aapt links against) is not part of this build. This
 * wraps android.app.AlertDialog and offers the members the install popup uses. As in appcompat,
 * a button with an icon shows it; a button given an empty text gets the platform's word
 * ("OK" / "Cancel") so that it still shows, because the platform dialog hides buttons without text.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * An alert dialog built by {@link Builder}; wraps a platform {@link android.app.AlertDialog}.
 */
public class AlertDialog {
    /**
     * Unlike appcompat's AlertDialog, which is itself a Dialog, this stub wraps one and exposes
     * only show().
     */
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }

    /** Builds an {@link AlertDialog}: message, two buttons with optional icons, dismiss listener. */
    public static class Builder {
        private final Context context;
        private final android.app.AlertDialog.Builder builder;
        private Drawable positiveIcon;
        private Drawable negativeIcon;

        /** {@code themeResId} is a platform dialog theme (the app's Theme.AppCompat.Dialog.Alert is one). */
        public Builder(Context context, int themeResId) {
            this.context = context;
            this.builder = new android.app.AlertDialog.Builder(context, themeResId);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(orWord(text, android.R.string.ok), listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(orWord(text, android.R.string.cancel), listener);
            return this;
        }

        public Builder setPositiveButtonIcon(Drawable icon) {
            positiveIcon = icon;
            return this;
        }

        public Builder setNegativeButtonIcon(Drawable icon) {
            negativeIcon = icon;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            builder.setOnDismissListener(listener);
            return this;
        }

        /** Creates the dialog; the button icons are put on the buttons when it shows. */
        public AlertDialog create() {
            final android.app.AlertDialog platform = builder.create();
            final Drawable positive = positiveIcon;
            final Drawable negative = negativeIcon;
            platform.setOnShowListener(d -> {
                setIcon(platform.getButton(DialogInterface.BUTTON_POSITIVE), positive);
                setIcon(platform.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
            });
            return new AlertDialog(platform);
        }

        private CharSequence orWord(CharSequence text, int wordResId) {
            // Appcompat keeps an empty text, hiding the button unless it has an icon, which then
            // shows alone; here the text becomes OK or Cancel.
            return text == null || text.length() == 0 ? context.getText(wordResId) : text;
        }

        private static void setIcon(Button button, Drawable icon) {
            if (button != null && icon != null) {
                // Uses the icon's intrinsic size, where appcompat scales button icons to its own
                // fixed dimension.
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }
        }
    }
}
