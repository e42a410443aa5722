/*
 * Lays out and draws one line of styled runs on every frame. onDraw turns each ComplicationText
 * node into a Run holding its text, a paint built from the node and an optional icon scaled to a
 * given width. With ellipsis on, it trims the runs to the box width. It then measures the total
 * width and the tallest font extents, and draws the runs left to right from a start point that
 * centres the line. x and y are added directly rather than by translating, so the box is in parent
 * coordinates.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.text.ComplicationIcon;
import app.text.ComplicationText;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of styled text (the nodes of a ComplicationText) drawn in the widget's box, centred
 * horizontally and vertically. Each node uses its own font, size, color (else the
 * widget's color), bold and small flags, and its icon follows its text. With ellipsis on, text that
 * is wider than the box is cut and ends with "…".
 */
public class TextWidget extends FaceWidget {
    /** Horizontal alignment; the face centres all its texts. */
    public enum Align {
        CENTER
    }

    /** Text size of nodes that have none. */
    private static final float DEFAULT_TEXT_SIZE = 30f;
    /** Size of "small" nodes relative to their size. */
    private static final float SMALL_SCALE = 0.6f;
    /** Space between a node's text and its icon. */
    private static final float ICON_GAP = 4f;
    private static final String ELLIPSIS = "\u2026";

    /** The text shown, or null. */
    public ComplicationText textNodes;
    private boolean ellipsis;

    /** A node ready to draw. */
    private static final class Run {
        String text;
        Paint paint;
        ComplicationIcon icon;
        float iconWidth;
        float iconHeight;

        float width() {
            float w = paint.measureText(text);
            if (icon != null) {
                // The gap is counted only when there is text before the icon. A run with just an
                // icon is as wide as the icon.
                w += (text.isEmpty() ? 0f : ICON_GAP) + iconWidth;
            }
            return w;
        }
    }

    /** CENTER is the only alignment, so there is nothing to set. */
    public void setAlign(Align align) {
    }

    public void setTextNodes(ComplicationText text) {
        this.textNodes = text;
    }

    public void setEllipsis(boolean ellipsis) {
        this.ellipsis = ellipsis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textNodes == null) {
            return;
        }
        List<Run> runs = new ArrayList<>();
        for (ComplicationText.Node node : textNodes.nodes) {
            runs.add(toRun(node));
        }
        if (ellipsis) {
            cutToWidth(runs);
        }

        // FontMetrics ascent is negative (it lies above the baseline), so taking the min and the
        // max over all runs gives the extents of the tallest run on the line.
        float total = 0f;
        float ascent = 0f;
        float descent = 0f;
        for (Run run : runs) {
            total += run.width();
            Paint.FontMetrics fm = run.paint.getFontMetrics();
            ascent = Math.min(ascent, fm.ascent);
            descent = Math.max(descent, fm.descent);
        }
        float left = x + (width - total) / 2f;
        // The line is centred vertically, and then the baseline is placed -ascent below its top.
        // For example, height 60, ascent -24 and descent 6 give a line height of 30, a line top at
        // y+15 and a baseline at y+39.
        float baseline = y + (height - (descent - ascent)) / 2f - ascent;
        float lineTop = baseline + ascent;
        float lineHeight = descent - ascent;

        for (Run run : runs) {
            canvas.drawText(run.text, left, baseline, run.paint);
            left += run.paint.measureText(run.text);
            if (run.icon != null) {
                if (!run.text.isEmpty()) {
                    left += ICON_GAP;
                }
                // Icons are centred in the shared line height, not on the baseline, so an icon
                // sits at the same height whatever the font size of its run.
                float top = lineTop + (lineHeight - run.iconHeight) / 2f;
                canvas.drawBitmap(run.icon.bitmap, null, new RectF(left, top, left + run.iconWidth, top + run.iconHeight), run.paint);
                left += run.iconWidth;
            }
        }
    }

    private Run toRun(ComplicationText.Node node) {
        Run run = new Run();
        // A null text becomes empty, so measuring and drawing still work for a node that is only
        // an icon.
        run.text = node.text != null ? node.text : "";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A size of zero or less falls back to 30. A small node is then drawn at 0.6 of its size,
        // so the default size gives 18.
        float size = node.size > 0 ? node.size : DEFAULT_TEXT_SIZE;
        paint.setTextSize(node.small ? size * SMALL_SCALE : size);
        paint.setColor(node.color != null ? node.color : color);
        paint.setTypeface(Typeface.create(node.font, node.bold ? Typeface.BOLD : Typeface.NORMAL));
        run.paint = paint;
        if (node.icon != null) {
            Bitmap bitmap = node.icon.bitmap;
            run.icon = node.icon;
            run.iconWidth = node.icon.size[0];
            // The height keeps the bitmap's aspect ratio for the width taken from size[0]. For
            // example, a 48x32 bitmap at width 24 gets height 16.
            run.iconHeight = bitmap.getHeight() * run.iconWidth / bitmap.getWidth();
        }
        return run;
    }

    /** Cuts the runs so that they fit the box width, ending the cut one with an ellipsis. */
    private void cutToWidth(List<Run> runs) {
        float used = 0f;
        for (int i = 0; i < runs.size(); i++) {
            Run run = runs.get(i);
            float w = run.width();
            // Whole runs are kept while the running total stays within the box, counting each
            // run's icon and gap.
            if (used + w <= width) {
                used += w;
                continue;
            }
            // The room left for the cut run is the width remaining after the runs kept so far,
            // minus the ellipsis. If that room is zero or less, no characters are kept and the run
            // shows only the ellipsis.
            float room = width - used - run.paint.measureText(ELLIPSIS);
            int count = room > 0 ? run.paint.breakText(run.text, true, room, null) : 0;
            // breakText counts forward from the start of the text, so the beginning of the run is
            // kept. Its icon and all later runs are dropped, and the ellipsis is drawn in the cut
            // run's own paint.
            run.text = run.text.substring(0, count) + ELLIPSIS;
            run.icon = null;
            runs.subList(i + 1, runs.size()).clear();
            return;
        }
    }
}
