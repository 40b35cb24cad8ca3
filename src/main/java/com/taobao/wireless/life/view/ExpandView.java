/*
 * Builds a selector for a product's SKU properties: one vertical row per property, each holding a
 * title bar followed by a table of checkable value buttons laid out three per line. setProduct
 * creates the rows and buildValueTable fills them. Clicks go through CheckBoxClickListener into
 * onValueChecked or onValueUnchecked. These keep the selections map, re-enable rows with
 * resetOtherRows, then replay every selection through onValueSelected. onValueSelected passes the
 * choice to the product and greys out buttons in the other rows whose value does not report
 * selected afterwards.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.market.model.SkuInfo;
import com.taobao.wireless.life.market.model.SkuProp;
import com.taobao.wireless.life.market.model.SkuPropValue;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpandView extends LinearLayout {
    ProductItem    product;
    /**
     * Raw map from property row index (Integer) to the index of the checked value in that row; put
     * replaces any earlier entry, so each row has at most one.
     */
    Map            selections = new HashMap();
    ExpandListener listener;
    private int padding;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Button padding in pixels: 10 dp horizontally and half of that vertically.
        padding = ResourceUtils.dpToPx(context, 10);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Makes each button clickable again in every row whose view id differs from n. It restores the
     * normal text color, background and padding only on unchecked buttons, so checked ones keep
     * their look. Child 0 of each row is the title bar and child 1 is the value table.
     */
    private void resetOtherRows(int n) {
        Resources resource = getResources();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout r = (LinearLayout) getChildAt(i);
            LinearLayout grid = (LinearLayout) r.getChildAt(1);
            if (r.getId() != n) {
                for (int j = 0; j < grid.getChildCount(); j++) {
                    LinearLayout row = (LinearLayout) grid.getChildAt(j);
                    for (int k = 0; k < row.getChildCount(); k++) {
                        CheckBox btn = (CheckBox) row.getChildAt(k);
                        btn.setClickable(true);
                        if (!btn.isChecked()) {
                            btn.setTextColor(resource.getColor(R.color.base_text_color_2));
                            btn.setBackgroundResource(R.drawable.post_type_selector);
                            btn.setPadding(padding, padding / 2, padding, padding / 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * n is the property row and btnIndex the value index; both match the indices of sku.getProps()
     * and prop.getValues(). After product.selectValue, each value of every other row is mapped to
     * its button, which is then enabled or greyed out according to that value's isSelected().
     */
    final void onValueSelected(int n, int btnIndex) {
        SkuInfo sku = product.getSkuInfo();
        SkuProp prop = (SkuProp) sku.getProps().get(n);
        SkuPropValue value = (SkuPropValue) prop.getValues().get(btnIndex);
        
        product.selectValue(prop, value);
        
        for (int i = 0; i < getChildCount(); i++) {
            if (n == i) continue;
            
            List values = ((SkuProp) sku.getProps().get(i)).getValues();
            for (int j = 0; j < values.size(); j++) {
                LinearLayout group = (LinearLayout) ((LinearLayout)getChildAt(i)).getChildAt(1);
                View V = null;
                
                // the buttons are wrapped into rows, so find the j-th one across them
                LinearLayout row;
                int k = 0;
                int max = 0;
                // Example with three buttons per line, for j = 4: the first line gives 3 + 0 > 4,
                // which is false, so max becomes 3; the second gives 3 + 3 > 4, so V is child 4 -
                // 3 = 1 of that line.
                for (; k < group.getChildCount(); k++) {
                    row = (LinearLayout)group.getChildAt(k);
                    if (row.getChildCount() + max > j) {
                        V =  row.getChildAt(j - max);
                        break;
                    } else {
                        max += row.getChildCount();
                    }
                }
                CheckBox btn = (CheckBox)V;
                boolean canBeSelectable = ((SkuPropValue) values.get(j)).isSelected();
                // A button disabled earlier in the replay stays disabled when a later selection is
                // applied, so the effects of all replayed selections add up.
                if (!btn.isClickable()) {
                    continue;
                }
                btn.setClickable(canBeSelectable);
                if (canBeSelectable) {
                    btn.setTextColor(getResources().getColor(R.color.base_text_color_2));
                    // The background is set before the padding because setting a background
                    // resource can replace the view's padding with the drawable's padding.
                    btn.setBackgroundResource(R.drawable.post_type_selector);
                    btn.setPadding(padding, padding / 2, padding, padding / 2);
                } else {
                    btn.setTextColor(getResources().getColor(R.color.base_text_color_gray));
                    btn.setBackgroundColor(getResources().getColor(R.color.base_disable_color));
                }
            }
        }        
    }

    private void buildValueTable(Context context, List values, int n) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout table = (LinearLayout) li.inflate(R.layout.sample_table_layout, null);
        ((LinearLayout) getChildAt(n)).addView(table);

        int width = AppConfig.getInstance().screenWidth;
        // Each button is a third of the screen width less 32 dp (16 << 1). For example, on a 720
        // px screen where 32 dp is 64 px, the width is (720 - 64) / 3 = 218 px.
        width = (width - ResourceUtils.dpToPx(context, 16 << 1)) / 3;
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT);
        btnLayoutParams.topMargin = ResourceUtils.dpToPx(context, 10);
        btnLayoutParams.leftMargin = ResourceUtils.dpToPx(context, 6);
        
        LinearLayout row;
        int size = values.size();
        String text;
        final int N = 3;
        // k advances only in the inner loop, so each line takes up to N values; 7 values make
        // lines of 3, 3 and 1.
        for (int k = 0; k < size;) {
            row = (LinearLayout) li.inflate(R.layout.sku_property_horizontal_layout, null);
            table.addView(row);
            for (int x = 0; x < N && k < size; x++, k++) {
                text = ((SkuPropValue) values.get(k)).getName();
                CheckBox btn = (CheckBox) li.inflate(R.layout.single_text, null);
                // The view id is the value index, which onValueChecked compares with btnIndex to
                // uncheck the other buttons of the row.
                btn.setId(k);
                btn.setText(text);
                row.addView(btn, btnLayoutParams);
                btn.setOnClickListener(new CheckBoxClickListener(this, n));
            }
        }
    }

    // a value of property row n was unchecked
    static void onValueUnchecked(ExpandView view, int n) {
        // Dropping row n's entry and replaying the rest rebuilds the enabled state from the
        // remaining choices alone; HashMap iteration order is not fixed.
        view.selections.remove(Integer.valueOf(n));
        view.resetOtherRows(n);
        for (Map.Entry entry : (Set<Map.Entry>) view.selections.entrySet()) {
            view.onValueSelected(((Integer) entry.getKey()).intValue(), ((Integer) entry.getValue()).intValue());
        }
    }

    // a value of property row n was checked; the other values of that row get unchecked
    static void onValueChecked(ExpandView view, int n, int btnIndex) {
        view.selections.put(n, btnIndex);
        LinearLayout grid = (LinearLayout) ((LinearLayout) view.getChildAt(n)).getChildAt(1);
        for (int j = 0; j < grid.getChildCount(); j++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(j);
            for (int k = 0; k < row.getChildCount(); k++) {
                CheckBox btn = (CheckBox) row.getChildAt(k);
                if (btn.getId() != btnIndex) {
                    btn.setChecked(false);
                }
            }
        }
        view.resetOtherRows(n);
        // Replaying every entry, the new one included, re-applies all current choices on top of
        // the reset rows.
        for (Map.Entry entry : (Set<Map.Entry>) view.selections.entrySet()) {
            view.onValueSelected(((Integer) entry.getKey()).intValue(), ((Integer) entry.getValue()).intValue());
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect later replays.
     */
    public final Map getSelections() {
        return selections;
    }

    public final void setProduct(ProductItem product) {
        this.product = product;
        SkuInfo sku = product.getSkuInfo();
        List props = sku.getProps();
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < props.size(); i++) {
            Context context = getContext();
            SkuProp prop = (SkuProp) props.get(i);

            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View bar = li.inflate(R.layout.expand_bar, null);
            TextView title = (TextView)bar.findViewById(R.id.props_name);
            title.setText(prop.getName() + ":");
            
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(bar);
            
            // The title bar gets id i and is child 0 of its row; buildValueTable then appends the
            // value table as child 1, the position every other method reads.
            bar.setId(i);
            addView(row, i);
            buildValueTable(getContext(), ((SkuProp) props.get(i)).getValues(), i);
        }
    }

    public final void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    /**
     * Padding is re-applied to every value button on each layout pass, after any background
     * changes made by the click handlers.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        LinearLayout v;
        for (int k = 0; k < getChildCount(); k++) {
            v = (LinearLayout)((LinearLayout)getChildAt(k)).getChildAt(1);
            for (int x = 0; x < v.getChildCount(); x++) {
                LinearLayout row = (LinearLayout)v.getChildAt(x);
                for (int y = 0; y < row.getChildCount(); y++) {
                    CheckBox btn = (CheckBox)row.getChildAt(y);
                    btn.setPadding(padding, padding / 2, padding, padding / 2);
                }
            }
        }
    }
}
