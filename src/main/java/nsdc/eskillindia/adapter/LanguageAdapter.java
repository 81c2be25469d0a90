/*
 * Shows a checkbox list of IdNamePair rows and saves the ids of checked rows as strings through
 * SessionManager. getView reuses the row view and its tagged holder when one is passed in, looks
 * up the child views on every call, resets the box, then adds every stored id to the selected set
 * and checks the row whose id matches. The toggle listener adds or removes the id shown in the row
 * and writes the whole set back. The listener is cleared before the reset, so rebinding a row does
 * not save.
 */
package nsdc.eskillindia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.SessionManager;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private int layoutRes;
    /**
     * Rows to display; each supplies the checkbox label and the id that is stored.
     */
    ArrayList<IdNamePair> items;
    SessionManager filterStore;
    /**
     * Working set of checked ids as decimal strings, seeded from storage on every getView call and
     * saved whole on each toggle.
     */
    Set<String> selected = new HashSet<String>();

    public LanguageAdapter(Context context, int layoutRes, ArrayList<IdNamePair> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new SessionManager is made on each call, and the listener uses whichever instance this
        // field holds when it fires.
        filterStore = new SessionManager(context);
        LanguageHolder holder = new LanguageHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null);
            // The tag is set to an empty holder; the lookups below fill it on this call and repeat
            // on every later reuse of the same view.
            convertView.setTag(holder);
        } else {
            holder = (LanguageHolder) convertView.getTag();
        }
        holder.check = (CheckBox) convertView.findViewById(R.id.checkboxall);
        holder.idText = (TextView) convertView.findViewById(R.id.itemid);
        holder.container = (RelativeLayout) convertView.findViewById(R.id.relid);
        // Detaching the listener before clearing the check stops a recycled row's old handler from
        // saving a false uncheck.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(false);

        final IdNamePair item = items.get(position);
        holder.check.setText(item.getName());
        holder.idText.setText(item.getId() + "");
        // Restore the languages already saved in the filter
        if (filterStore.getFilterLangId().size() > 0) {
            int s = filterStore.getFilterLangId().size();
            int[] integers = new int[s];
            Set<String> feeIds = filterStore.getFilterLangId();
            int j = 0;
            for (String id : feeIds) {
                // Each stored entry must parse as a decimal int, or Integer.parseInt throws
                // NumberFormatException during the bind.
                integers[j] = Integer.parseInt(id);
                j++;
            }
            Log.d("setsetaetremolang", filterStore.getFilterLangId() + "");
            for (int i = 0; i < s; i++) {

                Log.d("setsetaetremo", integers[i] + "");
                selected.add(integers[i] + "");
                // Comparison is on int values: an item with id 4 is checked when the stored set
                // contains "4".
                if (item.getId() == integers[i]) {
                    holder.check.setChecked(true);
                }
            }
        }
        // Final alias of holder so the anonymous listener can capture it, since holder is
        // reassigned above.
        final LanguageHolder boundHolder = holder;
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (boundHolder.check.isChecked()) {
                    // The id comes from the row's text view, which was set from item.getId()
                    // during this bind.
                    selected.add(boundHolder.idText.getText().toString());
                    Log.d("setsetsetaddlang", selected + "");
                } else if (boundHolder.check.isChecked()) {
                    return;
                } else {
                    selected.remove(boundHolder.idText.getText().toString());
                    Log.d("setsetaetremolang", selected + "");
                }
                filterStore.setFilterLangId(selected);

            }
        });
        return convertView;
    }

    private class LanguageHolder {
        public CheckBox check;
        public TextView idText;
        public RelativeLayout container;
    }
}
