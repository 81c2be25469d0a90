/*
 * Binds parallel string lists, one entry per course at the same index, into cards inflated from
 * item_course_offkp; KpCourseFragment supplies and extends those lists. Each bind fills in the
 * title, price, duration, rating and a Glide image. Sector and language names come from
 * MasterDataHelper by numeric id, and a store banner appears when the flag is "1". A tap stores
 * "7" as the course details number and the card's course id in SessionManager, then replaces the
 * main container with CourseDetailsFragment on the back stack.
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

class CourseKpAdapter extends RecyclerView.Adapter<CourseKpAdapter.CourseKpViewHolder> {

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
     * Holds the banner name per position; KpCourseFragment passes its kp name list here, and only
     * positions flagged "1" read it.
     */
    ArrayList<String> storeNames;
    /**
     * Reassigned on each bind, so the click listener's session is whichever instance the latest
     * bind created.
     */
    MasterDataHelper database;
    Context context;
    SessionManager session;

    public CourseKpAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseTitles, ArrayList<String> imageUrls, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> sectorIds, ArrayList<String> appFlags, ArrayList<String> storeNames) {
        // All lists are kept by reference, so rows KpCourseFragment appends later bind after
        // notifyDataSetChanged; each list must be at least as long as courseTitles.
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
    public CourseKpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // attachToRoot is false so RecyclerView can attach the inflated row itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_offkp, parent, false);
        return new CourseKpViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CourseKpViewHolder holder, final int position) {
        session = new SessionManager(context);
        // The database helper is constructed with the name nsdc.sqlite and version 1 on every
        // bind.
        database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        holder.cardView.setPreventCornerOverlap(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CourseDetailsFragment fragment = new CourseDetailsFragment();
                session.setCourseDetailsNumber("7");
                // Taking the id from the view at tap time keeps it in step with the item the
                // holder currently shows after recycling.
                session.setCourseId(holder.courseIdText.getText().toString());
                // The context passed in must be an AppCompatActivity or this cast throws; the
                // back-stack entry lets Back return here.
                final FragmentTransaction fragmentTransaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // Visibility is set in both branches so a recycled card does not keep a banner from a
        // previous item; only "1" shows it.
        if (appFlags.get(position).equals("1")) {
            holder.playAppLayout.setVisibility(View.VISIBLE);
            holder.playAppText.setText("GET IT ON " + storeNames.get(position) + " APP");
        } else {
            holder.playAppLayout.setVisibility(View.GONE);
        }
        holder.titleText.setText(courseTitles.get(position));
        // The ids from the lists must be numeric strings, because Integer.parseInt throws on
        // anything else before the lookup runs.
        holder.sectorText.setText(context.getResources().getString(R.string.sector) + database.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // Only the literal "0" shows FREE; "250" is printed as "Price (INR): " followed by the Rs
        // string and 250.
        if (fees.get(position).equals("0")) {
            holder.feeText.setText("Price (INR): FREE");
        } else {
            holder.feeText.setText("Price (INR): " + context.getResources().getString(R.string.Rs) + fees.get(position));
        }
        holder.languageText.setText(context.getResources().getString(R.string.langtxt) + database.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.durationText.setText(durations.get(position));
        holder.courseIdText.setText(courseIds.get(position));
        // The rating string "3.5" becomes 3.5 on the bar; a non-numeric value throws
        // NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        final RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(
                R.drawable.sm1);
        // The image location is appended to ApiConstants.emptyValueD; sm1 stays in place until the
        // load completes.
        Glide.with(context).load(ApiConstants.emptyValueD+imageUrls.get(position)).apply(requestOptions).into(
                holder.courseImage);

    }

    @Override
    public int getItemCount() {
        // Every position below this count indexes all ten lists, so they must stay the same
        // length.
        return courseTitles.size();
    }


    public class CourseKpViewHolder extends RecyclerView.ViewHolder {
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

        public CourseKpViewHolder(View view) {
            super(view);
            // The banner views use unsuffixed ids, unlike the kp-suffixed ones around them.
            cardView = (CardView) view.findViewById(R.id.cardViewkp);
            titleText = (TextView) view.findViewById(R.id.jobtitlekp);
            feeText = (TextView) view.findViewById(R.id.coursefeetypekp);
            courseImage = (ImageView) view.findViewById(R.id.courseimgkp);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1kp);
            courseIdText = (TextView) view.findViewById(R.id.courseidkp);
            sectorText = (TextView) view.findViewById(R.id.sectortitlekp);
            languageText = (TextView) view.findViewById(R.id.sectorlankp);
            durationText = (TextView) view.findViewById(R.id.sectorduakp);
            playAppLayout = (RelativeLayout) view.findViewById(R.id.rt_playapp);
            playAppText = (TextView) view.findViewById(R.id.txt_playapp);

        }
    }

}
