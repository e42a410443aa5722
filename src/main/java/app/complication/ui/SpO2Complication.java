/*
 * Drives an SpO2 gauge complication from live or preview health readings. resume() loads the gauge
 * background and tinted icon, subscribes to three SpO2 keys on the live health provider and starts
 * a preview provider. bind() wires the tap deep link, shows the gauge slots and sets the icon.
 * Each update runs updateValues() to fill the three gauge fields, then updateGauge() to push them
 * to the slot or hide the pivot. Live readings are used only in NORMAL mode while ambient is
 * false; otherwise preview readings are used. resume() must precede bind(), because bind() reads
 * the bitmaps and both providers.
 */
package app.complication.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;
import com.samsung.android.watch.watchface.simplecomplication.R;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.HealthPreview;
import app.data.ProviderType;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;
import app.watch.face.common.core.complication.provider.link.DeepLinkUri;

public class SpO2Complication implements Complication, DataListener {

    public ComplicationConfig mode;

    public ModelHealth healthData;
    public HealthPreview previewHealth;

    public Bitmap icon;

    public ImageLoader imageLoader;

    /**
     * Holds the flag passed to setEnabled. It starts true, so updates before the first setEnabled
     * read preview data.
     */
    public boolean ambient = true;

    public ComplicationView slot = null;
    public Bitmap gaugeBackground;

    public final int iconColor = ColorParser.parse("#4298FE100%"); // 파랑

    /**
     * The three gauge fields start at the NO_DATA sentinel until updateValues() fills them.
     */
    public float gaugeValue = ModelHealth.NO_DATA.intValue();
    public float gaugeMin = ModelHealth.NO_DATA.intValue();
    public float gaugeMax = ModelHealth.NO_DATA.intValue();


    public SpO2Complication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        imageLoader = new ImageLoader(context);
    }


    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;

        updateValues();
        updateGauge();
    }


    @Override
    public void refresh() {
        updateValues();
        updateGauge();
    }


    @Override
    public void bind(ComplicationView slot) {
        this.slot = slot;

        // 나가기
        slot.setTapAction(new TapListener() {
            @Override
            public void onTap(Context context) {
                Intent intent = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(DeepLinkUri.build("tracker.spo2", "main"));

                // A missing handler for the deep link is caught and turned into the store install
                // popup for the health app package.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GalaxyStoreAppInstallPopup.startInstallPopup
                            (context, R.string.app_name_samsung_health,
                                    "com.samsung.android.wear.shealth");
                }
            }
        });


        // 게이지 셋팅 (최초 적용)
        slot.setDefaultImage(gaugeBackground, new Size(146, 72));
        // Pivot, pin background and pin are all turned on here; hideGauge() later turns off only
        // the pivot.
        slot.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, true);
        slot.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN_BACKGROUND, true);
        slot.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIN, true);

        slot.setBackgroundImage(icon, new Size(46, 46));

        // While ambient is still true, this first update takes the preview path, so only
        // previewHealth needs to be ready.
        updateValues();
        updateGauge();
    }


    @Override
    public void unbind() {
        // 데이터 사용 종료
        DataBinder.unbind(healthData, mode);
        // Removes the same three keys that resume() added. Both providers are then nulled, so
        // another resume() is needed before any update runs again.
        healthData.removeListener(DataKey.HEALTH_SPO2_VALUE, this);
        healthData.removeListener(DataKey.HEALTH_SPO2_VALUE_MIN, this);
        healthData.removeListener(DataKey.HEALTH_SPO2_VALUE_MAX, this);
        healthData = null;

        previewHealth.release();
        previewHealth = null;

        if (slot != null) {
            slot.setSlotsVisible(false);
        }
    }


    @Override
    public void pause() {
    }


    @Override
    public void resume() {
        // Bitmaps are loaded before bind() reads gaugeBackground and icon.
        loadImages();

        // 실제 데이터 사용 시작
        healthData = (ModelHealth) (DataManager.getInstance().getProvider(ProviderType.HEALTH));
        // The provider is bound for this mode before listeners are added, so events arrive only
        // once it is active.
        DataBinder.bind(healthData, mode);
        healthData.addListener(DataKey.HEALTH_SPO2_VALUE, this);
        healthData.addListener(DataKey.HEALTH_SPO2_VALUE_MIN, this);
        healthData.addListener(DataKey.HEALTH_SPO2_VALUE_MAX, this);

        // 프리뷰 데이터 사용 시작
        previewHealth = (HealthPreview) (DataManager.getInstance().getProvider(ProviderType.PREVIEW_HEALTH));
        // The preview provider is started here and released in unbind().
        previewHealth.start();
    }



    // 자원 로딩 및 변환 ////////////////////////////////////////////////////////////
    public final void loadImages() {
        gaugeBackground = imageLoader.load("Stress/big_info_oxygen_gauge.png");

        Paint backgroundPaint = new Paint();
        // The background is copied to a mutable bitmap and redrawn with a plain Paint, so it keeps
        // its own colours; only the icon below gets the tint.
        gaugeBackground = gaugeBackground.copy(Bitmap.Config.ARGB_8888, true);
        Canvas backgroundCanvas = new Canvas(gaugeBackground);
        backgroundCanvas.drawBitmap(gaugeBackground, 0f, 0f, backgroundPaint);

        icon = imageLoader.load("Complications icon/Health icon/big_info_ic_oxygen_saturation.png");

        //color filter 생성
        Paint paint = new Paint();
        // SRC_IN replaces the colour of every visible icon pixel with iconColor and keeps its
        // alpha.
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);
    }


    /**
     * False before bind() or while the slot reports itself hidden; updateGauge() uses this to hide
     * the gauge.
     */
    public final boolean isVisible() {
        return (slot != null) && (slot.isVisible());
    }


    public final void updateGauge() {
        // The gauge is hidden when the value equals NO_DATA in NORMAL mode, or in any mode when
        // the slot is unbound or not visible. Otherwise the three fields go to the slot.
        if (((Float.compare(gaugeValue, ModelHealth.NO_DATA.intValue()) == 0) && (mode == ComplicationConfig.NORMAL)) || !isVisible() ) {
            hideGauge();
        } else {
            if (String.valueOf(gaugeValue).isEmpty()) {
                hideGauge();
            } else {
                slot.setGaugeValue(gaugeValue, gaugeMin, gaugeMax);
            }
        }
    }


    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // The event and value are not inspected; any subscribed key change recomputes all fields.
        if (slot == null) return;

        updateValues();
        updateGauge();

    }


    public final void hideGauge() {
        // Only the pivot is turned off; the pin slots enabled in bind() stay as they are.
        slot.setSlotVisible(SimpleCircleComplicationItem.Slot.GAUGE_PIVOT, false);
    }


    /**
     * The value is rescaled as (reading - 70) * 3.36, while min and max pass through raw. A
     * reading of 95 gives 25 * 3.36 = 84, 70 gives 0 and 100 gives 100.8. The title is set only on
     * the live path.
     */
    public final void updateValues() {

        // NORMAL AOD 제외하고 적용
        if (mode == ComplicationConfig.NORMAL && !ambient) {
            // Title
            slot.setTitle(healthData.getSpO2Title(true));

            // Gauge
            gaugeValue = (healthData.getSpO2Value() - 70) * 3.36f;
            gaugeMin = healthData.getSpO2Min();
            gaugeMax = healthData.getSpO2Max();

        } else {
            // Gauge
            gaugeValue = (previewHealth.getSpO2Value() - 70) * 3.36f;
            gaugeMin = (previewHealth.getSpO2Min());
            gaugeMax = (previewHealth.getSpO2Max());
        }
    }
}
