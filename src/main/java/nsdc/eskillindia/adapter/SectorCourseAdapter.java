/*
 * Binds the courses of a sector to RecyclerView cards, where row i takes element i from each of
 * ten parallel string lists and the row count comes from jobTitles. Each bind resolves the sector
 * and language codes through MasterDataHelper, formats the price, toggles a store banner and loads
 * the image with Glide. Tapping a card stores the course id and the details number "11" in
 * SessionManager, then swaps CourseDetailsFragment into the main container on the back stack.
 * Unlike SearchResultAdapter, the labels and values are joined here without a separating space.
 */
package nsdc.eskillindia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class SectorCourseAdapter extends RecyclerView.Adapter<SectorCourseAdapter.SectorCourseHolder> {
    SessionManager appPrefs;
    MasterDataHelper dbHelper;

    Context context;
    /**
     * Parallel lists indexed by adapter position, kept as the caller passed them.
     */
    private ArrayList<String> courseIds;
    private ArrayList<String> jobTitles;
    private ArrayList<String> imageUrls;
    private ArrayList<String> languageCodes;
    private ArrayList<String> durations;
    private ArrayList<String> prices;
    private ArrayList<String> ratings;
    private ArrayList<String> sectorCodes;
    private ArrayList<String> playFlags;
    private ArrayList<String> storeNames;

    public SectorCourseAdapter(Context context, ArrayList<String> pId, ArrayList<String> ptitle, ArrayList<String> imgUrl
            , ArrayList<String> alocale, ArrayList<String> duration, ArrayList<String> price, ArrayList<String> rating, ArrayList<String> sectorCode,
                               ArrayList<String> playflag, ArrayList<String> storename) {
        this.courseIds = pId;
        this.jobTitles = ptitle;
        this.imageUrls = imgUrl;
        this.languageCodes = alocale;
        this.durations = duration;
        this.prices = price;
        this.ratings = rating;
        this.sectorCodes = sectorCode;
        this.playFlags = playflag;
        this.storeNames = storename;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // Only jobTitles sets the count, so every other list needs at least as many entries or
        // binding throws IndexOutOfBoundsException.
        return jobTitles.size();
    }

    @Override
    public void onBindViewHolder(final SectorCourseHolder holder, final int i) {
        // Both are created anew on each bind. The helper is opened with the name nsdc.sqlite at
        // version 1, and the click listener uses the SessionManager from the latest bind.
        appPrefs = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);

        holder.cardView.setPreventCornerOverlap(false);

        // The id comes from courseIdView at click time, so a recycled holder opens the course it
        // currently shows. The cast requires the context to be an AppCompatActivity.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailsFragment fragment2 = new CourseDetailsFragment();
                // The value "11" is saved with the course id before the details fragment is shown,
                // where SearchResultAdapter saves "10".
                appPrefs.setCourseDetailsNumber("11");
                appPrefs.setCourseId(holder.courseIdView.getText().toString());
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) context;
                androidx.fragment.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                // The transaction is put on the back stack so Back returns to this list.
                fragmentTransaction.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Only the flag "1" shows the banner; a store name of X gives "GET IT ON X APP". Any other
        // flag hides it with GONE, which clears a banner left by an earlier row on a recycled
        // holder.
        if (playFlags.get(i).equals("1")) {
            holder.playLayout.setVisibility(View.VISIBLE);

            holder.playText.setText("GET IT ON " + storeNames.get(i) + " APP");
        } else {
            holder.playLayout.setVisibility(View.GONE);
        }

        holder.jobTitleView.setText(jobTitles.get(i));
        // The sector code must parse as an int. The label and the short name are concatenated
        // directly, so code "3" shows the sector string immediately followed by its short name.
        holder.sectorView.setText(
                context.getResources().getString(R.string.sector) +
                        dbHelper.getShortSector(Integer.parseInt(sectorCodes.get(i)))
        );

        // Only the exact string "0" shows FREE, appended with no space. Any other price, for
        // example "250", shows the price label, then Rs, then 250.
        if (prices.get(i).equals("0")) {
            holder.feeView.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeView.setText(context.getResources().getString(R.string.price) + context.getResources().getString(R.string.Rs) + prices.get(i));
        }

        // The language code is parsed as an int and its name is appended straight after the label.
        holder.languageView.setText(context.getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(languageCodes.get(i))));
        holder.durationView.setText(durations.get(i));
        holder.courseIdView.setText(courseIds.get(i));

        // The rating string must parse as a float, so "3.5" shows three and a half stars.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(i)));

        // The sm1 drawable shows while the image loads, and the path is prefixed with
        // ApiConstants.emptyValueD.
        com.bumptech.glide.request.RequestOptions myOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.emptyValueD + imageUrls.get(i))
                .apply(myOptions).into(holder.imageView);

    }

    @Override
    public SectorCourseHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        // The view is inflated with the parent for its layout params and left unattached, because
        // RecyclerView adds it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sector_course_diaplay, viewGroup, false);
        return new SectorCourseHolder(v);
    }

    /**
     * Finds each card view once per holder, so binding only sets values.
     */
    public class SectorCourseHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobTitleView, sectorView, feeView, languageView, durationView;
        private ImageView imageView;
        private TextView courseIdView;
        private RatingBar ratingBar;
        RelativeLayout playLayout;
        TextView playText;

        public SectorCourseHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardViewsecdis);
            jobTitleView = (TextView) itemView.findViewById(R.id.jobtitlesecdis);
            sectorView = (TextView) itemView.findViewById(R.id.sectortitlesecdis);
            feeView = (TextView) itemView.findViewById(R.id.coursefeetypesecdis);
            languageView = (TextView) itemView.findViewById(R.id.sectorlansecdis);
            durationView = (TextView) itemView.findViewById(R.id.sectorduasecdis);
            imageView = (ImageView) itemView.findViewById(R.id.courseimgsecdis);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1secdis);
            courseIdView = (TextView) itemView.findViewById(R.id.courseidsecdis);
            playLayout = (RelativeLayout) itemView.findViewById(R.id.rt_playapp);
            playText = (TextView) itemView.findViewById(R.id.txt_playapp);

        }
    }


}
