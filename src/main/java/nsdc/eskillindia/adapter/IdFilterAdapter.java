/*
 * Shows a checkbox list of names, each paired with an integer id, and saves the ids of checked
 * rows as strings through SessionManager. On each bind the stored ids are parsed to ints, all of
 * them are added to the adapter's selected set, and the row whose id matches one is checked. A
 * toggle adds or removes the id text shown in the row and writes the whole set back. The listener
 * is detached before the reset and restore, so binding alone never saves.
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

class IdFilterAdapter extends RecyclerView.Adapter<IdFilterAdapter.IdFilterHolder> {
    /**
     * Checked ids kept as decimal strings, seeded from storage on every bind and saved whole on
     * each toggle.
     */
    Set<String> selected = new HashSet<String>();
    Context context;
    SessionManager filterStore;
    private ArrayList<String> names;
    private ArrayList<Integer> ids;

    /**
     * names sets the item count, and ids is read at the same position, so it must be at least as
     * long.
     */
    public IdFilterAdapter(Context context, ArrayList<String> names, ArrayList<Integer> ids) {
        this.names = names;
        this.ids = ids;
        this.context = context;
    }

    @Override
    public IdFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_check, parent, false);
        return new IdFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final IdFilterHolder holder, int position) {
        filterStore = new SessionManager(context);
        holder.check.setText(names.get(position));
        // Clearing the listener before resetting the check keeps a recycled row's old handler from
        // firing and saving a false uncheck.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(false);
        holder.idText.setText(ids.get(position) + "");
        Log.d("slkdfjlskjdf", filterStore.getFilterFeeId().size() + "");
        // Restore the ids already saved in the filter
        if (filterStore.getFilterFeeId().size() > 0) {

            int s = filterStore.getFilterFeeId().size();
            int[] integersFees = new int[s];
            Set<String> feeIds = filterStore.getFilterFeeId();
            int j = 0;
            for (String id : feeIds) {
                // Every stored entry must parse as a decimal int; a value that does not parse
                // throws NumberFormatException and stops the bind.
                integersFees[j] = Integer.parseInt(id);
                j++;
            }
            for (int i = 0; i < s; i++) {
                Log.d("setsetaetremoui", integersFees[i] + "");
                selected.add(integersFees[i] + "");
                // ids.get(position) is unboxed here, so the comparison is by numeric value; for
                // example, a row with id 7 is checked when the saved set contains "7".
                if (ids.get(position) == integersFees[i]) {
                    holder.check.setChecked(true);
                }
            }
        }
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (holder.check.isChecked()) {
                    // The id is taken from the row's text view, which the bind filled from
                    // ids.get(position), so id 12 is stored as "12".
                    selected.add(holder.idText.getText().toString());
                    Log.d("setsetsetadd", selected + "");
                } else if (holder.check.isChecked()) {
                    return;
                } else {
                    selected.remove(holder.idText.getText().toString());
                    Log.d("setsetaetremo", selected + "");
                }
                filterStore.setFilterFeeId(selected);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }


    public class IdFilterHolder extends RecyclerView.ViewHolder {
        public CheckBox check;
        public TextView idText;
        public RelativeLayout container;

        public IdFilterHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.checkboxall);
            idText = (TextView) itemView.findViewById(R.id.itemid);
            container = (RelativeLayout) itemView.findViewById(R.id.relid);

        }
    }
}
