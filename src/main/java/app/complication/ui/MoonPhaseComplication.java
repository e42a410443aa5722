/*
 * Shows a moon-phase image chosen by phase index. The index comes from the live MoonPhaseData
 * provider or from the preview provider. resume loads a default image, gets both providers from
 * DataManager, binds and listens to the live one for MOONPHASE_TYPE, starts the preview, and reads
 * the current phase. bind and the data callbacks then call updateIcon. unbind releases both
 * providers, so it relies on resume having run first.
 */
package app.complication.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.MoonPhaseData;
import app.data.MoonPhasePreview;
import app.data.ProviderType;
import app.util.ImageLoader;
import app.util.Logger;

import java.util.HashMap;

public class MoonPhaseComplication implements Complication, DataListener {
    public boolean enabled = true;
    public ComplicationView view = null;
    /**
     * Key into phaseIcons, refreshed from a provider on every updateIcon call.
     */
    public int phaseIndex = 0;

    public MoonPhaseData moonPhaseProvider;
    public MoonPhasePreview previewProvider;
    public ImageLoader imageLoader;
    public Bitmap icon;
    public ComplicationConfig mode;

    public MoonPhaseComplication(Context context, ComplicationConfig configmode) {
        this.mode = configmode;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public void bind(ComplicationView view) {
        this.view = view;
        // The default image from loadIcon is drawn first, and updateIcon then replaces it with the
        // current phase.
        this.view.setBigImage(icon, new Size(194, 194));
        updateIcon();
    }

    @Override
    public void unbind() {
        // Dereferences both providers, so resume must have run before this.
        DataBinder.unbind(moonPhaseProvider, this.mode);
        moonPhaseProvider.removeListener(DataKey.MOONPHASE_TYPE, this);
        moonPhaseProvider = null;

        previewProvider.release();
        previewProvider = null;

        if (this.view != null)
            this.view.setSlotsVisible(false);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        updateIcon();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        loadIcon();

        moonPhaseProvider = (MoonPhaseData) DataManager.getInstance().getProvider(ProviderType.MOONPHASE);
        DataBinder.bind(moonPhaseProvider, this.mode);
        moonPhaseProvider.addListener(DataKey.MOONPHASE_TYPE, this);
        previewProvider = (MoonPhasePreview) DataManager.getInstance().getProvider(ProviderType.PREVIEW_MOONPHASE);
        previewProvider.start();
        // Reads the phase from the live provider, even though updateIcon may later use the preview
        // provider instead.
        phaseIndex = moonPhaseProvider.getPhase();
    }

    public final void loadIcon() {
        // Default image shown on bind before the real phase is known.
        icon = this.imageLoader.load("big_info_moon_phase_full_moon.png");
    }

    /**
     * Maps phase indices 0 to 7 to image files: 0 has no moon, 4 is the full moon, and the
     * numbered images lie on either side of it.
     */
    public HashMap<Integer, String> phaseIcons = new HashMap<Integer, String>() {
        {
            put(0, "big_info_moon_phase_none_moon.png");
            put(1, "big_info_moon_phase_1.png");
            put(2, "big_info_moon_phase_2.png");
            put(3, "big_info_moon_phase_3.png");
            put(4, "big_info_moon_phase_full_moon.png");
            put(5, "big_info_moon_phase_4.png");
            put(6, "big_info_moon_phase_5.png");
            put(7, "big_info_moon_phase_6.png");
        }
    };

    public final void updateIcon() {
        // Live data is used only in NORMAL mode while disabled, and that branch also sets the
        // title. Every other case reads the preview provider.
        if (this.mode == ComplicationConfig.NORMAL && !this.enabled) {
            this.view.setTitle(moonPhaseProvider.getPhaseText());
            phaseIndex = moonPhaseProvider.getPhase();

            Logger.d("MoonPhase", "value = " + phaseIndex);
        } else {
            phaseIndex = previewProvider.getPhase();
        }

        // With eight entries, indices 0 to 7 load an image. An index of 8 or more leaves the
        // previous image in place.
        if (phaseIndex < phaseIcons.size()) {
            this.view.setBigImage(imageLoader.load(phaseIcons.get(phaseIndex)), new Size(194, 194));
        }
    }

    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Events that arrive before bind are ignored, because updateIcon writes to the view.
        if (this.view == null) {
            return;
        }
        updateIcon();
    }
}
