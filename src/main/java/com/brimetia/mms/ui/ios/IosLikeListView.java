/*
 * ListView variant that turns off over-scroll on API level 9 and up, sets a divider drawable, and
 * on each touch-down swaps the selector drawable to match where the touched row sits: single,
 * first, last or middle. The touch is then handed to ListView unchanged. A static layout-animation
 * controller is shared by all instances. A static helper sizes any ListView so all its rows fit
 * without scrolling.
 */
package com.brimetia.mms.ui.ios;

import com.brimetia.mms.R;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.AndroidVersion;
import unnamed.ViewReflector;

public class IosLikeListView extends ListView {
    private static LayoutAnimationController layoutAnimation;

    public IosLikeListView(Context context) {
        this(context, null);
    }

    public IosLikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // The reflective call runs only when the reported SDK level is at least 9, the level that
        // has over-scroll modes; on older levels the list keeps its default behaviour.
        if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.GINGERBREAD) {// apiLevel>=9 setOverscrollMode

            ViewReflector.setOverScrollMode(this, View.OVER_SCROLL_NEVER);

        }

        setDivider(context.getResources().getDrawable(
                R.drawable.listview_divider));

        // The controller is static, so only the first instance builds it, with that instance's
        // context; later instances reuse it as is. The 0.3 delay is a fraction of the animation's
        // duration between successive children.
        if (layoutAnimation == null) {
            layoutAnimation = new LayoutAnimationController(context, null);
            layoutAnimation.setDelay(0.3f);
            layoutAnimation
                    .setOrder(LayoutAnimationController.ORDER_NORMAL);

            layoutAnimation
                    .setAnimation(getContext(), R.anim.slide_down);
        }

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Gaps, dividers and points outside all rows give INVALID_POSITION, which leaves
                // the current selector in place.
                int itemNumber = pointToPosition(x, y);
                if (itemNumber == AdapterView.INVALID_POSITION) {
                    break;
                }
                 // Example: with 1 row, position 0 is also count-1, so the single-item drawable is
                 // used; with 5 rows, 0 gets first, 4 gets last, and 1 to 3 get middle.
                 if (itemNumber == 0) {
                    if (itemNumber == (getAdapter().getCount() - 1)) {
                        setSelector(R.drawable.ioslike_listview_single_item);
                    } else {
                        setSelector(R.drawable.ioslike_listview_first_item);
                    }
                } else if (itemNumber == (getAdapter().getCount() - 1)) {
                    setSelector(R.drawable.ioslike_listview_last_item);
                } else {
                    setSelector(R.drawable.ioslike_listview_item);
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Only the selector is changed here; whether the touch is intercepted is still decided by
        // ListView.
        return super.onInterceptTouchEvent(event);
    }
    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Sets the height to all row heights plus count-1 dividers (none for an empty list), so
     * every row shows without scrolling. Example: 3 rows of 48 px and a 2 px divider give 148 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int maxSubH = 0;
        int minSubH = 0;
        // 测量高度
        try {
            // Row 0 is measured once up front to seed the min and max heights; any exception, as
            // on an empty adapter, leaves both at 0.
            View listItem = listAdapter.getView(0, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its own preferred size
            // rather than one bounded by the list.
            listItem.measure(0, 0); // 计算子项View 的宽高
            minSubH=listItem.getMeasuredHeight();
            maxSubH=minSubH;

        }catch(Exception e){

        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row on each pass, so no recycled
            // row carries a stale height.
            View listItem = listAdapter.getView(i, null, listView);
            int hTmp=0;
            try{
                listItem.measure(0, 0);
            }catch(Exception e){

            }

            // If measure threw, this reads whatever the view held before, which is 0 for a newly
            // built view, so that row adds nothing.
            hTmp=listItem.getMeasuredHeight();
            if(maxSubH < hTmp){
                maxSubH=hTmp ;
            }
            if (minSubH > hTmp) {
                minSubH = hTmp;

            }

            totalHeight += hTmp;
        }

        // The list must already have layout params, that is, be inflated or added to a parent;
        // otherwise params is null here.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
