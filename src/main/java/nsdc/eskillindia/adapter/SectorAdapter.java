package nsdc.eskillindia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.SessionManager;

/**
 * Shows a grid or list of sectors, each row with a name, an icon chosen by the sector's integer
 * id, and a click that opens the sector's courses. sectorIds and sectorNames are read at the same
 * position, and sectorIds alone sets the count. A tap stores the tapped sector's id in
 * SessionManager and then replaces the activity's main container with a new SectorCoursesFragment
 * on the back stack. The ids are expected in the range 1 to 42; any other id gets the same
 * fallback icon that id 40 uses.
 */
public class SectorAdapter extends BaseAdapter {
    Context context;
    /**
     * Sector ids; each one chooses the row's icon and is the value saved when the row is tapped.
     */
    private ArrayList<Integer> sectorIds;
    /**
     * Display names, read at the same position as sectorIds, so this list must be at least as long
     * as sectorIds.
     */
    private ArrayList<String> sectorNames;
    private int layoutRes;
    /**
     * Reassigned on every getView call, and the click handler uses whichever instance this field
     * holds when the row is tapped.
     */
    SessionManager filterStore;

    public SectorAdapter(Context context, int layoutRes, ArrayList<Integer> sectorIds, ArrayList<String> sectorNames) {
        this.sectorIds = sectorIds;
        this.layoutRes = layoutRes;
        this.sectorNames = sectorNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sectorIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed sector id, not the name, for the given position.
        return sectorIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids are not stable if the lists change
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new SessionManager is created for each row that is bound.
        filterStore = new SessionManager(context);
        SectorHolder holder = new SectorHolder();
        // On first inflation an empty holder is stored as the tag; on reuse that tag is read back,
        // and the lookups below refill it on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null);
            convertView.setTag(holder);
        } else {
            holder = (SectorHolder) convertView.getTag();
        }

        // Looking the views up on each call means the holder is always filled, whether the row
        // view is new or recycled.
        holder.layout = (LinearLayout) convertView.findViewById(R.id.linearsector);
        holder.text = (TextView) convertView.findViewById(R.id.textsector);
        holder.image = (ImageView) convertView.findViewById(R.id.imgsector);

        // The name comes from sectorNames at the same position as the id used below for the icon
        // and the click.
        holder.text.setText(sectorNames.get(position));

