/*
 * Shows top-rated courses as cards inflated from item_list_topcourse, drawn from eight parallel
 * string lists, with row 0 as a header card and row 6 as a see-all card. onCreateViewHolder
 * inflates each card and TopCourseHolder stores its child views. onBindViewHolder reloads session
 * settings, applies the saved language via setLocale, fills course fields from index position-1
 * and switches views on or off by row kind. Tapping a course card records its id in SessionManager
 * and opens CourseDetailsFragment, while the header and see-all cards open
 * RelatedCoursesFragment(1). The prefs field is shared between binding and the click listeners.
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

import java.util.ArrayList;
import java.util.Locale;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.ui.RelatedCoursesFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class TopCourseAdapter2 extends RecyclerView.Adapter<TopCourseAdapter2.TopCourseHolder> {

    Context context;

    /**
     * The lists run in parallel, entry i of each describing one course. Binding reads index
     * position-1, so each list must hold at least getItemCount()-1 entries or get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> titles;
    private ArrayList<String> imageUrls;
    private ArrayList<String> durations;
    private ArrayList<String> prices;
    private ArrayList<String> ratings;
    private ArrayList<String> courseIds;
    private ArrayList<String> langIds;
    private ArrayList<String> gplayFlags;
    /**
     * Overwritten on each bind; a click listener reads this field when tapped and so uses the
     * instance from the latest bind.
     */
    SessionManager prefs;
    /**
     * Made anew on each bind and used only to map a numeric language id to its display text.
     */
    MasterDataHelper dbHelper;
    Locale locale;

    /**
     * Assigns the caller's lists as given, so binding uses whatever they contain at that point.
     */
    public  TopCourseAdapter2(Context context, ArrayList<String> titles, ArrayList<String> imageUrls,
                          ArrayList<String> langIds, ArrayList<String> durations, ArrayList<String> prices, ArrayList<String> ratings,
                              ArrayList<String> courseIds, ArrayList<String> gplayFlags) {

        this.titles = titles;
        this.imageUrls = imageUrls;
        this.langIds = langIds;
        this.durations = durations;
        this.prices = prices;
        this.ratings = ratings;
        this.courseIds = courseIds;
        this.gplayFlags = gplayFlags;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // The header row is one of the counted rows, hence the position-1 indexing. Seven titles
        // give rows 0 to 6: rows 1 to 5 display entries 0 to 4, and row 6 binds entry 5 before
        // turning into the see-all card.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final TopCourseHolder holder, final int position) {

        // Session and database helpers are rebuilt per bind; setLocale comes before any string
        // resource is read so labels and the Rs prefix use the saved language.
        prefs = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        setLocale(prefs.getLang());


        // Rewritten every bind so reused cards reflect a language change.
        holder.langLabel.setText(R.string.langtxt);
        holder.durationLabel.setText(R.string.duaratxt);

        // Swallow touches so the rating bar stays read-only
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
                                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                                    return true;
                                                }
                                            }
        );


        // Row 0 is the section header and row 6 the "see all" tile; course rows are offset by one
        if(position == 0)
        {

        }else{

            // Row 6 also enters here and binds entry 5; the see-all block further on hides these
            // views again.
            holder.seeAllText.setVisibility(View.GONE);
            holder.titleText.setText(titles.get(position-1));
            // Set before the parsing below, so the id is already on the card even if a parse
            // throws.
            holder.courseIdText.setText(courseIds.get(position-1));
            // A blank or non-numeric language id makes Integer.parseInt throw
            // NumberFormatException.
            holder.langText.setText(dbHelper.getLanguage(Integer.parseInt(langIds.get(position-1))));
            holder.durationText.setText(durations.get(position-1));
            // Float.parseFloat throws on a non-numeric rating; "4" sets the bar to 4.0.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position-1)));
            Log.d("ratingrecy",""+ratings);
            // Only the string "0" shows FREE; "0.0" does not, and "999" becomes " " plus the Rs
            // string resource plus "999".
            if (prices.get(position-1).equals("0")) {
                holder.priceText.setText("FREE");

            } else {
                holder.priceText.setText(" "+context.getResources().getString(R.string.Rs)+prices.get(position-1));

            }
            // sm1 is displayed while the image loads; centerCrop makes it fill the view and cuts
            // off what overflows.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.sm1);

            // ApiConstants.emptyValueD is prefixed to the stored path to build the load address; a
            // new load into this ImageView replaces any pending one from the holder's earlier row.
            com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD+imageUrls.get(position-1)).apply(options).into(holder.courseImage);
        }

        // gplayFlags is read at the same shifted index as the other lists; row 0 reads no entry.
        // Only "1" shows the icon.
        if (position != 0 && gplayFlags.get(position-1).equals("1"))
        {
            holder.gplayIcon.setVisibility(View.VISIBLE);
        }else{
            holder.gplayIcon.setVisibility(View.GONE);
        }

         // Header card with the top-rated title on the top drawable; all course views are hidden,
         // so the course-row block must show them again when this holder is recycled.
         if(position == 0)
         {
             holder.cardLayout.setBackgroundResource(R.drawable.primary_button_top);
             holder.titleText.setVisibility(View.GONE);
             holder.courseImage.setVisibility(View.GONE);
             holder.bookmarkLayout.setVisibility(View.GONE);
             holder.ratingLayout.setVisibility(View.GONE);
             holder.ribbonText.setVisibility(View.GONE);
             holder.priceText.setVisibility(View.GONE);
             holder.durationLayout.setVisibility(View.GONE);
             holder.seeAllText.setText(R.string.topratedcour);
             holder.gplayIcon.setVisibility(View.GONE);
             holder.seeAllText.setVisibility(View.VISIBLE);
         }

        // Because this comes after the data branch, these changes take precedence for row 6.
        if(position == 6)
        {
            holder.cardLayout.setBackgroundResource(R.drawable.primary_button_top);
            holder.titleText.setVisibility(View.GONE);
            holder.courseImage.setVisibility(View.GONE);
            holder.bookmarkLayout.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.ribbonText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);
            holder.seeAllText.setText(R.string.seeall);
            holder.gplayIcon.setVisibility(View.GONE);
            holder.seeAllText.setVisibility(View.VISIBLE);
        }

        // Ordinary course rows restore the white background and every view that header or see-all
        // binding may have hidden on this recycled holder. The ribbon stays hidden on every row.
        if(position == 0 || position ==6){

        }else{
            holder.cardLayout.setBackgroundColor(Color.WHITE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.courseImage.setVisibility(View.VISIBLE);
            holder.bookmarkLayout.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.VISIBLE);
            holder.ribbonText.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.seeAllText.setVisibility(View.GONE);
        }

        // A fresh listener replaces the old one on each bind; its captured position is the one
        // from that bind.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position != 0 && position != 6) {

                    Fragment fragment;

                    if (position == 0) {

                    } else {
                        fragment = new CourseDetailsFragment();
                        // Both values are stored in SessionManager before the transaction, so they
                        // are saved when CourseDetailsFragment is shown.
                        prefs.setCourseDetailsNumber("9");
                        prefs.setCourseId(holder.courseIdText.getText().toString());
                        // Throws ClassCastException unless the adapter was given an
                        // AppCompatActivity as its context.
                        FragmentTransaction frag = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        // The fragment replaces the contents of containermainactivity, and the
                        // back stack entry lets Back return here.
                        frag.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                        frag.commit();
                    }

                } else  {

                    Fragment fragment1;

                    // Header and see-all both open RelatedCoursesFragment, here with argument 1.
                    fragment1 = new RelatedCoursesFragment(1);
                    FragmentTransaction frag = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    frag.replace(R.id.containermainactivity, fragment1).addToBackStack(null);
                    frag.commit();

                }


            }
        });
    }

    @Override
    public TopCourseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView attaches the view; parent supplies the layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_topcourse, parent, false);

        return new TopCourseHolder(view);
    }

    /**
     * Finds every child view once per inflated card so rebinding a recycled card needs no lookups.
     */
    public class TopCourseHolder extends RecyclerView.ViewHolder {

        public TextView titleText, seeAllText, durationText, langText;
        public TextView courseIdText;
        public ImageView courseImage;
        public RelativeLayout cardLayout;
        public RelativeLayout bookmarkLayout;
        public SimpleRatingBar ratingBar;
        TextView priceText;
        LinearLayout ratingLayout;
        LinearLayout durationLayout;
        RibbonLayout ribbonText;
        TextView langLabel, durationLabel;
        ImageView gplayIcon;

        public TopCourseHolder(final View view) {
            super(view);
            priceText = (TextView) view.findViewById(R.id.freeorcost);
            courseImage = (ImageView) view.findViewById(R.id.courseimg);
            titleText = (TextView) view.findViewById(R.id.coursetitle);
            bookmarkLayout = (RelativeLayout) view.findViewById(R.id.bookmarkrel);
            cardLayout = (RelativeLayout) view.findViewById(R.id.coursestop);
            seeAllText = (TextView) view.findViewById(R.id.seeallcourses);
            ratingLayout = (LinearLayout) view.findViewById(R.id.ratingtiming);
            ribbonText = (RibbonLayout) view.findViewById(R.id.ribbentext);
            ratingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar2);
            langText = (TextView) view.findViewById(R.id.courselang);
            durationText = (TextView) view.findViewById(R.id.durationcourse);
            courseIdText = (TextView) view.findViewById(R.id.courseid);
            durationLayout = (LinearLayout) view.findViewById(R.id.durationitem);
            langLabel = (TextView) view.findViewById(R.id.langint);
            durationLabel = (TextView) view.findViewById(R.id.duatxt);
            gplayIcon = (ImageView) view.findViewById(R.id.img_gplay);


        }
    }

    /**
     * Turns the saved language code into a Locale and writes it into the configuration of the
     * context's Resources, so later lookups through that context return strings for that language.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
