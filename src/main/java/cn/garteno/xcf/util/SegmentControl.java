/*
 * Segmented selector drawn as a row or column of equal-sized cells, one per label. The constructor
 * reads styled attributes and builds the paint and two rounded drawables; onMeasure sizes the
 * cells to fit the largest label plus padding and fills itemRects and textRects, which onDraw then
 * reads to paint dividers, the selected cell's fill and the labels. onTouchEvent turns a tap into
 * a cell index, reports it to the listener and redraws, while the setters request a new layout
 * when labels, text size or direction change, since cell sizes depend on them.
 */
package cn.garteno.xcf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.garteno.xcf.R;

/**
 * 分段选择控件
 *
 */
public class SegmentControl extends View {

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int index);
    }

    public enum Direction {
        HORIZON(0), VERTICAL(1);

        int value;

        Direction(int v) {
            this.value = v;
        }
    }


    /**
     * Squared so onTouchEvent can compare it with the squared drag distance without a square root.
     */
    private int touchSlopSquared;

    /**
     * True from ACTION_DOWN until the finger moves past the slop; only while true does ACTION_UP
     * select a cell.
     */
    private boolean pressed;

    /**
     * Cell bounds in view coordinates, rebuilt in onMeasure and indexed by label in onDraw, so a
     * measure pass must follow a label change before drawing.
     */
    private Rect[] itemRects;

    /**
     * Width of one cell; measuring labels only ever raises it, but a too-small AT_MOST width in a
     * row splits that width evenly instead.
     */
    private int itemWidth;

    private int itemHeight;
    private int contentWidth;
    private int contentHeight;


    private Direction direction;

    private int cornerRadius;

    private Paint textPaint;

    private String[] labels;

    /**
     * Text bounds of each label from textPaint, used to center the label in its cell.
     */
    private Rect[] textRects;

    /**
     * Added on each side of a label, so a cell is at least the text width plus twice paddingX.
     */
    private int paddingX;

    private int paddingY;

    private int textSize;

    private ColorStateList textColors;


    private int centerX;
    private int centerY;

    private RoundRectDrawable background;
    private RoundRectDrawable selectedBackground;

    /**
     * Starts at 0, so the first cell is drawn selected until a tap changes it.
     */
    private int selectedIndex;


    /**
     * Position of the last ACTION_DOWN; the tapped cell comes from this point, not from where the
     * finger lifts.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;


    private OnSegmentSelectedListener listener;


    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @SuppressLint("NewApi")
    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);

        // Attribute 6 holds all labels in one string separated by '|', escaped because split takes
        // a regex; e.g. "Day|Week|Month" gives three cells. Without it labels stays null and
        // nothing is drawn.
        String labelsStr = a.getString(6);
        if (labelsStr != null) {
            labels = labelsStr.split("\\|");
        }

        textSize = a.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                        context.getResources().getDisplayMetrics()));

        textColors = a.getColorStateList(1);

        cornerRadius = a.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        context.getResources().getDisplayMetrics()));

        // The constant is picked by ordinal, so 0 means HORIZON and 1 VERTICAL, following
        // declaration order.
        direction = Direction.values()[a.getInt(3, 0)];

        paddingX = a.getDimensionPixelSize(5, 0);
        paddingY = a.getDimensionPixelSize(7, 0);

        int defaultPadding = a.getDimensionPixelSize(4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        context.getResources().getDisplayMetrics()));
        // A zero padding falls back to attribute 4 or 2 dp, so an explicit padding of 0 cannot be
        // set this way.
        if (paddingX == 0) {
            paddingX = defaultPadding;
        }
        if (paddingY == 0) {
            paddingY = defaultPadding;
        }

        a.recycle();


        background = new RoundRectDrawable(cornerRadius, true, 0);
        background.setStrokeWidth(2);
        if (textColors != null) {
            background.setStrokeColor(textColors.getDefaultColor());
        }

        // setBackground exists from API 16 on; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        // textColors is read here and below without a null check, so the color attribute must be
        // supplied.
        selectedBackground = new RoundRectDrawable(cornerRadius, false, textColors.getDefaultColor());


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColors.getDefaultColor());

        ViewConfiguration configuration;
        final int touchSlop;
        // Without a context the static, unscaled touch slop is used.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
        } else {
            configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }
        touchSlopSquared = touchSlop * touchSlop;

        pressed = false;
    }

    /**
     * The paint gets the size converted with the given unit, but the unconverted number is stored
     * and compared, and layout is requested only when it differs from textSize; layout matters
     * because cell sizes come from text bounds.
     */
    public void applyTextSize(int unit, int size) {
        textPaint.setTextSize((int) TypedValue.applyDimension(unit, size,
                getContext().getResources().getDisplayMetrics()));
        if (size != textSize) {
            textSize = size;
            requestLayout();
        }
    }

    public OnSegmentSelectedListener getOnSegmentControlClicklistener() {
        return this.listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels != null && labels.length > 0) {

            for (int i = 0; i < labels.length; i++) {
                // item之间的分割线
                if (i < labels.length - 1) {
                    // A divider follows each cell but the last: a vertical line at the cell's
                    // right edge in a row, a horizontal line at its bottom in a column.
                    textPaint.setColor(textColors.getDefaultColor());

                    if (direction == Direction.HORIZON) {
                        canvas.drawLine(itemRects[i].right, 0,
                                itemRects[i].right, getHeight(), textPaint);
                    } else {
                        canvas.drawLine(itemRects[i].left, itemHeight * (i + 1),
                                itemRects[i].right, itemHeight * (i + 1),
                                textPaint);
                    }
                }

                if (i == selectedIndex && selectedBackground != null) {
                    int topLeft, topRight, bottomLeft, bottomRight;
                    topLeft = topRight = bottomLeft = bottomRight = 0;

                    // Only outer corners of the selected fill are rounded: the first cell gets its
                    // left corners in a row or its top corners in a column, the last cell the
                    // opposite pair, middle cells none.
                    if (direction == Direction.HORIZON) {
                        if (i == 0) {
                            topLeft = bottomLeft = cornerRadius;
                        } else if (i == labels.length - 1) {
                            topRight = bottomRight = cornerRadius;
                        }

                    } else {
                        if (i == 0) {
                            topLeft = topRight = cornerRadius;
                        } else if (i == labels.length - 1) {
                            bottomLeft = bottomRight = cornerRadius;
                        }
                    }

                    // Radii are reset on each draw from cornerRadius, which is why setCornerRadius
                    // leaves selectedBackground alone.
                    selectedBackground.setRadii(topLeft, topRight, bottomLeft, bottomRight);

                    selectedBackground.setBounds(itemRects[i]);
                    selectedBackground.draw(canvas);
                    // The selected label is white over the fill; the else branch restores the
                    // default color because the paint is shared across iterations.
                    textPaint.setColor(0xFFFFFFFF);
                } else {
                    textPaint.setColor(textColors.getDefaultColor());
                }

                // Centered with integer halves, the baseline at the middle plus half the text
                // height; e.g. a 100x40 cell at left 0 with 37x14 text gives x 31 and baseline 27.
                canvas.drawText(labels[i],
                        (float) (itemRects[i].left + ((itemWidth - textRects[i].width()) / 2)),
                        (float) (itemRects[i].top + ((itemHeight + textRects[i].height()) / 2)),
                        textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (labels != null && labels.length > 0) {
            // Arrays are reallocated only when the label count changes; otherwise existing Rect
            // objects are reused.
            if (itemRects == null || itemRects.length != labels.length) {
                itemRects = new Rect[labels.length];
            }

            if (textRects == null || textRects.length != labels.length) {
                textRects = new Rect[labels.length];
            }

            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];
                if (label != null) {

                    if (textRects[i] == null) {
                        textRects[i] = new Rect();
                    }
                    textPaint.getTextBounds(label, 0, label.length(), textRects[i]);

                    // Cell size grows to the widest and tallest label plus padding, e.g. a 40 px
                    // label with paddingX 6 needs 52; sizes from earlier passes are kept if
                    // larger.
                    if (itemWidth < textRects[i].width() + 2 * paddingX) {
                        itemWidth = textRects[i].width() + 2 * paddingX;
                    }

                    if (itemHeight < textRects[i].height() + 2 * paddingY) {
                        itemHeight = textRects[i].height() + 2 * paddingY;
                    }
                }
            }


            for (int i = 0; i < labels.length; i++) {
                if (itemRects[i] == null) {
                    itemRects[i] = new Rect();
                }
                
                if (direction == Direction.HORIZON) {
                    // Cells are laid end to end along the direction, each itemWidth by itemHeight.
                    itemRects[i].left = itemWidth * i;
                    itemRects[i].top = 0;
                } else {
                    itemRects[i].left = 0;
                    itemRects[i].top = itemHeight * i;
                }
                itemRects[i].right = itemRects[i].left + itemWidth;
                itemRects[i].bottom = itemRects[i].top + itemHeight;
            }


            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    break;
                // In a row, AT_MOST shrinks the view to fit all cells or, when the limit is
                // smaller, gives each cell an equal share; e.g. 3 cells of 60 with a limit of 150
                // become 50 each, while a limit of 300 makes the width 180.
                case MeasureSpec.AT_MOST:
                    if (direction == Direction.HORIZON) {
                        if (widthSize > labels.length * itemWidth) {
                            widthSize = labels.length * itemWidth;
                        } else {
                            itemWidth = widthSize / labels.length;
                        }


                    } else {
                        if (widthSize > itemWidth) {
                            widthSize = itemWidth;
                        }
                    }
                    break;
                case MeasureSpec.UNSPECIFIED:
                    if (direction == Direction.HORIZON) {
                        widthSize = itemWidth * (labels.length);
                    } else {
                        if (widthSize > itemWidth) {
                            widthSize = itemWidth;
                        }
                    }
                    break;
                default:
                    widthSize = 0;
                    break;
            }

            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.AT_MOST:
                    if (direction == Direction.VERTICAL) {
                        if (heightSize > labels.length * itemHeight) {
                            heightSize = labels.length * itemHeight;
                        } else {
                            itemHeight = heightSize / labels.length;
                        }

                    } else {
                        if (heightSize > itemHeight) {
                            heightSize = itemHeight;
                        }
                    }
                    break;
                case MeasureSpec.UNSPECIFIED:
                    if (direction == Direction.VERTICAL) {
                        heightSize = itemHeight * (labels.length);
                    } else {
                        if (heightSize > itemHeight) {
                            heightSize = itemHeight;
                        }
                    }
                    break;
                default:
                    heightSize = 0;
                    break;
            }


            if (direction == Direction.HORIZON) {
                contentWidth = itemWidth * (labels.length);
            } else {
                contentWidth = itemWidth;
            }

            if (direction == Direction.VERTICAL) {
                contentHeight = itemHeight * (labels.length);
            } else {
                contentHeight = itemHeight;
            }


        } else {
            // With no labels, only an UNSPECIFIED axis collapses to 0; other modes keep the spec
            // size.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = 0;
            }

            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = 0;
            }
        }

        centerX = widthSize / 2;
        centerY = heightSize / 2;

        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (pressed) {
                    int index = 0;
                    if (direction == Direction.HORIZON) {
                        // The cell index is the down position divided by the cell size; e.g.
                        // itemWidth 50 and downX 120 give index 2.
                        index = (int) (downX / itemWidth);
                    } else {
                        index = (int) (downY / itemHeight);
                    }
                    // The listener is told before selectedIndex changes and the view redraws.
                    if (listener != null) {
                        listener.onSegmentSelected(index);
                    }
                    selectedIndex = index;

                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                int deltaX = (int) (moveX - downX);
                int deltaY = (int) (moveY - downY);

                // E.g. a slop of 8 squares to 64, so a move of (6, 6), squared 72, cancels the
                // tap.
                final int distance = deltaX * deltaX + deltaY * deltaY;
                if (distance > touchSlopSquared) {
                    pressed = false;
                }

                break;

            default:
                break;
        }


        // Each event is consumed so the view keeps receiving the MOVE and UP of a gesture it saw
        // start.
        return true;
    }

    public void setColors(ColorStateList colors) {
        this.textColors = colors;
        if (background != null) {
            background.setStrokeColor(colors.getDefaultColor());
        }

        if (selectedBackground != null) {
            selectedBackground.setFillColor(colors.getDefaultColor());
        }

        textPaint.setColor(textColors.getDefaultColor());

        // Colors don't change sizes, so a redraw suffices without a new layout.
        invalidate();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        if (background != null) {
            background.setRadius(radius);
        }

        invalidate();
    }

    public void setDirection(Direction direction) {
        Direction d = this.direction;
        this.direction = direction;
        // Layout is redone only when the direction actually changes, since cell rects and view
        // size depend on it.
        if (d != direction) {
            requestLayout();
            invalidate();
        }
    }

    public void setText(String... labels) {
        this.labels = labels;
        // A null array clears the labels without relayout; onDraw then draws nothing.
        if (labels != null) {
            requestLayout();
        }
    }

    public void setTextSize(int size) {
        applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    public void setmOnSegmentControlClickListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
    }


}
