/*
 * Builds a dropdown menu on top of PopupHelper, anchored to a view: one inflated row per added
 * item, inside a scroller framed by an up and a down arrow. A row click goes to the
 * ItemClickListener and then closes the menu unless the item is sticky. showAtView measures the
 * content and keeps the menu on screen. It opens above or below the anchor, whichever side has
 * more room, and points an arrow at the anchor's centre. The dismissHandled flag marks item-click
 * closes, so the DismissListener hears only the others.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import spe.photogallery.trentss.R;

public class PopupMenu extends PopupHelper implements PopupWindow.OnDismissListener {
    private ImageView arrowDown;
    private ImageView arrowUp;
    private boolean dismissHandled;
    private DismissListener dismissListener;
    private boolean dismissOnClick = false;
    /**
     * The index in this list is the position passed to ItemClickListener; it matches the row index
     * in tracksContainer because nextItemId and viewCount advance together in addItem.
     */
    private List<PopupMenuItem> items = new ArrayList();
    private int mode;
    private int orientation;
    private int nextItemId;
    private ItemClickListener itemClickListener;
    private View popupView;
    /**
     * Zero until the first showAtView measures the content; later calls reuse that width.
     */
    private int popupWidth = 0;
    private LayoutInflater inflater;
    private int viewCount;
    private ScrollView scroller;
    private ViewGroup tracksContainer;

    public interface ItemClickListener {
        void onItemClick(PopupMenu source, int position, int actionId);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public PopupMenu(Context context) {
        this(context, 1);
    }

    @SuppressLint("WrongConstant")
    public PopupMenu(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        initLayout(R.layout.popup_horizontal);
        this.mode = 1;
        this.nextItemId = 0;
    }

    public static ItemClickListener getItemClickListener(PopupMenu popupMenu) {
        return popupMenu.itemClickListener;
    }

    public static boolean setDismissHandled(PopupMenu popupMenu, boolean handled) {
        popupMenu.dismissHandled = handled;
        return handled;
    }

    /**
     * Only mode 1 sets a style: the pop-up one when the menu opens above the anchor, the pop-down
     * one otherwise. Any other mode keeps the window's current animation.
     */
    private void applyAnimation(int screenWidth, int anchorCenterX, boolean showAbove) {
        int arrowHalfWidth = this.arrowUp.getMeasuredWidth() / 2;
        if (this.mode == 1) {
            popupWindow.setAnimationStyle(showAbove ? R.style.AnimationsPopUpMenuLeft : R.style.AnimationsPopDownMenuLeft);
        }
    }

    private void initLayout(int layoutId) {
        this.popupView = (ViewGroup) this.inflater.inflate(layoutId, null);
        this.tracksContainer = (ViewGroup) this.popupView.findViewById(R.id.tracks);
        this.arrowDown = (ImageView) this.popupView.findViewById(R.id.arrow_down);
        this.arrowUp = (ImageView) this.popupView.findViewById(R.id.arrow_up);
        this.scroller = (ScrollView) this.popupView.findViewById(R.id.scroller);
        this.popupView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        setContentView(this.popupView);
    }

    private void positionArrow(int arrowId, int requestedX) {
        View shownArrow = arrowId == R.id.arrow_up ? this.arrowUp : this.arrowDown;
        View hiddenArrow = arrowId == R.id.arrow_up ? this.arrowDown : this.arrowUp;
        int arrowWidth = this.arrowUp.getMeasuredWidth();
        // The left margin is the requested x minus half the arrow width, so the arrow's centre
        // lands on requestedX; for 350 and a 30-pixel arrow the margin is 335. The up arrow's
        // width is used for both arrows, and INVISIBLE keeps the hidden arrow's space in the
        // layout.
        shownArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams()).leftMargin = requestedX - (arrowWidth / 2);
        hiddenArrow.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void addItem(final PopupMenuItem popupMenuItem) {
        final String title;
        this.items.add(popupMenuItem);
        title = popupMenuItem.getTitle();
        View itemView = this.inflater.inflate(R.layout.action_item_vertical, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
        Drawable icon = popupMenuItem.getIcon();
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setVisibility(8);
        }
        if (title != null) {
            textView.setText(title);
        } else {
            textView.setVisibility(8);
        }
        // Captured before the counters are incremented, so the first item gets position 0 and is
        // looked up again with getItem at click time.
        final int position = this.nextItemId;
        final int id = popupMenuItem.getId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener(PopupMenu.this) != null) {
                    getItemClickListener(PopupMenu.this).onItemClick(PopupMenu.this, position, id);
                }
                // Setting dismissHandled before dismiss keeps onDismiss from forwarding this close
                // to the DismissListener.
                if (!PopupMenu.this.getItem(position).isSticky()) {
                    setDismissHandled(PopupMenu.this, true);
                    PopupMenu.this.dismiss();
                }
            }
        });
        itemView.setFocusable(true);
        itemView.setClickable(true);
        this.tracksContainer.addView(itemView, this.viewCount);
        this.nextItemId++;
        this.viewCount++;
    }

    public PopupMenuItem getItem(int position) {
        return (PopupMenuItem) this.items.get(position);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBackgrounds(int backgroundRes, int arrowUpRes, int arrowDownRes) {
        if (!(backgroundRes == 0 || arrowUpRes == 0 || arrowDownRes == 0)) {
            this.scroller.setBackgroundResource(backgroundRes);
            this.arrowDown.setImageResource(arrowDownRes);
            this.arrowUp.setImageResource(arrowUpRes);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        // Registers this menu as the window's dismiss listener; until this method is called,
        // onDismiss is never invoked.
        setOnDismissListener(this);
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        if (!this.dismissHandled && this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public void showAtView(View view) {
        boolean showAbove = false;
        // show() configures the window first. dismissHandled is reset so that an item click from
        // an earlier showing does not silence this one's dismissal.
        show();
        this.dismissHandled = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        this.popupView.measure(-2, -2);
        int measuredHeight = this.popupView.getMeasuredHeight();
        if (this.popupWidth == 0) {
            this.popupWidth = this.popupView.getMeasuredWidth();
        }
        int width = this.windowManager.getDefaultDisplay().getWidth();
        int height = this.windowManager.getDefaultDisplay().getHeight();
        // Example: screen 1080 wide, popup 400, anchor left 800 and width 100. 800 + 400
        // overflows, so x becomes 800 - 300 = 500, lining the popup's right edge up with the
        // anchor's at 900; a negative result is clamped to 0.
        if (rect.left + this.popupWidth > width) {
            location[0] = rect.left - (this.popupWidth - view.getWidth());
            if (location[0] < 0) {
                location[0] = 0;
            }
        } else if (view.getWidth() > this.popupWidth) {
            location[0] = rect.centerX() - (this.popupWidth / 2);
        } else {
            location[0] = rect.left;
        }
        // The anchor's centre relative to the popup's left edge; in the example 850 - 500 = 350,
        // which becomes the arrow position.
        int centerX = rect.centerX() - location[0];
        // Open above the anchor when there is more room above it than below
        if (rect.top > height - rect.bottom) {
            showAbove = true;
        }
        if (showAbove) {
            // Too tall for the space above: the top is pinned at y 15 and the scroller is limited
            // to the anchor's top minus its height. If it fits, the popup's bottom touches the
            // anchor's top.
            if (measuredHeight > rect.top) {
                location[1] = 15;
                this.scroller.getLayoutParams().height = rect.top - view.getHeight();
            } else {
                location[1] = rect.top - measuredHeight;
            }
        } else {
            // Below the anchor, the scroller is capped at the remaining screen height and the
            // popup starts at the anchor's bottom edge.
            if (measuredHeight > height - rect.bottom) {
                this.scroller.getLayoutParams().height = height - rect.bottom;
            }
            location[1] = rect.bottom;
        }
        // A menu above the anchor points down at it with the down arrow; one below uses the up
        // arrow.
        positionArrow(showAbove ? R.id.arrow_down : R.id.arrow_up, centerX);
        applyAnimation(width, rect.centerX(), showAbove);
        this.popupWindow.showAtLocation(view, 0, location[0], location[1]);
    }
}
