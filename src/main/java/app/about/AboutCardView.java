/*
 * Shows one section as a card. The constructor inflates the card layout into this view, creates an
 * item list shared with the adapter, wires a vertical RecyclerView to it, then styles the title
 * and background. Callers fill the public items list and notify the adapter afterwards.
 */
package app.about;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.about.model.AboutItem;
import app.about.ui.AboutAdapter;

import in.talsara.instavolumetorch.Utils;

import java.util.ArrayList;
import java.util.List;

public final class AboutCardView extends RelativeLayout {

    public RecyclerView recyclerView;
    public List<AboutItem> items;
    public AboutAdapter adapter;

    public AboutCardView(Context context, String title, int headerColor) {
        super(context);
        inflate(getContext(), LayoutIds.ea_card_list, this);
        items = new ArrayList<>();
        adapter = new AboutAdapter(context, items);
        recyclerView = findViewById(IdResources.recycler_view);
        // Keeps the list out of nested scrolling with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Custom style
        TextView titleView = findViewById(IdResources.card_title);
        // A headerColor of 0 means the theme's colorAccent is used: the framework attribute from
        // Lollipop on, and before that the app attribute found by name. If the attribute doesn't
        // resolve, typedValue.data stays 0 and is used as is.
        if (headerColor == 0) {
            int colorAccent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                colorAccent = android.R.attr.colorAccent;
            else
                colorAccent = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());

            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(colorAccent, typedValue, true);
            headerColor = typedValue.data;
        }
        titleView.setTextColor(headerColor);
        // A null title hides the title view entirely with GONE, so it takes no space; otherwise
        // the text is set.
        if (title == null) {
            titleView.setVisibility(GONE);
        }
        else titleView.setText(title);

        // A getThemeColor result of 0 is read as not set, which leaves the card's own background.
        int cardBackground = Utils.getThemeColor(context, "aboutCardBackground");
        if (cardBackground != 0) {
            CardView cardView = findViewById(IdResources.card_view);
            cardView.setCardBackgroundColor(cardBackground);
        }
    }
}
