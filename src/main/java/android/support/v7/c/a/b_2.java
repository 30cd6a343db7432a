package android.support.v7.c.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws three bars that turn into an arrow as progress goes from 0 to 1. All geometry in draw is
 * interpolated from that progress.
 */
public class b_2 extends Drawable {
    // Angle of the arrow head, in radians
    private static final float b = ((float) Math.toRadians(45.0d));
    private float c; // arrow head length
    private float e; // arrow shaft length
    private float d; // bar length
    private int m = 2; // direction mode
    private boolean j_2 = false; // flip
    private float f; // gap between bars
    private float l; // stroke offset at the arrow head
    private final Paint a = new Paint();
    private final Path h = new Path();
    private float k_2; // progress
    private final int i; // intrinsic size
    private boolean g; // spin

    // Linear interpolation from a to b by t
    private static float a(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    public b_2(Context context) {
        this.a.setStyle(Paint.Style.STROKE);
        this.a.setStrokeJoin(Paint.Join.MITER);
        this.a.setStrokeCap(Paint.Cap.BUTT);
        this.a.setAntiAlias(true);
        TypedArray a = context.getTheme().obtainStyledAttributes(null, android.support.v7.appcompat.R.styleable.DrawerArrowToggle, android.support.v7.appcompat.R.attr.drawerArrowStyle, android.support.v7.appcompat.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        a(a.getColor(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_color, 0));
        a(a.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_thickness, 0.0f));
        a(a.getBoolean(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_spinBars, true));
        // Gap, bar length and head length are rounded to whole pixels. Shaft length is not
        // rounded.
        b((float) Math.round(a.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i = a.getDimensionPixelSize(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.d = (float) Math.round(a.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.c = (float) Math.round(a.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = a.getDimension(android.support.v7.appcompat.R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        // Recycled only after every attribute has been read. The array must not be used after
        // this.
        a.recycle();
    }

    public void a(float thickness) {
        if (this.a.getStrokeWidth() != thickness) {
            this.a.setStrokeWidth(thickness);
            // Inset of the stroke end at the 45 degree head: half the thickness times cos 45. For
            // example, thickness 2 gives about 0.707.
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
        if (this.j_2 != flip) {
            this.j_2 = flip;
            invalidateSelf();
        }
    }

    public void c(float progress) {
        if (this.k_2 != progress) {
            this.k_2 = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean reverse;
        Rect bounds = getBounds();
        // Modes 3 and default follow the layout direction
        switch (this.m) {
            case 3:
                if (android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 0) {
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
                if (android.support.v4.graphics.drawable.DrawableCompat.getLayoutDirection(this) == 1) {
                    reverse = true;
                } else {
                    reverse = false;
                }
                break;
        }
        // Diagonal of a square whose side is the head length. A head of 10 gives sqrt(200), about
        // 14.14, which the outer bars shrink to at progress 1.
        float endTrim = (float) Math.sqrt((double) ((this.c * this.c) * 2.0f));
        float arrowWidth = a(this.d, endTrim, this.k_2);
        float arrowHeadIntersection = a(this.d, this.e, this.k_2);
        float arrowHeadRadian = (float) Math.round(a(0.0f, this.l, this.k_2));
        float arrowHeadAngle = a(0.0f, b, this.k_2);
        // The rotation runs from -180 to 0, or from 0 to 180 when reversed. At progress 0.5 that
        // is -90 or 90.
        float canvasRotate = a(reverse ? 0.0f : -180.0f, reverse ? 180.0f : 0.0f, this.k_2);
        float arrowWidth2 = Math.round(((double) arrowWidth) * Math.cos((double) arrowHeadAngle));
        float arrowHeight = Math.round(((double) arrowWidth) * Math.sin((double) arrowHeadAngle));
        this.h.rewind();
        // At progress 0 the outer bars sit one gap plus one stroke from the centre line. At
        // progress 1 they meet at -l, where the arrow head closes.
        float middleBarCut = a(this.f + this.a.getStrokeWidth(), -this.l, this.k_2);
        float finalBarLength = (-arrowHeadIntersection) / 2.0f;
        this.h.moveTo(finalBarLength + arrowHeadRadian, 0.0f);
        this.h.rLineTo(arrowHeadIntersection - (2.0f * arrowHeadRadian), 0.0f);
        this.h.moveTo(finalBarLength, middleBarCut);
        this.h.rLineTo(arrowWidth2, arrowHeight);
        this.h.moveTo(finalBarLength, -middleBarCut);
        this.h.rLineTo(arrowWidth2, -arrowHeight);
        this.h.close();
        canvas.save();
        float strokeWidth = this.a.getStrokeWidth();
        // Centres the bars vertically, and /4*2 keeps the offset even. Height 24, stroke 2, gap 3:
        // 24-6-6=12, then 12/4*2=6, plus 3+3 gives 12.
        canvas.translate((float) bounds.centerX(), (float) (((float) (((int) (((float) bounds.height()) - (3.0f * strokeWidth) - (2.0f * this.f))) / 4 * 2)) + ((strokeWidth * 1.5d) + this.f)));
        if (this.g) {
            // When spinning, flip inverts the direction, so the rotation sign follows reverse XOR
            // flip.
            if (reverse ^ this.j_2) {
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
        canvas.drawPath(this.h, this.a);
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
        return -3;
    }
}
