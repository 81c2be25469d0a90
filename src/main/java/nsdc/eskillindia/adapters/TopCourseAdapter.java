/*
 * Lays out course tiles around two action tiles. The first tile and the tile at position 6 are
 * styled as buttons that open the interest-course list. Every other tile shows one course from the
 * parallel string lists and opens that course's details when tapped. Binding looks up language
 * names in the local master database, parses the rating and language strings, and loads the course
 * image with Glide. Each bind sets the visibility of every part of the tile for its case, because
 * holders are recycled.
 */
package nsdc.eskillindia.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.battleent.ribbonviews.RibbonLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.courses2.InterestCoursesFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

/**
 * Position 0 is a header tile and position 6 a "see all" tile. The other tiles read course data
 * from parallel lists that must stay in the same order. Those lists, freeFlags too, are read at
 * position - 1. getItemCount() returns titles.size().
 */
class TopCourseAdapter extends RecyclerView.Adapter<TopCourseAdapter.TopCourseViewHolder> {
    private ArrayList<String> titles;
    private ArrayList<String> images;
    /**
     * Each entry must be an integer string, because bind passes it to Integer.parseInt for the
     * language lookup.
     */
    private ArrayList<String> languageIds;
    private ArrayList<String> durations;
    /**
     * The string "0" shows FREE. Any other value is shown after the rupee resource string.
     */
    private ArrayList<String> prices;
    /**
     * Each entry is parsed with Float.parseFloat, so a value such as "4.5" fills four and a half
     * stars.
     */
    private ArrayList<String> ratings;
    /**
     * Bound into the hidden courseIdView, and a tap saves that text as the session's course id.
     */
    private ArrayList<String> descriptions;
    /**
     * An entry of "1" shows the gplay badge.
     */
    private ArrayList<String> freeFlags;
    Context context;
    SessionManager session;
    MasterDataHelper dbHelper;
    Locale locale;

    public TopCourseAdapter(Context context, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languageIds, ArrayList<String> durations,
                             ArrayList<String> prices, ArrayList<String> ratings, ArrayList<String> descriptions, ArrayList<String> freeFlags) {
        this.titles = titles;
        this.images = images;
        this.languageIds = languageIds;
        this.durations = durations;
        this.prices = prices;
        this.ratings = ratings;
        this.descriptions = descriptions;
        this.freeFlags = freeFlags;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }


