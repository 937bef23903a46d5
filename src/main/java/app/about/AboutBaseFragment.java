/*
 * Builds an about screen when the fragment's view is created. It inflates a layout, finds the
 * vertical container inside it, then fills three sections in turn, each through a section builder
 * whose items come from header, person and normal item builders. Each finished section goes to
 * addCard, which turns it into a card and appends it, so cards appear in the order onCreateView
 * adds them. The rootView and mainView fields are set at the start of onCreateView, and addCard
 * depends on mainView, so cards can only be added after that point.
 */
package app.about;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.LicensesClickListener;
import app.about.model.AboutItem;
import app.about.model.AboutSection;
import app.about.model.HeaderItem;
import app.about.model.NormalItem;
import app.about.model.PersonItem;
import app.links.MarketClickListener;

import in.talsara.instavolumetorch.R;
import in.talsara.instavolumetorch.Utils;

public abstract class AboutBaseFragment extends Fragment {

    static {
        // Runs once when the class loads, before any instance inflates views, so that AppCompat
        // can load vector drawables referenced from resources, as several icons below are.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public View rootView;
    public LinearLayout mainView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        rootView = layoutInflater.inflate(LayoutIds.ea_main_fragment, viewGroup, false);
        mainView = rootView.findViewById(IdResources.main_view);


        Context context = getContext();

        AboutSection.SectionBuilder first = new AboutSection.SectionBuilder(context);
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = context.getApplicationInfo();
        HeaderItem.HeaderBuilder headerBuilder = new HeaderItem.HeaderBuilder(context);
        headerBuilder.title = pm.getApplicationLabel(ai).toString();
        headerBuilder.icon = pm.getApplicationIcon(ai);
        headerBuilder.subtitle = "by @Lumenworks";

        // The header is built into an item and added straight to the items list, while the normal
        // builders below go through addItem instead.
        first.items.add(new HeaderItem(headerBuilder, null));

/// Version

        String version = "";
        // Yields versionName followed by versionCode in brackets, e.g. "2.1 (21)". If the package
        // lookup throws, the catch leaves version as it was, so the row shows an empty subtitle; a
        // null versionName would print as "null".
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            version = version + " (" + pm.getPackageInfo(context.getPackageName(), 0).versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }

        NormalItem.NormalBuilder appVersion = new NormalItem.NormalBuilder(context);
        appVersion.title = "Version";
        appVersion.subtitle = version;
        appVersion.setIcon(R.drawable.ic_info_outline_black_24dp);

        first.addItem(appVersion);

/// Licenses

        NormalItem.NormalBuilder appLicenses = new NormalItem.NormalBuilder(context);
        appLicenses.title = "Licenses";
        appLicenses.setIcon(R.drawable.ic_description_black_24dp);
        appLicenses.clickListener = new LicensesClickListener(this, context);

        first.items.add(new NormalItem(appLicenses, null));

        // The first card. The three addCard calls fix the on-screen order, because each card is
        // appended at the bottom.
        addCard(first.build());

/// Author

        AboutSection.SectionBuilder second = new AboutSection.SectionBuilder(context);
        second.title = "Author";

        PersonItem.PersonBuilder authorPerson = new PersonItem.PersonBuilder(context);
        authorPerson.title = "Lumenworks";
        authorPerson.subtitle = "India";
        authorPerson.icon = ResourcesCompat.getDrawable(authorPerson.context.getResources(), R.mipmap.ic_launcher, null);

        second.items.add(new PersonItem(authorPerson, null));

        // Utils.linkItem returns a builder already bound to the given address, so only the title
        // and icon are filled in here.
        NormalItem.NormalBuilder authorTwitter = Utils.linkItem(context, "https://www.twitter.com/lumenworks");
        authorTwitter.title = "Twitter";
        authorTwitter.setIcon(R.drawable.twitter);

        second.addItem(authorTwitter);

        NormalItem.NormalBuilder authorWebsite = Utils.linkItem(context, "https://www.lumenworks.example");
        authorWebsite.title = "Visit my website";
        authorWebsite.setIcon(R.drawable.ic_web_black_24dp);

        second.addItem(authorWebsite);

        NormalItem.NormalBuilder authorEmail = Utils.linkItem(context, "mailto:contact@lumenworks.example");
        authorEmail.title = "Send me an email";
        authorEmail.setIcon(R.drawable.ic_mail_outline_black_24dp);

        second.addItem(authorEmail);

        addCard(second.build());

/// Support

        AboutSection.SectionBuilder third = new AboutSection.SectionBuilder(context);
        third.title = "Support";
        // The app's own package name, so the rating entry targets this app.
        String app_package_name = context.getPackageName();

        NormalItem.NormalBuilder rateApp = new NormalItem.NormalBuilder(context);
        rateApp.clickListener = new MarketClickListener(context, app_package_name);
        rateApp.title = "Rate application";
        rateApp.setIcon(R.drawable.ic_star_black_24dp);

        third.addItem(rateApp);

        NormalItem.NormalBuilder reportBugs = Utils.linkItem(context, "mailto:contact@lumenworks.example");
        reportBugs.title = "Report bugs";
        reportBugs.setIcon(R.drawable.ic_bug_report_black_24dp);
        third.addItem(reportBugs);

        addCard(third.build());

        return rootView;
    }

    /**
     * Appends one card per section at the bottom of mainView. mainView must already be set, so
     * this may run only after onCreateView has inflated the layout.
     */
    public void addCard(AboutSection aboutSection) {
        AboutCardView cardView = new AboutCardView(getContext(), aboutSection.title, aboutSection.style);
        // The card's adapter was built over this same items list, so adding to the list and then
        // notifying the adapter is what makes each item show.
        for (AboutItem item : aboutSection.items) {
            cardView.items.add(item);
            cardView.adapter.notifyDataSetChanged();
        }
        mainView.addView(cardView);
    }

}
