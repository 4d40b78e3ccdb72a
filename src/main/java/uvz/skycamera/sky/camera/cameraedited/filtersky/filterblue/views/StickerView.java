/*
 * A custom View that draws one bitmap at the offset (left, top) and moves it with the finger.
 * ACTION_DOWN decides whether the view claims the gesture: a tap on the delete circle reports
 * deletion, and a tap inside the bitmap reports edit and bring-to-top, then takes the following
 * move events. Any other tap is declined. The listener must be set before a sticker that has a
 * bitmap receives touches, since it is called without a null check.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the picture. Dragging it moves it; in edit mode it has a border and a delete
 * control at its top left corner. Touches outside the sticker pass on to the views beneath.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }

    private static final float DELETE_RADIUS = 24f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float left, top;
    private float lastX, lastY;
    private boolean inEdit;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The bounds are rebuilt from the current offset and bitmap size on each call, so callers must
     * first check that bitmap is not null.
     */
    private RectF bounds() {
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            canvas.drawRect(bounds(), borderPaint);
            canvas.drawCircle(left, top, DELETE_RADIUS, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is checked before the bounds test because three quarters of the 24-pixel
                // circle around the top-left corner lie outside the bitmap. Returning false drops
                // the rest of the gesture.
                if (inEdit && Math.hypot(x - left, y - top) <= DELETE_RADIUS) {
                    operationListener.onDeleteClick();
                    return false;
                }
                if (!bounds().contains(x, y)) {
                    return false;
                }
                operationListener.onEdit(this);
                operationListener.onTop(this);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the last event. For example, a down at (100, 50)
                // followed by a move to (110, 45) shifts the sticker 10 right and 5 up.
                left += x - lastX;
                top += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
