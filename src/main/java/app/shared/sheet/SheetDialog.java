/*
 * Builds a modal bottom sheet from a Builder. The constructor inflates a CollapsingView root,
 * registers the dialog as its collapse listener, fills in the title and a grid of menu items, and
 * docks the window at the bottom. createShareDialog is a ready path that turns the activities
 * resolving an intent into items.
 */
package app.shared.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.sheet.menu.SheetMenu;

import in.talsara.bottomsheet.CollapsingView;
import in.talsara.instavolumetorch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that shows a title and menu items (icon and title) in a grid. Tapping an item
 * closes the sheet and hands the item to the builder's listener; dragging the sheet down closes it
 * through CollapsingView.
 */
public class SheetDialog extends Dialog implements CollapsingView.CollapseListener {

    public static class Access {}

    /**
     * Plain holder of the constructor's inputs, with no build step. The constructor reads the
     * title, theme, grid and menuItems, while listener is read only when an item is tapped.
     */
    public static class Builder {

        public Builder(Context context) {
            this.context = context;
        }

        public Context context;
        public ArrayList<MenuItem> menuItems;
        public boolean grid;
        public int theme;
        public String title;
        public SheetListener listener;
    }

    /**
     * Why the sheet closed: -4 when it was dragged down.
     */
    public int dismissReason;

    /**
     * The reason is set before dismiss, so anything that reacts to the dismissal already sees -4.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissReason = -4;
            dismiss();
        }
    };

    /**
     * access is only a marker type, and callers pass null for it.
     */
    public SheetDialog(Context context, final Builder builder, Access access) {
        // The builder's theme styles the dialog, and a theme of 0 selects the platform's default
        // dialog theme.
        super(context, builder.theme);

        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // layout set below decides its size.
        CollapsingView root = (CollapsingView) getLayoutInflater().inflate(R.layout.sheet_dialog, null);
        root.setCollapseListener(this);
        setContentView(root);

        TextView titleView = root.findViewById(R.id.sheet_title);
        titleView.setText(builder.title);

        GridView grid = root.findViewById(R.id.grid);
        // A grid sheet gets three columns; otherwise a single column makes it read as a list.
        grid.setNumColumns(builder.grid ? 3 : 1);
        grid.setAdapter(new ArrayAdapter<MenuItem>(getContext(), R.layout.sheet_item, builder.menuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when the grid offers one, and refills every row because a
                // recycled view still shows its previous item.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.sheet_item, parent, false);
                MenuItem item = getItem(position);
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
                ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The tapped item is looked up by position in the same list the adapter displays.
                builder.listener.onOptionsItemSelected(builder.menuItems.get(position));
            }
        });

        // Full width along the bottom of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A sheet of the activities that take intent, or null when none does. Choosing one starts a
     * copy of the intent aimed at that activity.
     */
    public static Dialog createShareDialog(final Context context, Intent intent, String title) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // Returns null rather than an empty sheet, which tells the caller there is no target at
        // all.
        if (infos.isEmpty()) {
            return null;
        }

        // Each item carries its own target intent, so the listener only starts it.
        SheetMenu menu = new SheetMenu(context);
        ArrayList<MenuItem> items = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            // The copy keeps the action, type and extras, and setClassName turns it into an
            // explicit intent for this one activity.
            Intent target = new Intent(intent);
            target.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            MenuItem item = menu.add(info.loadLabel(pm));
            item.setIcon(info.loadIcon(pm));
            item.setIntent(target);
            items.add(item);
        }

        Builder builder = new Builder(context);
        builder.menuItems = items;
        builder.grid = true;
        builder.theme = R.style.BottomSheet_Dark;
        builder.title = title;
        builder.listener = new SheetListener() {
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                context.startActivity(item.getIntent());
                return true;
            }
        };
        return new SheetDialog(context, builder, null);
    }
}
