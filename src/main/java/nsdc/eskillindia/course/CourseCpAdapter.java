/*
 * Binds parallel string lists, one entry per course at the same index, into cards inflated from
 * item_course_offercp. Each bind fills in the title, price, duration, rating and an image loaded
 * by Glide. It also shows sector and language names looked up by numeric id in MasterDataHelper,
 * and a store banner when the item's flag is "1". Tapping a card writes "8" as the course details
 * number and the card's course id into SessionManager, then swaps a CourseDetailsFragment into the
 * main container on the back stack.
 */
package nsdc.eskillindia.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class CourseCpAdapter extends RecyclerView.Adapter<CourseCpAdapter.CourseCpViewHolder> {

    private ArrayList<String> courseIds;
    private ArrayList<String> imageUrls;
    private ArrayList<String> courseTitles;
    private ArrayList<String> fees;
    private ArrayList<String> ratings;
    private ArrayList<String> languageIds;
    private ArrayList<String> durations;
    private ArrayList<String> sectorIds;
    private ArrayList<String> appFlags;
    /**
     * Text put into the banner as "GET IT ON <name> APP"; it is read only for positions whose flag
     * is "1".
     */
    ArrayList<String> storeNames;
    /**
     * database and session are rebuilt on each bind, and a click listener reads the session field
     * when it fires, so it uses whichever instance the latest bind created.
     */
    MasterDataHelper database;
    Context context;
    SessionManager session;

    public CourseCpAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseTitles, ArrayList<String> imageUrls, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> sectorIds, ArrayList<String> appFlags, ArrayList<String> storeNames) {
        // The lists are stored by reference, so rows the caller appends to them show up after it
        // calls notifyDataSetChanged; every list needs an entry at each index below
        // courseTitles.size().
        this.courseIds = courseIds;
        this.courseTitles = courseTitles;
        this.imageUrls = imageUrls;
        this.fees = fees;
        this.ratings = ratings;
        this.languageIds = languageIds;
        this.durations = durations;
        this.sectorIds = sectorIds;
        this.appFlags = appFlags;
        this.storeNames = storeNames;

        this.context = context;

    }

    @Override
    public CourseCpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_offercp, parent, false);
        return new CourseCpViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CourseCpViewHolder holder, final int position) {
        // Both helpers are constructed on every bind, the database helper with the name
        // nsdc.sqlite and version 1.
        session = new SessionManager(context);
        database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        // With overlap prevention off, CardView does not pad its content to keep it clear of the
        // rounded corners.
        holder.cardView.setPreventCornerOverlap(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CourseDetailsFragment fragment = new CourseDetailsFragment();
                session.setCourseDetailsNumber("8");
                // The id is read from the holder's text view when the tap happens, so it matches
                // the row the recycled holder shows now rather than the position captured at bind
                // time.
                session.setCourseId(holder.courseIdText.getText().toString());
                // The cast requires the adapter's context to be an AppCompatActivity;
                // addToBackStack(null) lets Back return to this list.
                final FragmentTransaction fragmentTransaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // Both branches set visibility because a recycled holder keeps its last state; only the
        // exact string "1" shows the banner, and any other value hides it with GONE so it takes no
        // space.
        if (appFlags.get(position).equals("1")) {
            holder.playAppLayout.setVisibility(View.VISIBLE);
            holder.playAppText.setText("GET IT ON " + storeNames.get(position) + " APP");
        } else {
            holder.playAppLayout.setVisibility(View.GONE);
        }
        holder.titleText.setText(courseTitles.get(position));
        // The sector and language ids must parse as int: "12" is passed to getShortSector(12),
        // while a non-numeric entry throws NumberFormatException during binding.
        holder.sectorText.setText(context.getResources().getString(R.string.sector) + database.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // Only the exact string "0" reads as FREE; "0.00" takes the else branch and prints after
        // the Rs string, as "150" would.
        if (fees.get(position).equals("0")) {
            holder.feeText.setText("Price (INR): FREE");
        } else {
            holder.feeText.setText("Price (INR): " + context.getResources().getString(R.string.Rs) + fees.get(position));
        }
        holder.languageText.setText(context.getResources().getString(R.string.langtxt) + database.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.durationText.setText(durations.get(position));
        holder.courseIdText.setText(courseIds.get(position));
        // The rating string must parse as a float, so "4.5" sets a rating of 4.5.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        // centerCrop fills the image view, and sm1 shows until Glide finishes; the stored location
        // is appended to ApiConstants.emptyValueD to form the load path.
        final RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(
                R.drawable.sm1);
        Glide.with(context).load(ApiConstants.emptyValueD+imageUrls.get(position)).apply(requestOptions).into(
                holder.courseImage);

    }

    @Override
    public int getItemCount() {
        // The count follows courseTitles alone, so any other list shorter than it throws
        // IndexOutOfBoundsException when that position is bound.
        return courseTitles.size();
    }


    public class CourseCpViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleText;
        private TextView feeText;
        private ImageView courseImage;
        private RatingBar ratingBar;
        private TextView courseIdText;
        private TextView sectorText;
        private TextView languageText;
        private TextView durationText;
        RelativeLayout playAppLayout;
        TextView playAppText;

        public CourseCpViewHolder(View view) {
            super(view);
            // Views are looked up once per inflated card and reused across binds; the two banner
            // ids carry no cp suffix, unlike the others.
            cardView = (CardView) view.findViewById(R.id.cardViewcp);
            titleText = (TextView) view.findViewById(R.id.jobtitlecp);
            feeText = (TextView) view.findViewById(R.id.coursefeetypecp);
            courseImage = (ImageView) view.findViewById(R.id.courseimgcp);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1cp);
            courseIdText = (TextView) view.findViewById(R.id.courseidcp);
            sectorText = (TextView) view.findViewById(R.id.sectortitlecp);
            languageText = (TextView) view.findViewById(R.id.sectorlancp);
            durationText = (TextView) view.findViewById(R.id.sectorduacp);
            playAppLayout = (RelativeLayout) view.findViewById(R.id.rt_playapp);
            playAppText = (TextView) view.findViewById(R.id.txt_playapp);

        }
    }

}
