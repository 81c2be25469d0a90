/*
 * Shows a checkbox list of KpCpItem rows, each tagged with the type "kp" or "cp", and keeps two
 * separate stored sets of checked ids, one per type. getView reuses a tagged holder when a
 * recycled row is passed in, resets the box, copies both stored sets into selectedKp and
 * selectedCp, and checks the row when its id appears in the set for its own type. The toggle
 * listener reads the type and id back from the row's text views and updates and saves only the
 * matching set. Rows whose type is neither "kp" nor "cp" are shown but never restored or saved.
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

public class KpCpFilterAdapter extends BaseAdapter {
    private Context context;
    private int layoutRes;
    /**
     * Rows to display; the position passed to getView indexes this list directly.
     */
    ArrayList<KpCpItem> items;
    SessionManager filterStore;
    /**
     * Working sets for the two types, seeded from storage in every getView call and saved whole
     * when a row of that type is toggled.
     */
    Set<String> selectedKp = new HashSet<String>();
    Set<String> selectedCp = new HashSet<String>();

    public KpCpFilterAdapter(Context context, int layoutRes, ArrayList<KpCpItem> items) {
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
        // A new SessionManager is made on each getView call, and every listener uses whichever
        // instance this field holds when it fires.
        filterStore = new SessionManager(context);
        KpCpHolder holder = new KpCpHolder();
        // Views are looked up only when a row is first inflated; on reuse the holder stored as the
        // view's tag already points to that row's views.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null);
            holder.check = (CheckBox) convertView.findViewById(R.id.checkboxallkpcp);
            holder.nameText = (TextView) convertView.findViewById(R.id.itemidkpcp);
            holder.typeText = (TextView) convertView.findViewById(R.id.kpcptada);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relidkpcp);
            convertView.setTag(holder);
        } else {
            holder = (KpCpHolder) convertView.getTag();
        }

        final KpCpItem item = items.get(position);

        holder.check.setText(item.getName());
        holder.typeText.setText(item.getType());
        Log.d("kpcp", item.getId() + "");
        // The id goes into a hidden-purpose text view so the listener can read it back when the
        // box is toggled.
        holder.nameText.setText(item.getId());
        // The listener is cleared before the reset so that reusing a row, and the restore below,
        // do not save anything.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(false);

        // Restore the kp and cp entries already saved in the filter
        if (filterStore.getFilterKp().size() > 0) {
            int s = filterStore.getFilterKp().size();
            String[] strings = new String[s];
            Set<String> kpIds = filterStore.getFilterKp();
            int j = 0;
            for (String id : kpIds) {
                strings[j] = id;
                j++;
            }
            Log.d("setfilterkp", filterStore.getFilterKp() + "");
            for (int i = 0; i < s; i++) {

                Log.d("setsetaetremo", s + "");
                selectedKp.add(strings[i] + "");
                // A row is checked only if its type is "kp" and its id is in the kp set; the same
                // id saved under "cp" does not check a kp row.
                if ("kp".equals(item.getType()) && item.getId().equals(strings[i])) {
                    holder.check.setChecked(true);
                }
            }
        }
        // Each saved set is matched only against rows of its own type.
        if (filterStore.getFilterCp().size() > 0) {
            int s = filterStore.getFilterCp().size();
            String[] stringCp = new String[s];
            Set<String> cpId = filterStore.getFilterCp();
            int j = 0;
            for (String cp : cpId) {
                stringCp[j] = cp;
                j++;
            }
            Log.d("setfiltercp", filterStore.getFilterCp() + "");
            for (int i = 0; i < s; i++) {

                Log.d("setsetaetremo", s + "");
                selectedCp.add(stringCp[i] + "");
                if ("cp".equals(item.getType()) && item.getId().equals(stringCp[i])) {
                    holder.check.setChecked(true);
                }
            }
        }

        // A final copy of the holder is needed because holder is reassigned above and the
        // anonymous listener can capture only an effectively final variable.
        final KpCpHolder boundHolder = holder;
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (boundHolder.check.isChecked()) {
                    // The type is read from the row's text view, not from item, so it reflects
                    // whatever getView last bound into this row.
                    if (boundHolder.typeText.getText().toString().equals("kp")) {
                        selectedKp.add(boundHolder.nameText.getText().toString());
                        Log.d("setsetkp", selectedKp + "");
                        filterStore.setFilterKp(selectedKp);
                    } else if (boundHolder.typeText.getText().toString().equals("cp")) {
                        selectedCp.add(boundHolder.nameText.getText().toString());
                        Log.d("setsetcp", selectedCp + "");
                        filterStore.setFilterCp(selectedCp);
                    }

                } else if (boundHolder.check.isChecked()) {
                    return;
                } else {
                    if (boundHolder.typeText.getText().toString().equals("kp")) {
                        selectedKp.remove(boundHolder.nameText.getText().toString());
                        Log.d("setsetkp", selectedKp + "");
                        filterStore.setFilterKp(selectedKp);
                    } else if (boundHolder.typeText.getText().toString().equals("cp")) {
                        selectedCp.remove(boundHolder.nameText.getText().toString());
                        Log.d("setsetcp", selectedCp + "");
                        filterStore.setFilterCp(selectedCp);
                    }


                }

            }
        });
        // The returned view is either the newly inflated one or the recycled one, rebound to this
        // position.
        return convertView;
    }

    private class KpCpHolder {
        public CheckBox check;
        public TextView nameText;
        public TextView typeText;
        public RelativeLayout container;
    }
}
