/*
 * Shows a checkbox row for each SectorItem and keeps the ticked sector ids in step with the saved
 * set that SessionManager exposes through getFilterSecId and setFilterSecId. Each row puts the
 * sector name on the checkbox and the sector id, as text, in a label. Binding a row ticks it if
 * its id is saved and merges all saved ids into selectedIds. Each toggle adds or removes the row's
 * id and writes the whole set back.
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

public class SectorCheckAdapter extends BaseAdapter {

    private Context context;
    private int layoutRes;
    /**
     * Stored as given rather than copied; getCount and getItem read it directly.
     */
    ArrayList<SectorItem> items;
    /**
     * Sector ids as strings, shared by every row. It is filled from the saved set on each bind and
     * saved whole on each toggle, and duplicates collapse.
     */
    Set<String> selectedIds = new HashSet<>();
    SessionManager dataStore;

    public SectorCheckAdapter(Context context, int layoutRes, ArrayList<SectorItem> items) {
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
        // The position doubles as the row id, so ids are tied to list order, not to the sector.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rebuilt on every bind; the listener reads this field when it fires, so it uses the
        // latest instance.
        dataStore = new SessionManager(context);
        final SectorItemHolder itemHolder;
        // Standard holder reuse: the holder is created with a freshly inflated view and is read
        // back from the tag of a recycled one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null);

            itemHolder = new SectorItemHolder();
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (SectorItemHolder) convertView.getTag();
        }
        SectorItem item = items.get(position);
        itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxall);
        itemHolder.label = (TextView) convertView.findViewById(R.id.itemid);
        itemHolder.container = (RelativeLayout) convertView.findViewById(R.id.relid);
        itemHolder.checkBox.setText(item.getSectorName());
        // The label text is the id the listener later adds or removes, so sector id 4 is stored as
        // "4".
        itemHolder.label.setText(item.getSectorId() + "");
        // The listener is detached before the reset and restore, so ticking a recycled box here
        // does not run the previous row's listener or change the saved set.
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        itemHolder.checkBox.setChecked(false);

        // restore the saved selection and check this row if its id is in it
        if (dataStore.getFilterSecId().size() > 0) {
            // Each saved string is parsed as an int, and a non-numeric entry throws
            // NumberFormatException. With {"2","4"} saved, the sector 4 row is ticked and both ids
            // enter selectedIds.
            int[] inputArray1 = new int[dataStore.getFilterSecId().size()];
            Set<String> mylist = dataStore.getFilterSecId();
            int i = 0;
            for (String each : mylist) {
                inputArray1[i++] = Integer.parseInt(each);
            }
            Log.d("setsetaetremsector", mylist + "");
            for (int j = 0; j < inputArray1.length; j++) {
                Log.d("setsetaetremo", inputArray1.length + "");
                selectedIds.add(inputArray1[j] + "");
                if (item.getSectorId() == inputArray1[j]) {
                    itemHolder.checkBox.setChecked(true);
                }
            }
        }
        // The listener checks the box's current state and adds or removes the label's id, then
        // saves the full set through setFilterSecId.
        itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (itemHolder.checkBox.isChecked()) {
                    selectedIds.add(itemHolder.label.getText().toString());
                    Log.d("setsetsetaddsec", selectedIds + "");
                } else if (itemHolder.checkBox.isChecked()) {

                    return;
                } else {
                    selectedIds.remove(itemHolder.label.getText().toString());

                    Log.d("setsetsetaddsec", selectedIds + "");
                }
                dataStore.setFilterSecId(selectedIds);
            }
        });


        return convertView;
    }


    /**
     * Holds the row's views for reuse through the view tag.
     */
    private class SectorItemHolder {
        public CheckBox checkBox;
        public TextView label;
        public RelativeLayout container;
    }
}
