/*
 * A GridView that can report its full content height. When expanded is true, onMeasure lets the
 * grid measure all of its rows and then writes that height into its own layout params. When
 * expanded is false, measuring is unchanged from GridView.
 */
package nsdc.eskillindia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightListView extends GridView {
    boolean expanded = false;

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // lets the grid grow to fit every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // The full measured height is copied into the layout params, so the parent lays the
            // grid out at that height from then on.
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        // The flag does not request a new layout, so it takes effect on the next measure pass.
        this.expanded = expanded;
    }
}