        // Pick the icon for the sector id; unknown ids fall back to "others"
        if (this.sectorIds.get(position) == 1) {
            holder.image.setImageResource(R.drawable.aerospace);

        } else if (this.sectorIds.get(position) == 2) {
            holder.image.setImageResource(R.drawable.agriculture);

        } else if (this.sectorIds.get(position) == 3) {
            holder.image.setImageResource(R.drawable.apparel);

        } else if (this.sectorIds.get(position) == 4) {
            holder.image.setImageResource(R.drawable.automovite);

        } else if (this.sectorIds.get(position) == 5) {
            holder.image.setImageResource(R.drawable.beauty);

        } else if (this.sectorIds.get(position) == 6) {
            holder.image.setImageResource(R.drawable.bfsi);

        } else if (this.sectorIds.get(position) == 7) {
            holder.image.setImageResource(R.drawable.capitalgoods);

        } else if (this.sectorIds.get(position) == 8) {
            holder.image.setImageResource(R.drawable.construction);

        } else if (this.sectorIds.get(position) == 9) {
            holder.image.setImageResource(R.drawable.domisticworker);

        } else if (this.sectorIds.get(position) == 10) {
            holder.image.setImageResource(R.drawable.electronics);

        } else if (this.sectorIds.get(position) == 11) {
            holder.image.setImageResource(R.drawable.food);

        } else if (this.sectorIds.get(position) == 12) {
            holder.image.setImageResource(R.drawable.furniture);

        } else if (this.sectorIds.get(position) == 13) {
            holder.image.setImageResource(R.drawable.jewellery);

        } else if (this.sectorIds.get(position) == 14) {
            holder.image.setImageResource(R.drawable.greenjobs);

        } else if (this.sectorIds.get(position) == 15) {
            holder.image.setImageResource(R.drawable.handcraft);

        } else if (this.sectorIds.get(position) == 16) {
            holder.image.setImageResource(R.drawable.hospitalhc);

        } else if (this.sectorIds.get(position) == 17) {
            holder.image.setImageResource(R.drawable.hydrocarbon);

        } else if (this.sectorIds.get(position) == 18) {
            holder.image.setImageResource(R.drawable.infrastructure);

        } else if (this.sectorIds.get(position) == 19) {
            holder.image.setImageResource(R.drawable.surveillance);

        } else if (this.sectorIds.get(position) == 20) {
            holder.image.setImageResource(R.drawable.ironsteel);

        } else if (this.sectorIds.get(position) == 21) {
            holder.image.setImageResource(R.drawable.itech);

        } else if (this.sectorIds.get(position) == 22) {
            holder.image.setImageResource(R.drawable.leather);

        } else if (this.sectorIds.get(position) == 23) {
            holder.image.setImageResource(R.drawable.lifescience);

        } else if (this.sectorIds.get(position) == 24) {
            holder.image.setImageResource(R.drawable.logistics);

        } else if (this.sectorIds.get(position) == 25) {
            holder.image.setImageResource(R.drawable.management);

        } else if (this.sectorIds.get(position) == 26) {
            holder.image.setImageResource(R.drawable.media);

        } else if (this.sectorIds.get(position) == 27) {
            holder.image.setImageResource(R.drawable.mining);

        } else if (this.sectorIds.get(position) == 28) {
            holder.image.setImageResource(R.drawable.paints);

        } else if (this.sectorIds.get(position) == 29) {
            holder.image.setImageResource(R.drawable.plumbing);

        } else if (this.sectorIds.get(position) == 30) {
            holder.image.setImageResource(R.drawable.power);

        } else if (this.sectorIds.get(position) == 31) {
            holder.image.setImageResource(R.drawable.retails);

        } else if (this.sectorIds.get(position) == 32) {
            holder.image.setImageResource(R.drawable.rubber);

        } else if (this.sectorIds.get(position) == 33) {
            holder.image.setImageResource(R.drawable.sports);

        } else if (this.sectorIds.get(position) == 34) {
            holder.image.setImageResource(R.drawable.manufacturing);

        } else if (this.sectorIds.get(position) == 35) {
            holder.image.setImageResource(R.drawable.telecommunication);

        } else if (this.sectorIds.get(position) == 36) {
            holder.image.setImageResource(R.drawable.textile);

        } else if (this.sectorIds.get(position) == 37) {
            holder.image.setImageResource(R.drawable.tourism);

        } else if (this.sectorIds.get(position) == 38) {
            holder.image.setImageResource(R.drawable.ramp);

        } else if (this.sectorIds.get(position) == 39) {
            holder.image.setImageResource(R.drawable.security);

        } else if (this.sectorIds.get(position) == 40) {
            // Id 40 uses the same drawable as the fallback branch, so it cannot be told apart by
            // icon from an id outside 1 to 42.
            holder.image.setImageResource(R.drawable.others);

        } else if (this.sectorIds.get(position) == 41) {
            holder.image.setImageResource(R.drawable.employability);

        } else if (this.sectorIds.get(position) == 42) {
            holder.image.setImageResource(R.drawable.instructionalstrategies);
        } else {
            // Any id with no branch, such as 0 or 43, shows the others drawable instead of keeping
            // a recycled row's old icon.
            holder.image.setImageResource(R.drawable.others);
        }


        // The whole row layout is clickable, and position is captured when the row is bound, so a
        // recycled row opens the sector it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment sectorfragment = new SectorCoursesFragment();
                // The id is saved before the transaction is committed, so the new fragment can
                // read the chosen sector from SessionManager when it is created.
                filterStore.setSectorIdParti(sectorIds.get(position));
                // The context must be an AppCompatActivity; any other context makes this cast
                // throw ClassCastException when a row is tapped.
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing the main container and adding to the back stack lets the back button
                // return to this sector list.
                fragmentTransaction.replace(R.id.containermainactivity, sectorfragment).addToBackStack(null)
                        .commit();
            }
        });


        return convertView;
    }

    /**
     * Holds the row's three views; it is stored as the row view's tag so a recycled row can reuse
     * it.
     */
    private class SectorHolder {
        private LinearLayout layout;
        private TextView text;
        private ImageView image;
    }
}
