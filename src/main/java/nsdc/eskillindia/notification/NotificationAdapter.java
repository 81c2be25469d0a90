/*
 * Displays notification rows in a RecyclerView from four parallel string lists (ids, titles,
 * contents, dates), where index i in each list describes the same notification. Tapping a row
 * stores that notification's id in SessionManager and replaces the activity's main container with
 * NotificationDetailFragment, which reads the id back from the session to fetch the full record.
 */
package nsdc.eskillindia.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.SessionManager;

class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    Context context;
    SessionManager session;
    /**
     * The constructor keeps the caller's list objects rather than copies, so changes the caller
     * makes to them show up here.
     */
    private ArrayList<String> ids;
    private ArrayList<String> titles;
    private ArrayList<String> contents;
    private ArrayList<String> dates;


    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public TextView idView;
        public RelativeLayout container;

        public NotificationViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txttitnoti);
            contentView = (TextView) view.findViewById(R.id.txttitcontent);
            timeView = view.findViewById(R.id.notifytime);
            idView = view.findViewById(R.id.notiid);
            container = (RelativeLayout) view.findViewById(R.id.noti);
        }
    }

    public NotificationAdapter(Context context, ArrayList<String> ids, ArrayList<String> titles, ArrayList<String> contents, ArrayList<String> dates) {
        this.ids = ids;
        this.titles = titles;
        this.contents = contents;
        this.dates = dates;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // Only ids is counted, so titles, contents and dates must be at least as long as ids or
        // onBindViewHolder throws IndexOutOfBoundsException.
        return ids.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        // The session is rebuilt on every bind and kept in the field that the click listener below
        // reads when it records the selected id.
        session = new SessionManager(context);
        holder.idView.setText(ids.get(position));
        holder.titleView.setText(titles.get(position));
        holder.timeView.setText(dates.get(position));
        holder.contentView.setText(contents.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDetailFragment notificationDetailFragment = new NotificationDetailFragment();
                // The id is saved before the transaction runs so that the detail fragment, which
                // takes its notification_id from the session, requests this row's record.
                session.setNotiMess(ids.get(position));
                // Open the selected notification's details in the main container
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // addToBackStack lets the back button return to the list, and the cast above
                // requires the adapter to be built with an AppCompatActivity as its context.
                fragmentTransaction.replace(R.id.containermainactivity, notificationDetailFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_view_adapter, parent, false);

        return new NotificationViewHolder(itemView);
    }
}
