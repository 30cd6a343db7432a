/*
 * Checks under Robolectric that AppCompat support helpers resolve resources and that a drawer
 * arrow drawable renders as expected. Both tests share one context themed with Theme_AppCompat, so
 * theme attributes in the resources can resolve. The arrow test goes through draw, which paints
 * the drawable into a bitmap and returns the picture as text rows for the assertions to compare.
 */
package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportClassesTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            android.support.v7.appcompat.R.style.Theme_AppCompat);

    @Test
    public void colorStateListsAndDrawablesResolve() {
        ColorStateList text = android.support.v7.b.a.b_2.a(context,
                android.support.v7.appcompat.R.color.abc_primary_text_material_dark);
        assertEquals(0xFFFFFFFF, text.getDefaultColor());
        // A negative state id means enabled is absent, so this reads the disabled colour, the same
        // white channels at a lower alpha.
        assertEquals(0x4DFFFFFF, text.getColorForState(new int[] {-android.R.attr.state_enabled}, 0));

        assertTrue(android.support.v7.b.a.b_2.b(context, galtanix.apps.fakecallpro.R.drawable.missed)
                instanceof BitmapDrawable);
    }

    /** Rows of the drawing, '#' where a pixel is painted. */
    private static String[] draw(android.support.v7.c.a.b_2 arrow, float progress) {
        arrow.c(progress);
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        arrow.draw(new Canvas(bitmap));
        StringBuilder picture = new StringBuilder();
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                // Only pixels more than half opaque count, so faint anti-aliased stroke edges read
                // as '.'.
                picture.append(Color.alpha(bitmap.getPixel(x, y)) > 128 ? '#' : '.');
            }
            picture.append('\n');
        }
        return picture.toString().split("\n");
    }

    @Test
    public void drawerArrowTurnsBarsIntoAnArrow() {
        android.support.v7.c.a.b_2 arrow = new android.support.v7.c.a.b_2(context);
        assertEquals(24, arrow.getIntrinsicWidth());
        arrow.a(Color.BLACK);
        arrow.setBounds(0, 0, 24, 24);

        // Three bars of barLength 18, thickness 2, gapBetweenBars 3
        String bar = "...##################...";
        String[] bars = draw(arrow, 0f);
        // Bar rows 6, 11 and 16 are 5 apart, thickness 2 plus gap 3, and 18 marks from column 3
        // leave 3 blank columns on each side of 24.
        assertEquals(bar, bars[6]);
        assertEquals(bar, bars[11]);
        assertEquals(bar, bars[16]);
        assertEquals("........................", bars[9]);
        assertEquals("........................", bars[14]);

        // The middle bar becomes the shaft, the outer bars the head's two 45 degree strokes
        String[] pointing = draw(arrow, 1f);
        // The shaft shortens to 15 marks, columns 4 to 18, while column 8 on rows 8 and 15,
        // symmetric about it, is painted and the old bar ends at column 18 are empty.
        assertEquals("....###############.....", pointing[11]);
        assertEquals('#', pointing[8].charAt(8));
        assertEquals('#', pointing[15].charAt(8));
        assertEquals('.', pointing[6].charAt(18));
        assertEquals('.', pointing[17].charAt(18));
    }
}