    @Override
    public void onBindViewHolder(TopCourseViewHolder holder, final int position) {
        // Both objects are created anew on every bind, including rebinds during scrolling.
        session = new SessionManager(context);
        // The helper opens nsdc.sqlite and is used here only to turn a language id into its name.
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        setLocale(session.getLang());

        holder.languageLabelView.setText(R.string.langtxt);
        holder.durationLabelView.setText(R.string.duaratxt);

        // The rating bar is display-only
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Position 0 is the header tile, so course data is read one index back
        if (position != 0) {
            // Position 6 also runs this block. Index 5 of every list is read and parsed before the
            // tile is turned into the see-all button.
            holder.seeAllView.setVisibility(View.GONE);
            // For example, position 3 reads index 2 of each list.
            holder.titleView.setText(titles.get(position - 1));
            // A non-numeric id throws NumberFormatException and aborts the bind.
            holder.languageView.setText(dbHelper.getLanguage(Integer.parseInt(languageIds.get(position - 1))));
            holder.durationView.setText(durations.get(position - 1));
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position - 1)));
            holder.courseIdView.setText(descriptions.get(position - 1));

            Log.d("ratinginterest",""+(position - 1));

            // The comparison is on the exact string, so "0.0" or "00" is shown as a price.
            if (prices.get(position - 1).equals("0")) {
                holder.freeOrCostView.setText("FREE");
            } else {
                holder.freeOrCostView.setText(" "+ context.getResources().getString(R.string.Rs) + prices.get(position - 1));
            }

            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.sm1);

            // The URL is the ApiConstants prefix joined directly to the stored image path.
            // centerCrop fills the view, and sm1 shows until the image loads.
            Glide.with(context).load(ApiConstants.emptyValueD + images.get(position - 1))
                    .apply(requestOptions).into(holder.courseImage);
        }

        // The position check comes first, so position 0 never reads index -1.
        if (position != 0 && freeFlags.get(position - 1).equals("1")) {
            holder.gplayImage.setVisibility(View.VISIBLE);
        } else {
            holder.gplayImage.setVisibility(View.GONE);
        }

        // Hides every course part of the tile, including any left visible by a recycled holder.
        if (position == 0) {
            holder.cardLayout.setBackgroundResource(R.drawable.primary_button_interest);
            holder.titleView.setVisibility(View.GONE);
            holder.courseImage.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.ribbonLayout.setVisibility(View.GONE);
            holder.freeOrCostView.setVisibility(View.GONE);
            holder.gplayImage.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);
            holder.seeAllView.setText(R.string.coursematchinginterest);
            holder.seeAllView.setVisibility(View.VISIBLE);
        }

        // Applied after the course block above, so the see-all styling replaces the course data
        // just bound into this tile.
        if (position == 6) {
            holder.cardLayout.setBackgroundResource(R.drawable.primary_button_interest);
            holder.titleView.setVisibility(View.GONE);
            holder.courseImage.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.ribbonLayout.setVisibility(View.GONE);
            holder.freeOrCostView.setVisibility(View.GONE);
            holder.gplayImage.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);
            holder.seeAllView.setText(R.string.seeall);
            holder.seeAllView.setVisibility(View.VISIBLE);
        }

        // Restores the course layout, because a recycled holder may last have been the header or
        // see-all tile. The ribbon is hidden in all three cases.
        if (position != 6 && position != 0) {
            holder.cardLayout.setBackgroundColor(Color.WHITE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.courseImage.setVisibility(View.VISIBLE);
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.seeAllView.setVisibility(View.GONE);
            holder.ribbonLayout.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.VISIBLE);
            holder.freeOrCostView.setVisibility(View.VISIBLE);
        }

        // The header and see-all tiles both open the interest list. Every other tile opens the
        // course details.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment;
                if (position == 6 || position == 0) {
                    fragment = new InterestCoursesFragment();
                } else if (position == 0) {
                    return;
                } else {
                    fragment = new CourseDetailsFragment();
                    session.setCourseDetailsNumber("9");
                    // The id is read back from courseIdView, which holds this tile's descriptions
                    // entry.
                    session.setCourseId(holder.courseIdView.getText().toString());
                }
                // The cast requires the adapter's context to be an AppCompatActivity, or the tap
                // throws ClassCastException.
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return to the screen holding these tiles.
                ft.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                ft.commit();
            }
        });

    }

    @Override
    public TopCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_topcourse, parent, false);
        TopCourseViewHolder vh = new TopCourseViewHolder(view);
        return vh;
    }

    /**
     * Caches every tile view once per inflated row. Bind changes their text and visibility for the
     * tile's case.
     */
    public class TopCourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView courseImage;
        public TextView titleView, languageView, durationView, courseIdView,seeAllView ;
        TextView freeOrCostView,languageLabelView, durationLabelView;
        public SimpleRatingBar ratingBar;
        public RelativeLayout cardLayout, bookmarkLayout;
        LinearLayout ratingLayout, durationLayout;
        RibbonLayout ribbonLayout;
        ImageView gplayImage;

        public TopCourseViewHolder(View itemView) {
            super(itemView);
            freeOrCostView = itemView.findViewById(R.id.freeorcost);
            courseImage = itemView.findViewById(R.id.courseimg);
            titleView = itemView.findViewById(R.id.coursetitle);
            bookmarkLayout = itemView.findViewById(R.id.bookmarkrel);
            cardLayout = itemView.findViewById(R.id.coursestop);
            seeAllView = itemView.findViewById(R.id.seeallcourses);
            ratingLayout = itemView.findViewById(R.id.ratingtiming);
            ratingBar = itemView.findViewById(R.id.ratingBar2);
            ribbonLayout = itemView.findViewById(R.id.ribbentext);
            languageView = itemView.findViewById(R.id.courselang);
            durationView = itemView.findViewById(R.id.durationcourse);
            courseIdView = itemView.findViewById(R.id.courseid);
            durationLayout = itemView.findViewById(R.id.durationitem);
            languageLabelView = itemView.findViewById(R.id.langint);
            durationLabelView = itemView.findViewById(R.id.duatxt);
            gplayImage = itemView.findViewById(R.id.img_gplay);
        }
    }

    /**
     * Writes the session language into the context's shared Resources configuration, the same way
     * ReviewAdapter does. Strings resolved after the call through this context come out in that
     * language.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
}
