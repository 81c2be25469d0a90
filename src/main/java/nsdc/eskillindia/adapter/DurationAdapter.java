/*
 * Shows a checkbox list of duration names, each with its number beside it, and keeps the checked
 * names in a string set saved through SessionManager. Each bind makes a new SessionManager, copies
 * every saved entry into the adapter's selected set, and checks the row whose name equals a saved
 * entry. A toggle then adds or removes that row's name and writes the whole set back. The listener
 * is cleared before the checked state is reset, so restoring state during a bind does not trigger
 * a save.
 */
package nsdc.eskillindia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.SessionManager;

class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationHolder> {
    /**
     * Working set of checked names. It is seeded from the stored set on every bind and saved whole
     * on each toggle, so it holds both the saved entries and the user's changes.
     */
    Set<String> selected = new HashSet<String>();
    Context context;
    SessionManager filterStore;
    private ArrayList<String> names;
    private ArrayList<Integer> durations;

    /**
     * names and durations are read at the same position, so durations must be at least as long as
     * names, which alone sets the item count.
     */
    public DurationAdapter(Context context, ArrayList<String> names, ArrayList<Integer> durations) {
        this.names = names;
        this.durations = durations;
        this.context = context;
    }

    @Override
    public DurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_check, parent, false);
        return new DurationHolder(view);
    }

    @Override
    public void onBindViewHolder(final DurationHolder holder, int position) {
        // A new instance is made on every bind, and each row's listener uses whichever instance
        // this field holds when it fires.
        filterStore = new SessionManager(context);

        holder.check.setText(names.get(position));
        // Removing the listener first keeps the reset and restore below from running the save
        // logic left on a recycled row.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(false);
        Log.d("fddgdgfdgfd", filterStore.getFilterDuaId() + "");
        // Restore the durations already saved in the filter
        if (filterStore.getFilterDuaId().size() > 0) {

            int s = filterStore.getFilterDuaId().size();
            String[] integersDua = new String[s];
            Set<String> duaIds = filterStore.getFilterDuaId();
            int j = 0;
            for (String id : duaIds) {
                integersDua[j] = id;
                j++;
            }
            for (int i = 0; i < s; i++) {
                Log.d("duaratiosdf", integersDua[i] + "");
                selected.add(integersDua[i] + "");
                // Matching is by name text: if the saved set holds the same string as this row's
                // name, the box is checked, and any other row stays unchecked.
                if (names.get(position).equals(integersDua[i])) {
                    holder.check.setChecked(true);
                }
            }
        }
        // The number is shown as text in the second view of the row; it plays no part in what is
        // saved.
        holder.duration.setText(durations.get(position) + "");
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (holder.check.isChecked()) {
                    selected.add(holder.check.getText().toString());
                    Log.d("setsetsetaddduration", selected + "");
                } else if (holder.check.isChecked()) {
                    return;
                } else {
                    selected.remove(holder.check.getText().toString());
                    Log.d("setsetaetremo", selected + "");
                }
                // The full set is written after each add or remove, so the stored filter matches
                // the state after the last toggle.
                filterStore.setFilterDuaId(selected);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }


    public class DurationHolder extends RecyclerView.ViewHolder {
        public CheckBox check;
        public TextView duration;
        public RelativeLayout container;

        public DurationHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.checkboxall);
            duration = (TextView) itemView.findViewById(R.id.itemid);
            container = (RelativeLayout) itemView.findViewById(R.id.relid);

        }
    }
}
