/*
 * Shows a timer's current text, or a no-data icon, in a complication slot. resume() loads two
 * tinted icons, subscribes to TIMER_STATUS on the timer provider and to SECOND on the time
 * provider, and starts a timer preview; unbind() undoes each of these. Every enable change,
 * refresh and matching data event goes through updateSlot(). It sets the tap intent and title,
 * then shows either the no-data layout or the text from timerText(). Live timer text is used only
 * in NORMAL mode while ambient is false. resume() must run before bind(), since bind() reads
 * timerData and icon.
 */
package app.complication.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.util.Size;

import app.config.ComplicationConfig;
import app.data.DataBinder;
import app.data.DataEvent;
import app.data.DataKey;
import app.data.DataListener;
import app.data.DataManager;
import app.data.DataValue;
import app.data.ProviderType;
import app.data.TimeData;
import app.data.TimerData;
import app.data.TimerPreview;
import app.text.ComplicationText;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.watch.complication.SimpleCircleComplicationItem;

public class TimerComplication implements Complication, DataListener {

    public ComplicationConfig mode;

    public TimeData timeData;
    public TimerData timerData;

    public TimerPreview timerPreview;

    public Bitmap icon;
    public Bitmap noDataIcon;

    public ImageLoader imageLoader;

    /**
     * Set from setEnabled. While true, or outside NORMAL mode, timerText() returns preview text.
     */
    public boolean ambient = true;
    public ComplicationView slot = null;

    public final int iconColor = ColorParser.parse("#8587F2100%"); // 파랑


    // 생성자
    public TimerComplication(Context context, ComplicationConfig mode) {
        this.mode = mode;
        imageLoader = new ImageLoader(context);
    }


    @Override
    public void setEnabled(boolean enabled) {
        ambient = enabled;

        updateSlot();
    }


    @Override
    public void refresh() {
        updateSlot();
    }


    @Override
    public void pause() {

    }


    @Override
    public void bind(ComplicationView slot) {
        this.slot = slot;

        // TAP
        slot.setTapIntent(timerData.getTapIntent());

        // ICON
        this.slot.setPreview(icon, new Size(46,46));
        // updateSlot() sets the tap intent again from timerData, so the call above only covers the
        // time before it runs.
        updateSlot();
    }


    @Override
    public void unbind() {
        // 실제 데이터 사용 종료
        DataBinder.unbind(timerData, mode);
        timerData.removeListener(DataKey.TIMER_STATUS, this);
        timerData = null;

        timerPreview.release();
        timerPreview = null;

        // 시간 데이터 사용
        DataBinder.unbind(timeData, mode);
        // Each provider is unbound and nulled in turn, so updates after this need a new resume().
        timeData.removeListener(DataKey.SECOND, this);
        timeData = null;

        if (slot != null) {
            slot.setSlotsVisible(false);
        }
    }


    @Override
    public void resume() {
        loadIcons();

        // 실제 데이터 사용 시작
        timerData = (TimerData) (DataManager.getInstance().getProvider(ProviderType.TIMER));
        DataBinder.bind(timerData, mode);
        // Only TIMER_STATUS is watched on the timer provider; per-second redraws come from the
        // SECOND listener on timeData below.
        timerData.addListener(DataKey.TIMER_STATUS, this);

        // 프리뷰 데이터 사용 시작
        timerPreview = (TimerPreview) (DataManager.getInstance().getProvider(ProviderType.PREVIEW_TIMER));
        timerPreview.start();

        // 시간 데이터 사용
        timeData = (TimeData) (DataManager.getInstance().getProvider(ProviderType.TIME));
        DataBinder.bind(timeData, mode);
        timeData.addListener(DataKey.SECOND, this);
    }


    public final void loadIcons() {
        icon = imageLoader.load("Complications icon/Time_Date icon/big_info_ic_timer.png");
        //color filter 생성
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // SRC_IN through a mutable ARGB_8888 copy recolours every visible pixel to iconColor while
        // keeping the alpha outline.
        icon = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(icon, 0, 0, paint);


        noDataIcon = imageLoader.load("Complications icon/Time_Date icon/big_info_ic_timer_no_data.png");
        //color filter 생성
        Paint paint2 = new Paint();
        paint2.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        // The no-data icon gets the same tint as the main icon.
        noDataIcon = noDataIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas2 = new Canvas(noDataIcon);
        canvas2.drawBitmap(noDataIcon, 0, 0, paint2);
    }


    public final String timerText() {
        // On the live path this also sets the title from timerData, which repeats what
        // updateSlot() has just done.
        if ( (mode == ComplicationConfig.NORMAL) && !(ambient) ) {
            slot.setTitle(timerData.getTitle());
            return timerData.getTimerText();
        } else {
            // STATIC
            // 프리뷰를 위해 따로 처리
            return timerPreview.getTimerText();
        }
    }


    public final boolean isVisible() {
        return (slot != null) && (slot.isVisible());
    }


    @Override
    public void onDataChanged(DataEvent event, DataValue value) {
        // Ignores events that arrive before bind() or after the slot is dropped.
        if (slot == null) return;

        if (
                ((event.contains(DataKey.TIMER_STATUS))) || (event.contains(DataKey.SECOND))
        ) {
            Log.d("Timer", "notify");
            // 데이터 시간 값 먼저 업데이트
            timerData.updateTime();

            // Runs after timerData.updateTime(), so updateSlot() reads the refreshed time.
            updateSlot();
        }
    }


    public final void updateSlot() {
        // TAP
        slot.setTapIntent(timerData.getTapIntent());

        slot.setTitle(timerData.getTitle());

        // && binds tighter than ||. No-data shows when the timer is inactive in NORMAL mode, or
        // whenever isVisible() is false in any mode.
        if ( (!(timerData.isActive())) && (mode == ComplicationConfig.NORMAL) || !isVisible() ) {
            showNoData();
        } else {
            // Switches from the centred ICON layout to TOP_ICON with value text.
            slot.setSlotVisible(SimpleCircleComplicationItem.Slot.ICON, false);
            slot.setSlotVisible(SimpleCircleComplicationItem.Slot.TOP_ICON, true);
            ComplicationText.TextBuilder builder = new ComplicationText.TextBuilder();
            builder.setText(timerText());
            // timerText() is called a second time here only to pass the text length.
            slot.setValue(builder.build(), timerText().length());
        }
    }


    public final void showNoData() {
        // Hides every slot, then shows only the background with the 96x96 no-data image.
        slot.setSlotsVisible(false);
        slot.setSlotVisible(SimpleCircleComplicationItem.Slot.BACKGROUND, true);
        slot.setEmptyImage(noDataIcon,new Size(96,96));
    }


}
