/*
 * Draws the toggle icon that morphs from three horizontal bars into an arrow as progress goes from
 * 0 to 1. The constructor reads size, colour, thickness, gap and lengths from the theme's
 * drawer-arrow style, and each setter changes one value and redraws only when it differs. draw
 * rebuilds all three strokes into one reused Path each frame, interpolating every length, angle
 * and offset by progress, then centres and rotates the canvas before stroking. Direction comes
 * from the mode and the layout direction; with spinning on, the flip flag also picks which way the
 * rotation turns.
 */
package android.support.v7.c.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.appcompat.R;

public class b_2 extends Drawable {
    // Angle of the arrow head, in radians
    private static final float b = ((float) Math.toRadians(45.0d));
    private float c; // arrow head length
    private float e; // arrow shaft length
    private float d; // bar length
    private int m = 2; // direction mode
    private boolean flip = false;
    private float f; // gap between bars
    private float l; // stroke offset at the arrow head
    private final Paint a = new Paint();
    private final Path path = new Path();
    private float progress;
    private final int i; // intrinsic size
    private boolean g; // spin

    // Linear interpolation from a to b by t
    private static float lerp(float a, float b, float t) {
        // At t 0 it returns a and at t 1 it returns b, so lerp(0, 180, 0.25) gives 45; t outside
        // 0..1 extrapolates.
        return ((b - a) * t) + a;
    }

    public b_2(Context context) {
        this.a.setStyle(Paint.Style.STROKE);
        this.a.setStrokeJoin(Paint.Join.MITER);
        this.a.setStrokeCap(Paint.Cap.BUTT);
        this.a.setAntiAlias(true);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        a(attributes.getColor(R.styleable.DrawerArrowToggle_color, 0));
        a(attributes.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        a(attributes.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        b(Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i = attributes.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.d = Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.c = Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = attributes.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        attributes.recycle();
    }

    public void a(float thickness) {
        if (this.a.getStrokeWidth() != thickness) {
            this.a.setStrokeWidth(thickness);
            // Half the stroke width projected at 45 degrees, later used to trim the shaft ends and
            // to pull the outer bars inward as progress nears 1; a thickness of 2 gives about
            // 0.707.
            this.l = (float) ((((double) (thickness / 2.0f)) * Math.cos((double) b)) + 0.0d);
            invalidateSelf();
        }
    }

    public void a(int color) {
        if (color != this.a.getColor()) {
            this.a.setColor(color);
            invalidateSelf();
        }
    }

    public void a(boolean spin) {
        if (this.g != spin) {
            this.g = spin;
            invalidateSelf();
        }
    }

    public void b(float gapBetweenBars) {
        if (gapBetweenBars != this.f) {
            this.f = gapBetweenBars;
            invalidateSelf();
        }
    }

    public void b(boolean flip) {
        if (this.flip != flip) {
            this.flip = flip;
            invalidateSelf();
        }
    }

    public void c(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Mode 0 never reverses and mode 1 always does. Mode 3 reverses in left-to-right layouts,
        // and any other mode, including the initial 2, reverses in right-to-left layouts.
        boolean reverse;
        Rect bounds = getBounds();
        // Modes 3 and default follow the layout direction
        switch (this.m) {
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    reverse = true;
                } else {
                    reverse = false;
                }
                break;
            case 0:
                reverse = false;
                break;
            case 1:
                reverse = true;
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    reverse = true;
                } else {
                    reverse = false;
                }
                break;
        }
        // Diagonal of a square with side c, which becomes the full length of each head stroke; a
        // head length of 9 gives about 12.73.
        float endTrim = (float) Math.sqrt((double) ((this.c * this.c) * 2.0f));
        float arrowHeadBarLength = lerp(this.d, endTrim, this.progress);
        float middleBarLength = lerp(this.d, this.e, this.progress);
        float middleBarCut = Math.round(lerp(0.0f, this.l, this.progress));
        float arrowHeadAngle = lerp(0.0f, b, this.progress);
        // Unreversed, the rotation runs from -180 to 0 degrees; reversed, from 0 to 180, so at
        // progress 0.5 it is -90 or 90.
        float canvasRotate = lerp(reverse ? 0.0f : -180.0f, reverse ? 180.0f : 0.0f, this.progress);
        // At progress 0 the angle is 0, so the outer bars lie flat with length d and the figure is
        // three bars; at 1 they slope at 45 degrees.
        float arrowWidth = Math.round(arrowHeadBarLength * Math.cos(arrowHeadAngle));
        float arrowHeight = Math.round(arrowHeadBarLength * Math.sin(arrowHeadAngle));
        this.path.rewind();
        // At progress 0 the outer bars sit one gap plus one stroke width above and below the
        // middle bar. At 1 the offset is -l, so each head stroke starts just across the centre
        // line from the side it began on.
        float outerBarOffset = lerp(this.f + this.a.getStrokeWidth(), -this.l, this.progress);
        float barStart = (-middleBarLength) / 2.0f;
        this.path.moveTo(barStart + middleBarCut, 0.0f);
        this.path.rLineTo(middleBarLength - (2.0f * middleBarCut), 0.0f);
        this.path.moveTo(barStart, outerBarOffset);
        this.path.rLineTo(arrowWidth, arrowHeight);
        this.path.moveTo(barStart, -outerBarOffset);
        this.path.rLineTo(arrowWidth, -arrowHeight);
        this.path.close();
        canvas.save();
        float strokeWidth = this.a.getStrokeWidth();
        // The height left after three strokes and two gaps is rounded down to an even pixel count
        // by the integer division, then stroke and gap are added back. Height 24, stroke 2 and gap
        // 3 give 12/4*2 + 3 + 3 = 12, the centre.
        canvas.translate((float) bounds.centerX(), (float) (((float) (((int) (((float) bounds.height()) - (3.0f * strokeWidth) - (2.0f * this.f))) / 4 * 2)) + ((strokeWidth * 1.5d) + this.f)));
        // With spinning, reverse XOR flip picks the sign of the interpolated rotation; without it,
        // a reversed drawable is simply turned 180 degrees.
        if (this.g) {
            if (reverse ^ this.flip) {
                reverse = true;
            } else {
                reverse = false;
            }
            if (!reverse) {
                canvas.rotate(canvasRotate);
            } else {
                canvas.rotate(-canvasRotate);
            }
        } else if (reverse) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.a);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.a.getAlpha()) {
            this.a.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.a.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.i;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.i;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
