package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that pulls its rightmost visible child back inside its right edge when the child
 * would overflow it.
 */
public class IosLikeRowLayout extends LinearLayout {
    public IosLikeRowLayout(Context context) {
        super(context);
    }
    public IosLikeRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        View rightmostchild=findRightmostChild();
        if(rightmostchild!=null){
            LinearLayout.LayoutParams  lp= (LinearLayout.LayoutParams)rightmostchild.getLayoutParams();
            // On overflow the child is laid out again so its right edge ends at getWidth() minus
            // padding and margin. It is shifted left by the overflow, and its top and bottom are
            // kept. Child edges are in this layout's coordinates, so they are compared with the
            // width, not getRight().
            if(rightmostchild.getRight()+ getPaddingRight()+ lp.rightMargin > getWidth()){
                // Example: child spans 200..400 and getWidth() is 350, so goalLeft is 150.
                int goalLeft=rightmostchild.getLeft()-(rightmostchild.getRight() - getWidth());
                rightmostchild.layout(goalLeft-getPaddingLeft()-lp.leftMargin,rightmostchild.getTop()
                    ,getWidth()-getPaddingRight()-lp.rightMargin,rightmostchild.getBottom());
            }
        }


    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View rightmostchild=findRightmostChild();
        if(rightmostchild!=null){

            LinearLayout.LayoutParams  lp= (LinearLayout.LayoutParams)rightmostchild.getLayoutParams();

            // Re-measures the child at no more than this layout's width, with the parent's spec
            // modes. Sizes come from the last layout pass.
            if(rightmostchild.getRight()+getPaddingRight()+ lp.rightMargin > getWidth()){
                int w=rightmostchild.getWidth();
                int widthSpec=w> getWidth() ? getWidth():w;
                rightmostchild.measure(MeasureSpec.makeMeasureSpec(widthSpec,MeasureSpec.getMode(widthMeasureSpec)),
                        MeasureSpec.makeMeasureSpec(rightmostchild.getHeight(), MeasureSpec.getMode(heightMeasureSpec)));
            }
        }
    }
    private View findRightmostChild() {
        int right = 0;
        View rightmostchild = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children and those with zero width are skipped. Because of >=, a later child
            // wins a tie on right edge.
            if (child != null && View.GONE != child.getVisibility() && child.getWidth()!=0) {
                if (child.getRight() >= right) {
                    right = child.getRight();//last right
                    rightmostchild = child;
                }
            }
        }
        return rightmostchild;
    }
}
