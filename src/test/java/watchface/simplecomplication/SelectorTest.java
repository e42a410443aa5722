/*
 * With the top key "none", the face draws a selector view fed by the slot's data source, an
 * observable of complication data. push sets short-text data on that observable, and lit counts
 * the pixels drawn in the slot's box. The tests check the view's title and value widgets, and what
 * becomes of the view when the key changes to a complication and back.
 */
package watchface.simplecomplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.complication.ui.BatteryComplication;
import app.watch.complication.CircleComplication;

/** With "none", the selector view draws the short-text data of slot 101's data source. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-mdpi")
public class SelectorTest {

    /** Title and text pushed into slot 101 show in the selector view, which the face draws. */
    @Test
    public void pushedTitleAndTextShowInTheTopSlot() {
        FaceRunner runner = new FaceRunner(null); // a fresh install: "none"
        CircleComplication view = runner.face.selector.view;
        // The selector view is the layer drawn, and before any data the slot's box is all black.
        assertSame(view, runner.face.currentLayer);
        assertEquals(0, lit(runner));

        push(runner, "Steps", "4500");

        assertEquals("Steps", view.titleWidget.textNodes.toString());
        assertEquals("4500", view.textWidget.textNodes.toString());
        assertTrue(view.titleWidget.getVisible() && view.textWidget.getVisible());
        // More than 200 lit pixels means the title and value were drawn, not just a few stray
        // pixels.
        assertTrue("the top slot draws the data", lit(runner) > 200);
    }

    /** Text alone: the title of earlier data is hidden and the value moves up. */
    @Test
    public void textAloneHidesTheTitle() {
        FaceRunner runner = new FaceRunner(null);
        CircleComplication view = runner.face.selector.view;
        push(runner, "Steps", "4500");

        // A null title builds data with the text alone.
        push(runner, null, "12");

        assertFalse(view.titleWidget.getVisible());
        assertTrue(view.textWidget.getVisible());
        assertEquals("12", view.textWidget.textNodes.toString());
        assertEquals(CircleComplication.ORIGIN.y + 66, view.textWidget.y);
    }

    /** A key replaces the selector view (released) by its complication; "none" brings a new view back. */
    @Test
    public void switchingToAKeyAndBackToNone() {
        FaceRunner runner = new FaceRunner(null);
        CircleComplication first = runner.face.selector.view;

        runner.face.onSelectionChanged("complication-top", "circle_battery");
        // Choosing a key releases the selector view, leaving null, and the complication's widget
        // becomes the layer drawn.
        assertNull(runner.face.selector.view);
        assertTrue(runner.face.topView instanceof BatteryComplication);
        assertSame(runner.face.topWidget, runner.face.currentLayer);
        assertNotNull(runner.text());
        // The slot still receives data while no selector view exists, and the push must not fail.
        push(runner, "Steps", "4500"); // the slot's data while no selector view exists

        runner.face.onSelectionChanged("complication-top", "none");
        CircleComplication again = runner.face.selector.view;
        assertNotNull(again);
        // Going back to "none" builds a new view instead of reusing the released one, clears the
        // top widget and stores "none" as the setting.
        assertTrue(again != first);
        assertSame(again, runner.face.currentLayer);
        assertNull(runner.face.topWidget);
        assertEquals("none", runner.face.getSetting("complication-top"));
        push(runner, "Steps", "4500");
        // The new view is bound to the same data source, so a push after the switch shows in it.
        assertEquals("4500", again.textWidget.textNodes.toString());
    }

    /** The watch pushes short-text data into slot 101 through the slot's observable. */
    private static void push(FaceRunner runner, String title, String text) {
        runner.face.selector.dataSource.getComplicationData().setValue(new ShortTextComplicationData(
                title == null ? null : new ComplicationText(title), new ComplicationText(text), null));
    }

    /** Non-black pixels of a fresh frame inside the slot's box. */
    private static int lit(FaceRunner runner) {
        // The read pixel is unused; the call only idles so that a fresh frame is drawn.
        runner.pixel(0, 0);
        int count = 0;
        // The box spans x 85 to 274 and y 40 to 229, 190 by 190 pixels, 36100 in all.
        for (int y = 40; y < 230; y++) {
            for (int x = 85; x < 275; x++) {
                if (runner.surface.frame.getPixel(x, y) != Color.BLACK) {
                    count++;
                }
            }
        }
        return count;
    }
}
