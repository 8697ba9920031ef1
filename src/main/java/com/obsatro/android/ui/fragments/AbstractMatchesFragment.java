/*
 * Renders one partner row of a matches list, and subclasses hand each item in as an AccountSource.
 * A row view is reused only when it already carries a RowViewHolder under the holder tag;
 * otherwise the layout is inflated and its child views are cached in a new holder. The name,
 * photo, age with region, joined sex preferences and online badge are filled only when the account
 * and its profile exist. The check box and the loading footer are set on every bind. Subclasses
 * change selectedPositions and multiChoiceActive, and each later bind reads them.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.image.ImageEventListener;
import com.obsatro.android.model.profile.AbstractAttribute;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.ui.views.PulseDrawable;
import com.obsatro.android.utils.DateUtils;
import com.obsatro.android.utils.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AbstractMatchesFragment<E, T extends List<E>> extends BaseListFragment<E, T> {
    /**
     * Adapter positions of the checked rows, kept as boxed Integers and tested with contains while
     * binding; subclasses add and remove entries.
     */
    protected List<Integer> selectedPositions = new ArrayList<>();
    /**
     * While true, every row bound shows its check box; while false, the box is INVISIBLE but still
     * keeps its space.
     */
    protected boolean multiChoiceActive = false;

    /**
     * A single drawable instance shared by the footer progress bar of every row; it is configured
     * again on each bind.
     */
    PulseDrawable loadingDrawable = new PulseDrawable(App.getAppContext().getResources().getDrawable(R.drawable.shape_rounded_loading));


    protected View getItemView(final int position, View view, final ViewGroup parent, final AccountSource item) {
        RowViewHolder tmpHolder = null;
        // A recycled view without a holder under the tag is inflated anew instead of being cast,
        // so views from another layout are never reused.
        if (view == null || view.getTag(R.string.tag_item_view_holder) == null) {
            LayoutInflater inflater = (LayoutInflater) App.getAppContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout parameters of the row's XML root are not applied to the
            // inflated view.
            view = inflater.inflate(R.layout.matches_item, null);
            tmpHolder = new RowViewHolder();
            tmpHolder.nameText = (TextView) view.findViewById(R.id.matches_item_name);
            tmpHolder.icon = (ImageView) view.findViewById(R.id.matches_item_icon);

            tmpHolder.ageText = (TextView) view.findViewById(R.id.matches_item_age);

            tmpHolder.checkBox = (CheckBox) view.findViewById(R.id.matches_item_check_box);
            tmpHolder.newCountText = (TextView) view.findViewById(R.id.matches_item_new);

            tmpHolder.onlineBadge = (ImageView) view.findViewById(R.id.matches_item_online);
            tmpHolder.preferencesText = (TextView) view.findViewById(R.id.matches_item_sex_preferences);

            tmpHolder.loadingFooterLayout = (RelativeLayout) view.findViewById(R.id.matches_item_loading_footer);
            tmpHolder.loadingFooterProgress = (ProgressBar) view.findViewById(R.id.matches_item_loading_footer_progress);

            view.setTag(R.string.tag_item_view_holder, tmpHolder);
        } else {
            tmpHolder = (RowViewHolder) view.getTag(R.string.tag_item_view_holder);
        }
        final RowViewHolder holder = tmpHolder;


        // Rows without an account or profile skip this block, so a recycled view keeps the texts,
        // photo and badge of the row it showed before; only the settings after the block are
        // reset.
        if (item != null && item.getAccount() != null && item.getAccount().getProfile() != null) {
            holder.nameText.setText(item.getAccount().getContactNameOrId());
            holder.nameText.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
            // CENTER keeps the placeholder at its own size while the photo loads; the completion
            // listener given here leaves the scale type unchanged.
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
            ImageRequest.create(holder.icon)
                    .setListView(listView)
                    .setUrl(item.getAccount().getProfilePhotoUrl())
                    .setStubResId(R.drawable.empty_placeholder_m)
                    .setLoadingResId(R.drawable.empty_placeholder_m)
                    .setFailResId(R.drawable.empty_placeholder_m)
                    .setCacheOnDisk(true)
                    .setConsiderExif(true)
                    .setCompleteListener(new ImageEventListener() {
                        @Override
                        public void onEvent(String uri, View view) {
                        }
                    })
                    .display();
            // With no birthday the age part stays empty, so the label reads ", " followed by the
            // region. Example: a birthday 30 full years ago gives "30, " plus the region.
            String ageString = "";
            if (item.getAccount().getProfile().getBirthday1() != null) {
                ageString += DateUtils.yearsBetween(item.getAccount().getProfile().getBirthday1(), new Date());
            }
            holder.ageText.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
            holder.ageText.setText(ageString + ", " + item.getAccount().getCommonSearchRegion(account));

            List<SexPreferenceAttribute> preferences = item.getAccount().getProfile().getTransientSearchSexPreferences();
            // A profile whose search preferences were not resolved shows none.
            if (preferences == null) preferences = Collections.emptyList();
            // Shuffles the profile's own list in place, so both the stored order and the shown
            // order change on every bind; an empty list stays empty.
            Collections.shuffle(preferences);
            // Joins the text of each attribute with ", ", so three preferences become "A, B, C"
            // and an empty list gives "".
            String preferencesString = Joiner.on(", ").join(com.google.common.collect.Iterables.transform(preferences, AbstractAttribute.TEXT_FUNCTION));
            holder.preferencesText.setText(preferencesString);

            holder.onlineBadge.setVisibility((item.getAccount().isOnline()) ? View.VISIBLE : View.INVISIBLE);
        }
        holder.newCountText.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        // The "new" label is hidden for sources whose isLoggedIn returns true.
        holder.newCountText.setVisibility((item.isLoggedIn()) ? View.INVISIBLE : View.VISIBLE);
        holder.checkBox.setVisibility((multiChoiceActive) ? View.VISIBLE : View.INVISIBLE);
        if (selectedPositions.contains(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        if (holder.loadingFooterLayout != null) {
            // the footer is only shown on the last row while more items can be loaded
            int footerVisibility = View.GONE;
            // Example: with 20 rows and hasMore set, only position 19 shows the footer; an empty
            // item list never shows it.
            if (position == adapter.getCount() - 1 && !items.isEmpty() && hasMore) {
                footerVisibility = View.VISIBLE;
            }
            holder.loadingFooterLayout.setVisibility(footerVisibility);
            loadingDrawable.setInterpolator(new DecelerateInterpolator());
            loadingDrawable.setRepeat(true);
            loadingDrawable.setDuration(1300);
            holder.loadingFooterProgress.setIndeterminateDrawable(loadingDrawable);
        }
        return view;
    }

    /**
     * Image listener that switches the loaded view from the CENTER scale used while binding to
     * CENTER_CROP; it casts the event's view to ImageView.
     */
    static class CenterCropListener
        implements ImageEventListener
    {

        final AbstractMatchesFragment fragment;

        CenterCropListener(AbstractMatchesFragment abstractmatchesfragment)
        {
            fragment = abstractmatchesfragment;
        }

        @Override
        public void onEvent(String s, View view)
        {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
