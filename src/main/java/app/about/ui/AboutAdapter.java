/*
 * Feeds a flat list of about items to a RecyclerView. getItemViewType maps each item's class to a
 * view type, onCreateViewHolder inflates the matching layout into one shared holder type, and
 * onBindViewHolder fills that holder. Visibility, icon, listeners and background are set on every
 * bind, so a recycled row keeps none of them from its last item. Text colors are set only when the
 * theme gives a card background.
 */
package app.about.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.about.AttrIds;
import app.about.ColorResources;
import app.about.IdResources;
import app.about.LayoutIds;
import app.about.model.AboutItem;
import app.about.model.HeaderItem;
import app.about.model.NormalItem;
import app.about.model.PersonItem;

import in.talsara.instavolumetorch.Utils;
import in.talsara.license.views.IconView;

import java.util.List;

public final class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by every count, bind and view-type call, so changes to this list reach the screen only
     * once the RecyclerView is told about them.
     */
    public List<AboutItem> items;
    public Context context;

    /**
     * A single holder type serves all three row layouts; the four view lookups run once per
     * inflated view, and later binds reuse them.
     */
    public class AboutViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public AppCompatImageView icon;
        public LinearLayout container;

        public AboutViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(IdResources.item_container);
            title = itemView.findViewById(IdResources.title);
            subtitle = itemView.findViewById(IdResources.subtitle);
            icon = itemView.findViewById(IdResources.icon);
        }
    }

    public AboutAdapter(Context context, List<AboutItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns nothing but AboutViewHolder.
        AboutViewHolder holder = (AboutViewHolder) viewHolder;
        AboutItem item = items.get(position);
        // A result of 0 skips all tinting below, leaving the row's views with whatever text and
        // icon colors they already have.
        int cardBackground = Utils.getThemeColor(context, "aboutCardBackground");
        if (cardBackground != 0) {
            // A dark card background picks the two _dark color resources and a light one the
            // _light resources; primary goes to the title, secondary to the subtitle and the icon
            // tint.
            int primText = resolveColor(Utils.isDark(cardBackground) ?
                    ColorResources.about_primary_text_color_dark :
                    ColorResources.about_primary_text_color_light);
            int secondText = resolveColor(Utils.isDark(cardBackground) ?
                    ColorResources.about_secondary_text_color_dark :
                    ColorResources.about_secondary_text_color_light);

            // Only an IconView is tinted. SRC_IN keeps the drawable's alpha shape and fills it
            // with the secondary color; any other image view keeps the drawable's own colors.
            if (holder.icon instanceof IconView) {
                ((IconView) holder.icon).setColorFilter(secondText, PorterDuff.Mode.SRC_IN);
            }
            holder.title.setTextColor(primText);
            holder.subtitle.setTextColor(secondText);
        }


        // A null title hides the view instead of showing empty text, and a title shows it again on
        // a recycled row. The subtitle below follows the same rule.
        if (item.title == null) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.title);
        }

        if (item.subtitle == null) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.subtitle);
        }

        // A missing icon is replaced with a transparent drawable, so a recycled row never shows
        // the previous item's icon.
        if (item.icon == null) {
            holder.icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            holder.icon.setImageDrawable(item.icon);
        }

        // Both listeners are set on every bind, null included, which replaces whatever handlers a
        // recycled row held.
        holder.container.setOnClickListener(item.clickListener);
        holder.container.setOnLongClickListener(item.longClickListener);

        // With resolveRefs true, outValue.resourceId receives the theme's selectable-background
        // drawable; below, a resource id of 0 instead removes the background.
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrIds.selectableItemBackground, outValue, true);
        // The selectable background is applied only when the row reacts to a click or a long
        // click, and cleared from a recycled row that does not.
        if(item.clickListener != null || item.longClickListener != null) {
            holder.container.setBackgroundResource(outValue.resourceId);
        } else {
            holder.container.setBackgroundResource(0);
        }
    }

    /**
     * Turns a color resource id into a packed ARGB color through the adapter's Context.
     */
    public final int resolveColor(int resId) {
        return context.getResources().getColor(resId);
    }

    @Override
    public int getItemViewType(int position) {
        // Header maps to 0, normal to 1 and person to 2; a plain AboutItem or any other subclass
        // falls back to 1 and so gets the normal layout.
        AboutItem item = items.get(position);
        if (item instanceof HeaderItem) return 0;
        else if (item instanceof NormalItem) return 1;
        else if (item instanceof PersonItem) return 2;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // The default label shares case 1, so an unknown view type also inflates the normal
        // layout. Each of the three layouts must hold views with all four ids AboutViewHolder
        // looks up, because bind touches all four without null checks.
        switch (viewType) {
            case 0:
                layout = LayoutIds.ea_header_about_item;
                break;
            case 1:
            default:
                layout = LayoutIds.ea_normal_about_item;
                break;
            case 2:
                layout = LayoutIds.ea_person_about_item;
                break;
        }
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new AboutViewHolder(view);
    }
}
