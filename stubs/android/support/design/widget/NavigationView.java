// Stand-in for the Android support design library's NavigationView: a vertical panel with header
// views on top and one row per visible item of the menu it holds (inflated by MenuInflater); a tap
// on a row calls the item-selected listener and marks the item checked. The menu and header come
// from inflateMenu/inflateHeaderView, or from `menu`/`headerLayout` attributes in the layout
// (read by name, so no declared attrs are needed).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu changes made through getMenu() (adding items, setVisible, setTitle) only show once
 * inflateMenu, setCheckedItem or a row tap rebuilds the rows, unlike the design library, whose
 * list updates on its own.
 */
public class NavigationView extends FrameLayout {

    private final Menu menu;
    private final LinearLayout headerContainer;
    private final LinearLayout itemContainer;
    private final List<View> headers = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework has no public Menu class; a PopupMenu's menu is a plain framework menu.
        menu = new PopupMenu(context, this).getMenu();
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(itemContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scroll.addView(column, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("headerLayout".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) {
                        inflateHeaderView(res);
                    }
                } else if ("menu".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) {
                        inflateMenu(res);
                    }
                }
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        rebuildItems();
    }

    public View inflateHeaderView(int resId) {
        View view = LayoutInflater.from(getContext()).inflate(resId, headerContainer, false);
        addHeaderView(view);
        return view;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        headerContainer.addView(view);
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
        headerContainer.removeView(view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            check(item);
        }
    }

    public MenuItem getCheckedItem() {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private void check(MenuItem item) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem other = menu.getItem(i);
            other.setCheckable(true);
            other.setChecked(other == item);
        }
        rebuildItems();
    }

    /** Lays out one row per visible menu item: its title, and its action view when it has one. */
    private void rebuildItems() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View row = itemContainer.getChildAt(i);
            if (row instanceof ViewGroup) {
                ((ViewGroup) row).removeAllViews();
            }
        }
        itemContainer.removeAllViews();
        // Only top-level items get rows, so submenu items are not listed, unlike the design
        // library, which shows each submenu's title with its items below it.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setClickable(true);
            row.setSelected(item.isChecked());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            title.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            row.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            View actionView = item.getActionView();
            if (actionView != null) {
                if (actionView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) actionView.getParent()).removeView(actionView);
                }
                row.addView(actionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onNavigationItemSelected(item)) {
                        check(item);
                    }
                }
            });
            itemContainer.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
